/*
 * SmallClassRedRainSubmitResultRes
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
 * Response to a result submission, with a success flag, a pet_reward_count, the red_rain_id, and
 * the envelope and star counts under tags 1 to 5.
 */
public final class SmallClassRedRainSubmitResultRes extends Message<SmallClassRedRainSubmitResultRes, SmallClassRedRainSubmitResultRes.Builder> {
    public static final ProtoAdapter<SmallClassRedRainSubmitResultRes> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassRedRainSubmitResultRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * A BOOL held as a primitive boolean, so a response that omits it reads as false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean success;

    /**
     * pet_reward_count is only a carried value; this class does not derive it from the other
     * counts.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String red_rain_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int red_envelope_count;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int star_count;

    /**
     * Each of the five fields is copied from the builder with no checks or cross-field rules.
     */
    public SmallClassRedRainSubmitResultRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.success = builder.success;
        this.pet_reward_count = builder.pet_reward_count;
        this.red_rain_id = builder.red_rain_id;
        this.red_envelope_count = builder.red_envelope_count;
        this.star_count = builder.star_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.success = success;
        builder.pet_reward_count = pet_reward_count;
        builder.red_rain_id = red_rain_id;
        builder.red_envelope_count = red_envelope_count;
        builder.star_count = star_count;
        // Carrying the unknown-field bytes keeps undeclared tags through newBuilder().build().
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassRedRainSubmitResultRes, Builder> {
        public boolean success;
        public int pet_reward_count;
        public String red_rain_id;
        public int red_envelope_count;
        public int star_count;

        public Builder() {
        }

        /**
         * Example: new Builder().success(true).star_count(12).build() leaves pet_reward_count and
         * red_envelope_count at 0 and red_rain_id null.
         */
        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder red_rain_id(String red_rain_id) {
            this.red_rain_id = red_rain_id;
            return this;
        }

        public Builder red_envelope_count(int red_envelope_count) {
            this.red_envelope_count = red_envelope_count;
            return this;
        }

        public Builder star_count(int star_count) {
            this.star_count = star_count;
            return this;
        }

        @Override
        public SmallClassRedRainSubmitResultRes build() {
            return new SmallClassRedRainSubmitResultRes(this, super.buildUnknownFields());
        }
    }
}
