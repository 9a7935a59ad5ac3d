/*
 * ChangeLiveStatus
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

public final class ChangeLiveStatus extends Message<ChangeLiveStatus, ChangeLiveStatus.Builder> {
    public static final ProtoAdapter<ChangeLiveStatus> ADAPTER = ProtoAdapter.newMessageAdapter(ChangeLiveStatus.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveStatus#ADAPTER")
    public LiveStatus status;

    public ChangeLiveStatus(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChangeLiveStatus, Builder> {
        public LiveStatus status;

        public Builder() {
        }

        public Builder status(LiveStatus status) {
            this.status = status;
            return this;
        }

        @Override
        public ChangeLiveStatus build() {
            return new ChangeLiveStatus(this, super.buildUnknownFields());
        }
    }
}
