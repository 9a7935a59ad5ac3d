/*
 * EnergyListReq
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

public final class EnergyListReq extends Message<EnergyListReq, EnergyListReq.Builder> {
    public static final ProtoAdapter<EnergyListReq> ADAPTER = ProtoAdapter.newMessageAdapter(EnergyListReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int query_range;

    public EnergyListReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.query_range = builder.query_range;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.query_range = query_range;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<EnergyListReq, Builder> {
        public int query_range;

        public Builder() {
        }

        public Builder query_range(int query_range) {
            this.query_range = query_range;
            return this;
        }

        @Override
        public EnergyListReq build() {
            return new EnergyListReq(this, super.buildUnknownFields());
        }
    }
}
