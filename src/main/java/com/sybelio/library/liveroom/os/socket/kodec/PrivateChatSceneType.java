/*
 * PrivateChatSceneType
 * A Wire 2 enum of the live-room socket protocol: the scene a private chat belongs to, sent with a
 * private message and reported by number (getValue) in the chat statistics. No file names its
 * constants or their numbers, so none are listed; the live info's scene_type stays null until one is.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PrivateChatSceneType implements WireEnum {
    ;

    public static final ProtoAdapter<PrivateChatSceneType> ADAPTER = ProtoAdapter.newEnumAdapter(PrivateChatSceneType.class);

    private final int value;

    PrivateChatSceneType(int value) {
        this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static PrivateChatSceneType fromValue(int value) {
        return null;
    }

    @Override public int getValue() {
        return value;
    }
}
