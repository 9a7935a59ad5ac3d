/*
 * QuerySmallClassTeamInfoReq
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

public final class QuerySmallClassTeamInfoReq extends Message<QuerySmallClassTeamInfoReq, QuerySmallClassTeamInfoReq.Builder> {
    public static final ProtoAdapter<QuerySmallClassTeamInfoReq> ADAPTER = ProtoAdapter.newMessageAdapter(QuerySmallClassTeamInfoReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_support_real_time;

    public QuerySmallClassTeamInfoReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_support_real_time = builder.is_support_real_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_support_real_time = is_support_real_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<QuerySmallClassTeamInfoReq, Builder> {
        public boolean is_support_real_time;

        public Builder() {
        }

        public Builder is_support_real_time(boolean is_support_real_time) {
            this.is_support_real_time = is_support_real_time;
            return this;
        }

        @Override
        public QuerySmallClassTeamInfoReq build() {
            return new QuerySmallClassTeamInfoReq(this, super.buildUnknownFields());
        }
    }
}
