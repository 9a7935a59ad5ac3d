/*
 * Defines the Wire protobuf reply message for a file report, carrying one optional string, the
 * activity id. It is built through the nested Builder, whose build() runs a constructor that maps
 * null or the text "null" in any case to null. The private adapter behind ADAPTER encodes and
 * decodes the message. Decoding fills a Builder the same way, so the cleanup applies to received
 * data as well. Tags other than 1 are kept as unknown fields and written back out.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

import annotations.Nullable2;

public final class SpokeTogetherStudentFileReportRes extends Message<SpokeTogetherStudentFileReportRes, SpokeTogetherStudentFileReportRes.Builder> {
    /**
     * Single adapter instance given to the Message superclass and used for all encoding and
     * decoding of this type.
     */
    public static final ProtoAdapter<SpokeTogetherStudentFileReportRes> ADAPTER = new ProtoAdapter_SpokeTogetherStudentFileReportRes();

    private static final long serialVersionUID = 0;

    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

    /**
     * 小组学互动id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String spoke_together_id;

    /**
     * Called from Builder.build() for both hand-built and decoded messages. For example, "Null"
     * becomes null and "12ab" is stored unchanged.
     */
    public SpokeTogetherStudentFileReportRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // a literal "null" string (any case) is treated as absent
        String spoke_together_id = builder.spoke_together_id;
        this.spoke_together_id = spoke_together_id != null && !"null".equals(spoke_together_id.toLowerCase())
                ? builder.spoke_together_id : null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpokeTogetherStudentFileReportRes)) return false;
        SpokeTogetherStudentFileReportRes o = (SpokeTogetherStudentFileReportRes) other;
        // Unknown fields are compared too, so equal ids alone do not make two replies equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(spoke_together_id, o.spoke_together_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed. An absent id adds 0 to
        // the running value.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
        // With no id the buffer is empty; StringBuilder.replace clamps its end to the length, so
        // the result is "SpokeTogetherStudentFileReportRes{}" and no exception is thrown.
        return builder.replace(0, 2, "SpokeTogetherStudentFileReportRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.spoke_together_id = spoke_together_id;
        // Copying unknown fields keeps them through a newBuilder(), build() round trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStudentFileReportRes, Builder> {
        public String spoke_together_id;

        public Builder() {
        }

        /**
         * 小组学互动id
         */
        public Builder spoke_together_id(String spoke_together_id) {
            this.spoke_together_id = spoke_together_id;
            return this;
        }

        @Override
        public SpokeTogetherStudentFileReportRes build() {
            return new SpokeTogetherStudentFileReportRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SpokeTogetherStudentFileReportRes extends ProtoAdapter<SpokeTogetherStudentFileReportRes> {
        ProtoAdapter_SpokeTogetherStudentFileReportRes() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStudentFileReportRes.class);
        }

        @Override
        public int encodedSize(SpokeTogetherStudentFileReportRes value) {
            // Matches encode exactly: a null id adds 0 bytes, so the size is then just the length
            // of the unknown fields.
            return (null == value.spoke_together_id ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id))
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SpokeTogetherStudentFileReportRes value) throws IOException {
            if (null != value.spoke_together_id) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SpokeTogetherStudentFileReportRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            final long token = reader.beginMessage();
            // Loops until nextTag returns -1. The token from beginMessage must go back to
            // endMessage to close this message's bounds, and a repeated tag 1 overwrites the
            // earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.spoke_together_id(ProtoAdapter.STRING.decode(reader)); break;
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
        public SpokeTogetherStudentFileReportRes redact(SpokeTogetherStudentFileReportRes value) {
            // Drops unknown fields only; the id is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
