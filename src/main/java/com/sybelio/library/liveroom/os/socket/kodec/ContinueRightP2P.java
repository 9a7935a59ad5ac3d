/*
 * ContinueRightP2P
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
 * Four int counters travel together. Each is moved one-to-one between builder and message, and
 * none is computed from the others.
 */
public final class ContinueRightP2P extends Message<ContinueRightP2P, ContinueRightP2P.Builder> {
    public static final ProtoAdapter<ContinueRightP2P> ADAPTER = ProtoAdapter.newMessageAdapter(ContinueRightP2P.class);

    private static final long serialVersionUID = 0L;

    /**
     * All four fields are INT32, so each holds -2147483648 to 2147483647; a wider value must be
     * narrowed to int before it reaches the builder.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int continue_right_num;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    /**
     * Primitive ints default to 0, so a counter absent from the decoded bytes reads as 0, the same
     * as an explicit 0.
     */
    public ContinueRightP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.continue_right_num = builder.continue_right_num;
        this.energy = builder.energy;
        this.reward_count = builder.reward_count;
        this.pet_reward_count = builder.pet_reward_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.continue_right_num = continue_right_num;
        builder.energy = energy;
        builder.reward_count = reward_count;
        builder.pet_reward_count = pet_reward_count;
        // Unknown tags go back into the builder, so a rebuilt message still encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ContinueRightP2P, Builder> {
        public int continue_right_num;
        public int energy;
        public int reward_count;
        public int pet_reward_count;

        /**
         * The setters return this, so calls chain: new Builder().energy(5).reward_count(2).build()
         * gives energy 5 and reward_count 2, with the other two counters at 0.
         */
        public Builder() {
        }

        public Builder continue_right_num(int continue_right_num) {
            this.continue_right_num = continue_right_num;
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

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        @Override
        public ContinueRightP2P build() {
            return new ContinueRightP2P(this, super.buildUnknownFields());
        }
    }
}
