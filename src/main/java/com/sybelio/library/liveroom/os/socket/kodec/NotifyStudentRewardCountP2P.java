/*
 * NotifyStudentRewardCountP2P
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

public final class NotifyStudentRewardCountP2P extends Message<NotifyStudentRewardCountP2P, NotifyStudentRewardCountP2P.Builder> {
    public static final ProtoAdapter<NotifyStudentRewardCountP2P> ADAPTER = ProtoAdapter.newMessageAdapter(NotifyStudentRewardCountP2P.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    public NotifyStudentRewardCountP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.reward_count = builder.reward_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.reward_count = reward_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<NotifyStudentRewardCountP2P, Builder> {
        public int reward_count;

        public Builder() {
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        @Override
        public NotifyStudentRewardCountP2P build() {
            return new NotifyStudentRewardCountP2P(this, super.buildUnknownFields());
        }
    }
}
