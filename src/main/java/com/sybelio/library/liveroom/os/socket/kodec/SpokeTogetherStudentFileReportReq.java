/*
 * Defines a protobuf message that reports a file for a group activity, built on the Wire library:
 * two optional strings and two unsigned 32-bit numbers. Values are set on the nested Builder and
 * frozen by build(), which runs the constructor. The constructor turns null or the text "null" in
 * any case into an absent string. The private adapter, reachable through ADAPTER, sizes, writes
 * and reads the wire form. Decoding also fills a Builder and calls build(), so decoded messages
 * get the same string cleanup. Unknown tags are kept as raw bytes and written back out on encode.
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

public final class SpokeTogetherStudentFileReportReq extends Message<SpokeTogetherStudentFileReportReq, SpokeTogetherStudentFileReportReq.Builder> {
    /**
     * Single shared adapter instance; it is handed to the Message superclass and used by the
     * encode, size and decode paths for this type.
     */
    public static final ProtoAdapter<SpokeTogetherStudentFileReportReq> ADAPTER = new ProtoAdapter_SpokeTogetherStudentFileReportReq();

    private static final long serialVersionUID = 0;

    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

    public static final String DEFAULT_FILE_URL = "";

    public static final int DEFAULT_TYPE = 0;

    public static final int DEFAULT_CHAT_ID = 0;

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
     * 图片路径
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String file_url;

    /**
     * Kept in a signed Java int, so a wire value above Integer.MAX_VALUE shows up here as
     * negative, for example 4294967295 reads as -1.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int type;

    /**
     * Im订单id
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int chat_id;

    /**
     * Reached from Builder.build(), including the builder filled by decode, so the "null" rule
     * below covers decoded input as well as hand-built messages.
     */
    public SpokeTogetherStudentFileReportReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // a literal "null" string (any case) is treated as absent
        String spoke_together_id = builder.spoke_together_id;
        this.spoke_together_id = spoke_together_id == null || "null".equals(spoke_together_id.toLowerCase()) ? null
                : builder.spoke_together_id;
        String file_url = builder.file_url;
        // Same rule as above with the test inverted: "NULL" or null gives null, while "a.png" is
        // kept as is.
        this.file_url = file_url != null && !"null".equals(file_url.toLowerCase()) ? builder.file_url : null;
        this.type = builder.type;
        this.chat_id = builder.chat_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpokeTogetherStudentFileReportReq)) return false;
        SpokeTogetherStudentFileReportReq o = (SpokeTogetherStudentFileReportReq) other;
        // Unknown fields take part in the comparison, so two messages with equal known fields but
        // different unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(spoke_together_id, o.spoke_together_id)
                && Internal.equals(file_url, o.file_url)
                && type == o.type
                && chat_id == o.chat_id;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
            result = result * 37 + (file_url != null ? file_url.hashCode() : 0);
            result = result * 37 + type;
            result = result * 37 + chat_id;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
        if (file_url != null) builder.append(", file_url=").append(file_url);
        builder.append(", type=").append(type);
        builder.append(", chat_id=").append(chat_id);
        // Each piece starts with ", ", and type and chat_id are always appended, so the first two
        // characters are always ", ", which replace swaps for the class name and brace.
        return builder.replace(0, 2, "SpokeTogetherStudentFileReportReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.spoke_together_id = spoke_together_id;
        builder.file_url = file_url;
        builder.type = type;
        builder.chat_id = chat_id;
        // Carrying unknown fields over lets a decode, newBuilder(), build() round trip keep bytes
        // this class does not understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStudentFileReportReq, Builder> {
        public String spoke_together_id;

        public String file_url;

        public int type;

        public int chat_id;

        public Builder() {
        	type = DEFAULT_TYPE;
        	chat_id = DEFAULT_CHAT_ID;
        }

        /**
         * 小组学互动id
         */
        public Builder spoke_together_id(String spoke_together_id) {
            this.spoke_together_id = spoke_together_id;
            return this;
        }

        /**
         * 图片路径
         */
        public Builder file_url(String file_url) {
            this.file_url = file_url;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Im订单id
         */
        public Builder chat_id(int chat_id) {
            this.chat_id = chat_id;
            return this;
        }

        @Override
        public SpokeTogetherStudentFileReportReq build() {
            return new SpokeTogetherStudentFileReportReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SpokeTogetherStudentFileReportReq extends ProtoAdapter<SpokeTogetherStudentFileReportReq> {
        ProtoAdapter_SpokeTogetherStudentFileReportReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStudentFileReportReq.class);
        }

        @Override
        public int encodedSize(SpokeTogetherStudentFileReportReq value) {
            // Must agree byte for byte with encode: null strings and zero numbers add nothing, so
            // type 0 costs no bytes and reads back as the default 0.
            return (null == value.spoke_together_id ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id))
                    + (null == value.file_url ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(2, value.file_url))
                    + (0 == value.type ? 0 : ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type))
                    + (0 == value.chat_id ? 0 : ProtoAdapter.UINT32.encodedSizeWithTag(4, value.chat_id))
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SpokeTogetherStudentFileReportReq value) throws IOException {
            if (null != value.spoke_together_id) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            }
            if (null != value.file_url) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.file_url);
            }
            if (0 != value.type) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            }
            if (0 != value.chat_id) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.chat_id);
            }
            // Known fields go out in ascending tag order, followed by the raw unknown bytes kept
            // from decoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SpokeTogetherStudentFileReportReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so the reader leaves this
            // message's bounds; nextTag returns -1 once the end is reached. A repeated tag calls
            // the setter again, so the last value wins.
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.spoke_together_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.file_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.type(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    case 4: builder.chat_id(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Reads the field according to its wire type so the stream stays aligned,
                        // then stores it for build() to attach.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SpokeTogetherStudentFileReportReq redact(SpokeTogetherStudentFileReportReq value) {
            // Only the unknown fields are removed; every known field, file_url included, is copied
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
