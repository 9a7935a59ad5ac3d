/*
 * SendStickerBroadcast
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
 * Broadcast describing one sticker: its type enum, its image URL, the target user id and an expiry
 * time stored as a 64-bit long.
 */
public final class SendStickerBroadcast extends Message<SendStickerBroadcast, SendStickerBroadcast.Builder> {
    public static final ProtoAdapter<SendStickerBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SendStickerBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * INT64 maps to a signed Java long. This code fixes no unit for the time, and 0 means both
     * unset and a real zero.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long expire_time;

    /**
     * The enum adapter is resolved by reflection from this string. The field is null when never
     * set.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StickerType#ADAPTER")
    public StickerType sticker_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String sticker_url;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String to_user_id;

    /**
     * Copies the four Builder values as they are. Null strings and a null sticker type are passed
     * through with no check.
     */
    public SendStickerBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.expire_time = builder.expire_time;
        this.sticker_type = builder.sticker_type;
        this.sticker_url = builder.sticker_url;
        this.to_user_id = builder.to_user_id;
    }

    @Override
    public Builder newBuilder() {
        // Builds a Builder with the same values plus the unknown fields, so editing and rebuilding
        // keeps data this version doesn't know.
        Builder builder = new Builder();
        builder.expire_time = expire_time;
        builder.sticker_type = sticker_type;
        builder.sticker_url = sticker_url;
        builder.to_user_id = to_user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendStickerBroadcast, Builder> {
        public long expire_time;
        public StickerType sticker_type;
        public String sticker_url;
        public String to_user_id;

        /**
         * Sets no defaults: expire_time starts at 0, and the other three fields start at null.
         */
        public Builder() {
        }

        /**
         * Each setter returns the same Builder, so calls chain, as in new
         * Builder().sticker_url(u).to_user_id(id).expire_time(t).build().
         */
        public Builder expire_time(long expire_time) {
            this.expire_time = expire_time;
            return this;
        }

        public Builder sticker_type(StickerType sticker_type) {
            this.sticker_type = sticker_type;
            return this;
        }

        public Builder sticker_url(String sticker_url) {
            this.sticker_url = sticker_url;
            return this;
        }

        public Builder to_user_id(String to_user_id) {
            this.to_user_id = to_user_id;
            return this;
        }

        @Override
        public SendStickerBroadcast build() {
            // Each call makes a new message from the current Builder state. Two builds in a row
            // give two equal-valued instances.
            return new SendStickerBroadcast(this, super.buildUnknownFields());
        }
    }
}
