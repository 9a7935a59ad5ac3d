/*
 * SmallClassGetPhotoWallRewardRes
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

public final class SmallClassGetPhotoWallRewardRes extends Message<SmallClassGetPhotoWallRewardRes, SmallClassGetPhotoWallRewardRes.Builder> {
    public static final ProtoAdapter<SmallClassGetPhotoWallRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassGetPhotoWallRewardRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int count;

    public SmallClassGetPhotoWallRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.count = builder.count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.count = count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassGetPhotoWallRewardRes, Builder> {
        public int count;

        public Builder() {
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        @Override
        public SmallClassGetPhotoWallRewardRes build() {
            return new SmallClassGetPhotoWallRewardRes(this, super.buildUnknownFields());
        }
    }
}
