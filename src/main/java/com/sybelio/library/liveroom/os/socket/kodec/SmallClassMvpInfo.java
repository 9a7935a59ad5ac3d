/*
 * SmallClassMvpInfo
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

public final class SmallClassMvpInfo extends Message<SmallClassMvpInfo, SmallClassMvpInfo.Builder> {
    public static final ProtoAdapter<SmallClassMvpInfo> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassMvpInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType#ADAPTER")
    public SmallClassMvpType mvp_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    public SmallClassMvpInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mvp_type = builder.mvp_type;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mvp_type = mvp_type;
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassMvpInfo, Builder> {
        public SmallClassMvpType mvp_type;
        public String user_id;

        public Builder() {
        }

        public Builder mvp_type(SmallClassMvpType mvp_type) {
            this.mvp_type = mvp_type;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public SmallClassMvpInfo build() {
            return new SmallClassMvpInfo(this, super.buildUnknownFields());
        }
    }
}
