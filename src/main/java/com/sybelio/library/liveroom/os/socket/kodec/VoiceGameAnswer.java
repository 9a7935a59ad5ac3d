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

    public VoiceGameAnswer(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceGameAnswer, Builder> {
        public Builder() {
        }

        @Override
        public VoiceGameAnswer build() {
            return new VoiceGameAnswer(this, super.buildUnknownFields());
        }
    }
}
