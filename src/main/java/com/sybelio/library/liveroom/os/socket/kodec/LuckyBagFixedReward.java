/*
 * LuckyBagFixedReward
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
 * Holds three ints, amount, max and min, under tags 1, 2 and 3. The builder and constructor pass
 * them through without any range checks, so a message holds whatever combination was set.
 */
public final class LuckyBagFixedReward extends Message<LuckyBagFixedReward, LuckyBagFixedReward.Builder> {
    public static final ProtoAdapter<LuckyBagFixedReward> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagFixedReward.class);

    private static final long serialVersionUID = 0L;

    /**
     * A varint under key 0x08. For example, amount 5 encodes as 0x08 0x05.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int amount;

    /**
     * max uses key 0x10 and min uses key 0x18. A negative value of either takes ten varint bytes.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int max;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int min;

    /**
     * Copies the three ints by value. A field never set on the builder arrives as 0.
     */
    public LuckyBagFixedReward(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.amount = builder.amount;
        this.max = builder.max;
        this.min = builder.min;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.amount = amount;
        builder.max = max;
        builder.min = min;
        // Unknown fields go along, so rebuilding a decoded message keeps tags this class does not
        // declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagFixedReward, Builder> {
        public int amount;
        public int max;
        public int min;

        public Builder() {
        }

        public Builder amount(int amount) {
            this.amount = amount;
            return this;
        }

        public Builder max(int max) {
            this.max = max;
            return this;
        }

        /**
         * Setters only assign and return this for chaining, so they can be called in any order and
         * the last call for a field wins.
         */
        public Builder min(int min) {
            this.min = min;
            return this;
        }

        @Override
        public LuckyBagFixedReward build() {
            // Each call builds a new message from the current builder state, together with its
            // unknown-field bytes.
            return new LuckyBagFixedReward(this, super.buildUnknownFields());
        }
    }
}
