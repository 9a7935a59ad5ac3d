/*
 * Constants for building ums messages: the numeric message types, point phases, flag bits, source
 * ids, reserved id bits and event names. Each numeric enum stores an int that getVal() returns for
 * writing into message fields; for example, YQPenInfoHandler uses PEN's 4 both as the id-counter
 * key and as the message type. Each event constant stores a string equal to its own name.
 */
package com.sybelio.library.yqpensdk.core;

/**
 * 坐标系信息类，即ums中相关协议信息
 * ums： 笔生成的坐标系数据点信息
 */
public class YQPenCoreConstant {

    public static final int UMS_OFFSIDE_THRESHOLD = 1000; //超界阈值

    /**
     * The values are not contiguous (3 and 6 are skipped), so use getVal() rather than ordinal()
     * when a wire number is needed.
     */
    public enum UmsType {
        UNKNOWN(0),
        PING(1),
        DOT(2),
        PEN(4),
        EVENT(5),
        CODE(7),  //自定义一个code类型
        ;

        private int val;

        UmsType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    //ums点 type类型
    public enum UmsDotType {
        /**
         * The values 0, 1 and 2 happen to match declaration order, but getVal() is the value to
         * encode.
         */
        DOWN(0),
        MOVE(1),
        UP(2);

        private int val;

        UmsDotType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }


    //特殊位， ims中 dms meta.flags
    public enum UmsFlags {
        /**
         * Each flag is a distinct power of two from 1 to 32, so one flags field can hold several
         * at once and be tested by AND; for example, BATCH_BEGIN | BATCH_END = 3.
         */
        BATCH_BEGIN(1),
        BATCH_END(2),
        INVALID(4),
        CONTINUING(8),
        CONTINUED(16),
        POS_OFFSIDE(32),
        ;

        private int val;

        UmsFlags(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    //ims 元信息，表示点的来源是哪里发来的
    public enum DmsBt {
        UNKNOWN(0),
        AP(1),
        BOX(2),
        APP(3),
        MINA(4),
        PC(5),
        WEB(6),
        ;

        private int val;

        DmsBt(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    /**
     * ums id保留字段, 特殊事件的uid自定义
     */
    public enum UmsRetain {
        /**
         * These are also distinct bits, so they can be combined; for example, DEFAULT | BATCH = 1
         * | 8 = 9.
         */
        UMS_RETAIN_DEFAULT(1),
        UMS_RETAIN_PEN(2),
        UMS_RETAIN_HUB(4),
        UMS_RETAIN_BATCH(8),
        UMS_RETAIN_HUB_LAG(16),
        ;

        private int val;

        UmsRetain(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }



    /**
     * PenEvent定制包信息
     */
    public enum UmsEventType {
        /**
         * getValue() returns the stored string, not name(), so renaming a constant does not change
         * its value unless the string is edited too.
         */
        CONNECT("CONNECT"),
        INFO("INFO"),
        CONNECT_FAULT("CONNECT_FAULT"),
        DISCONNECT("DISCONNECT"),
        REQCONN("REQCONN"),
        REQDISC("REQDISC"),
        DT_START("DT_START"),
        DT_STOP("DT_STOP"),
        CMD_RESP("CMD_RESP"),
        BATERY_CHANGE("BATERY_CHANGE"),
        FAULT("FAULT"),
        START_CHARGE("START_CHARGE"),
        STOP_CHARGE("STOP_CHARGE"),
        BATTERY_WARNING("BATTERY_WARNING"),
        STORAGE_WARNING("STORAGE_WARNING"),
        PACKET_INVALID("PACKET_INVALID"),
        FOTA_START("FOTA_START"),
        FOTA_PROGRESS("FOTA_PROGRESS"),
        FOTA_FINISH("FOTA_FINISH"),
        NO_PAGE("NO_PAGE"),
        NO_DOT("NO_DOT"),
        OFFLINE_FINISH("OFFLINE_FINISH");

        private final String value;

        UmsEventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * This enum has no explicit value, so only name() and ordinal() identify a constant.
     */
    public enum PenBrandType {
        TSH,
        YQP,
        RBT
    }

}
