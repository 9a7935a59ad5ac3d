/*
 * Defines a protobuf request message with no fields of its own, so it carries only whatever
 * unknown fields a decoded input held. The nested adapter writes those bytes back unchanged and
 * decodes every tag into the Builder as an unknown field, so the wire form passes through intact
 * even though the class exposes nothing.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CheckRedPacketStatusReq extends Message<CheckRedPacketStatusReq, CheckRedPacketStatusReq.Builder> {
    public static final ProtoAdapter<CheckRedPacketStatusReq> ADAPTER = new ProtoAdapter_CheckRedPacketStatusReq();

    private static final long serialVersionUID = 0L;

    /**
     * The Builder has no fields to copy; only its unknown-field bytes reach the superclass.
     */
    public CheckRedPacketStatusReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CheckRedPacketStatusReq && unknownFields().equals(((CheckRedPacketStatusReq) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The StringBuilder is empty, so replace clamps its end to length 0 and just inserts the
        // prefix, giving "CheckRedPacketStatusReq{}".
        return builder.replace(0, 2, "CheckRedPacketStatusReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckRedPacketStatusReq, Builder> {
        public Builder() {
        }

        @Override
        public CheckRedPacketStatusReq build() {
            return new CheckRedPacketStatusReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckRedPacketStatusReq extends ProtoAdapter<CheckRedPacketStatusReq> {
        ProtoAdapter_CheckRedPacketStatusReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckRedPacketStatusReq.class);
        }

        @Override
        public int encodedSize(CheckRedPacketStatusReq value) {
            // The size is only the raw unknown-field bytes, zero for a request built from an empty
            // Builder.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckRedPacketStatusReq value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckRedPacketStatusReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // With no known tags, every tag falls to default and is kept as an unknown field until
            // nextTag returns -1 at the message end.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckRedPacketStatusReq redact(CheckRedPacketStatusReq value) {
            // Clearing unknown fields leaves an empty request, since nothing else is stored.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
