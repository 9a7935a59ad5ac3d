/*
 * SmallClassRedRainUserConfig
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
 * Per-user limits: a maximum envelope count plus maximum and minimum star numbers under tags 1 to
 * 3, all int32. SmallClassRedRainStartBroadcast holds this message as a nested field under tag 4.
 */
public final class SmallClassRedRainUserConfig extends Message<SmallClassRedRainUserConfig, SmallClassRedRainUserConfig.Builder> {
    public static final ProtoAdapter<SmallClassRedRainUserConfig> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassRedRainUserConfig.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int max_red_envelop_num;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int max_star_num;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int min_star_num;

    /**
     * The three limits are copied without checks. min_star_num is not compared with max_star_num,
     * and zero is accepted for each.
     */
    public SmallClassRedRainUserConfig(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.max_red_envelop_num = builder.max_red_envelop_num;
        this.max_star_num = builder.max_star_num;
        this.min_star_num = builder.min_star_num;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.max_red_envelop_num = max_red_envelop_num;
        builder.max_star_num = max_star_num;
        builder.min_star_num = min_star_num;
        // Carries the unknown-field bytes into the builder, so they survive a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Builder fields start at 0. A builder given only max_star_num(20) therefore builds max 20,
     * min 0 and an envelope limit of 0.
     */
    public static final class Builder extends Message.Builder<SmallClassRedRainUserConfig, Builder> {
        public int max_red_envelop_num;
        public int max_star_num;
        public int min_star_num;

        public Builder() {
        }

        public Builder max_red_envelop_num(int max_red_envelop_num) {
            this.max_red_envelop_num = max_red_envelop_num;
            return this;
        }

        public Builder max_star_num(int max_star_num) {
            this.max_star_num = max_star_num;
            return this;
        }

        public Builder min_star_num(int min_star_num) {
            this.min_star_num = min_star_num;
            return this;
        }

        @Override
        public SmallClassRedRainUserConfig build() {
            // Each call creates a new instance from the builder's current values.
            return new SmallClassRedRainUserConfig(this, super.buildUnknownFields());
        }
    }
}
