/*
 * SignUpReportReq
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
 * Request holding an int segment id, a string id and a start flag. With start left false and the
 * id at 0, it still builds and is indistinguishable from one set to those values.
 */
public final class SignUpReportReq extends Message<SignUpReportReq, SignUpReportReq.Builder> {
    public static final ProtoAdapter<SignUpReportReq> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpReportReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * A primitive int, so 0 means both unset and a real segment id of 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int lesson_segment_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String sign_live_id;

    /**
     * Defaults to false. Leaving it unset and setting it to false give the same message.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean start;

    /**
     * Copies the three Builder fields. sign_live_id may be null, since neither the setter nor this
     * constructor checks it.
     */
    public SignUpReportReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lesson_segment_id = builder.lesson_segment_id;
        this.sign_live_id = builder.sign_live_id;
        this.start = builder.start;
    }

    @Override
    public Builder newBuilder() {
        // Returns a new Builder with this message's values and unknown fields. Changes there never
        // touch this message.
        Builder builder = new Builder();
        builder.lesson_segment_id = lesson_segment_id;
        builder.sign_live_id = sign_live_id;
        builder.start = start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpReportReq, Builder> {
        public int lesson_segment_id;
        public String sign_live_id;
        public boolean start;

        /**
         * Sets no defaults, so a fresh Builder gives 0, null and false.
         */
        public Builder() {
        }

        public Builder lesson_segment_id(int lesson_segment_id) {
            this.lesson_segment_id = lesson_segment_id;
            return this;
        }

        public Builder sign_live_id(String sign_live_id) {
            this.sign_live_id = sign_live_id;
            return this;
        }

        public Builder start(boolean start) {
            this.start = start;
            return this;
        }

        @Override
        public SignUpReportReq build() {
            // Each build reads the current Builder fields, so reusing one Builder after changing
            // only start, for example, gives a second message that differs from the first only in
            // that flag.
            return new SignUpReportReq(this, super.buildUnknownFields());
        }
    }
}
