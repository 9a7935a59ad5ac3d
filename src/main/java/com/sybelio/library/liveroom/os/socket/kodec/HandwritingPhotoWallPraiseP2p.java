/*
 * HandwritingPhotoWallPraiseP2p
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

public final class HandwritingPhotoWallPraiseP2p extends Message<HandwritingPhotoWallPraiseP2p, HandwritingPhotoWallPraiseP2p.Builder> {
    public static final ProtoAdapter<HandwritingPhotoWallPraiseP2p> ADAPTER = ProtoAdapter.newMessageAdapter(HandwritingPhotoWallPraiseP2p.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String handwriting_photo_wall_id;

    public HandwritingPhotoWallPraiseP2p(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handwriting_photo_wall_id = builder.handwriting_photo_wall_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handwriting_photo_wall_id = handwriting_photo_wall_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<HandwritingPhotoWallPraiseP2p, Builder> {
        public String handwriting_photo_wall_id;

        public Builder() {
        }

        public Builder handwriting_photo_wall_id(String handwriting_photo_wall_id) {
            this.handwriting_photo_wall_id = handwriting_photo_wall_id;
            return this;
        }

        @Override
        public HandwritingPhotoWallPraiseP2p build() {
            return new HandwritingPhotoWallPraiseP2p(this, super.buildUnknownFields());
        }
    }
}
