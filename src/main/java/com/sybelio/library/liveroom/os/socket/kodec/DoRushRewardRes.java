/*
 * DoRushRewardRes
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

public final class DoRushRewardRes extends Message<DoRushRewardRes, DoRushRewardRes.Builder> {
    public static final ProtoAdapter<DoRushRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(DoRushRewardRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int rush_reward_taken;

    public DoRushRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rush_reward_taken = builder.rush_reward_taken;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rush_reward_taken = rush_reward_taken;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<DoRushRewardRes, Builder> {
        public int rush_reward_taken;

        public Builder() {
        }

        public Builder rush_reward_taken(int rush_reward_taken) {
            this.rush_reward_taken = rush_reward_taken;
            return this;
        }

        @Override
        public DoRushRewardRes build() {
            return new DoRushRewardRes(this, super.buildUnknownFields());
        }
    }
}
