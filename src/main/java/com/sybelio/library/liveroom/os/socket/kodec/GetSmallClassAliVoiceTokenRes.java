/*
 * GetSmallClassAliVoiceTokenRes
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

public final class GetSmallClassAliVoiceTokenRes extends Message<GetSmallClassAliVoiceTokenRes, GetSmallClassAliVoiceTokenRes.Builder> {
    public static final ProtoAdapter<GetSmallClassAliVoiceTokenRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetSmallClassAliVoiceTokenRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String token;

    public GetSmallClassAliVoiceTokenRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.token = builder.token;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.token = token;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetSmallClassAliVoiceTokenRes, Builder> {
        public String token;

        public Builder() {
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        @Override
        public GetSmallClassAliVoiceTokenRes build() {
            return new GetSmallClassAliVoiceTokenRes(this, super.buildUnknownFields());
        }
    }
}
