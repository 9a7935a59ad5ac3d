/*
 * Wire protobuf message with no declared fields, so its whole content is whatever unknown fields
 * were decoded into it. Decoding stores every tag it meets as an unknown field, encoding writes
 * those bytes back, and redact empties them.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class NoticeDelete extends Message<NoticeDelete, NoticeDelete.Builder> {
    public static final ProtoAdapter<NoticeDelete> ADAPTER = new ProtoAdapter_NoticeDelete();

    private static final long serialVersionUID = 0L;

    public NoticeDelete(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        // Two NoticeDelete instances compare equal when they carry the same unknown fields.
        return other instanceof NoticeDelete
                && unknownFields().equals(((NoticeDelete) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Derived from the unknown-field bytes alone, without caching.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Nothing is appended, so replace only inserts the prefix and the result is always
        // "NoticeDelete{}".
        return builder.replace(0, 2, "NoticeDelete{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<NoticeDelete, Builder> {
        public Builder() {

        }

        @Override
        public NoticeDelete build() {
            return new NoticeDelete(this, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoticeDelete extends ProtoAdapter<NoticeDelete> {
        ProtoAdapter_NoticeDelete() {
            super(FieldEncoding.LENGTH_DELIMITED, NoticeDelete.class);
        }

        @Override
        public int encodedSize(NoticeDelete value) {
            // The size is just the kept unknown bytes, so a message decoded from an empty body
            // encodes to zero bytes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoticeDelete value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoticeDelete decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Every tag takes this branch: it is read by the raw adapter for its wire type
                    // and kept as an unknown field.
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
        public NoticeDelete redact(NoticeDelete value) {
            Builder builder = value.newBuilder();
            // Once the unknown fields are dropped nothing is left, so the redacted copy encodes to
            // no bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
