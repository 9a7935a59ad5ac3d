/*
 * Models a request that declares no fields, so each instance carries only the unknown fields it
 * was built or decoded with. The nested adapter passes those bytes through unchanged, both when
 * reading and when writing. Builder.build hands the builder's collected unknown fields to the
 * constructor, and newBuilder copies them back into a fresh builder. redact drops them, so a
 * redacted instance encodes as an empty message.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CheckInteractiveQuestionReq extends Message<CheckInteractiveQuestionReq, CheckInteractiveQuestionReq.Builder> {
    public static final ProtoAdapter<CheckInteractiveQuestionReq> ADAPTER = new ProtoAdapter_CheckInteractiveQuestionReq();

    private static final long serialVersionUID = 0L;

    public CheckInteractiveQuestionReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object o) {
        // With no declared fields, two instances are equal when they hold the same unknown fields.
        return o instanceof CheckInteractiveQuestionReq
                && unknownFields().equals(((CheckInteractiveQuestionReq) o).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, so replace(0, 2, ...) clamps its end to length 0 and simply
        // inserts the text; the result is always the class name followed by "{}".
        builder.replace(0, 2, "CheckInteractiveQuestionReq{").append('}');
        return builder.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carrying the unknown fields over lets a modify-and-rebuild round trip keep bytes this
        // type does not understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckInteractiveQuestionReq, Builder> {
        @Override
        public CheckInteractiveQuestionReq build() {
            return new CheckInteractiveQuestionReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckInteractiveQuestionReq extends ProtoAdapter<CheckInteractiveQuestionReq> {
        ProtoAdapter_CheckInteractiveQuestionReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckInteractiveQuestionReq.class);
        }

        @Override
        public int encodedSize(CheckInteractiveQuestionReq value) {
            // Must match encode byte for byte, and encode writes nothing but the unknown fields.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckInteractiveQuestionReq value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckInteractiveQuestionReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Every tag is read with its own wire encoding and kept as an unknown field, so
            // nothing from a newer sender is lost; nextTag returns -1 at the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            // Closing with the token from beginMessage restores the reader's limit so an enclosing
            // message can keep reading after this nested one.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckInteractiveQuestionReq redact(CheckInteractiveQuestionReq value) {
            Builder builder = value.newBuilder();
            // With no declared fields, clearing the unknown fields leaves an empty message.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
