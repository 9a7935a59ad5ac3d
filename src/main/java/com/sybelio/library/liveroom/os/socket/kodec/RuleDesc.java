/*
 * RuleDesc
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

public final class RuleDesc extends Message<RuleDesc, RuleDesc.Builder> {
    public static final ProtoAdapter<RuleDesc> ADAPTER = ProtoAdapter.newMessageAdapter(RuleDesc.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String content;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String title;

    public RuleDesc(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = builder.content;
        this.title = builder.title;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = content;
        builder.title = title;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RuleDesc, Builder> {
        public String content;
        public String title;

        public Builder() {
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public RuleDesc build() {
            return new RuleDesc(this, super.buildUnknownFields());
        }
    }
}
