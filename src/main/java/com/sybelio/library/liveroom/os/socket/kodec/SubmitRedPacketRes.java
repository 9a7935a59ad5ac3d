/*
 * SubmitRedPacketRes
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

public final class SubmitRedPacketRes extends Message<SubmitRedPacketRes, SubmitRedPacketRes.Builder> {
    public static final ProtoAdapter<SubmitRedPacketRes> ADAPTER = ProtoAdapter.newMessageAdapter(SubmitRedPacketRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    public SubmitRedPacketRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pet_reward_count = builder.pet_reward_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pet_reward_count = pet_reward_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SubmitRedPacketRes, Builder> {
        public int pet_reward_count;

        public Builder() {
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        @Override
        public SubmitRedPacketRes build() {
            return new SubmitRedPacketRes(this, super.buildUnknownFields());
        }
    }
}
