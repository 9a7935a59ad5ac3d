/*
 * LuckyBagPublishBroadcast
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
 * Pushes a published lucky bag to the room: two int countdowns, the bag id, nested reward and
 * version messages, and an ordered list of RuleDesc entries. Decoding goes through ADAPTER, and
 * the nested parts are decoded by their own ADAPTER fields named in the annotations.
 */
public final class LuckyBagPublishBroadcast extends Message<LuckyBagPublishBroadcast, LuckyBagPublishBroadcast.Builder> {
    public static final ProtoAdapter<LuckyBagPublishBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagPublishBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Plain int with no unit given in this code; an unset builder value encodes as 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int countdown;

    /**
     * Held separately from countdown; both are independent ints, and nothing here checks that one
     * is smaller or larger than the other.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int end_countdown;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lucky_bag_id;

    /**
     * The adapter is named by a string, so renaming or moving LuckyBagReward must be mirrored here
     * by hand; the compiler does not check it. Null when the broadcast carries no reward.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagReward#ADAPTER")
    public LuckyBagReward lucky_bag_reward;

    /**
     * Null when absent; same string-reference rule as lucky_bag_reward.
     */
    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion#ADAPTER")
    public LuckyBagVersion lucky_bag_version;

    /**
     * REPEATED means each element is written as its own tag-6 entry and read back in the same
     * order, so a list of three rules comes back as three entries in that order.
     */
    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RuleDesc#ADAPTER", label = WireField.Label.REPEATED)
    public List<RuleDesc> rule_desc;

    public LuckyBagPublishBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.countdown = builder.countdown;
        this.end_countdown = builder.end_countdown;
        this.lucky_bag_id = builder.lucky_bag_id;
        this.lucky_bag_reward = builder.lucky_bag_reward;
        this.lucky_bag_version = builder.lucky_bag_version;
        // Takes an unmodifiable copy, so edits to the builder's list after build() do not reach
        // this message, and code that tries to add to rule_desc here fails.
        this.rule_desc = Internal.immutableCopyOf("rule_desc", builder.rule_desc);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.countdown = countdown;
        builder.end_countdown = end_countdown;
        builder.lucky_bag_id = lucky_bag_id;
        builder.lucky_bag_reward = lucky_bag_reward;
        builder.lucky_bag_version = lucky_bag_version;
        // Gives the new builder its own mutable list, so adding a rule through the builder leaves
        // this message's list untouched.
        builder.rule_desc = Internal.copyOf("rule_desc", rule_desc);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagPublishBroadcast, Builder> {
        public int countdown;
        public int end_countdown;
        public String lucky_bag_id;
        public LuckyBagReward lucky_bag_reward;
        public LuckyBagVersion lucky_bag_version;
        public List<RuleDesc> rule_desc;

        public Builder() {
            // Starts empty so a builder that never calls rule_desc(...) still builds, with an
            // empty list instead of null.
            rule_desc = Internal.newMutableList();
        }

        public Builder countdown(int countdown) {
            this.countdown = countdown;
            return this;
        }

        public Builder end_countdown(int end_countdown) {
            this.end_countdown = end_countdown;
            return this;
        }

        public Builder lucky_bag_id(String lucky_bag_id) {
            this.lucky_bag_id = lucky_bag_id;
            return this;
        }

        public Builder lucky_bag_reward(LuckyBagReward lucky_bag_reward) {
            this.lucky_bag_reward = lucky_bag_reward;
            return this;
        }

        public Builder lucky_bag_version(LuckyBagVersion lucky_bag_version) {
            this.lucky_bag_version = lucky_bag_version;
            return this;
        }

        /**
         * Stores the caller's list by reference, so changes made to it before build() still show
         * up; build() then copies it.
         */
        public Builder rule_desc(List<RuleDesc> rule_desc) {
            // Fails here on a list such as [ruleA, null], at the point of the call, rather than
            // later during encoding.
            Internal.checkElementsNotNull(rule_desc);
            this.rule_desc = rule_desc;
            return this;
        }

        @Override
        public LuckyBagPublishBroadcast build() {
            return new LuckyBagPublishBroadcast(this, super.buildUnknownFields());
        }
    }
}
