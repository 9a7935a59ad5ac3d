/*
 * SmallClassPhotoWallLikeToP2P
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

public final class SmallClassPhotoWallLikeToP2P extends Message<SmallClassPhotoWallLikeToP2P, SmallClassPhotoWallLikeToP2P.Builder> {
    public static final ProtoAdapter<SmallClassPhotoWallLikeToP2P> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassPhotoWallLikeToP2P.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int change_number;

    public SmallClassPhotoWallLikeToP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.change_number = builder.change_number;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.change_number = change_number;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassPhotoWallLikeToP2P, Builder> {
        public int change_number;

        public Builder() {
        }

        public Builder change_number(int change_number) {
            this.change_number = change_number;
            return this;
        }

        @Override
        public SmallClassPhotoWallLikeToP2P build() {
            return new SmallClassPhotoWallLikeToP2P(this, super.buildUnknownFields());
        }
    }
}
