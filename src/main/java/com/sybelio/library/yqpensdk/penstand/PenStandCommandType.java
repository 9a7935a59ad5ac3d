/*
 * Holds int command-type constants in two groups that share one number space, so some values
 * coincide: WIFI_CONFIG and CTRL_T_PUT_SETUP are both 1, and SYSTEM_STATUS and CTRL_T_GET_STATE
 * are both 3.
 */
package com.sybelio.library.yqpensdk.penstand;

/**
 * 命令类型常量定义
 */
public final class PenStandCommandType {

    /**
     * Throwing here also blocks instantiation through reflection, which the private modifier alone
     * would not prevent.
     */
    private PenStandCommandType() {
        throw new AssertionError("CommandType should not be instantiated");
    }

    // WiFi 配置
    public static final int WIFI_CONFIG = 1;

    // 系统状态
    public static final int SYSTEM_STATUS = 3;

    // 固件更新
    public static final int FIRMWARE_UPDATE = 5;

    // 读取设备信息
    public static final int DEVICE_INFO = 10;
    /**
     * The CTRL_T_ series skips 7, running from 1 to 6 and then from 8 to 12.
     */
    public static final int CTRL_T_PUT_SETUP = 1;
    public static final int CTRL_T_GET_SETUP = 2;
    public static final int CTRL_T_GET_STATE = 3;
    public static final int CTRL_T_SETUP_NET = 4;
    public static final int CTRL_T_EXEC_OTA = 5;
    public static final int CTRL_T_EXIT_BTC = 6;
    public static final int CTRL_T_WIFI_LIST = 8;
    public static final int CTRL_T_RUN_COMMAND = 9;
    public static final int CTRL_T_GET_BASIC = 10;
    public static final int CTRL_T_SWITCH_MODE = 11;
    public static final int CTRL_T_RFID_NOTIFY = 12;
}
