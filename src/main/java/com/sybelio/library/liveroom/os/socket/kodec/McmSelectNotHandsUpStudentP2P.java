/*
 * McmSelectNotHandsUpStudentP2P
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

public final class McmSelectNotHandsUpStudentP2P extends Message<McmSelectNotHandsUpStudentP2P, McmSelectNotHandsUpStudentP2P.Builder> {
    public static final ProtoAdapter<McmSelectNotHandsUpStudentP2P> ADAPTER = ProtoAdapter.newMessageAdapter(McmSelectNotHandsUpStudentP2P.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int selected_ranking;

    public McmSelectNotHandsUpStudentP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.selected_ranking = builder.selected_ranking;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.selected_ranking = selected_ranking;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmSelectNotHandsUpStudentP2P, Builder> {
        public int selected_ranking;

        public Builder() {
        }

        public Builder selected_ranking(int selected_ranking) {
            this.selected_ranking = selected_ranking;
            return this;
        }

        @Override
        public McmSelectNotHandsUpStudentP2P build() {
            return new McmSelectNotHandsUpStudentP2P(this, super.buildUnknownFields());
        }
    }
}
