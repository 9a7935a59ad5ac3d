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

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.AliVoiceToken#ADAPTER")
    public AliVoiceToken token;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String app_key;

    public GetSmallClassAliVoiceTokenRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.token = builder.token;
        this.app_key = builder.app_key;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.token = token;
        builder.app_key = app_key;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetSmallClassAliVoiceTokenRes, Builder> {
        public AliVoiceToken token;
        public String app_key;

        public Builder() {
        }

        public Builder token(AliVoiceToken token) {
            this.token = token;
            return this;
        }

        public Builder app_key(String app_key) {
            this.app_key = app_key;
            return this;
        }

        @Override
        public GetSmallClassAliVoiceTokenRes build() {
            return new GetSmallClassAliVoiceTokenRes(this, super.buildUnknownFields());
        }
    }
}
