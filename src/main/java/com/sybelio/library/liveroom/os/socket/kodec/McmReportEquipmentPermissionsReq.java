/*
 * McmReportEquipmentPermissionsReq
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

public final class McmReportEquipmentPermissionsReq extends Message<McmReportEquipmentPermissionsReq, McmReportEquipmentPermissionsReq.Builder> {
    public static final ProtoAdapter<McmReportEquipmentPermissionsReq> ADAPTER = ProtoAdapter.newMessageAdapter(McmReportEquipmentPermissionsReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int camera;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int microphone;

    public McmReportEquipmentPermissionsReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.camera = builder.camera;
        this.microphone = builder.microphone;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.camera = camera;
        builder.microphone = microphone;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmReportEquipmentPermissionsReq, Builder> {
        public int camera;
        public int microphone;

        public Builder() {
        }

        public Builder camera(int camera) {
            this.camera = camera;
            return this;
        }

        public Builder microphone(int microphone) {
            this.microphone = microphone;
            return this;
        }

        @Override
        public McmReportEquipmentPermissionsReq build() {
            return new McmReportEquipmentPermissionsReq(this, super.buildUnknownFields());
        }
    }
}
