/*
 * GetPkRewardBroadcast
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

public final class GetPkRewardBroadcast extends Message<GetPkRewardBroadcast, GetPkRewardBroadcast.Builder> {
    public static final ProtoAdapter<GetPkRewardBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(GetPkRewardBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer user_id;

    public GetPkRewardBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.nickname = builder.nickname;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.nickname = nickname;
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetPkRewardBroadcast, Builder> {
        public String nickname;
        public Integer user_id;

        public Builder() {
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder user_id(Integer user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public GetPkRewardBroadcast build() {
            return new GetPkRewardBroadcast(this, super.buildUnknownFields());
        }
    }
}
