package battery.protocol;

import com.ixreno.lib_base.bean.WriteBean;

import java.util.List;

/**
 * 功能协议的数据获取与解析
 */

public interface ProtocolHandler {

    /**
     * 接收数据, 返回 true 表示已收到完整帧并处理
     */
    boolean receive(int type, byte[] value);

    /**
     * 协议标识
     */
    String getTag();


    // 收到消息ID请注意,要对应,不能自已随便定义
    List<WriteBean> getWriteBeans();

}
