/*
 * McmOpenBroadcast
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
 * Broadcast that carries a connect_id, an McmType and a teacher_id. McmNoFinishCheckRes carries
 * the same three names, but there teacher_id is tag 5 while here it is tag 3, so the two cannot be
 * decoded with each other's adapter.
 */
public final class McmOpenBroadcast extends Message<McmOpenBroadcast, McmOpenBroadcast.Builder> {
    public static final ProtoAdapter<McmOpenBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(McmOpenBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String connect_id;

    /**
     * mcm_type is read through McmType.ADAPTER and stays null when the entry is absent.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmType#ADAPTER")
    public McmType mcm_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    public McmOpenBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // All three values pass straight from the builder. Nulls are allowed and are simply left
        // out when encoding.
        this.connect_id = builder.connect_id;
        this.mcm_type = builder.mcm_type;
        this.teacher_id = builder.teacher_id;
    }

    @Override
    public Builder newBuilder() {
        // The new builder starts with this message's values and unknown fields, so a rebuilt copy
        // re-encodes with the same content.
        Builder builder = new Builder();
        builder.connect_id = connect_id;
        builder.mcm_type = mcm_type;
        builder.teacher_id = teacher_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmOpenBroadcast, Builder> {
        public String connect_id;
        public McmType mcm_type;
        public String teacher_id;

        public Builder() {
        }

        public Builder connect_id(String connect_id) {
            this.connect_id = connect_id;
            return this;
        }

        public Builder mcm_type(McmType mcm_type) {
            this.mcm_type = mcm_type;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        @Override
        public McmOpenBroadcast build() {
            // Each build() call makes a separate message from the builder's current values.
            return new McmOpenBroadcast(this, super.buildUnknownFields());
        }
    }
}
