/*
 * GiftDetail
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
 * Describes one gift and is the element type of GiftsDataRes.gifts. It holds four strings and the
 * int32 gift_price, on tags 1 to 5.
 */
public final class GiftDetail extends Message<GiftDetail, GiftDetail.Builder> {
    public static final ProtoAdapter<GiftDetail> ADAPTER = ProtoAdapter.newMessageAdapter(GiftDetail.class);

    private static final long serialVersionUID = 0L;

    /**
     * A null URL is left out when encoding and reads back as null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String gift_dynamic_url;

    /**
     * gift_price is a primitive int32, so a missing price reads as 0. A price of 200 encodes as
     * the key 16 followed by C8 01.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int gift_price;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String gift_url;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    /**
     * Values are copied one by one from the builder. Each string is shared rather than copied, and
     * Java strings cannot change.
     */
    public GiftDetail(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gift_dynamic_url = builder.gift_dynamic_url;
        this.gift_price = builder.gift_price;
        this.gift_url = builder.gift_url;
        this.id = builder.id;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gift_dynamic_url = gift_dynamic_url;
        builder.gift_price = gift_price;
        builder.gift_url = gift_url;
        builder.id = id;
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        // Carrying the unknown fields keeps tags this class does not declare when a detail is
        // rebuilt, for example to place it in a new gifts list.
        return builder;
    }

    public static final class Builder extends Message.Builder<GiftDetail, Builder> {
        public String gift_dynamic_url;
        public int gift_price;
        public String gift_url;
        public String id;
        public String name;

        public Builder() {
        }

        public Builder gift_dynamic_url(String gift_dynamic_url) {
            this.gift_dynamic_url = gift_dynamic_url;
            return this;
        }

        public Builder gift_price(int gift_price) {
            this.gift_price = gift_price;
            return this;
        }

        public Builder gift_url(String gift_url) {
            this.gift_url = gift_url;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Each setter only stores its argument and makes no null or range check, so a negative
         * gift_price is accepted as given.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public GiftDetail build() {
            // build() passes the builder's unknown fields so they stay with the gift detail.
            return new GiftDetail(this, super.buildUnknownFields());
        }
    }
}
