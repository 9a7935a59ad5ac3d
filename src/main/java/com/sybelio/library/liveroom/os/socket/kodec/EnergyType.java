/*
 * EnergyType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnergyType implements WireEnum {
    ENERGY_SIGN_IN(0),
    ENERGY_CONTRACT(1),
    ENERGY_PLAYBACK(2),
    ENERGY_POPULAR(3);

    public static final ProtoAdapter<EnergyType> ADAPTER = ProtoAdapter.newEnumAdapter(EnergyType.class);

    private final int value;

    EnergyType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static EnergyType fromValue(int value) {
        for (EnergyType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
