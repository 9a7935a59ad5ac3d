/*
 * ChangeSmallClassStudentVideoStatusBroadcast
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
 * Announces a video status change for one user, with a reason code and a status code, both plain
 * ints.
 */
public final class ChangeSmallClassStudentVideoStatusBroadcast extends Message<ChangeSmallClassStudentVideoStatusBroadcast, ChangeSmallClassStudentVideoStatusBroadcast.Builder> {
    /**
     * The reflective adapter maps tags 1 to 3 onto the three public fields by their annotations.
     */
    public static final ProtoAdapter<ChangeSmallClassStudentVideoStatusBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(ChangeSmallClassStudentVideoStatusBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * A bare int: any number passes through unchecked, and an unset reason reads as 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reason;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * Stays 0 if the sender omits it, so 0 cannot be told apart from a missing status.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int video_status;

    /**
     * Copies the builder values one to one. user_id may stay null.
     */
    public ChangeSmallClassStudentVideoStatusBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.reason = builder.reason;
        this.user_id = builder.user_id;
        this.video_status = builder.video_status;
    }

    @Override
    public Builder newBuilder() {
        // Copying the unknown bytes here keeps undeclared tags when the message is rebuilt and
        // sent again.
        Builder builder = new Builder();
        builder.reason = reason;
        builder.user_id = user_id;
        builder.video_status = video_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Each setter returns the builder so calls can be chained. build() does no validation and
     * wraps the buffered unknown fields.
     */
    public static final class Builder extends Message.Builder<ChangeSmallClassStudentVideoStatusBroadcast, Builder> {
        public int reason;
        public String user_id;
        public int video_status;

        public Builder() {
        }

        public Builder reason(int reason) {
            this.reason = reason;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder video_status(int video_status) {
            this.video_status = video_status;
            return this;
        }

        @Override
        public ChangeSmallClassStudentVideoStatusBroadcast build() {
            return new ChangeSmallClassStudentVideoStatusBroadcast(this, super.buildUnknownFields());
        }
    }
}
