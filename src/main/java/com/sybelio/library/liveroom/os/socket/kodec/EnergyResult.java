/*
 * EnergyResult
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * The runtime adapter binds each tagged field to the Builder field and setter of the same name, so
 * renaming a field on only one side stops it from decoding.
 */
public final class EnergyResult extends Message<EnergyResult, EnergyResult.Builder> {
    public static final ProtoAdapter<EnergyResult> ADAPTER = ProtoAdapter.newMessageAdapter(EnergyResult.class);

    private static final long serialVersionUID = 0L;

    /**
     * INT32 is written as a varint, so 5 takes one byte but -1 is sign-extended to ten bytes; as a
     * primitive it is always written, 0 included.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String energy_type;

    /**
     * The adapter is looked up by reflection from the string, so EnergyType must keep a static
     * field named ADAPTER; a null type is left out when encoding.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.EnergyType#ADAPTER")
    public EnergyType type;

    public EnergyResult(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.energy = builder.energy;
        this.energy_type = builder.energy_type;
        this.type = builder.type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.energy = energy;
        builder.energy_type = energy_type;
        builder.type = type;
        // Carrying the unknown fields over lets a decoded message be changed and re-encoded
        // without losing tags this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<EnergyResult, Builder> {
        public int energy;
        public String energy_type;
        public EnergyType type;

        public Builder() {
        }

        public Builder energy(int energy) {
            this.energy = energy;
            return this;
        }

        public Builder energy_type(String energy_type) {
            this.energy_type = energy_type;
            return this;
        }

        public Builder type(EnergyType type) {
            this.type = type;
            return this;
        }

        @Override
        public EnergyResult build() {
            return new EnergyResult(this, super.buildUnknownFields());
        }
    }
}
