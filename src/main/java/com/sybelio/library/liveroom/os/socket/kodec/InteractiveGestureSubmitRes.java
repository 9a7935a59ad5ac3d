/*
 * InteractiveGestureSubmitRes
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
 * A response message with two int32 fields, reward_count and submit_type, as tags 1 and 2. The
 * Builder collects them and build copies them, with any unknown-tag bytes, into the message.
 * newBuilder copies both back, so encoding a decoded response again keeps tags this class does not
 * declare.
 */
public final class InteractiveGestureSubmitRes extends Message<InteractiveGestureSubmitRes, InteractiveGestureSubmitRes.Builder> {
    public static final ProtoAdapter<InteractiveGestureSubmitRes> ADAPTER = ProtoAdapter.newMessageAdapter(InteractiveGestureSubmitRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * No range or sign check. A response decoded without tag 1 reads as 0, the same as a zero that
     * was sent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_type;

    public InteractiveGestureSubmitRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.reward_count = builder.reward_count;
        this.submit_type = builder.submit_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.reward_count = reward_count;
        builder.submit_type = submit_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<InteractiveGestureSubmitRes, Builder> {
        public int reward_count;
        public int submit_type;

        public Builder() {
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        /**
         * Assigns and returns this for chaining. For example, new
         * Builder().reward_count(3).build() leaves submit_type at 0.
         */
        public Builder submit_type(int submit_type) {
            this.submit_type = submit_type;
            return this;
        }

        @Override
        public InteractiveGestureSubmitRes build() {
            return new InteractiveGestureSubmitRes(this, super.buildUnknownFields());
        }
    }
}
