/*
 * Maps the three ad kinds to their protobuf wire numbers; ADAPTER encodes and decodes them through
 * getValue.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AdType implements WireEnum {
    AD_OTHER(0),
    H5_AD(1),
    POP_WINDOW(2);

    public static final ProtoAdapter<AdType> ADAPTER = ProtoAdapter.newEnumAdapter(AdType.class);

    private final int value;

    private AdType(int value) {
        this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static AdType fromValue(int value) {
        // Any number outside 0..2, e.g. 3, yields null, so callers must check for it.
        switch (value) {
            case 0: return AD_OTHER;
            case 1: return H5_AD;
            case 2: return POP_WINDOW;
            default: return null;
        }
    }

    @Override public int getValue() {
        return value;
    }
}
