/*
 * VoiceQuestionType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VoiceQuestionType implements WireEnum {
    VOICE(0),
    VOICE_EVALUATION(1);

    public static final ProtoAdapter<VoiceQuestionType> ADAPTER = ProtoAdapter.newEnumAdapter(VoiceQuestionType.class);

    private final int value;

    VoiceQuestionType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static VoiceQuestionType fromValue(int value) {
        for (VoiceQuestionType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
