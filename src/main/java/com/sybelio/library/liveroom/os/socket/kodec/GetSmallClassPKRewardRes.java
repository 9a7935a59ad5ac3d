/*
 * GetSmallClassPKRewardRes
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

public final class GetSmallClassPKRewardRes extends Message<GetSmallClassPKRewardRes, GetSmallClassPKRewardRes.Builder> {
    public static final ProtoAdapter<GetSmallClassPKRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetSmallClassPKRewardRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_type;

    public GetSmallClassPKRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pk_id = builder.pk_id;
        this.reward_count = builder.reward_count;
        this.reward_type = builder.reward_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pk_id = pk_id;
        builder.reward_count = reward_count;
        builder.reward_type = reward_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetSmallClassPKRewardRes, Builder> {
        public String pk_id;
        public int reward_count;
        public int reward_type;

        public Builder() {
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder reward_type(int reward_type) {
            this.reward_type = reward_type;
            return this;
        }

        @Override
        public GetSmallClassPKRewardRes build() {
            return new GetSmallClassPKRewardRes(this, super.buildUnknownFields());
        }
    }
}
