/*
 * SmallClassPhotoWallStatus
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SmallClassPhotoWallStatus implements WireEnum {
    PHOTO_WALL_HAS_NOT_STARTED(0),
    PHOTO_WALL_HAS_OVER(1);

    public static final ProtoAdapter<SmallClassPhotoWallStatus> ADAPTER = ProtoAdapter.newEnumAdapter(SmallClassPhotoWallStatus.class);

    private final int value;

    SmallClassPhotoWallStatus(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static SmallClassPhotoWallStatus fromValue(int value) {
        for (SmallClassPhotoWallStatus c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
