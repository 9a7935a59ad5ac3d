/*
 * A command packet (tag 1): its type and its encoded payload.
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

/**
 * Cmd pairs a Type with a raw byte payload. build() hands the builder to the constructor, which
 * reads tp and d off it, and newBuilder() reverses that, so a decoded Cmd can be edited and
 * rebuilt without losing either field or any tag it does not declare.
 */
public final class Cmd extends Message<Cmd, Cmd.Builder> {
    public static final ProtoAdapter<Cmd> ADAPTER = ProtoAdapter.newMessageAdapter(Cmd.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string names Type by its binary name with a dollar sign because Type is nested
     * in Cmd; it is resolved reflectively, so moving or renaming Type without editing this string
     * breaks the adapter.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Cmd$Type#ADAPTER")
    public Cmd.Type tp;

    /**
     * d travels as opaque bytes; nothing in this class decodes them or checks them against tp.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public ByteString d;

    public Cmd(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tp = builder.tp;
        this.d = builder.d;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tp = tp;
        builder.d = d;
        // Unknown fields kept from decoding go back into the builder, so a Cmd rebuilt from this
        // one still encodes the tags this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Cmd, Builder> {
        public Cmd.Type tp;
        public ByteString d;

        public Builder() {
        }

        public Builder tp(Cmd.Type tp) {
            this.tp = tp;
            return this;
        }

        public Builder d(ByteString d) {
            this.d = d;
            return this;
        }

        @Override
        public Cmd build() {
            return new Cmd(this, super.buildUnknownFields());
        }
    }

    /**
     * Each constant holds an explicit wire number separate from its ordinal, and getValue returns
     * that number, so reordering the constants does not change what is sent as long as the numbers
     * stay.
     */
    public enum Type implements WireEnum {
        PING(0),
        PONG(1),
        LEAVEROOM(2),
        KICK(3),
        UNAUTHORIZED(4);

        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /** The constant for value, or null. */
        public static Type fromValue(int value) {
            // Linear search over values(): fromValue(2) returns LEAVEROOM and fromValue(4) returns
            // UNAUTHORIZED, while 5 or any negative number runs through the loop without a match.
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

    /**
     * Ping and Pong are messages of their own with their own adapters; they are nested here but
     * are not fields of Cmd, so encoding a Cmd never writes them.
     */
    public static final class Ping extends Message<Ping, Ping.Builder> {
        public static final ProtoAdapter<Ping> ADAPTER = ProtoAdapter.newMessageAdapter(Ping.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String groupId;

        public Ping(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.groupId = builder.groupId;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.groupId = groupId;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<Ping, Builder> {
            public String groupId;

            public Builder() {
            }

            public Builder groupId(String groupId) {
                this.groupId = groupId;
                return this;
            }

            @Override
            public Ping build() {
                return new Ping(this, super.buildUnknownFields());
            }
        }
    }

    public static final class Pong extends Message<Pong, Pong.Builder> {
        public static final ProtoAdapter<Pong> ADAPTER = ProtoAdapter.newMessageAdapter(Pong.class);

        private static final long serialVersionUID = 0L;

        /**
         * userSize is a 64-bit long under INT64, so counts past the int range still fit.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        public long userSize;

        public Pong(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.userSize = builder.userSize;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.userSize = userSize;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<Pong, Builder> {
            public long userSize;

            public Builder() {
            }

            public Builder userSize(long userSize) {
                this.userSize = userSize;
                return this;
            }

            @Override
            public Pong build() {
                return new Pong(this, super.buildUnknownFields());
            }
        }
    }
}
