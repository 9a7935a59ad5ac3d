/*
 * Defines a protobuf message with no declared fields, built on the Wire runtime. Its only content
 * is unknown fields: decode stores every tag it reads as one, and encode writes those bytes back
 * unchanged. Builder collects them and build() wraps them in a new instance.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class NoteDisplayStartReq extends Message<NoteDisplayStartReq, NoteDisplayStartReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<NoteDisplayStartReq> ADAPTER = new ProtoAdapter_NoteDisplayStartReq();

    public NoteDisplayStartReq(NoteDisplayStartReq.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        // True for an instance of this type holding the same unknown fields.
        return other instanceof NoteDisplayStartReq
                && this.unknownFields().equals(((NoteDisplayStartReq) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Unlike the other messages, the hash is not cached; it is taken from the unknown bytes on
        // each call.
        return this.unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, and StringBuilder.replace caps the end at the length, so this
        // yields "NoteDisplayStartReq{}".
        return builder.replace(0, 2, "NoteDisplayStartReq{").append('}').toString();
    }

    @Override
    public NoteDisplayStartReq.Builder newBuilder() {
        NoteDisplayStartReq.Builder builder = new NoteDisplayStartReq.Builder();
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NoteDisplayStartReq, NoteDisplayStartReq.Builder> {
        public Builder() {
        }

        @Override
        public NoteDisplayStartReq build() {
            return new NoteDisplayStartReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoteDisplayStartReq extends ProtoAdapter<NoteDisplayStartReq> {
        ProtoAdapter_NoteDisplayStartReq() {
            super(FieldEncoding.LENGTH_DELIMITED, NoteDisplayStartReq.class);
        }

        @Override
        public int encodedSize(NoteDisplayStartReq value) {
            // The size is just the unknown bytes, because there are no known fields to count.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoteDisplayStartReq value) throws IOException {
            // Writes only the unknown bytes; a message with none encodes to zero bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoteDisplayStartReq decode(ProtoReader reader) throws IOException {
            NoteDisplayStartReq.Builder builder = new NoteDisplayStartReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // Every tag, whatever its number, is decoded raw by its wire type and kept, so
                // re-encoding reproduces the input fields.
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
        }

        @Override
        public NoteDisplayStartReq redact(NoteDisplayStartReq value) {
            NoteDisplayStartReq.Builder ub = value.newBuilder();
            // Clearing the unknown fields leaves an empty message, which is the only content this
            // type can have.
            ub.clearUnknownFields();
            return ub.build();
        }
    }
}
