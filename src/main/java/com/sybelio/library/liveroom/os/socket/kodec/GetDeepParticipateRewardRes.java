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

    /**
     * Tag 1 with the varint wire type gives the key byte (1 << 3) | 0 = 8, so a reward_type of 5
     * goes out as the two bytes 08 05.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int card_reward_generate_rate;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    public GetDeepParticipateRewardRes(Builder builder, ByteString unknownFields) {
        // unknownFields holds any tags the adapter read but could not map to a field here, so they
        // can be written back unchanged.
        super(ADAPTER, unknownFields);
        this.reward_type = builder.reward_type;
        this.card_reward_generate_rate = builder.card_reward_generate_rate;
        this.reward_count = builder.reward_count;
        this.pet_reward_count = builder.pet_reward_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.reward_type = reward_type;
        builder.card_reward_generate_rate = card_reward_generate_rate;
        builder.reward_count = reward_count;
        builder.pet_reward_count = pet_reward_count;
        // Copying the unknown fields into the builder lets a decode, edit and re-encode round trip
        // keep tags this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetDeepParticipateRewardRes, Builder> {
        public int reward_type;
        public int card_reward_generate_rate;
        public int reward_count;
        public int pet_reward_count;

        public Builder() {
        }

        public Builder reward_type(int reward_type) {
            this.reward_type = reward_type;
            return this;
        }

        public Builder card_reward_generate_rate(int card_reward_generate_rate) {
            this.card_reward_generate_rate = card_reward_generate_rate;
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
        public GetDeepParticipateRewardRes build() {
            // buildUnknownFields returns what addUnknownFields gathered, so the built message
            // keeps those tags.
            return new GetDeepParticipateRewardRes(this, super.buildUnknownFields());
        }
    }
}
