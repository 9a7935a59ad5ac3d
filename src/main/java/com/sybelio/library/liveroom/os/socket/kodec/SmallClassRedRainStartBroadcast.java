/*
 * SmallClassRedRainStartBroadcast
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
 * Start broadcast holding an id string, two nested config messages and two int32 times.
 * SmallClassRedRainRedEnvelopeConfig and SmallClassRedRainUserConfig are each encoded by their own
 * ADAPTER as a sub-message inside this one.
 */
public final class SmallClassRedRainStartBroadcast extends Message<SmallClassRedRainStartBroadcast, SmallClassRedRainStartBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassRedRainStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassRedRainStartBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String red_rain_id;

    /**
     * Nested message field: it stays null when tag 2 is absent from the input, so readers must
     * check it before reading its star bounds.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainRedEnvelopeConfig#ADAPTER")
    public SmallClassRedRainRedEnvelopeConfig red_rain_red_envelope_config;

    /**
     * red_rain_time and total_time are plain int32 values. No unit and no relation between them is
     * enforced here, and an unset one reads as 0.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int red_rain_time;

    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainUserConfig#ADAPTER")
    public SmallClassRedRainUserConfig red_rain_user_config;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_time;

    /**
     * Every value is taken from the builder as it stands. The two nested configs are shared by
     * reference with the builder, not copied.
     */
    public SmallClassRedRainStartBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.red_rain_id = builder.red_rain_id;
        this.red_rain_red_envelope_config = builder.red_rain_red_envelope_config;
        this.red_rain_time = builder.red_rain_time;
        this.red_rain_user_config = builder.red_rain_user_config;
        this.total_time = builder.total_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.red_rain_id = red_rain_id;
        // The builder gets the same nested config instances. To send a different config, call its
        // setter with a new message.
        builder.red_rain_red_envelope_config = red_rain_red_envelope_config;
        builder.red_rain_time = red_rain_time;
        builder.red_rain_user_config = red_rain_user_config;
        builder.total_time = total_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassRedRainStartBroadcast, Builder> {
        public String red_rain_id;
        public SmallClassRedRainRedEnvelopeConfig red_rain_red_envelope_config;
        public int red_rain_time;
        public SmallClassRedRainUserConfig red_rain_user_config;
        public int total_time;

        public Builder() {
        }

        public Builder red_rain_id(String red_rain_id) {
            this.red_rain_id = red_rain_id;
            return this;
        }

        /**
         * Passing null clears the nested config, and a null field is left out when the message is
         * encoded.
         */
        public Builder red_rain_red_envelope_config(SmallClassRedRainRedEnvelopeConfig red_rain_red_envelope_config) {
            this.red_rain_red_envelope_config = red_rain_red_envelope_config;
            return this;
        }

        public Builder red_rain_time(int red_rain_time) {
            this.red_rain_time = red_rain_time;
            return this;
        }

        public Builder red_rain_user_config(SmallClassRedRainUserConfig red_rain_user_config) {
            this.red_rain_user_config = red_rain_user_config;
            return this;
        }

        public Builder total_time(int total_time) {
            this.total_time = total_time;
            return this;
        }

        @Override
        public SmallClassRedRainStartBroadcast build() {
            // Example: new Builder().red_rain_id("r1").red_rain_time(30).build() yields a message
            // with both configs null and total_time 0.
            return new SmallClassRedRainStartBroadcast(this, super.buildUnknownFields());
        }
    }
}
