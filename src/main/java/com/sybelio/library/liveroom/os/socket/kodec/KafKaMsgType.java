/*
 * Enum of two message types numbered 0 and 1 for protobuf encoding via ADAPTER; fromValue turns a
 * wire number back into its constant and gives null for any number outside the two.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum KafKaMsgType implements WireEnum {
    MVP(0),
    PHOTO(1);

    public static final ProtoAdapter<KafKaMsgType> ADAPTER = ProtoAdapter.newEnumAdapter(KafKaMsgType.class);

    private final int value;

    KafKaMsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static KafKaMsgType fromValue(int value) {
        switch (value) {
            case 0: return MVP;
            case 1: return PHOTO;
            default: return null;
        }
    }
}
