/*
 * A request: its head frame and the encoded RequestMessage as the logical frame.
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

public final class RequestPackage extends Message<RequestPackage, RequestPackage.Builder> {
    public static final ProtoAdapter<RequestPackage> ADAPTER = ProtoAdapter.newMessageAdapter(RequestPackage.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CommunicationFrame#ADAPTER")
    public CommunicationFrame head_frame;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public ByteString logical_frame;

    public RequestPackage(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.head_frame = builder.head_frame;
        this.logical_frame = builder.logical_frame;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.head_frame = head_frame;
        builder.logical_frame = logical_frame;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RequestPackage, Builder> {
        public CommunicationFrame head_frame;
        public ByteString logical_frame;

        public Builder() {
        }

        public Builder head_frame(CommunicationFrame head_frame) {
            this.head_frame = head_frame;
            return this;
        }

        public Builder logical_frame(ByteString logical_frame) {
            this.logical_frame = logical_frame;
            return this;
        }

        @Override
        public RequestPackage build() {
            return new RequestPackage(this, super.buildUnknownFields());
        }
    }
}
