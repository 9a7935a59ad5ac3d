/*
 * McmHandsUpReq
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

public final class McmHandsUpReq extends Message<McmHandsUpReq, McmHandsUpReq.Builder> {
    public static final ProtoAdapter<McmHandsUpReq> ADAPTER = ProtoAdapter.newMessageAdapter(McmHandsUpReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String connect_id;

    public McmHandsUpReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.connect_id = builder.connect_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.connect_id = connect_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmHandsUpReq, Builder> {
        public String connect_id;

        public Builder() {
        }

        public Builder connect_id(String connect_id) {
            this.connect_id = connect_id;
            return this;
        }

        @Override
        public McmHandsUpReq build() {
            return new McmHandsUpReq(this, super.buildUnknownFields());
        }
    }
}
