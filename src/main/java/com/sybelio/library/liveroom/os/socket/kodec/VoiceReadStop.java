/*
 * VoiceReadStop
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

public final class VoiceReadStop extends Message<VoiceReadStop, VoiceReadStop.Builder> {
    public static final ProtoAdapter<VoiceReadStop> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceReadStop.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_small_class_1v1;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    public VoiceReadStop(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_small_class_1v1 = builder.is_small_class_1v1;
        this.question_id = builder.question_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_small_class_1v1 = is_small_class_1v1;
        builder.question_id = question_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceReadStop, Builder> {
        public boolean is_small_class_1v1;
        public String question_id;

        public Builder() {
        }

        public Builder is_small_class_1v1(boolean is_small_class_1v1) {
            this.is_small_class_1v1 = is_small_class_1v1;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        @Override
        public VoiceReadStop build() {
            return new VoiceReadStop(this, super.buildUnknownFields());
        }
    }
}
