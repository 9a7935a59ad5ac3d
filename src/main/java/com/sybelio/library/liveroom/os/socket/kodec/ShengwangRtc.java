/*
 * ShengwangRtc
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

public final class ShengwangRtc extends Message<ShengwangRtc, ShengwangRtc.Builder> {
    public static final ProtoAdapter<ShengwangRtc> ADAPTER = ProtoAdapter.newMessageAdapter(ShengwangRtc.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String app_id;

    public ShengwangRtc(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app_id = builder.app_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ShengwangRtc, Builder> {
        public String app_id;

        public Builder() {
        }

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        @Override
        public ShengwangRtc build() {
            return new ShengwangRtc(this, super.buildUnknownFields());
        }
    }
}
