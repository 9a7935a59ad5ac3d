/*
 * LotteryActivityStopBroadcast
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

public final class LotteryActivityStopBroadcast extends Message<LotteryActivityStopBroadcast, LotteryActivityStopBroadcast.Builder> {
    public static final ProtoAdapter<LotteryActivityStopBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(LotteryActivityStopBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lottery_id;

    public LotteryActivityStopBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lottery_id = builder.lottery_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lottery_id = lottery_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LotteryActivityStopBroadcast, Builder> {
        public String lottery_id;

        public Builder() {
        }

        public Builder lottery_id(String lottery_id) {
            this.lottery_id = lottery_id;
            return this;
        }

        @Override
        public LotteryActivityStopBroadcast build() {
            return new LotteryActivityStopBroadcast(this, super.buildUnknownFields());
        }
    }
}
