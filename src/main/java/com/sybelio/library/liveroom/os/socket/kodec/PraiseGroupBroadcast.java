/*
 * PraiseGroupBroadcast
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

public final class PraiseGroupBroadcast extends Message<PraiseGroupBroadcast, PraiseGroupBroadcast.Builder> {
    public static final ProtoAdapter<PraiseGroupBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(PraiseGroupBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String group_name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String emoji_url;

    public PraiseGroupBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_name = builder.group_name;
        this.emoji_url = builder.emoji_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_name = group_name;
        builder.emoji_url = emoji_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PraiseGroupBroadcast, Builder> {
        public String group_name;
        public String emoji_url;

        public Builder() {
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder emoji_url(String emoji_url) {
            this.emoji_url = emoji_url;
            return this;
        }

        @Override
        public PraiseGroupBroadcast build() {
            return new PraiseGroupBroadcast(this, super.buildUnknownFields());
        }
    }
}
