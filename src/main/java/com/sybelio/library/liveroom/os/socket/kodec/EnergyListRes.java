/*
 * EnergyListRes
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Carries a SelfEnergy entry together with a list of UserEnergyList entries, assembled through the
 * Builder. build() passes the builder's fields and collected unknown fields to the constructor,
 * which freezes the list into an immutable copy. newBuilder() returns a mutable copy of that list
 * for edits, plus the same unknown fields, so re-encoding keeps tags this class does not read.
 */
public final class EnergyListRes extends Message<EnergyListRes, EnergyListRes.Builder> {
    public static final ProtoAdapter<EnergyListRes> ADAPTER = ProtoAdapter.newMessageAdapter(EnergyListRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SelfEnergy#ADAPTER")
    public SelfEnergy self_energy;

    /**
     * An empty list encodes nothing under tag 2, and self_energy stays null unless it is set or
     * decoded.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.UserEnergyList#ADAPTER", label = WireField.Label.REPEATED)
    public List<UserEnergyList> user_energy_list;

    public EnergyListRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.self_energy = builder.self_energy;
        this.user_energy_list = Internal.immutableCopyOf("user_energy_list", builder.user_energy_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.self_energy = self_energy;
        // The list gets a fresh mutable copy for the builder, while self_energy is shared by
        // reference.
        builder.user_energy_list = Internal.copyOf("user_energy_list", user_energy_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<EnergyListRes, Builder> {
        public SelfEnergy self_energy;
        public List<UserEnergyList> user_energy_list;

        public Builder() {
            user_energy_list = Internal.newMutableList();
        }

        public Builder self_energy(SelfEnergy self_energy) {
            this.self_energy = self_energy;
            return this;
        }

        public Builder user_energy_list(List<UserEnergyList> user_energy_list) {
            // Null elements are rejected, and the list is stored uncopied until build(). Changes
            // the caller makes to it before build() therefore appear in the message.
            Internal.checkElementsNotNull(user_energy_list);
            this.user_energy_list = user_energy_list;
            return this;
        }

        @Override
        public EnergyListRes build() {
            return new EnergyListRes(this, super.buildUnknownFields());
        }
    }
}
