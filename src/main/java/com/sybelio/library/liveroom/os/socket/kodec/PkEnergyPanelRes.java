/*
 * PkEnergyPanelRes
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
 * Holds seven ints, two GroupOrTeamEnergy values (opponent and self) that share one adapter, and a
 * repeated PkEnergyResult list. Decoding appends each list entry as it is read, in wire order.
 */
public final class PkEnergyPanelRes extends Message<PkEnergyPanelRes, PkEnergyPanelRes.Builder> {
    /**
     * Decoding writes each tag into the Builder field of the same name; renaming a field in only
     * one of the two classes breaks decoding.
     */
    public static final ProtoAdapter<PkEnergyPanelRes> ADAPTER = ProtoAdapter.newMessageAdapter(PkEnergyPanelRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * The int fields here are primitives, so any tag missing from the input decodes as 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int deep_participate_card_reward_generate_rate;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int next_reward_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int number_of_rewards;

    /**
     * Stays null when tag 4 is absent.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupOrTeamEnergy#ADAPTER")
    public GroupOrTeamEnergy opponent;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    /**
     * A repeated message field: under the protobuf wire format, each element is written as its own
     * length-delimited record with tag 6, and decoding adds them to the list in that order.
     */
    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PkEnergyResult#ADAPTER", label = WireField.Label.REPEATED)
    public List<PkEnergyResult> pk_energy_result;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_picked_count;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_type;

    /**
     * Same adapter as opponent, under its own tag; null when absent.
     */
    @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupOrTeamEnergy#ADAPTER")
    public GroupOrTeamEnergy self;

    /**
     * Scalars and nested messages are copied as they are; only pk_energy_result is checked.
     */
    public PkEnergyPanelRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.deep_participate_card_reward_generate_rate = builder.deep_participate_card_reward_generate_rate;
        this.next_reward_type = builder.next_reward_type;
        this.number_of_rewards = builder.number_of_rewards;
        this.opponent = builder.opponent;
        this.pet_reward_count = builder.pet_reward_count;
        // Takes an unmodifiable copy; it throws NullPointerException naming pk_energy_result if
        // the builder's list was set to null through the public field.
        this.pk_energy_result = Internal.immutableCopyOf("pk_energy_result", builder.pk_energy_result);
        this.reward_count = builder.reward_count;
        this.reward_picked_count = builder.reward_picked_count;
        this.reward_type = builder.reward_type;
        this.self = builder.self;
    }

    @Override
    public Builder newBuilder() {
        // Primes a builder with every value and the unknown bytes, so one setter call followed by
        // build() changes only that field.
        Builder builder = new Builder();
        builder.deep_participate_card_reward_generate_rate = deep_participate_card_reward_generate_rate;
        builder.next_reward_type = next_reward_type;
        builder.number_of_rewards = number_of_rewards;
        // opponent and self are handed over as the same object references.
        builder.opponent = opponent;
        builder.pet_reward_count = pet_reward_count;
        // A new mutable list, so adding results through the builder leaves this message's list
        // unchanged.
        builder.pk_energy_result = Internal.copyOf("pk_energy_result", pk_energy_result);
        builder.reward_count = reward_count;
        builder.reward_picked_count = reward_picked_count;
        builder.reward_type = reward_type;
        builder.self = self;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PkEnergyPanelRes, Builder> {
        public int deep_participate_card_reward_generate_rate;
        public int next_reward_type;
        public int number_of_rewards;
        public GroupOrTeamEnergy opponent;
        public int pet_reward_count;
        public List<PkEnergyResult> pk_energy_result;
        public int reward_count;
        public int reward_picked_count;
        public int reward_type;
        public GroupOrTeamEnergy self;

        public Builder() {
            // Starts empty and writable, because decoding calls add() for each repeated entry and
            // build() rejects a null list.
            pk_energy_result = Internal.newMutableList();
        }

        public Builder deep_participate_card_reward_generate_rate(int deep_participate_card_reward_generate_rate) {
            this.deep_participate_card_reward_generate_rate = deep_participate_card_reward_generate_rate;
            return this;
        }

        public Builder next_reward_type(int next_reward_type) {
            this.next_reward_type = next_reward_type;
            return this;
        }

        public Builder number_of_rewards(int number_of_rewards) {
            this.number_of_rewards = number_of_rewards;
            return this;
        }

        public Builder opponent(GroupOrTeamEnergy opponent) {
            this.opponent = opponent;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder pk_energy_result(List<PkEnergyResult> pk_energy_result) {
            // Throws NullPointerException for a null list or a null element, before the list is
            // stored. The list is not copied here; build() copies it.
            Internal.checkElementsNotNull(pk_energy_result);
            this.pk_energy_result = pk_energy_result;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder reward_picked_count(int reward_picked_count) {
            this.reward_picked_count = reward_picked_count;
            return this;
        }

        public Builder reward_type(int reward_type) {
            this.reward_type = reward_type;
            return this;
        }

        public Builder self(GroupOrTeamEnergy self) {
            this.self = self;
            return this;
        }

        @Override
        public PkEnergyPanelRes build() {
            // Adds the unknown bytes gathered on this builder, or an empty ByteString if none.
            return new PkEnergyPanelRes(this, super.buildUnknownFields());
        }
    }
}
