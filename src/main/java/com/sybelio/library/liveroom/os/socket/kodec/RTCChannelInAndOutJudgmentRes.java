/*
 * RTCChannelInAndOutJudgmentRes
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
 * Response with a bool and an int32 op_type, both primitives, so a message decoded from an empty
 * payload has is_enter_channel false and op_type 0.
 */
public final class RTCChannelInAndOutJudgmentRes extends Message<RTCChannelInAndOutJudgmentRes, RTCChannelInAndOutJudgmentRes.Builder> {
    public static final ProtoAdapter<RTCChannelInAndOutJudgmentRes> ADAPTER = ProtoAdapter.newMessageAdapter(RTCChannelInAndOutJudgmentRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * An absent tag 1 and an explicit false decode alike, so a reader cannot tell a sender that
     * omitted the field from one that set it to false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_enter_channel;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int op_type;

    public RTCChannelInAndOutJudgmentRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_enter_channel = builder.is_enter_channel;
        this.op_type = builder.op_type;
    }

    /**
     * Returns a builder seeded with both values and any unknown tags, for building a changed copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_enter_channel = is_enter_channel;
        builder.op_type = op_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RTCChannelInAndOutJudgmentRes, Builder> {
        public boolean is_enter_channel;
        public int op_type;

        public Builder() {
        }

        public Builder is_enter_channel(boolean is_enter_channel) {
            this.is_enter_channel = is_enter_channel;
            return this;
        }

        public Builder op_type(int op_type) {
            this.op_type = op_type;
            return this;
        }

        /**
         * Performs no validation; both fields always hold a value, so any builder state yields a
         * message.
         */
        @Override
        public RTCChannelInAndOutJudgmentRes build() {
            return new RTCChannelInAndOutJudgmentRes(this, super.buildUnknownFields());
        }
    }
}
