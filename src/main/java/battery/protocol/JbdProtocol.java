/*
 * Reassembles frames that start with the byte 0xDD and end with 0x77 from chunks, then passes each
 * complete frame as hex text to BatteryStore.handleFrame. When the store does not take the frame,
 * it is posted on the event bus with its source. buffer and totalLength carry the partial frame
 * between receive calls.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.WriteBean;

import debug.DebugLog;
import app.util.EventBusHelper;
import app.util.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JbdProtocol implements ProtocolHandler {
    public final int startByte = 0xDD;
    public final int endByte = 0x77;
    //接收缓存数据
    public byte[] buffer;
    //一帧数据的总字节数
    public int totalLength = 0;

    @Override
    public boolean receive(int from, byte[] data) {
        try {
            if (data[0] == (byte) startByte) {
                // A chunk starting with 0xDD always begins a new frame and drops any partial one.
                // The expected size is the length byte at index 3 plus 7, so a length byte of 27
                // means 34 bytes.
                totalLength = data[3] + 7;
                buffer = data;
            } else if (buffer != null) {
                int oldLength = buffer.length;
                buffer = Arrays.copyOf(buffer, buffer.length + data.length);
                System.arraycopy(data, 0, buffer, oldLength, data.length);
            }

            // The frame is complete only with the start byte first, the end byte last and exactly
            // totalLength bytes; until then receive returns false and keeps buffering.
            if (buffer[0] != (byte) startByte || buffer[buffer.length - 1] != (byte) endByte || buffer.length != totalLength)
                return false;

            DebugLog.log("--->广播-->接收数据-结束-> " + HexUtils.toHexString(buffer));
            String msg = HexUtils.toHexString(buffer);

            if (!BatteryStore.handleFrame(from, msg))
                EventBusHelper.postEvent(new EventMessage<>(from, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> list = new ArrayList<>();
        list.add(new WriteBean("DDA50300FFFD77", 0x0107));
        list.add(new WriteBean("DDA50400FFFC77", 0x0108));
        list.add(new WriteBean("DDA50300FFFD77", 0x0107));
        list.add(new WriteBean("DDA5AA00FF5677", 0x0113));
        return list;
    }

    @Override
    public String getTag() {
        return "JBD";
    }
}
