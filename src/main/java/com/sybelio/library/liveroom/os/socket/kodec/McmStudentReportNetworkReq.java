/*
 * McmStudentReportNetworkReq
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

public final class McmStudentReportNetworkReq extends Message<McmStudentReportNetworkReq, McmStudentReportNetworkReq.Builder> {
    public static final ProtoAdapter<McmStudentReportNetworkReq> ADAPTER = ProtoAdapter.newMessageAdapter(McmStudentReportNetworkReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int network_status;

    public McmStudentReportNetworkReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.network_status = builder.network_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.network_status = network_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmStudentReportNetworkReq, Builder> {
        public int network_status;

        public Builder() {
        }

        public Builder network_status(int network_status) {
            this.network_status = network_status;
            return this;
        }

        @Override
        public McmStudentReportNetworkReq build() {
            return new McmStudentReportNetworkReq(this, super.buildUnknownFields());
        }
    }
}
