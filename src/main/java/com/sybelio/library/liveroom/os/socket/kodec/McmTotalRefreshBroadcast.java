/*
 * McmTotalRefreshBroadcast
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

public final class McmTotalRefreshBroadcast extends Message<McmTotalRefreshBroadcast, McmTotalRefreshBroadcast.Builder> {
    public static final ProtoAdapter<McmTotalRefreshBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(McmTotalRefreshBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer hands_up_nums;

    public McmTotalRefreshBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.hands_up_nums = builder.hands_up_nums;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.hands_up_nums = hands_up_nums;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmTotalRefreshBroadcast, Builder> {
        public Integer hands_up_nums;
        public Builder() {
        }

        public Builder hands_up_nums(Integer hands_up_nums) {
            this.hands_up_nums = hands_up_nums;
            return this;
        }

        @Override
        public McmTotalRefreshBroadcast build() {
            return new McmTotalRefreshBroadcast(this, super.buildUnknownFields());
        }
    }
}
