/*
 * InteractiveGestureSubmitReq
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
 * A request message with choice_result, question_id and submit_type as tags 1 to 3, built through
 * its Builder and encoded by the runtime adapter. build copies the three builder fields into a new
 * instance along with the collected unknown-tag bytes. newBuilder copies them back, so a received
 * request can be changed and sent again with those bytes intact.
 */
public final class InteractiveGestureSubmitReq extends Message<InteractiveGestureSubmitReq, InteractiveGestureSubmitReq.Builder> {
    public static final ProtoAdapter<InteractiveGestureSubmitReq> ADAPTER = ProtoAdapter.newMessageAdapter(InteractiveGestureSubmitReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * An int32 with no range check. A request built without setting it carries the builder
     * default, 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int choice_result;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_type;

    public InteractiveGestureSubmitReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.choice_result = builder.choice_result;
        this.question_id = builder.question_id;
        this.submit_type = builder.submit_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.choice_result = choice_result;
        builder.question_id = question_id;
        builder.submit_type = submit_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Setters assign and return this so calls can chain. For example, new
     * Builder().question_id("q1").submit_type(2).build() gives choice_result 0, question_id "q1"
     * and submit_type 2.
     */
    public static final class Builder extends Message.Builder<InteractiveGestureSubmitReq, Builder> {
        public int choice_result;
        public String question_id;
        public int submit_type;

        public Builder() {
        }

        public Builder choice_result(int choice_result) {
            this.choice_result = choice_result;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder submit_type(int submit_type) {
            this.submit_type = submit_type;
            return this;
        }

        @Override
        public InteractiveGestureSubmitReq build() {
            // buildUnknownFields returns the bytes gathered by addUnknownFields, or an empty
            // ByteString when none were added.
            return new InteractiveGestureSubmitReq(this, super.buildUnknownFields());
        }
    }
}
