/*
 * RTCJoinChannelP2p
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

public final class RTCJoinChannelP2p extends Message<RTCJoinChannelP2p, RTCJoinChannelP2p.Builder> {
    public static final ProtoAdapter<RTCJoinChannelP2p> ADAPTER = ProtoAdapter.newMessageAdapter(RTCJoinChannelP2p.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int op_type;

    public RTCJoinChannelP2p(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.op_type = builder.op_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.op_type = op_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RTCJoinChannelP2p, Builder> {
        public int op_type;

        public Builder() {
        }

        public Builder op_type(int op_type) {
            this.op_type = op_type;
            return this;
        }

        @Override
        public RTCJoinChannelP2p build() {
            return new RTCJoinChannelP2p(this, super.buildUnknownFields());
        }
    }
}
