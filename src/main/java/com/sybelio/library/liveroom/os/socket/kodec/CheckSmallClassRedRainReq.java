/*
 * Defines a protobuf request message that declares no fields, so its only content is any unknown
 * fields kept from decoding. build() wraps the unknown fields the Builder collected. The nested
 * adapter encodes exactly those bytes and decodes every incoming tag back into them, so extra data
 * passes through a decode and encode unchanged.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CheckSmallClassRedRainReq extends Message<CheckSmallClassRedRainReq, CheckSmallClassRedRainReq.Builder> {
    public static final ProtoAdapter<CheckSmallClassRedRainReq> ADAPTER = new ProtoAdapter_CheckSmallClassRedRainReq();

    private static final long serialVersionUID = 0L;

    /**
     * Nothing is read from the builder besides the unknown-field bytes it produced.
     */
    public CheckSmallClassRedRainReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CheckSmallClassRedRainReq && unknownFields().equals(((CheckSmallClassRedRainReq) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // replace on the empty buffer clamps its end to 0 and only inserts the prefix, so the text
        // is always "CheckSmallClassRedRainReq{}".
        return builder.replace(0, 2, "CheckSmallClassRedRainReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckSmallClassRedRainReq, Builder> {
        public Builder() {
        }

        @Override
        public CheckSmallClassRedRainReq build() {
            return new CheckSmallClassRedRainReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckSmallClassRedRainReq extends ProtoAdapter<CheckSmallClassRedRainReq> {
        ProtoAdapter_CheckSmallClassRedRainReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckSmallClassRedRainReq.class);
        }

        @Override
        public int encodedSize(CheckSmallClassRedRainReq value) {
            // Equals the length of the raw unknown-field bytes, the same bytes encode writes, so
            // zero for a request built without input.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckSmallClassRedRainReq value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckSmallClassRedRainReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Every tag reaches default because none is known; its value is read by its wire
            // encoding and stored as unknown until nextTag returns -1.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must follow the loop and be given the token that beginMessage returned.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckSmallClassRedRainReq redact(CheckSmallClassRedRainReq value) {
            // After its unknown fields are cleared, the redacted copy is empty.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
