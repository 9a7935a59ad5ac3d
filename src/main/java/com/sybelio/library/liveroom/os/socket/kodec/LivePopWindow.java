/*
 * LivePopWindow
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

public final class LivePopWindow extends Message<LivePopWindow, LivePopWindow.Builder> {
    public static final ProtoAdapter<LivePopWindow> ADAPTER = ProtoAdapter.newMessageAdapter(LivePopWindow.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    public LivePopWindow(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = builder.url;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LivePopWindow, Builder> {
        public String name;
        public String url;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public LivePopWindow build() {
            return new LivePopWindow(this, super.buildUnknownFields());
        }
    }
}
