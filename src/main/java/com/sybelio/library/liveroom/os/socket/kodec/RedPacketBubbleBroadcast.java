/*
 * RedPacketBubbleBroadcast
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

public final class RedPacketBubbleBroadcast extends Message<RedPacketBubbleBroadcast, RedPacketBubbleBroadcast.Builder> {
    public static final ProtoAdapter<RedPacketBubbleBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(RedPacketBubbleBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.BubbleInfo#ADAPTER")
    public BubbleInfo bubble_info;

    public RedPacketBubbleBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bubble_info = builder.bubble_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bubble_info = bubble_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RedPacketBubbleBroadcast, Builder> {
        public BubbleInfo bubble_info;

        public Builder() {
        }

        public Builder bubble_info(BubbleInfo bubble_info) {
            this.bubble_info = bubble_info;
            return this;
        }

        @Override
        public RedPacketBubbleBroadcast build() {
            return new RedPacketBubbleBroadcast(this, super.buildUnknownFields());
        }
    }
}
