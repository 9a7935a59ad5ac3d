/*
 * PkEnergyResult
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
 * Holds one string and four ints, and appears as the element type of
 * PkEnergyPanelRes.pk_energy_result. Each element decodes on its own through this class's ADAPTER.
 */
public final class PkEnergyResult extends Message<PkEnergyResult, PkEnergyResult.Builder> {
    /**
     * Reflective adapter; the Builder must keep public fields with the same names for decoding to
     * fill them.
     */
    public static final ProtoAdapter<PkEnergyResult> ADAPTER = ProtoAdapter.newMessageAdapter(PkEnergyResult.class);

    private static final long serialVersionUID = 0L;

    /**
     * The only field that can be null; it stays null when tag 1 is absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String energy_type;

    /**
     * The four ints are primitives, so missing tags read as 0.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_energy;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pk_result;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int self_energy;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int sequence;

    /**
     * Copies the values without checks and keeps the bytes of undeclared tags.
     */
    public PkEnergyResult(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.energy_type = builder.energy_type;
        this.opponent_energy = builder.opponent_energy;
        this.pk_result = builder.pk_result;
        this.self_energy = builder.self_energy;
        this.sequence = builder.sequence;
    }

    @Override
    public Builder newBuilder() {
        // Copies all five values and the unknown bytes, so newBuilder().sequence(3).build()
        // differs from this message only in sequence.
        Builder builder = new Builder();
        builder.energy_type = energy_type;
        builder.opponent_energy = opponent_energy;
        builder.pk_result = pk_result;
        builder.self_energy = self_energy;
        builder.sequence = sequence;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PkEnergyResult, Builder> {
        public String energy_type;
        public int opponent_energy;
        public int pk_result;
        public int self_energy;
        public int sequence;

        /**
         * Leaves energy_type null and every int at 0.
         */
        public Builder() {
        }

        public Builder energy_type(String energy_type) {
            this.energy_type = energy_type;
            return this;
        }

        public Builder opponent_energy(int opponent_energy) {
            this.opponent_energy = opponent_energy;
            return this;
        }

        public Builder pk_result(int pk_result) {
            this.pk_result = pk_result;
            return this;
        }

        public Builder self_energy(int self_energy) {
            this.self_energy = self_energy;
            return this;
        }

        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        public PkEnergyResult build() {
            // Adds the unknown bytes collected on this builder, or an empty ByteString if none.
            return new PkEnergyResult(this, super.buildUnknownFields());
        }
    }
}
