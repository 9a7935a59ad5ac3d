/*
 * ExtendedFields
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

public final class ExtendedFields extends Message<ExtendedFields, ExtendedFields.Builder> {
    public static final ProtoAdapter<ExtendedFields> ADAPTER = ProtoAdapter.newMessageAdapter(ExtendedFields.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String url;

    public ExtendedFields(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = builder.url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ExtendedFields, Builder> {
        public String url;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public ExtendedFields build() {
            return new ExtendedFields(this, super.buildUnknownFields());
        }
    }
}
