/*
 * StickerType
 * A Wire 2 enum of the live-room socket protocol. Its numbers are the type values that the rooms'
 * features match against getValue().
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StickerType implements WireEnum {
    ACCURACY(2);

    public static final ProtoAdapter<StickerType> ADAPTER = ProtoAdapter.newEnumAdapter(StickerType.class);

    private final int value;

    StickerType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static StickerType fromValue(int value) {
        for (StickerType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
