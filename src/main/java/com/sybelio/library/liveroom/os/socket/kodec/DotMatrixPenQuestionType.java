/*
 * DotMatrixPenQuestionType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DotMatrixPenQuestionType implements WireEnum {
    DOT_MATRIX_PEN_DEFAULT(0),
    DOT_MATRIX_PEN_CUSTOM_QUESTION(1);

    public static final ProtoAdapter<DotMatrixPenQuestionType> ADAPTER = ProtoAdapter.newEnumAdapter(DotMatrixPenQuestionType.class);

    private final int value;

    DotMatrixPenQuestionType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static DotMatrixPenQuestionType fromValue(int value) {
        for (DotMatrixPenQuestionType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
