/*
 * Static, process-wide settings for the netty client: heartbeat interval, delay before a reconnect
 * and maximum reconnect count. NettyTcpClient reads the last two and calls reset on disconnect, so
 * values set beforehand go back to their defaults after every disconnect.
 */
package com.sybelio.library.engine.netty;

public class NettyClientConfig {

    /**
     * 默认的心跳事件间隔（秒）
     */
    private static final int DEFAULT_HEAD_BEAT_SECONDS = 300;

    private static int sHeadBeatSeconds = DEFAULT_HEAD_BEAT_SECONDS;

    /**
     * 连接超时第一次发起连接时等待时间  默认等待2秒
     */
    private static final int DEFAULT_TIMEOUT_TYE_CONNECT_FIRST_TIME = 2;

    /**
     * In seconds; NettyTcpClient multiplies by 1000, so the default 2 gives a 2000 ms retry delay.
     */
    private static int sTimeOutTryConnentFirst = DEFAULT_TIMEOUT_TYE_CONNECT_FIRST_TIME;



    /**
     * 默认的 连接ip 失败时 重试次数
     */
    private static final int DEFAULT_TRY_CONNECT_MAX_COUNT = 0;

    private static int sTryConnectMaxCount = DEFAULT_TRY_CONNECT_MAX_COUNT;

    public static int getTimeOutTryConnentFirst() {
        return sTimeOutTryConnentFirst;
    }

    public static int getTryConnectMaxCount() {
        return sTryConnectMaxCount;
    }

    public static int getHeadBeatSeconds() {
        return sHeadBeatSeconds;
    }

    public static void setTimeOutTryConnentFirst(int tryConnentFirst) {
        sTimeOutTryConnentFirst = tryConnentFirst;
    }

    public static void setTryConnectMaxCount(int tryConnectMaxCount) {
        NettyClientConfig.sTryConnectMaxCount = tryConnectMaxCount;
    }


    public static void setHeadBeatSeconds(int headBeatSeconds) {
       sHeadBeatSeconds = headBeatSeconds;
    }

    /**
     * 重置状态
     */
    public static void reset(){
        sHeadBeatSeconds = DEFAULT_HEAD_BEAT_SECONDS;
        sTimeOutTryConnentFirst = DEFAULT_TIMEOUT_TYE_CONNECT_FIRST_TIME;
        sTryConnectMaxCount = DEFAULT_TRY_CONNECT_MAX_COUNT;
    }
}
