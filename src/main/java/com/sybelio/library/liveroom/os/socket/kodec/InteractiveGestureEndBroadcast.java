/*
 * InteractiveGestureEndBroadcast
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

public final class InteractiveGestureEndBroadcast extends Message<InteractiveGestureEndBroadcast, InteractiveGestureEndBroadcast.Builder> {
    public static final ProtoAdapter<InteractiveGestureEndBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(InteractiveGestureEndBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int type;

    public InteractiveGestureEndBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_id = builder.question_id;
        this.type = builder.type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        builder.type = type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<InteractiveGestureEndBroadcast, Builder> {
        public String question_id;
        public int type;

        public Builder() {
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        @Override
        public InteractiveGestureEndBroadcast build() {
            return new InteractiveGestureEndBroadcast(this, super.buildUnknownFields());
        }
    }
}
