/*
 * GetSmallClassPKRewardRes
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
 * Response with eight fields on tags 1 to 8: the pk_id string followed by seven int32 values.
 * ADAPTER pairs each field with the Builder field and setter of the same name, so the two lists
 * must stay in step.
 */
public final class GetSmallClassPKRewardRes extends Message<GetSmallClassPKRewardRes, GetSmallClassPKRewardRes.Builder> {
    public static final ProtoAdapter<GetSmallClassPKRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetSmallClassPKRewardRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * pk_id at tag 1 is a string, so its key byte is (1 << 3) | 2 = 10.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    /**
     * reward_type, like every int here, is a primitive. A sender that leaves it out and one that
     * sends 0 look the same to the reader.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_type;

    /**
     * number_of_rewards and reward_picked_count are separate int32 fields on tags 4 and 5, and
     * nothing in this class relates or bounds them.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int number_of_rewards;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_picked_count;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int next_reward_type;

    /**
     * Tag 8 still has a one-byte key, (8 << 3) | 0 = 64. Tags from 16 upward would need a two-byte
     * key.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int deep_participate_card_reward_generate_rate;

    /**
     * The constructor copies all eight values. A field not copied here would read 0 or null in
     * every built message, even when the builder held a value.
     */
    public GetSmallClassPKRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pk_id = builder.pk_id;
        this.reward_count = builder.reward_count;
        this.reward_type = builder.reward_type;
        this.number_of_rewards = builder.number_of_rewards;
        this.reward_picked_count = builder.reward_picked_count;
        this.pet_reward_count = builder.pet_reward_count;
        this.next_reward_type = builder.next_reward_type;
        this.deep_participate_card_reward_generate_rate = builder.deep_participate_card_reward_generate_rate;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pk_id = pk_id;
        builder.reward_count = reward_count;
        builder.reward_type = reward_type;
        builder.number_of_rewards = number_of_rewards;
        builder.reward_picked_count = reward_picked_count;
        builder.pet_reward_count = pet_reward_count;
        builder.next_reward_type = next_reward_type;
        builder.deep_participate_card_reward_generate_rate = deep_participate_card_reward_generate_rate;
        builder.addUnknownFields(unknownFields());
        // newBuilder mirrors the constructor by copying all eight values plus the unknown fields.
        // Rebuilding without changes therefore gives the same field values and unknown tags.
        return builder;
    }

    /**
     * Builder's public fields start at 0 and null. The runtime adapter fills them by name while
     * decoding and then calls build().
     */
    public static final class Builder extends Message.Builder<GetSmallClassPKRewardRes, Builder> {
        public String pk_id;
        public int reward_count;
        public int reward_type;
        public int number_of_rewards;
        public int reward_picked_count;
        public int pet_reward_count;
        public int next_reward_type;
        public int deep_participate_card_reward_generate_rate;

        public Builder() {
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder reward_type(int reward_type) {
            this.reward_type = reward_type;
            return this;
        }

        public Builder number_of_rewards(int number_of_rewards) {
            this.number_of_rewards = number_of_rewards;
            return this;
        }

        public Builder reward_picked_count(int reward_picked_count) {
            this.reward_picked_count = reward_picked_count;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder next_reward_type(int next_reward_type) {
            this.next_reward_type = next_reward_type;
            return this;
        }

        /**
         * Each setter returns this so calls can be chained, for example new
         * Builder().pk_id(id).reward_count(3).build().
         */
        public Builder deep_participate_card_reward_generate_rate(int deep_participate_card_reward_generate_rate) {
            this.deep_participate_card_reward_generate_rate = deep_participate_card_reward_generate_rate;
            return this;
        }

        @Override
        public GetSmallClassPKRewardRes build() {
            // Passing buildUnknownFields forwards any tags collected through addUnknownFields.
            return new GetSmallClassPKRewardRes(this, super.buildUnknownFields());
        }
    }
}
