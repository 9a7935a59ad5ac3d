/*
 * SmallStoveConnectStudentsP2P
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
 * Holds channel_id, stage_id and teacher_id as a protocol message that is assembled through the
 * nested Builder and encoded or decoded by the static ADAPTER. build() and newBuilder() copy the
 * same three values in opposite directions, and both carry any unknown tags along, so a decoded
 * message can be rebuilt without losing data.
 */
public final class SmallStoveConnectStudentsP2P extends Message<SmallStoveConnectStudentsP2P, SmallStoveConnectStudentsP2P.Builder> {
    public static final ProtoAdapter<SmallStoveConnectStudentsP2P> ADAPTER = ProtoAdapter.newMessageAdapter(SmallStoveConnectStudentsP2P.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 3 are what identifies these fields on the wire; renumbering one makes a peer that
     * uses the old numbers misread the value or set it aside as unknown.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String channel_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String stage_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    /**
     * Takes each value from the Builder as it stands, without checks, so a field that was never
     * set on the Builder is null here.
     */
    public SmallStoveConnectStudentsP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel_id = builder.channel_id;
        this.stage_id = builder.stage_id;
        this.teacher_id = builder.teacher_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_id = channel_id;
        builder.stage_id = stage_id;
        builder.teacher_id = teacher_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallStoveConnectStudentsP2P, Builder> {
        public String channel_id;
        public String stage_id;
        public String teacher_id;

        public Builder() {
        }

        public Builder channel_id(String channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder stage_id(String stage_id) {
            this.stage_id = stage_id;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        @Override
        public SmallStoveConnectStudentsP2P build() {
            // The runtime adapter also decodes into a Builder and then calls build(), so received
            // messages pass through this constructor just as locally built ones do.
            return new SmallStoveConnectStudentsP2P(this, super.buildUnknownFields());
        }
    }
}
