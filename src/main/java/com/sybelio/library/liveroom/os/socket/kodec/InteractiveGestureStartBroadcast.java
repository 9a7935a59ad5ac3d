/*
 * InteractiveGestureStartBroadcast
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
 * Carries seven plain fields and an InteractiveGestureType enum as tags 1 to 8, read and written
 * by the reflective runtime adapter. When decoding, the adapter fills the Builder's public fields
 * and same-named setters. build copies each field into the message together with the unknown-tag
 * bytes, and newBuilder copies them back for editing. Int fields left unset stay 0, so a reader
 * cannot tell an unset number from a zero that was sent. question_id and type stay null when
 * unset.
 */
public final class InteractiveGestureStartBroadcast extends Message<InteractiveGestureStartBroadcast, InteractiveGestureStartBroadcast.Builder> {
    public static final ProtoAdapter<InteractiveGestureStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(InteractiveGestureStartBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * The four landscape sizes are plain int32 values with no unit or range check here. INT32
     * writes a negative number as a ten-byte varint.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeFirstHeight;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeFirstWidth;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeScreenHeight;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeSecondWidth;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_type;

    /**
     * The enum is resolved through InteractiveGestureType's own ADAPTER. The runtime finds that
     * adapter from this text, so the string must name the class and field exactly.
     */
    @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureType#ADAPTER")
    public InteractiveGestureType type;

    /**
     * Copies field by field with no validation, so a null question_id or type reaches the message
     * as null.
     */
    public InteractiveGestureStartBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.landscapeFirstHeight = builder.landscapeFirstHeight;
        this.landscapeFirstWidth = builder.landscapeFirstWidth;
        this.landscapeScreenHeight = builder.landscapeScreenHeight;
        this.landscapeSecondWidth = builder.landscapeSecondWidth;
        this.question_id = builder.question_id;
        this.reward_count = builder.reward_count;
        this.submit_type = builder.submit_type;
        this.type = builder.type;
    }

    @Override
    public Builder newBuilder() {
        // Primitives are copied by value and question_id and type by reference. The unknown fields
        // are appended so that encoding a decoded message again keeps tags this class does not
        // declare.
        Builder builder = new Builder();
        builder.landscapeFirstHeight = landscapeFirstHeight;
        builder.landscapeFirstWidth = landscapeFirstWidth;
        builder.landscapeScreenHeight = landscapeScreenHeight;
        builder.landscapeSecondWidth = landscapeSecondWidth;
        builder.question_id = question_id;
        builder.reward_count = reward_count;
        builder.submit_type = submit_type;
        builder.type = type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unset fields keep Java defaults: 0 for the ints and null for question_id and type. For
     * example, new Builder().question_id("q").build() gives reward_count 0 and submit_type 0.
     */
    public static final class Builder extends Message.Builder<InteractiveGestureStartBroadcast, Builder> {
        public int landscapeFirstHeight;
        public int landscapeFirstWidth;
        public int landscapeScreenHeight;
        public int landscapeSecondWidth;
        public String question_id;
        public int reward_count;
        public int submit_type;
        public InteractiveGestureType type;

        public Builder() {
        }

        public Builder landscapeFirstHeight(int landscapeFirstHeight) {
            this.landscapeFirstHeight = landscapeFirstHeight;
            return this;
        }

        public Builder landscapeFirstWidth(int landscapeFirstWidth) {
            this.landscapeFirstWidth = landscapeFirstWidth;
            return this;
        }

        public Builder landscapeScreenHeight(int landscapeScreenHeight) {
            this.landscapeScreenHeight = landscapeScreenHeight;
            return this;
        }

        public Builder landscapeSecondWidth(int landscapeSecondWidth) {
            this.landscapeSecondWidth = landscapeSecondWidth;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder submit_type(int submit_type) {
            this.submit_type = submit_type;
            return this;
        }

        /**
         * Accepts null. The runtime adapter skips null field values on encode, so the enum tag is
         * then left out.
         */
        public Builder type(InteractiveGestureType type) {
            this.type = type;
            return this;
        }

        @Override
        public InteractiveGestureStartBroadcast build() {
            return new InteractiveGestureStartBroadcast(this, super.buildUnknownFields());
        }
    }
}
