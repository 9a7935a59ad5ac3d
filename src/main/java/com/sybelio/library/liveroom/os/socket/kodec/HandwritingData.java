/*
 * Defines an immutable Wire protobuf message about handwriting: three optional strings, an
 * unsigned count, and a repeated list of nested AnswerAreaPic messages, each holding one optional
 * string. Both classes follow the same path: setters fill a mutable Builder, build() freezes the
 * values into the message, and a private adapter exposed as ADAPTER sizes, writes and reads the
 * protobuf bytes. The outer adapter hands each list element to AnswerAreaPic.ADAPTER, both when
 * encoding and when decoding. Both adapters keep unrecognised tags as unknown fields so they are
 * written back on re-encoding. Null strings, a zero count and an empty list are left off the wire.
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
import java.util.List;

import okio.ByteString;

import annotations.Nullable2;

public final class HandwritingData extends Message<HandwritingData, HandwritingData.Builder> {
    public static final ProtoAdapter<HandwritingData> ADAPTER = new HandwritingDataAdapter();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_PIC_URL = "";

    public static final String DEFAULT_HANDWRITING_URL = "";

    /**
     * A count equal to this default is not written, and decoding a missing tag leaves the
     * Builder's 0, so both paths give the same value.
     */
    public static final int DEFAULT_HANDWRITING_COUNT = 0;

    public static final String DEFAULT_PAGE_ID = "";

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String pic_url;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable2
    public String handwriting_url;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 3
    )
    public int handwriting_count;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    @Nullable2
    public String page_id;

    /**
     * Each element is its own tag-5 entry on the wire. The Builder starts with an empty list, so a
     * message decoded without tag 5 holds an empty list rather than null.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingData$AnswerAreaPic#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 5
    )
    @Nullable2
    public List<AnswerAreaPic> answer_area_pics;

    /**
     * Each string is normalised: null, or the text "null" in any casing, becomes a Java null. For
     * example a pic_url of "Null" becomes null and is then skipped by encode and toString.
     */
    public HandwritingData(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pic_url = (builder.pic_url == null || "null".equals(builder.pic_url.toLowerCase())) ? null : builder.pic_url;
        this.handwriting_url = (builder.handwriting_url == null || "null".equals(builder.handwriting_url.toLowerCase())) ? null : builder.handwriting_url;
        this.handwriting_count = builder.handwriting_count;
        this.page_id = (builder.page_id == null || "null".equals(builder.page_id.toLowerCase())) ? null : builder.page_id;
        // The message keeps its own immutable list, so later changes to the Builder's list do not
        // reach it.
        this.answer_area_pics = Internal.immutableCopyOf("answer_area_pics", builder.answer_area_pics);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pic_url = pic_url;
        builder.handwriting_url = handwriting_url;
        builder.handwriting_count = handwriting_count;
        builder.page_id = page_id;
        // Gives the builder a mutable copy, so the builder's list can be changed without affecting
        // this message.
        builder.answer_area_pics = Internal.copyOf("answer_area_pics", answer_area_pics);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandwritingData)) return false;
        HandwritingData o = (HandwritingData) other;
        // The lists are compared element by element in order, so the same pictures in a different
        // order make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pic_url, o.pic_url)
                && Internal.equals(handwriting_url, o.handwriting_url)
                && handwriting_count == o.handwriting_count
                && Internal.equals(page_id, o.page_id)
                && answer_area_pics.equals(o.answer_area_pics);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. The list
        // adds its own List hash, which depends on element order.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pic_url != null ? pic_url.hashCode() : 0);
            result = result * 37 + (handwriting_url != null ? handwriting_url.hashCode() : 0);
            result = result * 37 + handwriting_count;
            result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
            result = result * 37 + (answer_area_pics != null ? answer_area_pics.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pic_url != null) {
            builder.append(", pic_url=");
            builder.append(pic_url);
        }
        if (handwriting_url != null) {
            builder.append(", handwriting_url=");
            builder.append(handwriting_url);
        }
        builder.append(", handwriting_count=");
        builder.append(handwriting_count);
        if (page_id != null) {
            builder.append(", page_id=");
            builder.append(page_id);
        }
        // An empty list is left out of the text, just as null strings are.
        if (answer_area_pics != null && !answer_area_pics.isEmpty()) {
            builder.append(", answer_area_pics=");
            builder.append(answer_area_pics);
        }
        // handwriting_count is always appended, so there is always a leading ", " to replace. For
        // example, with only a count of 3, ", handwriting_count=3" becomes
        // "HandwritingData{handwriting_count=3}".
        return builder.replace(0, 2, "HandwritingData{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<HandwritingData, Builder> {
        public String pic_url;

        public String handwriting_url;

        public int handwriting_count;

        public String page_id;

        public List<AnswerAreaPic> answer_area_pics;

        public Builder() {
            handwriting_count = 0;
            // The list starts empty and mutable so that decode can append each tag-5 element to it
            // directly.
            answer_area_pics = Internal.newMutableList();
        }

        public Builder pic_url(String pic_url) {
            this.pic_url = pic_url;
            return this;
        }

        public Builder handwriting_url(String handwriting_url) {
            this.handwriting_url = handwriting_url;
            return this;
        }

        public Builder handwriting_count(int handwriting_count) {
            this.handwriting_count = handwriting_count;
            return this;
        }

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        /**
         * Null elements are rejected. The given list is stored by reference until build(), so the
         * caller's changes before build() appear in the built message.
         */
        public Builder answer_area_pics(List<AnswerAreaPic> answer_area_pics) {
            Internal.checkElementsNotNull(answer_area_pics);
            this.answer_area_pics = answer_area_pics;
            return this;
        }

        @Override
        public HandwritingData build() {
            return new HandwritingData(this, super.buildUnknownFields());
        }
    }

    /**
     * Nested message holding one optional string. The outer adapter writes each one as a
     * length-delimited element of the tag-5 list.
     */
    public static final class AnswerAreaPic extends Message<AnswerAreaPic, AnswerAreaPic.Builder> {
        public static final ProtoAdapter<AnswerAreaPic> ADAPTER = new AnswerAreaPicAdapter();

        private static final long serialVersionUID = 0L;

        public static final String DEFAULT_PIC_URL = "";

        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 1
        )
        @Nullable2
        public String pic_url;

        public AnswerAreaPic(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // Applies the same normalisation as the outer message: null or any casing of "null"
            // becomes null.
            this.pic_url = (builder.pic_url == null || "null".equals(builder.pic_url.toLowerCase())) ? null : builder.pic_url;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.pic_url = pic_url;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof AnswerAreaPic)) return false;
            AnswerAreaPic o = (AnswerAreaPic) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(pic_url, o.pic_url);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (pic_url != null ? pic_url.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (pic_url != null) {
                builder.append(", pic_url=");
                builder.append(pic_url);
            }
            // When pic_url is null nothing is appended. replace on the empty buffer still works,
            // because Java clamps the end index to the length, and the result is
            // "AnswerAreaPic{}".
            return builder.replace(0, 2, "AnswerAreaPic{").append('}').toString();
        }

        /**
         * No constructor sets defaults here; pic_url simply starts as null.
         */
        public static final class Builder extends Message.Builder<AnswerAreaPic, Builder> {
            public String pic_url;

            public Builder pic_url(String pic_url) {
                this.pic_url = pic_url;
                return this;
            }

            @Override
            public AnswerAreaPic build() {
                return new AnswerAreaPic(this, super.buildUnknownFields());
            }
        }

        private static final class AnswerAreaPicAdapter extends ProtoAdapter<AnswerAreaPic> {
            AnswerAreaPicAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, AnswerAreaPic.class);
            }

            @Override
            public int encodedSize(AnswerAreaPic value) {
                // Must equal the byte count encode writes: the tagged string when it is non-null,
                // plus the unknown-field bytes.
                return (value.pic_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.pic_url) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, AnswerAreaPic value) throws IOException {
                if (value.pic_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pic_url);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public AnswerAreaPic decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // The reader stops at the end of this element's bytes, so decoding one element
                // never reads into the next list entry. A repeated tag 1 overwrites the earlier
                // value.
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.pic_url(ProtoAdapter.STRING.decode(reader)); break;
                        default: {
                            // An unrecognised tag is kept as an unknown field with its wire
                            // encoding, so re-encoding writes it back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public AnswerAreaPic redact(AnswerAreaPic value) {
                // pic_url is kept; only the unknown fields are dropped.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    private static final class HandwritingDataAdapter extends ProtoAdapter<HandwritingData> {
        HandwritingDataAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HandwritingData.class);
        }

        @Override
        public int encodedSize(HandwritingData value) {
            // asRepeated adds up each element's tagged, length-prefixed size, and an empty list
            // adds 0. This sum must match what encode writes byte for byte.
            return (value.pic_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.pic_url) : 0)
                    + (value.handwriting_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.handwriting_url) : 0)
                    + (value.handwriting_count != DEFAULT_HANDWRITING_COUNT ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.handwriting_count) : 0)
                    + (value.page_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.page_id) : 0)
                    + AnswerAreaPic.ADAPTER.asRepeated().encodedSizeWithTag(5, value.answer_area_pics)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HandwritingData value) throws IOException {
            if (value.pic_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pic_url);
            if (value.handwriting_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.handwriting_url);
            // Unsigned counts are written only when they are non-zero.
            if (value.handwriting_count != DEFAULT_HANDWRITING_COUNT) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.handwriting_count);
            if (value.page_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.page_id);
            // Each element is written as its own tag-5 entry in list order, after the scalar
            // fields and before the unknown fields.
            AnswerAreaPic.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.answer_area_pics);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HandwritingData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.pic_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.handwriting_url(ProtoAdapter.STRING.decode(reader)); break;
                    // UINT32 decodes to an Integer, which is unboxed into the int field.
                    case 3: builder.handwriting_count(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    case 4: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-5 occurrence decodes one AnswerAreaPic from its own
                    // length-delimited bytes and appends it. Elements therefore keep their wire
                    // order and repeats add up, whereas the scalar tags overwrite and the last
                    // value wins.
                    case 5: builder.answer_area_pics.add(AnswerAreaPic.ADAPTER.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with its own encoding and kept, so it
                        // survives a decode and re-encode cycle.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // endMessage must receive the token from the matching beginMessage; it closes this
            // message's scope in the reader.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HandwritingData redact(HandwritingData value) {
            Builder builder = value.newBuilder();
            // Each list element is replaced by its redacted form, which drops that element's
            // unknown fields. The outer unknown fields are cleared next, while all known scalar
            // values are kept.
            Internal.redactElements(builder.answer_area_pics, AnswerAreaPic.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
