/*
 * HomeworkPhotoWallPraiseP2p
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

public final class HomeworkPhotoWallPraiseP2p extends Message<HomeworkPhotoWallPraiseP2p, HomeworkPhotoWallPraiseP2p.Builder> {
    public static final ProtoAdapter<HomeworkPhotoWallPraiseP2p> ADAPTER = ProtoAdapter.newMessageAdapter(HomeworkPhotoWallPraiseP2p.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String photo_wall_id;

    public HomeworkPhotoWallPraiseP2p(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.photo_wall_id = builder.photo_wall_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.photo_wall_id = photo_wall_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<HomeworkPhotoWallPraiseP2p, Builder> {
        public String photo_wall_id;

        public Builder() {
        }

        public Builder photo_wall_id(String photo_wall_id) {
            this.photo_wall_id = photo_wall_id;
            return this;
        }

        @Override
        public HomeworkPhotoWallPraiseP2p build() {
            return new HomeworkPhotoWallPraiseP2p(this, super.buildUnknownFields());
        }
    }
}
