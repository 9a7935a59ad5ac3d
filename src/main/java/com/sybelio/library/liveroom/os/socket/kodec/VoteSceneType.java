/*
 * VoteSceneType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VoteSceneType implements WireEnum {
    VOTE_SCENE_TEACH(0),
    VOTE_SCENE_ATMOSPHERE(1);

    public static final ProtoAdapter<VoteSceneType> ADAPTER = ProtoAdapter.newEnumAdapter(VoteSceneType.class);

    private final int value;

    VoteSceneType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static VoteSceneType fromValue(int value) {
        for (VoteSceneType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
