/*
 * LivePopWindowShowBroadcast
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

public final class LivePopWindowShowBroadcast extends Message<LivePopWindowShowBroadcast, LivePopWindowShowBroadcast.Builder> {
    public static final ProtoAdapter<LivePopWindowShowBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(LivePopWindowShowBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LivePopInfo#ADAPTER")
    public LivePopInfo pop_info;

    public LivePopWindowShowBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pop_info = builder.pop_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pop_info = pop_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LivePopWindowShowBroadcast, Builder> {
        public LivePopInfo pop_info;

        public Builder() {
        }

        public Builder pop_info(LivePopInfo pop_info) {
            this.pop_info = pop_info;
            return this;
        }

        @Override
        public LivePopWindowShowBroadcast build() {
            return new LivePopWindowShowBroadcast(this, super.buildUnknownFields());
        }
    }
}
