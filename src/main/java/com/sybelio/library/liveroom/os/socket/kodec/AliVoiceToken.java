/*
 * AliVoiceToken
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

public final class AliVoiceToken extends Message<AliVoiceToken, AliVoiceToken.Builder> {
    public static final ProtoAdapter<AliVoiceToken> ADAPTER = ProtoAdapter.newMessageAdapter(AliVoiceToken.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String id;

    public AliVoiceToken(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = builder.id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<AliVoiceToken, Builder> {
        public String id;

        public Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public AliVoiceToken build() {
            return new AliVoiceToken(this, super.buildUnknownFields());
        }
    }
}
