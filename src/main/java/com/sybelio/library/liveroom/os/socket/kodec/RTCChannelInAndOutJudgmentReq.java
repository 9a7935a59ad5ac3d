/*
 * RTCChannelInAndOutJudgmentReq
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
 * Request of two fields, an optional camera-permissions value and an int32 op_type; no field is
 * required, so build() accepts an empty builder.
 */
public final class RTCChannelInAndOutJudgmentReq extends Message<RTCChannelInAndOutJudgmentReq, RTCChannelInAndOutJudgmentReq.Builder> {
    public static final ProtoAdapter<RTCChannelInAndOutJudgmentReq> ADAPTER = ProtoAdapter.newMessageAdapter(RTCChannelInAndOutJudgmentReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RTCCameraPermissions#ADAPTER")
    public RTCCameraPermissions camera_permissions;

    /**
     * Primitive int: when tag 2 is absent it decodes as 0, the same as an explicit 0; a negative
     * value is legal and encodes as a ten-byte varint.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int op_type;

    public RTCChannelInAndOutJudgmentReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.camera_permissions = builder.camera_permissions;
        this.op_type = builder.op_type;
    }

    /**
     * Seeds a new builder with both values and the unknown tags, leaving this message unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.camera_permissions = camera_permissions;
        builder.op_type = op_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RTCChannelInAndOutJudgmentReq, Builder> {
        public RTCCameraPermissions camera_permissions;
        public int op_type;

        /**
         * Nothing to set up here: neither field is repeated, so no starting list is needed.
         */
        public Builder() {
        }

        public Builder camera_permissions(RTCCameraPermissions camera_permissions) {
            this.camera_permissions = camera_permissions;
            return this;
        }

        public Builder op_type(int op_type) {
            this.op_type = op_type;
            return this;
        }

        /**
         * Each call wraps the builder's current values and its collected unknown tags in a new
         * message.
         */
        @Override
        public RTCChannelInAndOutJudgmentReq build() {
            return new RTCChannelInAndOutJudgmentReq(this, super.buildUnknownFields());
        }
    }
}
