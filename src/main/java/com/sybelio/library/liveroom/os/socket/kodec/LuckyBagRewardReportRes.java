/*
 * LuckyBagRewardReportRes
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
 * Answers a report with seven values: four plain ints, the bag id, a nested LuckyBagVersion and
 * the count fields. All of them except the id and the version are primitives, so none of them can
 * be absent in Java; each reads 0 when unset.
 */
public final class LuckyBagRewardReportRes extends Message<LuckyBagRewardReportRes, LuckyBagRewardReportRes.Builder> {
    public static final ProtoAdapter<LuckyBagRewardReportRes> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagRewardReportRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * An int here, though LuckyBagReward and LuckyBagRewardRes declare fixed_reward as a message,
     * so code moving values between these types cannot assign one to the other directly.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int fixed_reward;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lucky_bag_id;

    /**
     * Also an int, while LuckyBagPublishBroadcast declares lucky_bag_reward as a LuckyBagReward
     * message.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int lucky_bag_reward;

    /**
     * The only nested message in this type; null when absent, and resolved through the
     * string-named LuckyBagVersion ADAPTER.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion#ADAPTER")
    public LuckyBagVersion lucky_bag_version;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    /**
     * A raw int with no enum behind it, so any value decodes as is and callers must interpret it
     * themselves.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int status;

    /**
     * A plain int count; nothing here keeps it non-negative or ties it to pet_reward_count.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int user_count;

    /**
     * Copies all seven values straight from the builder; no field is checked or defaulted beyond
     * Java's own 0 and null.
     */
    public LuckyBagRewardReportRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fixed_reward = builder.fixed_reward;
        this.lucky_bag_id = builder.lucky_bag_id;
        this.lucky_bag_reward = builder.lucky_bag_reward;
        this.lucky_bag_version = builder.lucky_bag_version;
        this.pet_reward_count = builder.pet_reward_count;
        this.status = builder.status;
        this.user_count = builder.user_count;
    }

    @Override
    public Builder newBuilder() {
        // Carries every field plus the unknown fields over, so changing just status on a copy,
        // e.g. from 0 to 1, leaves the other six values as they were.
        Builder builder = new Builder();
        builder.fixed_reward = fixed_reward;
        builder.lucky_bag_id = lucky_bag_id;
        builder.lucky_bag_reward = lucky_bag_reward;
        builder.lucky_bag_version = lucky_bag_version;
        builder.pet_reward_count = pet_reward_count;
        builder.status = status;
        builder.user_count = user_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagRewardReportRes, Builder> {
        public int fixed_reward;
        public String lucky_bag_id;
        public int lucky_bag_reward;
        public LuckyBagVersion lucky_bag_version;
        public int pet_reward_count;
        public int status;
        public int user_count;

        public Builder() {
        }

        public Builder fixed_reward(int fixed_reward) {
            this.fixed_reward = fixed_reward;
            return this;
        }

        public Builder lucky_bag_id(String lucky_bag_id) {
            this.lucky_bag_id = lucky_bag_id;
            return this;
        }

        public Builder lucky_bag_reward(int lucky_bag_reward) {
            this.lucky_bag_reward = lucky_bag_reward;
            return this;
        }

        public Builder lucky_bag_version(LuckyBagVersion lucky_bag_version) {
            this.lucky_bag_version = lucky_bag_version;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder user_count(int user_count) {
            this.user_count = user_count;
            return this;
        }

        @Override
        public LuckyBagRewardReportRes build() {
            // The finished message takes whatever the builder holds at this moment, including
            // unset ints as 0.
            return new LuckyBagRewardReportRes(this, super.buildUnknownFields());
        }
    }
}
