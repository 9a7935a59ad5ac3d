/*
 * LuckyBagReward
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
 * Groups three kinds of reward for one bag: an optional fixed reward, a list of LuckyBagRewardTwo
 * entries and an optional probability reward. LuckyBagPublishBroadcast nests it under tag 4, so
 * its layout is part of that broadcast too.
 */
public final class LuckyBagReward extends Message<LuckyBagReward, LuckyBagReward.Builder> {
    public static final ProtoAdapter<LuckyBagReward> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagReward.class);

    private static final long serialVersionUID = 0L;

    /**
     * Null when absent. The type is a message here, while LuckyBagRewardReportRes and
     * LuckyBagRewardRes use the same name with other types, so the name alone does not tell which
     * shape a field holds.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagFixedReward#ADAPTER")
    public LuckyBagFixedReward fixed_reward;

    /**
     * Ordered and possibly empty; each LuckyBagRewardTwo is its own tag-2 entry, so two entries in
     * the list encode as two separate tag-2 records.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo#ADAPTER", label = WireField.Label.REPEATED)
    public List<LuckyBagRewardTwo> lucky_bag_reward_two;

    /**
     * Null when absent; its type is the same LuckyBagProbabilityReward that LuckyBagRewardRes and
     * LuckyBagRewardUser carry.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagProbabilityReward#ADAPTER")
    public LuckyBagProbabilityReward probability_reward;

    public LuckyBagReward(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fixed_reward = builder.fixed_reward;
        // The list is copied into an unmodifiable one here, so later edits through the builder
        // cannot change a built message.
        this.lucky_bag_reward_two = Internal.immutableCopyOf("lucky_bag_reward_two", builder.lucky_bag_reward_two);
        this.probability_reward = builder.probability_reward;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fixed_reward = fixed_reward;
        // A fresh mutable copy for the builder, so edits to that builder's list leave this
        // message's list as it was.
        builder.lucky_bag_reward_two = Internal.copyOf("lucky_bag_reward_two", lucky_bag_reward_two);
        builder.probability_reward = probability_reward;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagReward, Builder> {
        public LuckyBagFixedReward fixed_reward;
        public List<LuckyBagRewardTwo> lucky_bag_reward_two;
        public LuckyBagProbabilityReward probability_reward;

        public Builder() {
            // Empty by default so build() works without a lucky_bag_reward_two(...) call.
            lucky_bag_reward_two = Internal.newMutableList();
        }

        public Builder fixed_reward(LuckyBagFixedReward fixed_reward) {
            this.fixed_reward = fixed_reward;
            return this;
        }

        public Builder lucky_bag_reward_two(List<LuckyBagRewardTwo> lucky_bag_reward_two) {
            // Rejects null elements at once. The list itself is kept by reference until build()
            // copies it.
            Internal.checkElementsNotNull(lucky_bag_reward_two);
            this.lucky_bag_reward_two = lucky_bag_reward_two;
            return this;
        }

        public Builder probability_reward(LuckyBagProbabilityReward probability_reward) {
            this.probability_reward = probability_reward;
            return this;
        }

        @Override
        public LuckyBagReward build() {
            return new LuckyBagReward(this, super.buildUnknownFields());
        }
    }
}
