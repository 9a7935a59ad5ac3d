/*
 * SmallClassCheckOpponentOnlineStatusRes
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

public final class SmallClassCheckOpponentOnlineStatusRes extends Message<SmallClassCheckOpponentOnlineStatusRes, SmallClassCheckOpponentOnlineStatusRes.Builder> {
    public static final ProtoAdapter<SmallClassCheckOpponentOnlineStatusRes> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassCheckOpponentOnlineStatusRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_online;

    public SmallClassCheckOpponentOnlineStatusRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_online = builder.is_online;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_online = is_online;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassCheckOpponentOnlineStatusRes, Builder> {
        public boolean is_online;

        public Builder() {
        }

        public Builder is_online(boolean is_online) {
            this.is_online = is_online;
            return this;
        }

        @Override
        public SmallClassCheckOpponentOnlineStatusRes build() {
            return new SmallClassCheckOpponentOnlineStatusRes(this, super.buildUnknownFields());
        }
    }
}
