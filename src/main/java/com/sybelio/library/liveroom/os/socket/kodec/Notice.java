/*
 * Immutable Wire protobuf message holding two optional strings, content at tag 1 and link at tag
 * 2. A Builder gathers the values, the constructor normalises them, and ADAPTER turns the message
 * into bytes and back. Unrecognised tags are kept as unknown fields, so they survive a decode and
 * encode round trip. Equality, the cached hash and toString all treat a null string as absent.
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

/**
 * 公告
 * notice_content	string	公告内容
 * notice_link	string	公告链接地址
 */
public final class Notice extends Message<Notice, Notice.Builder> {
    /**
     * Shared codec used for size, encode, decode and redact of every Notice.
     */
    public static final ProtoAdapter<Notice> ADAPTER = new ProtoAdapter_Notice();

    private static final long serialVersionUID = 0L;

    /**
     * Neither default is applied by Builder or decode; a missing field stays null rather than
     * taking this value.
     */
    public static final String DEFAULT_NOTICE_CONTENT = "";

    public static final String DEFAULT_NOTICE_LINK = "";

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String notice_content;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable2
    public String notice_link;

    public Notice(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Each string becomes null when it is null or equals "null" in any letter case. So content
        // "Null" is stored as null, while "nullable" is kept.
        this.notice_content = builder.notice_content != null && !"null".equals(builder.notice_content.toLowerCase()) ? builder.notice_content : null;
        this.notice_link = builder.notice_link != null && !"null".equals(builder.notice_link.toLowerCase()) ? builder.notice_link : null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Notice)) return false;
        Notice o = (Notice) other;
        // Two notices are equal only when both strings match (null matching null) and their
        // unknown-field bytes are identical.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(notice_content, o.notice_content)
                && Internal.equals(notice_link, o.notice_link);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Computed on the first call and cached in the inherited hashCode field; a null string
        // adds 0 to the sum built up with factor 37.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (notice_content != null ? notice_content.hashCode() : 0);
            result = result * 37 + (notice_link != null ? notice_link.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Absent strings are left out. Example: content "hi" with a null link gives ",
        // notice_content=hi", whose first two characters are replaced to form
        // "Notice{notice_content=hi}"; with both null the empty builder gives "Notice{}".
        if (notice_content != null) builder.append(", notice_content=").append(notice_content);
        if (notice_link != null) builder.append(", notice_link=").append(notice_link);
        return builder.replace(0, 2, "Notice{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.notice_content = notice_content;
        builder.notice_link = notice_link;
        // Copies the unknown fields so a rebuilt message keeps the unrecognised tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Staging object filled by the setters or by decode; nothing is checked until build() passes
     * it to the constructor.
     */
    public static final class Builder extends Message.Builder<Notice, Builder> {
        public String notice_content;

        public String notice_link;

        public Builder() {

        }

        public Builder notice_content(String notice_content) {
            this.notice_content = notice_content;
            return this;
        }

        public Builder notice_link(String notice_link) {
            this.notice_link = notice_link;
            return this;
        }

        @Override
        public Notice build() {
            return new Notice(this, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Notice extends ProtoAdapter<Notice> {
        ProtoAdapter_Notice() {
            super(FieldEncoding.LENGTH_DELIMITED, Notice.class);
        }

        @Override
        public int encodedSize(Notice value) {
            // Counts a field only when it is non-null, matching the checks in encode. Example:
            // content "hi" adds one key byte, one length byte and two content bytes, 4 in total.
            return (value.notice_content != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.notice_content) : 0)
                    + (value.notice_link != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.notice_link) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Notice value) throws IOException {
            // Strings are written in tag order, followed by the raw unknown bytes.
            if (value.notice_content != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.notice_content);
            if (value.notice_link != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.notice_link);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Notice decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Fields may arrive in any order, and a tag seen twice keeps its last value. nextTag
            // returning -1 ends the message.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.notice_content(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.notice_link(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is read by the raw adapter for its wire type and kept, so
                        // encode writes it out again.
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
        public Notice redact(Notice value) {
            // Only the unknown fields are removed; both strings are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
