/*
 * VoiceGameAnswerRes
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

public final class VoiceGameAnswerRes extends Message<VoiceGameAnswerRes, VoiceGameAnswerRes.Builder> {
    public static final ProtoAdapter<VoiceGameAnswerRes> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceGameAnswerRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_exercise_id;

    public VoiceGameAnswerRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.courseware_exercise_id = builder.courseware_exercise_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.courseware_exercise_id = courseware_exercise_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceGameAnswerRes, Builder> {
        public String courseware_exercise_id;

        public Builder() {
        }

        public Builder courseware_exercise_id(String courseware_exercise_id) {
            this.courseware_exercise_id = courseware_exercise_id;
            return this;
        }

        @Override
        public VoiceGameAnswerRes build() {
            return new VoiceGameAnswerRes(this, super.buildUnknownFields());
        }
    }
}
