package com.sybelio.library.yqpensdk.agent;

import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;

/**
 * Commands sent to a pen. Every method returns void, so no reply is returned to the caller.
 */
public interface YQPenBaseAgent {
    void close();
    //连接蓝牙设备

    void connectDevice(YQPenPenDevice device);
    //断开连接

    void disconnect();

    //request cmd
    void getOffTime(int timeout);
    //读取笔信息
    void getPenAllStatus();
    //读取笔电量

    void getPenBattery();
    //读取笔频率

    void getRate();
    //删除笔里所有离线数据

    void removeOfflineData();
    //请求离线数据，boolean true为上传+删除
    void reqOfflineData(boolean isDel);
    //请求离线数据的大小

    void reqOfflineDataSize();
    //以下为下命令信息

    void setOffTime(int time);
    //设置批改 或 互动

    void setPenDPTPMode(int dptpMode);
    //修改笔名

    void setPenName(String data);

    void setPenSensitivity(int type);
    //修改笔的频率

    void setRate(int rate);
    //设置回调

    void setServiceDelegate(YQBlueToothDelegate delegate);

    /**
     * BaseYQPAgent maps each user mode onto pen transfer mode 0 or 1.
     */
    void setUsrMode(UserEnum mode);
    void switchSynchronizationMode(int type);

    /**OTA update
     *
     *String otaPath
     */
    void updateOta(String otaPath);
}
