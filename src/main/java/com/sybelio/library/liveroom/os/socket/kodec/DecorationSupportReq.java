/*
 * DecorationSupportReq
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

public final class DecorationSupportReq extends Message<DecorationSupportReq, DecorationSupportReq.Builder> {
    public static final ProtoAdapter<DecorationSupportReq> ADAPTER = ProtoAdapter.newMessageAdapter(DecorationSupportReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean enable;

    public DecorationSupportReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.enable = builder.enable;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.enable = enable;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<DecorationSupportReq, Builder> {
        public boolean enable;

        public Builder() {
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        @Override
        public DecorationSupportReq build() {
            return new DecorationSupportReq(this, super.buildUnknownFields());
        }
    }
}
