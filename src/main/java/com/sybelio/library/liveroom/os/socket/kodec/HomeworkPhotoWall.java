/*
 * HomeworkPhotoWall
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

public final class HomeworkPhotoWall extends Message<HomeworkPhotoWall, HomeworkPhotoWall.Builder> {
    public static final ProtoAdapter<HomeworkPhotoWall> ADAPTER = ProtoAdapter.newMessageAdapter(HomeworkPhotoWall.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean stu_has_homework;

    public HomeworkPhotoWall(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.stu_has_homework = builder.stu_has_homework;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.stu_has_homework = stu_has_homework;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<HomeworkPhotoWall, Builder> {
        public boolean stu_has_homework;

        public Builder() {
        }

        public Builder stu_has_homework(boolean stu_has_homework) {
            this.stu_has_homework = stu_has_homework;
            return this;
        }

        @Override
        public HomeworkPhotoWall build() {
            return new HomeworkPhotoWall(this, super.buildUnknownFields());
        }
    }
}
