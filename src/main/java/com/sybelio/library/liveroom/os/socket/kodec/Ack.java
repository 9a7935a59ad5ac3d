/*
 * An acknowledgement packet (tag 2).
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

public final class Ack extends Message<Ack, Ack.Builder> {
    public static final ProtoAdapter<Ack> ADAPTER = ProtoAdapter.newMessageAdapter(Ack.class);

    private static final long serialVersionUID = 0L;

    public Ack(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Ack, Builder> {
        public Builder() {
        }

        @Override
        public Ack build() {
            return new Ack(this, super.buildUnknownFields());
        }
    }
}
