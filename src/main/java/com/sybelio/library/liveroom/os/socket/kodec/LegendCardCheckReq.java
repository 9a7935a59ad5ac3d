/*
 * Wire protobuf message with no declared fields. Its adapter encodes only the unknown-field bytes
 * it kept, and decoding stores every incoming tag as an unknown field through the Builder, so
 * bytes from a sender with more fields still round-trip unchanged.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class LegendCardCheckReq extends Message<LegendCardCheckReq, LegendCardCheckReq.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<LegendCardCheckReq> ADAPTER = new ProtoAdapter_LegendCardCheckReq();

    public LegendCardCheckReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        // Two instances compare equal when they hold the same unknown-field bytes.
        return other instanceof LegendCardCheckReq
                && unknownFields().equals(((LegendCardCheckReq) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is taken from the kept unknown-field bytes and is not cached.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        // The buffer starts empty, so replace only inserts the header and the result is always
        // LegendCardCheckReq{}.
        return new StringBuilder().replace(0, 2, "LegendCardCheckReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LegendCardCheckReq, Builder> {
        @Override
        public LegendCardCheckReq build() {
            return new LegendCardCheckReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LegendCardCheckReq extends ProtoAdapter<LegendCardCheckReq> {
        ProtoAdapter_LegendCardCheckReq() {
            super(FieldEncoding.LENGTH_DELIMITED, LegendCardCheckReq.class);
        }

        @Override
        public int encodedSize(LegendCardCheckReq value) {
            // An instance without unknown fields encodes to zero bytes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LegendCardCheckReq value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LegendCardCheckReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                // With no known tags the switch has only a default branch, so every field is read
                // raw by its wire type and kept.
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
        public LegendCardCheckReq redact(LegendCardCheckReq value) {
            // Clearing the unknown fields leaves an empty message that encodes to nothing.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
