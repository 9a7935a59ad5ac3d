/*
 * Defines a one-field protobuf message on the Wire runtime that carries a single decoration_enable
 * flag. The Builder feeds the constructor. The private adapter decodes tag 1 into the Builder,
 * keeps any other tag as an unknown field, and writes the flag back only when it is true.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class AvatarDecorationReq extends Message<AvatarDecorationReq, AvatarDecorationReq.Builder> {
    public static final ProtoAdapter<AvatarDecorationReq> ADAPTER;
    public static final boolean DEFAULT_DECORATION_ENABLE = false;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 1)
    public boolean decoration_enable;

    static {
        // The adapter is created in the static block before any instance can exist, because every
        // constructor call passes ADAPTER to the superclass.
        ProtoAdapter_AvatarDecorationReq protoAdapter_AvatarDecorationReq = new ProtoAdapter_AvatarDecorationReq();
        ADAPTER = protoAdapter_AvatarDecorationReq;
    }

    public AvatarDecorationReq(Builder builder, ByteString byteString) {
        super(ADAPTER, byteString);
        this.decoration_enable = builder.decoration_enable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AvatarDecorationReq)) {
            return false;
        }
        AvatarDecorationReq avatarDecorationReq = (AvatarDecorationReq) obj;
        // Equal only when both the unknown fields and the flag match.
        return !(!unknownFields().equals(avatarDecorationReq.unknownFields()) || this.decoration_enable != avatarDecorationReq.decoration_enable);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field. A computed value of 0 looks
        // uncached, so it is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.decoration_enable ? 1 : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading ", " is replaced by the class name and an opening brace, giving for example
        // AvatarDecorationReq{decoration_enable=true}.
        sb.append(", decoration_enable=");
        sb.append(this.decoration_enable);
        StringBuilder replace = sb.replace(0, 2, "AvatarDecorationReq{");
        replace.append('}');
        return replace.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.decoration_enable = this.decoration_enable;
        // Unknown fields are carried over so that a message rebuilt from this Builder encodes them
        // again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_AvatarDecorationReq extends ProtoAdapter<AvatarDecorationReq> {
        ProtoAdapter_AvatarDecorationReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AvatarDecorationReq.class);
        }

        @Override
        public AvatarDecorationReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // A tag of -1 means the message's bytes are used up. Tag 1 sets the flag, with the
                // last occurrence winning, and any other tag is kept as an unknown field.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.decoration_enable(ProtoAdapter.BOOL.decode(protoReader).booleanValue());
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, AvatarDecorationReq avatarDecorationReq) throws IOException {
            // A false flag is omitted, and a reader decodes its absence as the default false.
            // encodedSize applies the same condition so the length prefix matches the bytes
            // written.
            if (avatarDecorationReq.decoration_enable) {
                ProtoAdapter.BOOL.encodeWithTag(protoWriter, 1, Boolean.valueOf(avatarDecorationReq.decoration_enable));
            }
            protoWriter.writeBytes(avatarDecorationReq.unknownFields());
        }

        @Override
        public int encodedSize(AvatarDecorationReq avatarDecorationReq) {
            return (avatarDecorationReq.decoration_enable ? ProtoAdapter.BOOL.encodedSizeWithTag(1, Boolean.valueOf(avatarDecorationReq.decoration_enable)) : 0) + avatarDecorationReq.unknownFields().size();
        }

        @Override
        public AvatarDecorationReq redact(AvatarDecorationReq avatarDecorationReq) {
            // Nothing is marked as redacted, so this only drops the unknown fields.
            Builder newBuilder = avatarDecorationReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<AvatarDecorationReq, Builder> {
        /**
         * Starts false, so an untouched Builder yields a message with the flag off.
         */
        public boolean decoration_enable = false;

        public Builder decoration_enable(boolean decoration_enable) {
            this.decoration_enable = decoration_enable;
            return this;
        }

        @Override
        public AvatarDecorationReq build() {
            return new AvatarDecorationReq(this, super.buildUnknownFields());
        }
    }
}
