/*
 * SendRemindP2P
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

public final class SendRemindP2P extends Message<SendRemindP2P, SendRemindP2P.Builder> {
    public static final ProtoAdapter<SendRemindP2P> ADAPTER = ProtoAdapter.newMessageAdapter(SendRemindP2P.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RemindType#ADAPTER")
    public RemindType remind_type;

    public SendRemindP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.remind_type = builder.remind_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.remind_type = remind_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendRemindP2P, Builder> {
        public RemindType remind_type;

        public Builder() {
        }

        public Builder remind_type(RemindType remind_type) {
            this.remind_type = remind_type;
            return this;
        }

        @Override
        public SendRemindP2P build() {
            return new SendRemindP2P(this, super.buildUnknownFields());
        }
    }
}
