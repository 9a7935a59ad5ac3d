/*
 * SmallClassPKInfo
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

public final class SmallClassPKInfo extends Message<SmallClassPKInfo, SmallClassPKInfo.Builder> {
    public static final ProtoAdapter<SmallClassPKInfo> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassPKInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus#ADAPTER")
    public SmallClassPKStatus small_class_pk_status;

    public SmallClassPKInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.small_class_pk_status = builder.small_class_pk_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.small_class_pk_status = small_class_pk_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassPKInfo, Builder> {
        public SmallClassPKStatus small_class_pk_status;

        public Builder() {
        }

        public Builder small_class_pk_status(SmallClassPKStatus small_class_pk_status) {
            this.small_class_pk_status = small_class_pk_status;
            return this;
        }

        @Override
        public SmallClassPKInfo build() {
            return new SmallClassPKInfo(this, super.buildUnknownFields());
        }
    }
}
