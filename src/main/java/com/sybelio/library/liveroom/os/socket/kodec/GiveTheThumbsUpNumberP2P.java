/*
 * GiveTheThumbsUpNumberP2P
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

public final class GiveTheThumbsUpNumberP2P extends Message<GiveTheThumbsUpNumberP2P, GiveTheThumbsUpNumberP2P.Builder> {
    public static final ProtoAdapter<GiveTheThumbsUpNumberP2P> ADAPTER = ProtoAdapter.newMessageAdapter(GiveTheThumbsUpNumberP2P.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int likes_number;

    public GiveTheThumbsUpNumberP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.likes_number = builder.likes_number;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.likes_number = likes_number;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GiveTheThumbsUpNumberP2P, Builder> {
        public int likes_number;

        public Builder() {
        }

        public Builder likes_number(int likes_number) {
            this.likes_number = likes_number;
            return this;
        }

        @Override
        public GiveTheThumbsUpNumberP2P build() {
            return new GiveTheThumbsUpNumberP2P(this, super.buildUnknownFields());
        }
    }
}
