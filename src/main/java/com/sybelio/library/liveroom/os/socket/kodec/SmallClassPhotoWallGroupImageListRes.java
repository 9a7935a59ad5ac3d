/*
 * SmallClassPhotoWallGroupImageListRes
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Response holding a repeated list of PhotoWallInfo entries. The Wire adapter reads each entry
 * with PhotoWallInfo's own ADAPTER, adds it to a Builder and then calls build, so decoded and
 * hand-built messages both pass through the constructor below.
 */
public final class SmallClassPhotoWallGroupImageListRes extends Message<SmallClassPhotoWallGroupImageListRes, SmallClassPhotoWallGroupImageListRes.Builder> {
    public static final ProtoAdapter<SmallClassPhotoWallGroupImageListRes> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassPhotoWallGroupImageListRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * Repeated field: every element is written under tag 1, and decoding adds one element for each
     * occurrence of the tag.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PhotoWallInfo#ADAPTER", label = WireField.Label.REPEATED)
    public List<PhotoWallInfo> photo_wall_list;

    public SmallClassPhotoWallGroupImageListRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf stores an unmodifiable copy, so later changes to the builder's list do
        // not reach this message; a null list from the builder is rejected here.
        this.photo_wall_list = Internal.immutableCopyOf("photo_wall_list", builder.photo_wall_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // copyOf gives the builder a list it can change, because the message's own list is
        // unmodifiable.
        builder.photo_wall_list = Internal.copyOf("photo_wall_list", photo_wall_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassPhotoWallGroupImageListRes, Builder> {
        public List<PhotoWallInfo> photo_wall_list;

        public Builder() {
            // The builder starts with an empty mutable list, not null, so a response with no
            // entries builds with an empty list and decoding can add to it directly.
            photo_wall_list = Internal.newMutableList();
        }

        public Builder photo_wall_list(List<PhotoWallInfo> photo_wall_list) {
            // Throws if the list or any element is null. The list is kept by reference until build
            // copies it.
            Internal.checkElementsNotNull(photo_wall_list);
            this.photo_wall_list = photo_wall_list;
            return this;
        }

        @Override
        public SmallClassPhotoWallGroupImageListRes build() {
            return new SmallClassPhotoWallGroupImageListRes(this, super.buildUnknownFields());
        }
    }
}
