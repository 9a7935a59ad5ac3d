/*
 * CornerAdInfo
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
 * Four strings travel as one nested message, which CornerAdStartBroadcast embeds under its tag 2.
 * The class applies no checks of its own to any of the four.
 */
public final class CornerAdInfo extends Message<CornerAdInfo, CornerAdInfo.Builder> {
    public static final ProtoAdapter<CornerAdInfo> ADAPTER = ProtoAdapter.newMessageAdapter(CornerAdInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * Each field is a plain STRING with no parsing or validation, so an unset field stays null
     * after decoding, and any text, even empty text, passes through unchanged.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String ad_cover;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String ad_image;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String ad_name;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String ad_url;

    public CornerAdInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ad_cover = builder.ad_cover;
        this.ad_image = builder.ad_image;
        this.ad_name = builder.ad_name;
        this.ad_url = builder.ad_url;
    }

    /**
     * newBuilder passes the same four references across and adds the unknown fields, so changing
     * one field in the builder leaves the others as decoded.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ad_cover = ad_cover;
        builder.ad_image = ad_image;
        builder.ad_name = ad_name;
        builder.ad_url = ad_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CornerAdInfo, Builder> {
        public String ad_cover;
        public String ad_image;
        public String ad_name;
        public String ad_url;

        /**
         * build() checks nothing, so a CornerAdInfo with all four fields null can be built and
         * encoded.
         */
        public Builder() {
        }

        public Builder ad_cover(String ad_cover) {
            this.ad_cover = ad_cover;
            return this;
        }

        public Builder ad_image(String ad_image) {
            this.ad_image = ad_image;
            return this;
        }

        public Builder ad_name(String ad_name) {
            this.ad_name = ad_name;
            return this;
        }

        public Builder ad_url(String ad_url) {
            this.ad_url = ad_url;
            return this;
        }

        @Override
        public CornerAdInfo build() {
            return new CornerAdInfo(this, super.buildUnknownFields());
        }
    }
}
