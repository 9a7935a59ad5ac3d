/*
 * GetSmallClassPKRewardReq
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
 * Request with two fields: participate_duration, an int32 that reads as 0 when absent, and pk_id,
 * a string left null when absent.
 */
public final class GetSmallClassPKRewardReq extends Message<GetSmallClassPKRewardReq, GetSmallClassPKRewardReq.Builder> {
    public static final ProtoAdapter<GetSmallClassPKRewardReq> ADAPTER = ProtoAdapter.newMessageAdapter(GetSmallClassPKRewardReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * The key for tag 1 as a varint is 8, so a participate_duration of 90 is sent as 08 5A.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int participate_duration;

    /**
     * Tag 2 is a string, so it is sent as key 18 and then the byte length. A three-character ASCII
     * pk_id therefore costs five bytes in all.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * super stores ADAPTER and the unknown fields, and then both declared fields are copied from
     * the builder.
     */
    public GetSmallClassPKRewardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.participate_duration = builder.participate_duration;
        this.pk_id = builder.pk_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.participate_duration = participate_duration;
        builder.pk_id = pk_id;
        builder.addUnknownFields(unknownFields());
        // Adding the stored unknown fields lets tags this class does not declare survive a
        // rebuild.
        return builder;
    }

    public static final class Builder extends Message.Builder<GetSmallClassPKRewardReq, Builder> {
        public int participate_duration;
        public String pk_id;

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

        @Override
        public GetSmallClassPKRewardReq build() {
            // build() copies the builder's values into a new message, and the builder may be
            // reused afterwards.
            return new GetSmallClassPKRewardReq(this, super.buildUnknownFields());
        }
    }
}
