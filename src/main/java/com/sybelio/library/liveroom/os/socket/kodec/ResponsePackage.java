/*
 * A response or push: its head frame, the ResponseMessage and the result.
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

public final class ResponsePackage extends Message<ResponsePackage, ResponsePackage.Builder> {
    public static final ProtoAdapter<ResponsePackage> ADAPTER = ProtoAdapter.newMessageAdapter(ResponsePackage.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CommunicationFrame#ADAPTER")
    public CommunicationFrame head_frame;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage#ADAPTER")
    public ResponseMessage logical_frame;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Result#ADAPTER")
    public Result result_frame;

    public ResponsePackage(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.head_frame = builder.head_frame;
        this.logical_frame = builder.logical_frame;
        this.result_frame = builder.result_frame;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.head_frame = head_frame;
        builder.logical_frame = logical_frame;
        builder.result_frame = result_frame;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ResponsePackage, Builder> {
        public CommunicationFrame head_frame;
        public ResponseMessage logical_frame;
        public Result result_frame;

        public Builder() {
        }

        public Builder head_frame(CommunicationFrame head_frame) {
            this.head_frame = head_frame;
            return this;
        }

        public Builder logical_frame(ResponseMessage logical_frame) {
            this.logical_frame = logical_frame;
            return this;
        }

        public Builder result_frame(Result result_frame) {
            this.result_frame = result_frame;
            return this;
        }

        @Override
        public ResponsePackage build() {
            return new ResponsePackage(this, super.buildUnknownFields());
        }
    }
}
