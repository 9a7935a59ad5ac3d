/*
 * LuckyBagRewardRes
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
 * Replies with the reward for one bag: an optional fixed reward message, the bag id, an optional
 * probability reward and an int pet_reward_count. The two nested types are the same ones
 * LuckyBagReward uses, but with no list of LuckyBagRewardTwo entries.
 */
public final class LuckyBagRewardRes extends Message<LuckyBagRewardRes, LuckyBagRewardRes.Builder> {
    public static final ProtoAdapter<LuckyBagRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagRewardRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * A message type here, unlike the int fixed_reward in LuckyBagRewardReportRes; null when the
     * reply has none.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagFixedReward#ADAPTER")
    public LuckyBagFixedReward fixed_reward;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lucky_bag_id;

    /**
     * Null when the reply has none; otherwise it holds the amount, id and url of a
     * LuckyBagProbabilityReward.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagProbabilityReward#ADAPTER")
    public LuckyBagProbabilityReward probability_reward;

    /**
     * A primitive, so a reply without it reads 0, which cannot be told apart from a count of zero.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    /**
     * Takes the nested messages by reference from the builder; no copy is made because no field
     * here is a list.
     */
    public LuckyBagRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fixed_reward = builder.fixed_reward;
        this.lucky_bag_id = builder.lucky_bag_id;
        this.probability_reward = builder.probability_reward;
        this.pet_reward_count = builder.pet_reward_count;
    }

    @Override
    public Builder newBuilder() {
        // The nested messages are shared with the new builder, not copied, so the original and any
        // rebuilt reply point at the same objects.
        Builder builder = new Builder();
        builder.fixed_reward = fixed_reward;
        builder.lucky_bag_id = lucky_bag_id;
        builder.probability_reward = probability_reward;
        builder.pet_reward_count = pet_reward_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagRewardRes, Builder> {
        public LuckyBagFixedReward fixed_reward;
        public String lucky_bag_id;
        public LuckyBagProbabilityReward probability_reward;
        public int pet_reward_count;

        public Builder() {
        }

        public Builder fixed_reward(LuckyBagFixedReward fixed_reward) {
            this.fixed_reward = fixed_reward;
            return this;
        }

        public Builder lucky_bag_id(String lucky_bag_id) {
            this.lucky_bag_id = lucky_bag_id;
            return this;
        }

        public Builder probability_reward(LuckyBagProbabilityReward probability_reward) {
            this.probability_reward = probability_reward;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        @Override
        public LuckyBagRewardRes build() {
            // Hands the builder and its collected unknown fields to the constructor; nothing is
            // checked for null, so any field may be left unset.
            return new LuckyBagRewardRes(this, super.buildUnknownFields());
        }
    }
}
