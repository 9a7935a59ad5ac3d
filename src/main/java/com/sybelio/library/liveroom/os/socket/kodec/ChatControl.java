/*
 * ChatControl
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

public final class ChatControl extends Message<ChatControl, ChatControl.Builder> {
    public static final ProtoAdapter<ChatControl> ADAPTER = ProtoAdapter.newMessageAdapter(ChatControl.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int bullet_chat_op;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int operation;

    public ChatControl(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bullet_chat_op = builder.bullet_chat_op;
        this.operation = builder.operation;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bullet_chat_op = bullet_chat_op;
        builder.operation = operation;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatControl, Builder> {
        public int bullet_chat_op;
        public int operation;

        public Builder() {
        }

        public Builder bullet_chat_op(int bullet_chat_op) {
            this.bullet_chat_op = bullet_chat_op;
            return this;
        }

        public Builder operation(int operation) {
            this.operation = operation;
            return this;
        }

        @Override
        public ChatControl build() {
            return new ChatControl(this, super.buildUnknownFields());
        }
    }
}
