/*
 * Field-less Wire protobuf message whose content is only the unknown fields met while decoding.
 * ADAPTER stores every tag as raw unknown data, writes that data back unchanged on encode, and
 * reports its length as the encoded size. Redact removes the data and leaves a message that writes
 * nothing.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * 欢迎学生通知（请求），不含字段
 */
public final class NoticeWelcomeStudentReq extends Message<NoticeWelcomeStudentReq, NoticeWelcomeStudentReq.Builder> {
    public static final ProtoAdapter<NoticeWelcomeStudentReq> ADAPTER = new ProtoAdapter_NoticeWelcomeStudentReq();

    private static final long serialVersionUID = 0L;

    public NoticeWelcomeStudentReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        // Equal to another instance of this class with the same unknown fields.
        return other instanceof NoticeWelcomeStudentReq
                && unknownFields().equals(((NoticeWelcomeStudentReq) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Not cached: the hash is recomputed from the unknown bytes on every call.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With nothing appended, replace(0, 2, ...) on the empty builder only inserts the prefix,
        // giving "NoticeWelcomeStudentReq{}".
        return builder.replace(0, 2, "NoticeWelcomeStudentReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies the unknown fields so build() on this builder gives back the same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<NoticeWelcomeStudentReq, Builder> {
        public Builder() {

        }

        @Override
        public NoticeWelcomeStudentReq build() {
            return new NoticeWelcomeStudentReq(this, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoticeWelcomeStudentReq extends ProtoAdapter<NoticeWelcomeStudentReq> {
        ProtoAdapter_NoticeWelcomeStudentReq() {
            super(FieldEncoding.LENGTH_DELIMITED, NoticeWelcomeStudentReq.class);
        }

        @Override
        public int encodedSize(NoticeWelcomeStudentReq value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoticeWelcomeStudentReq value) throws IOException {
            // The only output is the kept unknown bytes, so a freshly built message writes
            // nothing.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoticeWelcomeStudentReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // The switch has no cases, so each tag is read raw according to its wire type
                    // and stored for encoding again.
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
        public NoticeWelcomeStudentReq redact(NoticeWelcomeStudentReq value) {
            Builder builder = value.newBuilder();
            // With no unknown fields nothing remains, so the result encodes to zero bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
