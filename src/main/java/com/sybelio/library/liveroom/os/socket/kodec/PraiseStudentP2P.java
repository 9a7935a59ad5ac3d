/*
 * PraiseStudentP2P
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

public final class PraiseStudentP2P extends Message<PraiseStudentP2P, PraiseStudentP2P.Builder> {
    public static final ProtoAdapter<PraiseStudentP2P> ADAPTER = ProtoAdapter.newMessageAdapter(PraiseStudentP2P.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String emoji_url;

    public PraiseStudentP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_id = builder.question_id;
        this.emoji_url = builder.emoji_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        builder.emoji_url = emoji_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PraiseStudentP2P, Builder> {
        public String question_id;
        public String emoji_url;

        public Builder() {
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder emoji_url(String emoji_url) {
            this.emoji_url = emoji_url;
            return this;
        }

        @Override
        public PraiseStudentP2P build() {
            return new PraiseStudentP2P(this, super.buildUnknownFields());
        }
    }
}
