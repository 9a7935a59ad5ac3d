/*
 * SmallClassGetPhotoWallRewardReq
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

/**
 * Request that names a photo wall by its string id and carries one boolean upload flag. It has the
 * same Builder, ADAPTER and newBuilder() round trip as the other messages in this package.
 */
public final class SmallClassGetPhotoWallRewardReq extends Message<SmallClassGetPhotoWallRewardReq, SmallClassGetPhotoWallRewardReq.Builder> {
    public static final ProtoAdapter<SmallClassGetPhotoWallRewardReq> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassGetPhotoWallRewardReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * This is null unless it was set or decoded. The Builder does no check here, so build()
     * accepts a null id.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String photo_wall_id;

    /**
     * A primitive with the Java default false, so on the Java side an absent tag 2 and an explicit
     * false read the same. Its key is (2 << 3) | 0 = 16.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean upload_success;

    /**
     * Both fields are copied straight from the Builder, and unknown tags are kept through super
     * for re-encoding.
     */
    public SmallClassGetPhotoWallRewardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.photo_wall_id = builder.photo_wall_id;
        this.upload_success = builder.upload_success;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.photo_wall_id = photo_wall_id;
        builder.upload_success = upload_success;
        // Carries over unknown tags, so that decode, newBuilder() and build() keep bytes this
        // class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassGetPhotoWallRewardReq, Builder> {
        public String photo_wall_id;
        public boolean upload_success;

        public Builder() {
        }

        public Builder photo_wall_id(String photo_wall_id) {
            this.photo_wall_id = photo_wall_id;
            return this;
        }

        public Builder upload_success(boolean upload_success) {
            this.upload_success = upload_success;
            return this;
        }

        @Override
        public SmallClassGetPhotoWallRewardReq build() {
            // Builds from the current setter values. Any field never set keeps null or false.
            return new SmallClassGetPhotoWallRewardReq(this, super.buildUnknownFields());
        }
    }
}
