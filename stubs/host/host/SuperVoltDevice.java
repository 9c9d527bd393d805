// Stands in for the SuperVolt solar charge controller on the far side of the Bluetooth LE link, on
// Robolectric's Bluetooth shadows (plumbing in GattDevice): it advertises, offers service ff00 (ff01
// notify, ff02 write) and answers Modbus RTU requests written to ff02 from its own 16-bit registers,
// notifying on ff01.
package host;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SuperVoltDevice extends GattDevice {

    private final Map<Integer, Integer> registers = new HashMap<>();
    private final Map<Integer, Boolean> coils = new HashMap<>();

    private SuperVoltDevice(String mac) {
        super(mac);
    }

    /**
     * Switches Bluetooth on and puts a controller in range: it shows up in scans (already running
     * ones too) with the name, MAC and RSSI, and accepts GATT connections.
     */
    public static SuperVoltDevice register(String name, String mac) {
        return register(name, new SuperVoltDevice(mac));
    }

    // The device ID is one register, shown in the realtime block (0x3030) and set at 0x9020.
    private static int register(int address) {
        return address == 0x3030 ? 0x9020 : address;
    }

    public void setRegister(int address, int value) {
        registers.put(register(address), value & 0xFFFF);
    }

    public int getRegister(int address) {
        Integer value = registers.get(register(address));
        return value == null ? 0 : value;
    }

    /** State last written to a coil by function 05. */
    public boolean getCoil(int address) {
        return Boolean.TRUE.equals(coils.get(address));
    }

    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }

    private static int word(byte[] frame, int offset) {
        return (frame[offset] & 0xFF) << 8 | frame[offset + 1] & 0xFF;
    }

    /** The reply to one request frame whose CRC has been checked, without its CRC. */
    private byte[] answer(byte[] frame) {
        int function = frame[1] & 0xFF;
        int address = word(frame, 2);
        int count = word(frame, 4);
        switch (function) {
            case 0x03:
            case 0x04:
                if (count < 1 || count > 125)
                    return new byte[]{frame[0], (byte) (function | 0x80), 0x03};
                byte[] reply = new byte[3 + 2 * count];
                reply[0] = frame[0];
                reply[1] = frame[1];
                reply[2] = (byte) (2 * count);
                for (int i = 0; i < count; i++) {
                    int value = getRegister(address + i);
                    reply[3 + 2 * i] = (byte) (value >> 8);
                    reply[4 + 2 * i] = (byte) value;
                }
                return reply;
            case 0x10:
                for (int i = 0; i < count; i++)
                    setRegister(address + i, word(frame, 7 + 2 * i));
                return Arrays.copyOf(frame, 6);
            case 0x05:
                coils.put(address, count == 0xFF00);
                return Arrays.copyOf(frame, 6);
            default:
                return new byte[]{frame[0], (byte) (function | 0x80), 0x01};
        }
    }

    // Frames may arrive in pieces: 8 bytes, or 9 + byte count for function 10. As on a Modbus
    // line, a pause (here 500 ms) ends an unfinished frame.
    @Override
    protected void received(Link link, byte[] bytes) {
        if (SystemClock.uptimeMillis() - link.receivedAt > 500)
            link.received = new byte[0];
        link.receivedAt = SystemClock.uptimeMillis();
        link.received = Arrays.copyOf(link.received, link.received.length + bytes.length);
        System.arraycopy(bytes, 0, link.received, link.received.length - bytes.length, bytes.length);
        while (link.received.length >= 8) {
            int length = link.received[1] == 0x10 ? 9 + (link.received[6] & 0xFF) : 8;
            if (link.received.length < length)
                return;
            byte[] frame = Arrays.copyOf(link.received, length);
            link.received = Arrays.copyOfRange(link.received, length, link.received.length);
            if (crc16(frame, length - 2) != ((frame[length - 2] & 0xFF) | (frame[length - 1] & 0xFF) << 8)) {
                link.received = new byte[0];
                return;
            }
            byte[] reply = answer(frame);
            int crc = crc16(reply, reply.length);
            byte[] withCrc = Arrays.copyOf(reply, reply.length + 2);
            withCrc[reply.length] = (byte) crc;
            withCrc[reply.length + 1] = (byte) (crc >> 8);
            link.send(withCrc);
        }
    }
}
