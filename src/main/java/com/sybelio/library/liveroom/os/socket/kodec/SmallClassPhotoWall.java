/*
 * SmallClassPhotoWall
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
 * State of one photo wall: two INT32 time values, image URL, upload flags, like count, wall id,
 * SmallClassPhotoWallStatus and a student-like switch. Fields are declared in tag order 1 to 9,
 * and the Builder and constructor copy the same nine values.
 */
public final class SmallClassPhotoWall extends Message<SmallClassPhotoWall, SmallClassPhotoWall.Builder> {
    public static final ProtoAdapter<SmallClassPhotoWall> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassPhotoWall.class);

    private static final long serialVersionUID = 0L;

    /**
     * A varint keyed (1 << 3) | 0 = 8. It is 0 when absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int duration;

    /**
     * A separate INT32 at tag 2, so it is sent and defaulted independently of duration.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int has_gone_time;

    /**
     * Null when absent. The string key is (3 << 3) | 2 = 26.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String img_url;

    /**
     * Both is_stop_upload and is_upload are independent booleans with default false. Nothing in
     * this class ties one to the other.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_stop_upload;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_upload;

    /**
     * Tag 6 with key (6 << 3) | 0 = 48. It is 0 when absent.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int like_count;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String photo_wall_id;

    /**
     * The enum adapter is found through the string class and field name, so renaming
     * SmallClassPhotoWallStatus or its ADAPTER breaks the lookup. The field is null when tag 8 is
     * absent.
     */
    @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallStatus#ADAPTER")
    public SmallClassPhotoWallStatus small_class_photo_wall_status;

    /**
     * The last field, at tag 9 with key (9 << 3) | 0 = 72. It is false when absent.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean student_like_enabled;

    /**
     * Copies all nine Builder fields. A field added to the class but left out here or in
     * newBuilder() is lost on a round trip, while unknown tags go to super for re-encoding.
     */
    public SmallClassPhotoWall(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.duration = builder.duration;
        this.has_gone_time = builder.has_gone_time;
        this.img_url = builder.img_url;
        this.is_stop_upload = builder.is_stop_upload;
        this.is_upload = builder.is_upload;
        this.like_count = builder.like_count;
        this.photo_wall_id = builder.photo_wall_id;
        this.small_class_photo_wall_status = builder.small_class_photo_wall_status;
        this.student_like_enabled = builder.student_like_enabled;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.duration = duration;
        builder.has_gone_time = has_gone_time;
        builder.img_url = img_url;
        builder.is_stop_upload = is_stop_upload;
        builder.is_upload = is_upload;
        builder.like_count = like_count;
        builder.photo_wall_id = photo_wall_id;
        builder.small_class_photo_wall_status = small_class_photo_wall_status;
        builder.student_like_enabled = student_like_enabled;
        // Adds exactly this message's unknown bytes to a fresh Builder, so newBuilder().build()
        // keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Fields start at 0, false or null, and decoding overwrites only the tags it reads. Each
     * setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<SmallClassPhotoWall, Builder> {
        public int duration;
        public int has_gone_time;
        public String img_url;
        public boolean is_stop_upload;
        public boolean is_upload;
        public int like_count;
        public String photo_wall_id;
        public SmallClassPhotoWallStatus small_class_photo_wall_status;
        public boolean student_like_enabled;

        public Builder() {
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder has_gone_time(int has_gone_time) {
            this.has_gone_time = has_gone_time;
            return this;
        }

        public Builder img_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public Builder is_stop_upload(boolean is_stop_upload) {
            this.is_stop_upload = is_stop_upload;
            return this;
        }

        public Builder is_upload(boolean is_upload) {
            this.is_upload = is_upload;
            return this;
        }

        public Builder like_count(int like_count) {
            this.like_count = like_count;
            return this;
        }

        public Builder photo_wall_id(String photo_wall_id) {
            this.photo_wall_id = photo_wall_id;
            return this;
        }

        public Builder small_class_photo_wall_status(SmallClassPhotoWallStatus small_class_photo_wall_status) {
            this.small_class_photo_wall_status = small_class_photo_wall_status;
            return this;
        }

        public Builder student_like_enabled(boolean student_like_enabled) {
            this.student_like_enabled = student_like_enabled;
            return this;
        }

        @Override
        public SmallClassPhotoWall build() {
            // Makes the message from the current field values and the unknown bytes collected so
            // far. Calling it again after more setter calls gives a separate message.
            return new SmallClassPhotoWall(this, super.buildUnknownFields());
        }
    }
}
