/*
 * Wire enum of classroom layouts with wire numbers 0 to 2, encoded and decoded through ADAPTER.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 直播教室的布局
 */
public enum LayoutType implements WireEnum {
    /**
     * 其它布局，原始保持
     */
    LAYOUT_OTHER(0),

    /**
     * 普通的原始布局.
     */
    LAYOUT_NORMAL(1),

    /**
     * 三分屏布局
     */
    LAYOUT_THREE_SCREEN(2);

    public static final ProtoAdapter<LayoutType> ADAPTER = ProtoAdapter.newEnumAdapter(LayoutType.class);

    private final int value;

    LayoutType(int value) {
        this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static LayoutType fromValue(int value) {
        // Only 0, 1 and 2 map to constants; any other number, such as 3 from a newer sender,
        // yields null rather than an exception.
        switch (value) {
            case 0: return LAYOUT_OTHER;
            case 1: return LAYOUT_NORMAL;
            case 2: return LAYOUT_THREE_SCREEN;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
