/*
 * SignUpStakeRewardReq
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
 * Request pairing an int segment id with a string reward id, both stored as given with no check.
 */
public final class SignUpStakeRewardReq extends Message<SignUpStakeRewardReq, SignUpStakeRewardReq.Builder> {
    public static final ProtoAdapter<SignUpStakeRewardReq> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpStakeRewardReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int lesson_segment_id;

    /**
     * Null when never set. Neither the setter nor the constructor checks it, so a request with no
     * id still builds.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String stake_reward_id;

    /**
     * Calls super first, then copies the two fields. The int reads 0 when the Builder never set
     * it.
     */
    public SignUpStakeRewardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lesson_segment_id = builder.lesson_segment_id;
        this.stake_reward_id = builder.stake_reward_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies both values and the unknown fields into a new Builder, so a changed request built
        // from it keeps unrecognized data.
        Builder builder = new Builder();
        builder.lesson_segment_id = lesson_segment_id;
        builder.stake_reward_id = stake_reward_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpStakeRewardReq, Builder> {
        public int lesson_segment_id;
        public String stake_reward_id;

        public Builder() {
        }

        /**
         * Stores the value as given. A negative or zero id is not rejected.
         */
        public Builder lesson_segment_id(int lesson_segment_id) {
            this.lesson_segment_id = lesson_segment_id;
            return this;
        }

        public Builder stake_reward_id(String stake_reward_id) {
            this.stake_reward_id = stake_reward_id;
            return this;
        }

        @Override
        public SignUpStakeRewardReq build() {
            // A new instance is made per call. The Builder can be changed and built again without
            // affecting earlier messages.
            return new SignUpStakeRewardReq(this, super.buildUnknownFields());
        }
    }
}
