/*
 * A free-form packet (tag 3): its type and its raw payload.
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

public final class Free extends Message<Free, Free.Builder> {
    public static final ProtoAdapter<Free> ADAPTER = ProtoAdapter.newMessageAdapter(Free.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Free$Type#ADAPTER")
    public Free.Type tp;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public ByteString d;

    public Free(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tp = builder.tp;
        this.d = builder.d;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tp = tp;
        builder.d = d;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Free, Builder> {
        public Free.Type tp;
        public ByteString d;

        public Builder() {
        }

        public Builder tp(Free.Type tp) {
            this.tp = tp;
            return this;
        }

        public Builder d(ByteString d) {
            this.d = d;
            return this;
        }

        @Override
        public Free build() {
            return new Free(this, super.buildUnknownFields());
        }
    }

    public enum Type implements WireEnum {
        LASERPEN(0);

        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /** The constant for value, or null. */
        public static Type fromValue(int value) {
            for (Type c : values()) {
                if (c.value == value) return c;
            }
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }
    }
}
