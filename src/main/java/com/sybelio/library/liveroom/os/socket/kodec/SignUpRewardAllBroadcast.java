/*
 * SignUpRewardAllBroadcast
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
 * Broadcast carrying an int delay bound, a string reward id and an int count. None of them is
 * checked, so a negative delay or count passes through as given.
 */
public final class SignUpRewardAllBroadcast extends Message<SignUpRewardAllBroadcast, SignUpRewardAllBroadcast.Builder> {
    public static final ProtoAdapter<SignUpRewardAllBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpRewardAllBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * This code sets no unit for the delay. As a primitive int, 0 means both unset and a real
     * zero.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int max_delay;

    /**
     * Null when not set. A later request can send this id back, as SignUpStakeRewardReq also has a
     * stake_reward_id field.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String stake_reward_id;

    /**
     * A signed 32-bit int. No bounds are checked on the Builder or on decode here.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int starfish_count;

    /**
     * Calls super first, then copies the Builder values with no checks or defaults.
     */
    public SignUpRewardAllBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.max_delay = builder.max_delay;
        this.stake_reward_id = builder.stake_reward_id;
        this.starfish_count = builder.starfish_count;
    }

    @Override
    public Builder newBuilder() {
        // Fills a fresh Builder from this message and adds its unknown fields, so a rebuilt
        // broadcast keeps fields this version doesn't know.
        Builder builder = new Builder();
        builder.max_delay = max_delay;
        builder.stake_reward_id = stake_reward_id;
        builder.starfish_count = starfish_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpRewardAllBroadcast, Builder> {
        public int max_delay;
        public String stake_reward_id;
        public int starfish_count;

        public Builder() {
        }

        /**
         * Setters only store and return this, so the order of calls doesn't matter; the last value
         * set for a field wins.
         */
        public Builder max_delay(int max_delay) {
            this.max_delay = max_delay;
            return this;
        }

        public Builder stake_reward_id(String stake_reward_id) {
            this.stake_reward_id = stake_reward_id;
            return this;
        }

        public Builder starfish_count(int starfish_count) {
            this.starfish_count = starfish_count;
            return this;
        }

        @Override
        public SignUpRewardAllBroadcast build() {
            // Reads the Builder's state at this moment. Values set afterwards go only into later
            // builds.
            return new SignUpRewardAllBroadcast(this, super.buildUnknownFields());
        }
    }
}
