/*
 * SignUpSignReq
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

public final class SignUpSignReq extends Message<SignUpSignReq, SignUpSignReq.Builder> {
    public static final ProtoAdapter<SignUpSignReq> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpSignReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int lesson_segment_id;

    public SignUpSignReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lesson_segment_id = builder.lesson_segment_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lesson_segment_id = lesson_segment_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpSignReq, Builder> {
        public int lesson_segment_id;

        public Builder() {
        }

        public Builder lesson_segment_id(int lesson_segment_id) {
            this.lesson_segment_id = lesson_segment_id;
            return this;
        }

        @Override
        public SignUpSignReq build() {
            return new SignUpSignReq(this, super.buildUnknownFields());
        }
    }
}
