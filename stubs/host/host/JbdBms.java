// Stands in for a JBD battery management system on the far side of the Bluetooth LE link, on
// Robolectric's Bluetooth shadows (plumbing in GattDevice): service ff00 (ff01 notify, ff02 write).
// It answers the read requests DD A5 03 (status), 04 (cell voltages) and AA (protection counters)
// with DD … 77 frames built from its fields.
package host;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class JbdBms extends GattDevice {

    /** Cell voltages in mV; the pack voltage is their sum. */
    public int[] cells = {3300, 3310, 3290, 3300};
    /** In 10 mA, negative while discharging. */
    public int current = -250;
    /** Remaining and nominal capacity in 10 mAh. */
    public int residualCapacity = 8000;
    public int nominalCapacity = 10000;
    public int cycles = 12;
    public int soc = 80;
    /** Bit n: cell n is balancing. */
    public int balance;
    /** Protection bits: 0 cell OV, 1 cell UV, 2 pack OV, 3 pack UV, 4-7 charge/discharge OT/UT, 8 charge OC, 9 discharge OC, 10 short circuit. */
    public int protection;
    /** Bit 0 charge MOSFET on, bit 1 discharge MOSFET on. */
    public int fet = 3;
    /** Sensor temperatures in °C. */
    public double[] temperatures = {25.0, 24.5};
    /** Short circuit, charge OC, discharge OC, cell OV, cell UV, charge OT, charge UT, discharge OT, discharge UT, pack OV, pack UV. */
    public int[] protectionCounts = new int[11];

    private JbdBms(String mac) {
        super(mac);
    }

    /** Switches Bluetooth on and puts the BMS in range under the name. */
    public static JbdBms register(String name, String mac) {
        return register(name, new JbdBms(mac));
    }

    /** 0x10000 minus the byte sum from the status (or command) byte to the end of the data. */
    public static int checksum(byte[] frame, int dataLength) {
        int sum = 0;
        for (int i = 2; i < 4 + dataLength; i++)
            sum += frame[i] & 0xFF;
        return 0x10000 - sum & 0xFFFF;
    }

    // A request is DD A5 command length data checksum(2) 77; anything else is dropped.
    @Override
    protected void received(Link link, byte[] bytes) {
        link.received = Arrays.copyOf(link.received, link.received.length + bytes.length);
        System.arraycopy(bytes, 0, link.received, link.received.length - bytes.length, bytes.length);
        while (link.received.length >= 4) {
            byte[] r = link.received;
            int length = 7 + (r[3] & 0xFF);
            // A write request, which a real BMS accepts when it starts DD 5A, also lands here: the
            // whole buffer, including any valid request queued behind it, is dropped without an
            // answer.
            if ((r[0] & 0xFF) != 0xDD || (r[1] & 0xFF) != 0xA5) {
                link.received = new byte[0];
                return;
            }
            if (r.length < length)
                return;
            link.received = Arrays.copyOfRange(r, length, r.length);
            int sum = (r[length - 3] & 0xFF) << 8 | r[length - 2] & 0xFF;
            byte[] data = answer(r[2] & 0xFF);
            if (r[length - 1] == 0x77 && sum == checksum(r, r[3] & 0xFF) && data != null)
                link.send(frame(r[2] & 0xFF, data));
        }
    }

    private byte[] answer(int command) {
        ByteBuffer b;
        switch (command) {
            case 0x03:
                int total = 0;
                for (int cell : cells)
                    total += cell;
                b = ByteBuffer.allocate(23 + 2 * temperatures.length);
                b.putShort((short) (total / 10)).putShort((short) current).putShort((short) residualCapacity)
                        .putShort((short) nominalCapacity).putShort((short) cycles)
                        .putShort((short) ((22 << 9) | (3 << 5) | 15))  // made 2022-03-15
                        .putShort((short) balance).putShort((short) (balance >>> 16)).putShort((short) protection)
                        .put((byte) 0x10).put((byte) soc).put((byte) fet).put((byte) cells.length).put((byte) temperatures.length);
                for (double t : temperatures)
                    b.putShort((short) Math.round(t * 10 + 2731));
                return b.array();
            case 0x04:
                b = ByteBuffer.allocate(2 * cells.length);
                for (int cell : cells)
                    b.putShort((short) cell);
                return b.array();
            case 0xAA:
                b = ByteBuffer.allocate(2 * protectionCounts.length);
                for (int count : protectionCounts)
                    b.putShort((short) count);
                return b.array();
            default:
                return null;
        }
    }

    private static byte[] frame(int command, byte[] data) {
        byte[] f = new byte[data.length + 7];
        f[0] = (byte) 0xDD;
        f[1] = (byte) command;
        f[3] = (byte) data.length;
        System.arraycopy(data, 0, f, 4, data.length);
        int sum = checksum(f, data.length);
        f[data.length + 4] = (byte) (sum >> 8);
        f[data.length + 5] = (byte) sum;
        f[data.length + 6] = 0x77;
        return f;
    }
}
