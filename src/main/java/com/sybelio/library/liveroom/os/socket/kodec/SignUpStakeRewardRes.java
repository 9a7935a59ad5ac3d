/*
 * SignUpStakeRewardRes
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
 * Response holding two int counts. Both default to 0, so a response with neither field set reads
 * as zero of each.
 */
public final class SignUpStakeRewardRes extends Message<SignUpStakeRewardRes, SignUpStakeRewardRes.Builder> {
    public static final ProtoAdapter<SignUpStakeRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpStakeRewardRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * A signed 32-bit int with no range check. A negative value is kept as decoded.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int starfish_count;

    /**
     * Calls super first, as Java needs, then copies the two primitive counts, which can never be
     * null.
     */
    public SignUpStakeRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pet_reward_count = builder.pet_reward_count;
        this.starfish_count = builder.starfish_count;
    }

    @Override
    public Builder newBuilder() {
        // Copies both counts and the unknown fields, so changing one count and rebuilding keeps
        // everything else.
        Builder builder = new Builder();
        builder.pet_reward_count = pet_reward_count;
        builder.starfish_count = starfish_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpStakeRewardRes, Builder> {
        public int pet_reward_count;
        public int starfish_count;

        /**
         * Sets no defaults, since primitive ints already start at 0.
         */
        public Builder() {
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder starfish_count(int starfish_count) {
            this.starfish_count = starfish_count;
            return this;
        }

        @Override
        public SignUpStakeRewardRes build() {
            // Builds with the unknown fields collected on this Builder. Without them, fields the
            // decoder didn't recognize would be lost on rebuild.
            return new SignUpStakeRewardRes(this, super.buildUnknownFields());
        }
    }
}
