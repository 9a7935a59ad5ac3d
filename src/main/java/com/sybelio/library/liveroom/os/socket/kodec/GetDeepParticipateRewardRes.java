/*
 * GetDeepParticipateRewardRes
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

public final class GetDeepParticipateRewardRes extends Message<GetDeepParticipateRewardRes, GetDeepParticipateRewardRes.Builder> {
    public static final ProtoAdapter<GetDeepParticipateRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetDeepParticipateRewardRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer card_reward_generate_rate;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer pet_reward_count;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer reward_count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer reward_type;

    public GetDeepParticipateRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.card_reward_generate_rate = builder.card_reward_generate_rate;
        this.pet_reward_count = builder.pet_reward_count;
        this.reward_count = builder.reward_count;
        this.reward_type = builder.reward_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.card_reward_generate_rate = card_reward_generate_rate;
        builder.pet_reward_count = pet_reward_count;
        builder.reward_count = reward_count;
        builder.reward_type = reward_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetDeepParticipateRewardRes, Builder> {
        public Integer card_reward_generate_rate;
        public Integer pet_reward_count;
        public Integer reward_count;
        public Integer reward_type;
        public Builder() {
        }

        public Builder card_reward_generate_rate(Integer card_reward_generate_rate) {
            this.card_reward_generate_rate = card_reward_generate_rate;
            return this;
        }

        public Builder pet_reward_count(Integer pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder reward_count(Integer reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder reward_type(Integer reward_type) {
            this.reward_type = reward_type;
            return this;
        }

        @Override
        public GetDeepParticipateRewardRes build() {
            return new GetDeepParticipateRewardRes(this, super.buildUnknownFields());
        }
    }
}
