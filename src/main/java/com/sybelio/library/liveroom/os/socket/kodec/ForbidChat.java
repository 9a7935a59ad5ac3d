/*
 * ForbidChat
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
 * The adapter binds each tagged field by name to the Builder field and setter. Unset fields keep
 * the defaults 0, 0L or null.
 */
public final class ForbidChat extends Message<ForbidChat, ForbidChat.Builder> {
    public static final ProtoAdapter<ForbidChat> ADAPTER = ProtoAdapter.newMessageAdapter(ForbidChat.class);

    private static final long serialVersionUID = 0L;

    /**
     * INT64 holds values beyond int range; for example 2147483648 (2^31) fits here but would
     * overflow the INT32 timeout. Like the int fields, it is always written, 0 included.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long expired;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    /**
     * operation is a plain int, not an enum, so any value is encoded and decoded as is; a negative
     * one takes ten varint bytes.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int operation;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int timeout;

    /**
     * user_id and nickname are skipped when null, and build does not check that they are set, so a
     * message without them still encodes.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    public ForbidChat(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.expired = builder.expired;
        this.nickname = builder.nickname;
        this.operation = builder.operation;
        this.timeout = builder.timeout;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.expired = expired;
        builder.nickname = nickname;
        builder.operation = operation;
        builder.timeout = timeout;
        builder.user_id = user_id;
        // Unknown fields are copied so a changed copy can be re-encoded without dropping tags this
        // class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ForbidChat, Builder> {
        public long expired;
        public String nickname;
        public int operation;
        public int timeout;
        public String user_id;

        public Builder() {
        }

        public Builder expired(long expired) {
            this.expired = expired;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder operation(int operation) {
            this.operation = operation;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public ForbidChat build() {
            return new ForbidChat(this, super.buildUnknownFields());
        }
    }
}
