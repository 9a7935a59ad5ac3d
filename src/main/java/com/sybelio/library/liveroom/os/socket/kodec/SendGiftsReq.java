/*
 * SendGiftsReq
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
 * Request with a repeated list of GiftDetail entries and one gift id string. A built instance is
 * not edited in place: to change it, call newBuilder, set new values and build again.
 */
public final class SendGiftsReq extends Message<SendGiftsReq, SendGiftsReq.Builder> {
    public static final ProtoAdapter<SendGiftsReq> ADAPTER = ProtoAdapter.newMessageAdapter(SendGiftsReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string is looked up by reflection, so renaming GiftDetail's ADAPTER field fails
     * at runtime, not at compile time.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GiftDetail#ADAPTER", label = WireField.Label.REPEATED)
    public List<GiftDetail> gifts;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String present_gift_id;

    public SendGiftsReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copies into an unmodifiable list, so later edits to the Builder's list never reach this
        // message. A null list throws here.
        this.gifts = Internal.immutableCopyOf("gifts", builder.gifts);
        this.present_gift_id = builder.present_gift_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the new Builder its own mutable copy, so adding gifts there leaves this message's
        // list as it was.
        builder.gifts = Internal.copyOf("gifts", gifts);
        builder.present_gift_id = present_gift_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendGiftsReq, Builder> {
        public List<GiftDetail> gifts;
        public String present_gift_id;

        public Builder() {
            // Starts with an empty mutable list, so a message built with no gifts has an empty
            // list, not null.
            gifts = Internal.newMutableList();
        }

        /**
         * Throws on a null list or any null element. The list is kept by reference, so edits to it
         * before build still count.
         */
        public Builder gifts(List<GiftDetail> gifts) {
            Internal.checkElementsNotNull(gifts);
            this.gifts = gifts;
            return this;
        }

        public Builder present_gift_id(String present_gift_id) {
            this.present_gift_id = present_gift_id;
            return this;
        }

        @Override
        public SendGiftsReq build() {
            return new SendGiftsReq(this, super.buildUnknownFields());
        }
    }
}
