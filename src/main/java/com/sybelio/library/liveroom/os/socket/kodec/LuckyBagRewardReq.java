/*
 * LuckyBagRewardReq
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

public final class LuckyBagRewardReq extends Message<LuckyBagRewardReq, LuckyBagRewardReq.Builder> {
    public static final ProtoAdapter<LuckyBagRewardReq> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagRewardReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lucky_bag_id;

    public LuckyBagRewardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lucky_bag_id = builder.lucky_bag_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lucky_bag_id = lucky_bag_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagRewardReq, Builder> {
        public String lucky_bag_id;

        public Builder() {
        }

        public Builder lucky_bag_id(String lucky_bag_id) {
            this.lucky_bag_id = lucky_bag_id;
            return this;
        }

        @Override
        public LuckyBagRewardReq build() {
            return new LuckyBagRewardReq(this, super.buildUnknownFields());
        }
    }
}
