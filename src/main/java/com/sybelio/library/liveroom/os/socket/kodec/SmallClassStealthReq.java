/*
 * SmallClassStealthReq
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

public final class SmallClassStealthReq extends Message<SmallClassStealthReq, SmallClassStealthReq.Builder> {
    public static final ProtoAdapter<SmallClassStealthReq> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassStealthReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean stealth_status;

    public SmallClassStealthReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.stealth_status = builder.stealth_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.stealth_status = stealth_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassStealthReq, Builder> {
        public boolean stealth_status;

        public Builder() {
        }

        public Builder stealth_status(boolean stealth_status) {
            this.stealth_status = stealth_status;
            return this;
        }

        @Override
        public SmallClassStealthReq build() {
            return new SmallClassStealthReq(this, super.buildUnknownFields());
        }
    }
}
