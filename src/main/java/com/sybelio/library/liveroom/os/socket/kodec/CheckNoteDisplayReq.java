/*
 * Models a request that declares no fields and carries only unknown fields, which the nested
 * adapter writes and reads back unchanged. Builder.build wraps the collected unknown fields in a
 * new instance, newBuilder copies them back for editing, and redact discards them so the result
 * encodes as nothing.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CheckNoteDisplayReq extends Message<CheckNoteDisplayReq, CheckNoteDisplayReq.Builder> {
    public static final ProtoAdapter<CheckNoteDisplayReq> ADAPTER = new ProtoAdapter_CheckNoteDisplayReq();

    private static final long serialVersionUID = 0L;

    public CheckNoteDisplayReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object o) {
        // With no declared fields, two instances are equal when they hold the same unknown fields.
        return o instanceof CheckNoteDisplayReq
                && unknownFields().equals(((CheckNoteDisplayReq) o).unknownFields());
    }

    @Override
    public int hashCode() {
        // Hashes the unknown fields, since an instance holds no other state.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder starts empty, so replace(0, 2, ...) clamps to length 0 and the output is
        // always "CheckNoteDisplayReq{}".
        builder.replace(0, 2, "CheckNoteDisplayReq{").append('}');
        return builder.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown fields keeps bytes this type does not understand through a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckNoteDisplayReq, Builder> {
        @Override
        public CheckNoteDisplayReq build() {
            return new CheckNoteDisplayReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckNoteDisplayReq extends ProtoAdapter<CheckNoteDisplayReq> {
        ProtoAdapter_CheckNoteDisplayReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckNoteDisplayReq.class);
        }

        @Override
        public int encodedSize(CheckNoteDisplayReq value) {
            // Must match encode exactly, since this value becomes the length prefix when the
            // message is nested.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckNoteDisplayReq value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckNoteDisplayReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Every tag is kept as an unknown field with its own wire encoding; nextTag returns -1
            // at the end of this message's bytes.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            // Closing with the beginMessage token restores the enclosing reader's limit so
            // decoding of a parent message can continue.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckNoteDisplayReq redact(CheckNoteDisplayReq value) {
            Builder builder = value.newBuilder();
            // With no declared fields, removing the unknown fields leaves an empty message that
            // encodes to zero bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
