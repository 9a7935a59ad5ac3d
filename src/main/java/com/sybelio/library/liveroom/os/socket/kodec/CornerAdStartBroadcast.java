/*
 * CornerAdStartBroadcast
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

/**
 * Carries an ad id, a nested CornerAdInfo with the four ad strings, and a CornerAdStatus constant.
 * Decoding reads tags 2 and 3 through CornerAdInfo's and CornerAdStatus's own adapters, so changes
 * to either class change what this message carries.
 */
public final class CornerAdStartBroadcast extends Message<CornerAdStartBroadcast, CornerAdStartBroadcast.Builder> {
    public static final ProtoAdapter<CornerAdStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(CornerAdStartBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String ad_id;

    /**
     * ad_info is a whole nested message, written length-delimited under tag 2 by
     * CornerAdInfo.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CornerAdInfo#ADAPTER")
    public CornerAdInfo ad_info;

    /**
     * status goes through the enum adapter. CornerAdStatus has only AD_DEFAULT (0) and AD_COLLAPSE
     * (1), so any other number has no constant to map to.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CornerAdStatus#ADAPTER")
    public CornerAdStatus status;

    public CornerAdStartBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ad_id = builder.ad_id;
        this.ad_info = builder.ad_info;
        this.status = builder.status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ad_id = ad_id;
        // ad_info goes across by reference, so the builder and the message hold the same
        // CornerAdInfo object.
        builder.ad_info = ad_info;
        builder.status = status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CornerAdStartBroadcast, Builder> {
        public String ad_id;
        public CornerAdInfo ad_info;
        public CornerAdStatus status;

        public Builder() {
        }

        public Builder ad_id(String ad_id) {
            this.ad_id = ad_id;
            return this;
        }

        public Builder ad_info(CornerAdInfo ad_info) {
            this.ad_info = ad_info;
            return this;
        }

        public Builder status(CornerAdStatus status) {
            this.status = status;
            return this;
        }

        @Override
        public CornerAdStartBroadcast build() {
            return new CornerAdStartBroadcast(this, super.buildUnknownFields());
        }
    }
}
