/*
 * Wire protobuf message with one boolean flag at tag 1. False is never written, and an absent tag
 * decodes as false. Builder holds the flag, the constructor copies it, and ADAPTER sizes, encodes
 * and decodes it while carrying unrecognised tags along as unknown fields. Equality and the cached
 * hash cover the flag and those unknown bytes.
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

/**
 * 欢迎学生通知（响应）
 * is_multi_send	bool	是否群打	true：是 false：不是
 */
public final class NoticeWelcomeStudentRes extends Message<NoticeWelcomeStudentRes, NoticeWelcomeStudentRes.Builder> {
    /**
     * Shared codec through which every instance is sized, encoded, decoded and redacted.
     */
    public static final ProtoAdapter<NoticeWelcomeStudentRes> ADAPTER = new ProtoAdapter_NoticeWelcomeStudentRes();

    private static final long serialVersionUID = 0L;

    /**
     * Matches the Builder's starting value, so a message built without calling the setter reads
     * false.
     */
    public static final boolean DEFAULT_IS_MULTI_SEND = false;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 1
    )
    public boolean is_multi_send;

    public NoticeWelcomeStudentRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_multi_send = builder.is_multi_send;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NoticeWelcomeStudentRes)) return false;
        NoticeWelcomeStudentRes o = (NoticeWelcomeStudentRes) other;
        // Compares the flag and the unknown bytes, so two messages with the same flag but
        // different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && is_multi_send == o.is_multi_send;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // After multiplying by 37, true adds 1 and false adds 0. Example: an unknown-field
            // hash of h with the flag true gives h*37+1. The result is cached unless it is 0.
            result = result * 37 + (is_multi_send ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The flag is always printed, so a default message shows
        // "NoticeWelcomeStudentRes{is_multi_send=false}".
        builder.append(", is_multi_send=").append(is_multi_send);
        return builder.replace(0, 2, "NoticeWelcomeStudentRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies the flag and the unknown fields so build() gives an equal message.
        builder.is_multi_send = is_multi_send;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<NoticeWelcomeStudentRes, Builder> {
        /**
         * Starts false, which is the value an absent tag 1 leaves in place during decode.
         */
        public boolean is_multi_send = false;

        public Builder() {

        }

        /**
         * 是否群打
         * true：是 false：不是
         */
        public Builder is_multi_send(boolean is_multi_send) {
            this.is_multi_send = is_multi_send;
            return this;
        }

        @Override
        public NoticeWelcomeStudentRes build() {
            return new NoticeWelcomeStudentRes(this, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoticeWelcomeStudentRes extends ProtoAdapter<NoticeWelcomeStudentRes> {
        ProtoAdapter_NoticeWelcomeStudentRes() {
            super(FieldEncoding.LENGTH_DELIMITED, NoticeWelcomeStudentRes.class);
        }

        @Override
        public int encodedSize(NoticeWelcomeStudentRes value) {
            // Only a true flag is sized, so the constant TRUE can be passed. That is one key byte
            // plus one value byte, 2 in total, plus any unknown bytes.
            return (value.is_multi_send ? ProtoAdapter.BOOL.encodedSizeWithTag(1, Boolean.TRUE) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoticeWelcomeStudentRes value) throws IOException {
            // A false flag writes nothing, so the decoder sees no tag 1 and keeps the Builder's
            // false.
            if (value.is_multi_send) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_multi_send);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoticeWelcomeStudentRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // BOOL decodes to a Boolean that is unboxed into the flag; a repeated tag 1
                    // keeps the last value read.
                    case 1: builder.is_multi_send(ProtoAdapter.BOOL.decode(reader).booleanValue()); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw by wire type and written again after the
                        // flag on encode.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public NoticeWelcomeStudentRes redact(NoticeWelcomeStudentRes value) {
            Builder builder = value.newBuilder();
            // Keeps the flag and strips only the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
