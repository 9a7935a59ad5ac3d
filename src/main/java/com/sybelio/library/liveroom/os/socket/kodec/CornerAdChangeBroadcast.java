/*
 * CornerAdChangeBroadcast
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

public final class CornerAdChangeBroadcast extends Message<CornerAdChangeBroadcast, CornerAdChangeBroadcast.Builder> {
    public static final ProtoAdapter<CornerAdChangeBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(CornerAdChangeBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String ad_id;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CornerAdStatus#ADAPTER")
    public CornerAdStatus status;

    public CornerAdChangeBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ad_id = builder.ad_id;
        this.status = builder.status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ad_id = ad_id;
        builder.status = status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CornerAdChangeBroadcast, Builder> {
        public String ad_id;
        public CornerAdStatus status;

        public Builder() {
        }

        public Builder ad_id(String ad_id) {
            this.ad_id = ad_id;
            return this;
        }

        public Builder status(CornerAdStatus status) {
            this.status = status;
            return this;
        }

        @Override
        public CornerAdChangeBroadcast build() {
            return new CornerAdChangeBroadcast(this, super.buildUnknownFields());
        }
    }
}
