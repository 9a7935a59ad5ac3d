/*
 * VoiceGameAnswer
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

public final class VoiceGameAnswer extends Message<VoiceGameAnswer, VoiceGameAnswer.Builder> {
    public static final ProtoAdapter<VoiceGameAnswer> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceGameAnswer.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String word_id;

    public VoiceGameAnswer(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = builder.user_id;
        this.word_id = builder.word_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.word_id = word_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceGameAnswer, Builder> {
        public String user_id;
        public String word_id;

        public Builder() {
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder word_id(String word_id) {
            this.word_id = word_id;
            return this;
        }

        @Override
        public VoiceGameAnswer build() {
            return new VoiceGameAnswer(this, super.buildUnknownFields());
        }
    }
}
