/*
 * McmSelectOrKickStudentP2P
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

public final class McmSelectOrKickStudentP2P extends Message<McmSelectOrKickStudentP2P, McmSelectOrKickStudentP2P.Builder> {
    public static final ProtoAdapter<McmSelectOrKickStudentP2P> ADAPTER = ProtoAdapter.newMessageAdapter(McmSelectOrKickStudentP2P.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string names a public static field that Wire looks up by reflection, so renaming
     * SelectOrKickType or its ADAPTER breaks this message at run time, not at compile time.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SelectOrKickType#ADAPTER")
    public SelectOrKickType operation_type;

    /**
     * As a primitive, selected_ranking holds 0 when a builder never sets it, while operation_type
     * stays null.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int selected_ranking;

    public McmSelectOrKickStudentP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.operation_type = builder.operation_type;
        this.selected_ranking = builder.selected_ranking;
    }

    /**
     * Copies both fields and the unknown fields kept from decoding, so a message changed through
     * the builder and encoded again still carries tags this class doesn't know.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.operation_type = operation_type;
        builder.selected_ranking = selected_ranking;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmSelectOrKickStudentP2P, Builder> {
        public SelectOrKickType operation_type;
        public int selected_ranking;

        public Builder() {
        }

        public Builder operation_type(SelectOrKickType operation_type) {
            this.operation_type = operation_type;
            return this;
        }

        public Builder selected_ranking(int selected_ranking) {
            this.selected_ranking = selected_ranking;
            return this;
        }

        @Override
        public McmSelectOrKickStudentP2P build() {
            return new McmSelectOrKickStudentP2P(this, super.buildUnknownFields());
        }
    }
}
