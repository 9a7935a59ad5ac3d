/*
 * GetPkRewardReq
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

public final class GetPkRewardReq extends Message<GetPkRewardReq, GetPkRewardReq.Builder> {
    public static final ProtoAdapter<GetPkRewardReq> ADAPTER = ProtoAdapter.newMessageAdapter(GetPkRewardReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int participate_duration;

    /**
     * A string field uses the length-delimited wire type. It is sent as the key (2 << 3) | 2 = 18,
     * then the UTF-8 byte length, then the bytes.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * INT32 is a plain varint. A negative pk_result such as -1 is sign-extended and takes ten
     * bytes on the wire, while values from 0 to 127 take one.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pk_result;

    public GetPkRewardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.participate_duration = builder.participate_duration;
        this.pk_id = builder.pk_id;
        this.pk_result = builder.pk_result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.participate_duration = participate_duration;
        builder.pk_id = pk_id;
        builder.pk_result = pk_result;
        // Carrying unknownFields over keeps tags this class does not declare when the message is
        // rebuilt and sent on.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetPkRewardReq, Builder> {
        public int participate_duration;
        public String pk_id;
        public int pk_result;

        public Builder() {
        }

        public Builder participate_duration(int participate_duration) {
            this.participate_duration = participate_duration;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder pk_result(int pk_result) {
            this.pk_result = pk_result;
            return this;
        }

        @Override
        public GetPkRewardReq build() {
            // Values are copied at build time, so later setter calls on the same builder do not
            // change a message already built.
            return new GetPkRewardReq(this, super.buildUnknownFields());
        }
    }
}
