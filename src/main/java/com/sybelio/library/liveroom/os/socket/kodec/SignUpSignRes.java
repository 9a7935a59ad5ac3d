/*
 * SignUpSignRes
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
 * Response with five int fields and a repeated list of EnergyResult. Only the list is copied on
 * build; the ints are plain values with no checks.
 */
public final class SignUpSignRes extends Message<SignUpSignRes, SignUpSignRes.Builder> {
    public static final ProtoAdapter<SignUpSignRes> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpSignRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * A primitive int, so an energy of 0 can't be told apart from the field never being set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    /**
     * Repeated field. Its element adapter is looked up by reflection from this string, so renaming
     * EnergyResult's ADAPTER breaks it at runtime.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.EnergyResult#ADAPTER", label = WireField.Label.REPEATED)
    public List<EnergyResult> energy_list;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy_type;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int starfish_count;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int type;

    public SignUpSignRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.energy = builder.energy;
        // Takes an unmodifiable copy. For example, if two results were added, then build, then a
        // third added to the Builder list, this message still holds two. A null list throws here.
        this.energy_list = Internal.immutableCopyOf("energy_list", builder.energy_list);
        this.energy_type = builder.energy_type;
        this.pet_reward_count = builder.pet_reward_count;
        this.starfish_count = builder.starfish_count;
        this.type = builder.type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.energy = energy;
        // Gives the Builder its own mutable list, so newBuilder().energy_list.add(x) doesn't
        // change this message's list.
        builder.energy_list = Internal.copyOf("energy_list", energy_list);
        builder.energy_type = energy_type;
        builder.pet_reward_count = pet_reward_count;
        builder.starfish_count = starfish_count;
        builder.type = type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpSignRes, Builder> {
        public int energy;
        public List<EnergyResult> energy_list;
        public int energy_type;
        public int pet_reward_count;
        public int starfish_count;
        public int type;

        public Builder() {
            // Starts with an empty mutable list, so a response built with no results has an empty
            // list rather than null, and callers can add to it directly.
            energy_list = Internal.newMutableList();
        }

        public Builder energy(int energy) {
            this.energy = energy;
            return this;
        }

        /**
         * Throws on a null list or a null element. It keeps the caller's list by reference, so
         * edits to it before build are copied in.
         */
        public Builder energy_list(List<EnergyResult> energy_list) {
            Internal.checkElementsNotNull(energy_list);
            this.energy_list = energy_list;
            return this;
        }

        public Builder energy_type(int energy_type) {
            this.energy_type = energy_type;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder starfish_count(int starfish_count) {
            this.starfish_count = starfish_count;
            return this;
        }

        /**
         * Stores any int. This code gives type no set of allowed values.
         */
        public Builder type(int type) {
            this.type = type;
            return this;
        }

        @Override
        public SignUpSignRes build() {
            // Passes the unknown fields the Builder collected, so fields the decoder didn't
            // recognize stay on the message.
            return new SignUpSignRes(this, super.buildUnknownFields());
        }
    }
}
