/*
 * GiftsDataRes
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Response with one repeated field, gifts, holding GiftDetail messages, alongside an int32 and
 * three strings. The list is the only field that needs special handling between message and
 * builder.
 */
public final class GiftsDataRes extends Message<GiftsDataRes, GiftsDataRes.Builder> {
    public static final ProtoAdapter<GiftsDataRes> ADAPTER = ProtoAdapter.newMessageAdapter(GiftsDataRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int frequency;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String gift;

    /**
     * REPEATED means each GiftDetail is written as its own tag 3 entry with key (3 << 3) | 2 = 26.
     * Decoding appends each entry to the builder's list in the order it arrives.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GiftDetail#ADAPTER", label = WireField.Label.REPEATED)
    public List<GiftDetail> gifts;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String present_gift_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String svg_content;

    public GiftsDataRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.frequency = builder.frequency;
        this.gift = builder.gift;
        // immutableCopyOf makes a read-only copy, so later changes to the builder's list do not
        // reach the message. A null list makes it throw, naming gifts.
        this.gifts = Internal.immutableCopyOf("gifts", builder.gifts);
        this.present_gift_id = builder.present_gift_id;
        this.svg_content = builder.svg_content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.frequency = frequency;
        builder.gift = gift;
        // copyOf gives the new builder a mutable copy, so adding to it leaves this message's list
        // untouched.
        builder.gifts = Internal.copyOf("gifts", gifts);
        builder.present_gift_id = present_gift_id;
        builder.svg_content = svg_content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GiftsDataRes, Builder> {
        public int frequency;
        public String gift;
        public List<GiftDetail> gifts;
        public String present_gift_id;
        public String svg_content;

        public Builder() {
            // The list starts empty and mutable because the decoder adds elements to it one at a
            // time.
            gifts = Internal.newMutableList();
        }

        public Builder frequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder gift(String gift) {
            this.gift = gift;
            return this;
        }

        public Builder gifts(List<GiftDetail> gifts) {
            // A null element fails here at once rather than at build or encode time, and a null
            // list also throws.
            Internal.checkElementsNotNull(gifts);
            // The list is stored as given, not copied, so build() later copies the caller's own
            // list.
            this.gifts = gifts;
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
        public GiftsDataRes build() {
            return new GiftsDataRes(this, super.buildUnknownFields());
        }
    }
}
