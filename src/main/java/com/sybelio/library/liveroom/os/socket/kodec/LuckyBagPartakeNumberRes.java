/*
 * LuckyBagPartakeNumberRes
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

public final class LuckyBagPartakeNumberRes extends Message<LuckyBagPartakeNumberRes, LuckyBagPartakeNumberRes.Builder> {
    public static final ProtoAdapter<LuckyBagPartakeNumberRes> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagPartakeNumberRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int user_count;

    public LuckyBagPartakeNumberRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_count = builder.user_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_count = user_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagPartakeNumberRes, Builder> {
        public int user_count;

        public Builder() {
        }

        public Builder user_count(int user_count) {
            this.user_count = user_count;
            return this;
        }

        @Override
        public LuckyBagPartakeNumberRes build() {
            return new LuckyBagPartakeNumberRes(this, super.buildUnknownFields());
        }
    }
}
