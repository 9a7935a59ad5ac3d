/*
 * EncouragePraiseGroup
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

public final class EncouragePraiseGroup extends Message<EncouragePraiseGroup, EncouragePraiseGroup.Builder> {
    public static final ProtoAdapter<EncouragePraiseGroup> ADAPTER = ProtoAdapter.newMessageAdapter(EncouragePraiseGroup.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String asistant_name;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.MessageToGroupType#ADAPTER")
    public MessageToGroupType type;

    public EncouragePraiseGroup(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.asistant_name = builder.asistant_name;
        this.type = builder.type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.asistant_name = asistant_name;
        builder.type = type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<EncouragePraiseGroup, Builder> {
        public String asistant_name;
        public MessageToGroupType type;

        public Builder() {
        }

        public Builder asistant_name(String asistant_name) {
            this.asistant_name = asistant_name;
            return this;
        }

        public Builder type(MessageToGroupType type) {
            this.type = type;
            return this;
        }

        @Override
        public EncouragePraiseGroup build() {
            return new EncouragePraiseGroup(this, super.buildUnknownFields());
        }
    }
}
