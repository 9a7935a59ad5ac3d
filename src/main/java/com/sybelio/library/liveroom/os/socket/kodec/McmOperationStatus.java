/*
 * McmOperationStatus
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum McmOperationStatus implements WireEnum {
    MCM_OPERATION_OTHER(0),
    MCM_OPERATION_HANDS_UP(1),
    MCM_OPERATION_SELECTED(2),
    MCM_OPERATION_CONNECTING(3);

    public static final ProtoAdapter<McmOperationStatus> ADAPTER = ProtoAdapter.newEnumAdapter(McmOperationStatus.class);

    private final int value;

    McmOperationStatus(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static McmOperationStatus fromValue(int value) {
        for (McmOperationStatus c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
