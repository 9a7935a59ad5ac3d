/*
 * Wire enum of reasons for leaving a classroom, each with a fixed wire number used by ADAPTER and
 * fromValue.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 离开教室的原因
 */
public enum LeaveReason implements WireEnum {
    /**
     * 调用者主动退出教室.
     */
    DEFAULT_REASON(0),

    /**
     * 网络异常退出，出现EOF
     */
    UNEXCEPTION_REASON(1),

    /**
     * 被踢出退出的请求.
     */
    KICK_OUT_REASON(2),

    /**
     * 网络异常退出，出现读取异常
     */
    READ_ERROR_REASON(3),

    /**
     * 网络异常退出，可恢复写异常
     */
    WRITE_ERROR_REASON(4),

    /**
     * 加入教室时，被老师踢出
     */
    TEACHER_KICK_REASON(10);

    public static final ProtoAdapter<LeaveReason> ADAPTER = ProtoAdapter.newEnumAdapter(LeaveReason.class);

    /**
     * The wire number returned by getValue; for TEACHER_KICK_REASON it is 10, not its ordinal 5.
     */
    private final int value;

    LeaveReason(int value) {
        this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static LeaveReason fromValue(int value) {
        // The numbers are not contiguous: 0 to 4 and 10 map to constants, while 5 to 9 and any
        // other value return null.
        switch (value) {
            case 0: return DEFAULT_REASON;
            case 1: return UNEXCEPTION_REASON;
            case 2: return KICK_OUT_REASON;
            case 3: return READ_ERROR_REASON;
            case 4: return WRITE_ERROR_REASON;
            case 10: return TEACHER_KICK_REASON;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
