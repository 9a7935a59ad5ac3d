/*
 * GetSmallClassAliVoiceTokenReq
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

public final class GetSmallClassAliVoiceTokenReq extends Message<GetSmallClassAliVoiceTokenReq, GetSmallClassAliVoiceTokenReq.Builder> {
    public static final ProtoAdapter<GetSmallClassAliVoiceTokenReq> ADAPTER = ProtoAdapter.newMessageAdapter(GetSmallClassAliVoiceTokenReq.class);

    private static final long serialVersionUID = 0L;

    public GetSmallClassAliVoiceTokenReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetSmallClassAliVoiceTokenReq, Builder> {
        public Builder() {
        }

        @Override
        public GetSmallClassAliVoiceTokenReq build() {
            return new GetSmallClassAliVoiceTokenReq(this, super.buildUnknownFields());
        }
    }
}
