/*
 * Collects the channel names, method names and event strings that the native bridges and Flutter
 * share, along with a few numeric limits, status codes and mutable process-wide flags. Everything
 * lives in the companion, so callers read it as YQPenSocketConfig.NAME without an instance. The
 * var fields at the end are a single copy shared by all callers.
 */
package com.sybelio.library.yqpensdk.socketf

import java.util.concurrent.atomic.AtomicBoolean

class YQPenSocketConfig {
    companion object {
        /**
         * The L makes the product a Long: 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds.
         */
        const val DATA_SAVE_TIME_LONG = 7 * 24 * 60 * 60 * 1000L // 数据过期时间为七天
        const val SEND_DATA_TIME = 1000
        const val uploadLineNum = 50 // 每次上传的行数
        const val isDBEmptyTimeToEnd = 30 // 筛选结束
        const val pushDataErrorTotal = 50

        const val pbStatusSave = 1
        const val pbStatusUploadSuccess = 2
        const val pbStatusUploadFail = 3

        const val CMD_DISCONNECT = "ma/temporaryDisablePen"

        const val CMD_UPLOAD_LOG = "ma/uploadLog"

        /**
         * Used by YQWisdomPenBridgePad. A MethodChannel only pairs with a Flutter channel of the
         * same name, so changing this string needs the same change on the Dart side.
         */
        const val CHANNEL_YQ_WISDOM_PEN = "methodChannel/wisdom_pen"

        /**
         * Used by YQPenSocketBridgePad and bound by the same name-matching rule.
         */
        const val CHANNEL_MQTT_SEND_PEN_DATA = "mqtt_channel"

        const val METHOD_MQTT_CONNECT = "connect"

        const val METHOD_MQTT_DISCONNECT = "disconnect"

        /**
         * Sent by sendPbDataList together with the list of pen data maps.
         */
        const val METHOD_MQTT_SEND_PEN_DATA = "send_pen_data"

        const val METHOD_MQTT_SEND_PEN_EVENT = "send_pen_event"

        /**
         * Same string as the incoming onDisconnect call that YQPenSocketBridgePad handles.
         */
        const val METHOD_MQTT_FISH_PUSH = "onDisconnect"

        /**
         * YQPenSocketBridgePad sends this same string as a literal in sendCMDEvent instead of
         * reading this constant.
         */
        const val METHOD_MQTT_SEND_CMD = "cmd_process_done"

        /**
         * 笔连上MQTT
         */
        const val MQTT_CONNECT = "mqtt_connect"
        /**
         * flutter反回笔断开
         */
        const val MQTT_DISCONNECT_BLOCK = "mqtt_disconnect_block"
        /**
         * 笔和mqtt都已连接上
         */
        const val MQTT_CONNECT_SUCC_BLOCK = "mqtt_connect_succ_block"
        /**
         * 创建flutter数据发送定时器
         */
        const val MQTT_CREATE_SEND_TIMER = "mqtt_create_send_timer"
        /**
         * 关闭flutter数据发送定时器
         */
        const val MQTT_CLOSE_SEND_TIMER = "mqtt_close_send_timer"
        /**
         * 云端重新指定MQTT点
         */
        const val MQTT_SWITCH_REQ = "mqtt_switch_req"
        /**
         * 数据库未上传数据
         */
        const val MQTT_UN_UPLOAD_COUNT = "un_upload_count"
        /**
         * mqtt发送数据失败
         */
        const val MQTT_SEND_FAIL = "mqtt_send_fail"
        /**
         * 数据库无数据
         */
        const val MQTT_DB_NODATA = "mqtt_db_nodata"

        /**
         * 笔连接上了
         */
        const val PEN_CONNECT = "CONNECT"
        /**
         * 笔断开了
         */
        const val PEN_DISCONNECT = "DISCONNECT"
        /**
         * 笔电池电量告警
         */
        const val PEN_BATTERY_WARNING = "BATTERY_WARNING"
        /**
         * 笔存储空间告警
         */
        const val PEN_STORAGE_WARNING = "STORAGE_WARNING"
        /**
         * 命令结果上报
         */
        const val PEN_CMD_RESP = "CMD_RESP"
        /**
         * 坐标异常
         */
        const val PEN_COORDINATE_ERROR = "COORDINATE_ERROR"
        /**
         * 笔解码错误
         */
        const val PEN_DECODE_ERROR = "DECODE_ERROR"
        /**
         * 笔请求断开连接
         */
        const val PEN_REQ_DISCONNECT = "REQ_DISCONNECT"
        /**
         * 非点阵纸
         */
        const val PEN_EXT_NODOT = "EXT_NODOT"
        /**
         * 无效页码
         */
        const val PEN_EXT_NOPAGE = "EXT_NOPAGE"
        /**
         *   笔开始充电
         */
        const val PEN_START_CHARGE = "START_CHARGE"
        /**
         *   笔电池电量变化
         */
        const val PEN_BATERY_CHANGE = "BATERY_CHANGE"

        /**
         * AtomicBoolean allows set and compareAndSet across threads. Because the field is a var,
         * reassigning it would give later readers a different object.
         */
        var isSocketConnected = AtomicBoolean(false)// 判断 socket 是否连接并初始化
        var pushDataErrorCount  = 0
        var isScaningDb   = AtomicBoolean(false)
        var isDBEmptyCount  = 0
        var isTimerStart  = false

    }
}
