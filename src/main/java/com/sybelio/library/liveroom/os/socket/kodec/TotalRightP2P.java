/*
 * TotalRightP2P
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
 * Message made only of four int32 counters: total_right_num, energy, reward_count and
 * pet_reward_count. It has no reference fields, so no value in it can be null.
 */
public final class TotalRightP2P extends Message<TotalRightP2P, TotalRightP2P.Builder> {
    public static final ProtoAdapter<TotalRightP2P> ADAPTER = ProtoAdapter.newMessageAdapter(TotalRightP2P.class);

    private static final long serialVersionUID = 0L;

    /**
     * Each counter defaults to 0. For example, new Builder().energy(5).reward_count(2).build()
     * gives total_right_num 0, energy 5, reward_count 2 and pet_reward_count 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_right_num;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    /**
     * The four assignments copy plain ints, so the message is fully independent of the builder
     * once constructed.
     */
    public TotalRightP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.total_right_num = builder.total_right_num;
        this.energy = builder.energy;
        this.reward_count = builder.reward_count;
        this.pet_reward_count = builder.pet_reward_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.total_right_num = total_right_num;
        builder.energy = energy;
        builder.reward_count = reward_count;
        builder.pet_reward_count = pet_reward_count;
        // Keeping the unknown fields lets this message pass through code that edits one counter
        // without dropping tags it does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TotalRightP2P, Builder> {
        public int total_right_num;
        public int energy;
        public int reward_count;
        public int pet_reward_count;

        public Builder() {
        }

        public Builder total_right_num(int total_right_num) {
            this.total_right_num = total_right_num;
            return this;
        }

        public Builder energy(int energy) {
            this.energy = energy;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        /**
         * Like the other setters, this returns the builder for chaining and does no range check;
         * negative values are stored as given.
         */
        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        @Override
        public TotalRightP2P build() {
            // int32 values are written as varints, and a negative one takes ten bytes on the wire
            // under the protobuf encoding.
            return new TotalRightP2P(this, super.buildUnknownFields());
        }
    }
}
