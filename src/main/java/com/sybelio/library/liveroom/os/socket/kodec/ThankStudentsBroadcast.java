/*
 * ThankStudentsBroadcast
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
 * Broadcast holding a nested GiftDetail message plus two strings, present_gift_id and svg_content.
 * Decoding tag 1 hands the embedded bytes to GiftDetail's own ADAPTER.
 */
public final class ThankStudentsBroadcast extends Message<ThankStudentsBroadcast, ThankStudentsBroadcast.Builder> {
    public static final ProtoAdapter<ThankStudentsBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(ThankStudentsBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * gift is a whole message, written on the wire as a length-delimited record. It stays null
     * when the tag is absent, so readers must check it before use.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GiftDetail#ADAPTER")
    public GiftDetail gift;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String present_gift_id;

    /**
     * svg_content is an ordinary STRING field and is not parsed here. Its length adds directly to
     * the encoded size of the broadcast.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String svg_content;

    /**
     * Copies the three references from the builder. The GiftDetail object is shared with the
     * builder rather than duplicated.
     */
    public ThankStudentsBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gift = builder.gift;
        this.present_gift_id = builder.present_gift_id;
        this.svg_content = builder.svg_content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gift = gift;
        builder.present_gift_id = present_gift_id;
        builder.svg_content = svg_content;
        // Unknown tags are carried into the builder so that re-encoding after an edit keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ThankStudentsBroadcast, Builder> {
        public GiftDetail gift;
        public String present_gift_id;
        public String svg_content;

        public Builder() {
        }

        public Builder gift(GiftDetail gift) {
            this.gift = gift;
            return this;
        }

        public Builder present_gift_id(String present_gift_id) {
            this.present_gift_id = present_gift_id;
            return this;
        }

        public Builder svg_content(String svg_content) {
            this.svg_content = svg_content;
            return this;
        }

        @Override
        public ThankStudentsBroadcast build() {
            // Any field left unset stays null in the built message; build() does no check for
            // missing values.
            return new ThankStudentsBroadcast(this, super.buildUnknownFields());
        }
    }
}
