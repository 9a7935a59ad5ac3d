/*
 * PublicClassStopStageUp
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

public final class PublicClassStopStageUp extends Message<PublicClassStopStageUp, PublicClassStopStageUp.Builder> {
    public static final ProtoAdapter<PublicClassStopStageUp> ADAPTER = ProtoAdapter.newMessageAdapter(PublicClassStopStageUp.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String stage_id;

    public PublicClassStopStageUp(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.stage_id = builder.stage_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.stage_id = stage_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PublicClassStopStageUp, Builder> {
        public String stage_id;

        public Builder() {
        }

        public Builder stage_id(String stage_id) {
            this.stage_id = stage_id;
            return this;
        }

        @Override
        public PublicClassStopStageUp build() {
            return new PublicClassStopStageUp(this, super.buildUnknownFields());
        }
    }
}
