/*
 * Maps numeric result codes to readable messages, grouped by hundreds: 0 is success, then
 * Bluetooth, P2P, video, audio and LCD blocks. Companion helpers turn a code back into its entry
 * or message, or test which block it falls in.
 */
package com.sybenor.sybenor.robot.model

enum class RobotErrorCode(val code: Int, val message: String) {

    SUCCESS(0, "成功"),
    BLE_NOT_AVAILABLE(100, "蓝牙状态不可用（不支持或未开启蓝牙授权等）"),
    BLE_DEVICE_NOT_FOUND(101, "连接时，设备查找失败"),
    BLE_DEVICE_CONNECT_FAILED(102, "设备连接失败"),
    BLE_DEVICE_DISCONNECTED(103, "与设备断开连接"),
    BLE_ACTIVATE_FAILED(104, "配网失败"),
    BLE_ACTIVATE_TIME_OUT(105, "配网超时"),
    BLE_SCAN_TIME_OUT(106, "扫描超时"),

    P2P_LICENSE_INVALID(200, "key无效"),
    P2P_CONNECT_FAILED(201, "连接失败"),
    P2P_DISCONNECTED(202, "断连"),
    P2P_CONNECT_SUCCESS(203, "连接成功"),

    OPEN_VIDEO_FAILED(300, "打开video失败"),
    CLOSE_VIDEO_FAILED(301, "关闭video失败"),

    OPEN_AUDIO_FAILED(400, "打开audio失败"),
    CLOSE_AUDIO_FAILED(401, "关闭audio失败"),

    OPEN_LCD_FAILED(500, "打开lcd失败"),
    CLOSE_LCD_FAILED(501, "关闭lcd失败");

    companion object {

        /**
         * 根据代码返回对应的【错误】
         */
        fun findByCode(code: Int): RobotErrorCode? {
            // Scans every entry in turn and returns the first match, so a code with no entry, such
            // as 150, gives null.
            for (errorCode in RobotErrorCode.values()) {
                if (errorCode.code == code) {
                    return errorCode
                }
            }
            return null
        }

        fun getMessageByCode(code: Int): String {
            val errorCode = RobotErrorCode.findByCode(code)
            // A code with no entry gets a fixed unknown-error text instead of null, so this method
            // always returns a string.
            return if (errorCode != null) {
                errorCode.message
            } else {
                "未知错误"
            }
        }

        fun isSuccess(code: Int): Boolean {
            return code == SUCCESS.code
        }

        fun isBleError(code: Int): Boolean {
            // The check works on the raw number alone, so 150 counts as a Bluetooth error even
            // though no entry uses it.
            return 100 <= code && code < 200
        }

        fun isP2pError(code: Int): Boolean {
            return 200 <= code && code < 300
        }

        fun isVideoError(code: Int): Boolean {
            return 300 <= code && code < 400
        }

        fun isClientError(code: Int): Boolean {
            return 400 <= code && code < 500
        }

        fun isLcdError(code: Int): Boolean {
            return 500 <= code && code < 600
        }
    }
}
