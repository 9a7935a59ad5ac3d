/*
 * SmallClassStartPhotoWallBroadcast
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

public final class SmallClassStartPhotoWallBroadcast extends Message<SmallClassStartPhotoWallBroadcast, SmallClassStartPhotoWallBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassStartPhotoWallBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassStartPhotoWallBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * When tag 1 is absent this stays 0, so a zero duration and a missing one look the same to
     * callers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int duration;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String photo_wall_id;

    /**
     * BOOL is encoded as a one-byte varint. It reads as false unless the sender wrote true under
     * tag 3.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean student_like_enabled;

    public SmallClassStartPhotoWallBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.duration = builder.duration;
        this.photo_wall_id = builder.photo_wall_id;
        this.student_like_enabled = builder.student_like_enabled;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.duration = duration;
        builder.photo_wall_id = photo_wall_id;
        builder.student_like_enabled = student_like_enabled;
        // Without this copy, a rebuilt message would lose every tag the sender added beyond the
        // three declared here.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassStartPhotoWallBroadcast, Builder> {
        public int duration;
        public String photo_wall_id;
        public boolean student_like_enabled;

        public Builder() {
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder photo_wall_id(String photo_wall_id) {
            this.photo_wall_id = photo_wall_id;
            return this;
        }

        /**
         * The setter returns this Builder so calls chain; setting the flag twice keeps only the
         * last value.
         */
        public Builder student_like_enabled(boolean student_like_enabled) {
            this.student_like_enabled = student_like_enabled;
            return this;
        }

        @Override
        public SmallClassStartPhotoWallBroadcast build() {
            return new SmallClassStartPhotoWallBroadcast(this, super.buildUnknownFields());
        }
    }
}
