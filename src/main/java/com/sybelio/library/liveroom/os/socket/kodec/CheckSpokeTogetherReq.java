/*
 * Defines a protobuf message with no fields of its own for the Wire library. Whatever tags arrive
 * are kept as unknown fields and written back unchanged. Builder.build() passes the collected
 * unknown bytes to the constructor, and the adapter's decode, encode and size all work on those
 * bytes alone.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CheckSpokeTogetherReq extends Message<CheckSpokeTogetherReq, CheckSpokeTogetherReq.Builder> {
    public static final ProtoAdapter<CheckSpokeTogetherReq> ADAPTER = new ProtoAdapter_CheckSpokeTogetherReq();

    private static final long serialVersionUID = 0L;

    public CheckSpokeTogetherReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CheckSpokeTogetherReq && unknownFields().equals(((CheckSpokeTogetherReq) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        // Replacing 0 to 2 on an empty builder just inserts the prefix, because the end is clamped
        // to the length. The result is "CheckSpokeTogetherReq{}".
        return new StringBuilder().replace(0, 2, "CheckSpokeTogetherReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_CheckSpokeTogetherReq extends ProtoAdapter<CheckSpokeTogetherReq> {
        ProtoAdapter_CheckSpokeTogetherReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckSpokeTogetherReq.class);
        }

        @Override
        public int encodedSize(CheckSpokeTogetherReq value) {
            // With no known fields, the size is just the unknown-field byte count, so a request
            // built with nothing added encodes to 0 bytes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckSpokeTogetherReq value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckSpokeTogetherReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Every tag lands here and is kept along with its wire type, so a decode
                    // followed by an encode reproduces the incoming fields.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckSpokeTogetherReq redact(CheckSpokeTogetherReq value) {
            // Clearing unknown fields removes the only content this message can hold, which leaves
            // an empty request.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Collects unknown fields only through the inherited methods before build() is called.
     */
    public static final class Builder extends Message.Builder<CheckSpokeTogetherReq, Builder> {
        @Override
        public CheckSpokeTogetherReq build() {
            return new CheckSpokeTogetherReq(this, super.buildUnknownFields());
        }
    }
}
