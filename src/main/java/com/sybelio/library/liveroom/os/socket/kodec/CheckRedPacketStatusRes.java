/*
 * Defines a protobuf response message carrying one optional string question id, read and written
 * through Wire. A Builder collects the id and build() produces the message; the nested adapter
 * writes the id under tag 1 only when it is non-null. When decoding it fills a fresh Builder and
 * keeps unrecognized tags as unknown fields, which are written back after the id.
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

public final class CheckRedPacketStatusRes extends Message<CheckRedPacketStatusRes, CheckRedPacketStatusRes.Builder> {
    public static final ProtoAdapter<CheckRedPacketStatusRes> ADAPTER = new ProtoAdapter_CheckRedPacketStatusRes();

    private static final long serialVersionUID = 0L;

    /**
     * The adapter checks for null rather than this default, so an empty id is still written under
     * tag 1.
     */
    public static final String DEFAULT_QUESTION_ID = "";

    /**
     * 红包题id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String question_id;

    public CheckRedPacketStatusRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An id of "null" in any letter case, such as "Null", becomes null, so after a decode such
        // a value looks the same as a missing field.
        this.question_id = (builder.question_id != null && !"null".equals(builder.question_id.toLowerCase())) ? builder.question_id : null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckRedPacketStatusRes)) return false;
        CheckRedPacketStatusRes o = (CheckRedPacketStatusRes) other;
        // Unknown fields are compared too, so equal ids with different extra tags from the wire
        // are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(question_id, o.question_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 means not yet computed, so a hash that works
        // out to 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is cut by the replace below, giving
        // "CheckRedPacketStatusRes{question_id=...}"; with a null id the buffer is empty and the
        // result is "CheckRedPacketStatusRes{}".
        if (question_id != null) builder.append(", question_id=").append(question_id);
        return builder.replace(0, 2, "CheckRedPacketStatusRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckRedPacketStatusRes, Builder> {
        public String question_id;

        public Builder() {
        }

        /**
         * 红包题id
         */
        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        @Override
        public CheckRedPacketStatusRes build() {
            return new CheckRedPacketStatusRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckRedPacketStatusRes extends ProtoAdapter<CheckRedPacketStatusRes> {
        ProtoAdapter_CheckRedPacketStatusRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckRedPacketStatusRes.class);
        }

        @Override
        public int encodedSize(CheckRedPacketStatusRes value) {
            // Must agree with encode: tag 1 counts only for a non-null id.
            return (value.question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckRedPacketStatusRes value) throws IOException {
            if (value.question_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckRedPacketStatusRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag 1 calls the setter again, so the last id read wins.
                    case 1: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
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
        public CheckRedPacketStatusRes redact(CheckRedPacketStatusRes value) {
            // Keeps the id and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
