/*
 * LuckyBagRewardUser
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
 * Names one user and what they received: avatar URL, user id, name and two nested rewards of
 * different types. Both reward fields are optional, so a user may carry either, both or neither.
 */
public final class LuckyBagRewardUser extends Message<LuckyBagRewardUser, LuckyBagRewardUser.Builder> {
    public static final ProtoAdapter<LuckyBagRewardUser> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagRewardUser.class);

    private static final long serialVersionUID = 0L;

    /**
     * Null if unset; the string is stored as given with no format check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    /**
     * Same LuckyBagProbabilityReward type that LuckyBagRewardRes returns, so one value can be
     * placed in both messages.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagProbabilityReward#ADAPTER")
    public LuckyBagProbabilityReward probability_reward;

    /**
     * Its type is LuckyBagRewardTwo even though the name resembles probability_reward, so it holds
     * the full entry with type and weight, not amount, id and url.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo#ADAPTER")
    public LuckyBagRewardTwo probability_reward_two;

    /**
     * A String, like lucky_bag_id in the other messages; null when unset.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * Tag 5, after user_id; an unset name stays null.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    /**
     * Copies all five values from the builder; the nested messages are shared by reference.
     */
    public LuckyBagRewardUser(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.probability_reward = builder.probability_reward;
        this.probability_reward_two = builder.probability_reward_two;
        this.user_id = builder.user_id;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        // Carries the unknown fields over too, so tags this class does not declare survive edits
        // made through the builder.
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.probability_reward = probability_reward;
        builder.probability_reward_two = probability_reward_two;
        builder.user_id = user_id;
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagRewardUser, Builder> {
        public String avatar_url;
        public LuckyBagProbabilityReward probability_reward;
        public LuckyBagRewardTwo probability_reward_two;
        public String user_id;
        public String name;

        public Builder() {
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder probability_reward(LuckyBagProbabilityReward probability_reward) {
            this.probability_reward = probability_reward;
            return this;
        }

        public Builder probability_reward_two(LuckyBagRewardTwo probability_reward_two) {
            this.probability_reward_two = probability_reward_two;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public LuckyBagRewardUser build() {
            // Nothing is required; build() succeeds even when every field is still null.
            return new LuckyBagRewardUser(this, super.buildUnknownFields());
        }
    }
}
