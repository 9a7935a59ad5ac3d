/*
 * LuckyBagProbabilityReward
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
 * Carries one reward as an int amount plus id and url strings. It is nested as probability_reward
 * in LuckyBagReward, LuckyBagRewardRes and LuckyBagRewardUser, so a change to its fields changes
 * all three on the wire.
 */
public final class LuckyBagProbabilityReward extends Message<LuckyBagProbabilityReward, LuckyBagProbabilityReward.Builder> {
    public static final ProtoAdapter<LuckyBagProbabilityReward> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagProbabilityReward.class);

    private static final long serialVersionUID = 0L;

    /**
     * A primitive int cannot be null, so a builder that never calls amount(...) produces 0 rather
     * than an absent value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int amount;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String url;

    /**
     * Copies each builder value as is, so a String left null on the builder stays null here;
     * unknownFields is handed to Message so tags this class does not declare survive a decode and
     * re-encode.
     */
    public LuckyBagProbabilityReward(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.amount = builder.amount;
        this.id = builder.id;
        this.url = builder.url;
    }

    @Override
    public Builder newBuilder() {
        // Copies all three fields and the unknown fields, so newBuilder().build() yields an equal
        // message, e.g. amount 7, id "a" and url null stay 7, "a" and null.
        Builder builder = new Builder();
        builder.amount = amount;
        builder.id = id;
        builder.url = url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagProbabilityReward, Builder> {
        public int amount;
        public String id;
        public String url;

        public Builder() {
        }

        public Builder amount(int amount) {
            this.amount = amount;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public LuckyBagProbabilityReward build() {
            // buildUnknownFields collects anything added through addUnknownFields, including what
            // newBuilder carried over.
            return new LuckyBagProbabilityReward(this, super.buildUnknownFields());
        }
    }
}
