/*
 * HomeworkPhotoWallGetStarRes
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

public final class HomeworkPhotoWallGetStarRes extends Message<HomeworkPhotoWallGetStarRes, HomeworkPhotoWallGetStarRes.Builder> {
    public static final ProtoAdapter<HomeworkPhotoWallGetStarRes> ADAPTER = ProtoAdapter.newMessageAdapter(HomeworkPhotoWallGetStarRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int count;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    public HomeworkPhotoWallGetStarRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.count = builder.count;
        this.pet_reward_count = builder.pet_reward_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.count = count;
        builder.pet_reward_count = pet_reward_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<HomeworkPhotoWallGetStarRes, Builder> {
        public int count;
        public int pet_reward_count;

        public Builder() {
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        @Override
        public HomeworkPhotoWallGetStarRes build() {
            return new HomeworkPhotoWallGetStarRes(this, super.buildUnknownFields());
        }
    }
}
