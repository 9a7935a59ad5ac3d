/*
 * SmallClassRedRainSubmitResultReq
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
 * Request sending a red envelope count, a red_rain_id and a star count under tags 1 to 3. The two
 * counts have the same names as fields in SmallClassRedRainSubmitResultRes.
 */
public final class SmallClassRedRainSubmitResultReq extends Message<SmallClassRedRainSubmitResultReq, SmallClassRedRainSubmitResultReq.Builder> {
    public static final ProtoAdapter<SmallClassRedRainSubmitResultReq> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassRedRainSubmitResultReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * The int32 counts accept any Java int. Nothing here rejects a zero or negative count.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int red_envelope_count;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String red_rain_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int star_count;

    /**
     * All three values are copied as they are; an unset red_rain_id stays null and an unset count
     * stays 0.
     */
    public SmallClassRedRainSubmitResultReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.red_envelope_count = builder.red_envelope_count;
        this.red_rain_id = builder.red_rain_id;
        this.star_count = builder.star_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.red_envelope_count = red_envelope_count;
        builder.red_rain_id = red_rain_id;
        builder.star_count = star_count;
        // Keeps the unknown-field bytes, so a rebuilt request still carries tags this class does
        // not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassRedRainSubmitResultReq, Builder> {
        public int red_envelope_count;
        public String red_rain_id;
        public int star_count;

        public Builder() {
        }

        /**
         * Setters chain, e.g. new
         * Builder().red_envelope_count(3).red_rain_id("r1").star_count(12).build().
         */
        public Builder red_envelope_count(int red_envelope_count) {
            this.red_envelope_count = red_envelope_count;
            return this;
        }

        public Builder red_rain_id(String red_rain_id) {
            this.red_rain_id = red_rain_id;
            return this;
        }

        public Builder star_count(int star_count) {
            this.star_count = star_count;
            return this;
        }

        @Override
        public SmallClassRedRainSubmitResultReq build() {
            return new SmallClassRedRainSubmitResultReq(this, super.buildUnknownFields());
        }
    }
}
