/*
 * Carries one content entry of a mixed courseware configuration as an immutable Wire protobuf
 * message. It holds several optional strings, an unsigned type number, an importance flag and a
 * repeated list of nested QuestionDetail items. MixedCoursewareConfig stores a list of these under
 * its tag 4 and decodes each one through this class's ADAPTER. Values gather in the Builder, and
 * build() passes them to the constructor, which turns the string "null" into absent and freezes
 * question_list. The adapter writes only the fields that differ from their defaults, and
 * encodedSize must apply the same rules as encode.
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

public final class MixedCoursewareContent extends Message<MixedCoursewareContent, MixedCoursewareContent.Builder> {
    public static final ProtoAdapter<MixedCoursewareContent> ADAPTER = new ProtoAdapter_MixedCoursewareContent();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_BASE_URL = "";
    public static final boolean DEFAULT_IMPORTANT = false;
    public static final String DEFAULT_MATERIAL_ID = "";
    public static final String DEFAULT_PAGE = "";
    public static final String DEFAULT_REMARK = "";
    /**
     * type has no absent state. 0 is its default, 0 is never written by encode, and 0 is what a
     * missing tag 3 decodes to.
     */
    public static final int DEFAULT_TYPE = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String material_id;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable2
    public String page;
    /**
     * The wire type is UINT32 but the field is a Java int, so a value of 2147483648 or more
     * decodes as a negative number.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 3
    )
    public int type;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    @Nullable2
    public String base_url;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 5
    )
    public boolean important;
    /**
     * question_list is non-null on a built message, because the constructor replaces it with an
     * immutable copy.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuestionDetail#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 6
    )
    @Nullable2
    public List<QuestionDetail> question_list;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    @Nullable2
    public String remark;

    /**
     * type and important are copied as they are. Only the four strings go through the "null"
     * check, and only question_list is frozen. A page of "NULL" therefore ends up null, and field
     * 2 is dropped on the next encode.
     */
    public MixedCoursewareContent(Builder builder,ByteString unknownFields){
        super(ADAPTER,unknownFields);
        // the literal string "null" (any case) is treated as an absent value
        this.material_id = builder.material_id == null || "null".equals(builder.material_id.toLowerCase()) ? null : builder.material_id;
        this.page = builder.page == null || "null".equals(builder.page.toLowerCase()) ? null : builder.page;
        this.type = builder.type;
        this.base_url = builder.base_url == null || "null".equals(builder.base_url.toLowerCase()) ? null : builder.base_url;
        this.important = builder.important;
        this.question_list = Internal.immutableCopyOf("question_list", builder.question_list);
        this.remark = builder.remark == null || "null".equals(builder.remark.toLowerCase()) ? null : builder.remark;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof MixedCoursewareContent)) {
            return false;
        } else {
            MixedCoursewareContent other = (MixedCoursewareContent) o;
            // Unknown fields are checked first, then each field in declaration order. The first
            // mismatch yields false. question_list compares element by element, so element order
            // counts.
            return !this.unknownFields().equals(other.unknownFields()) || !Internal.equals(this.material_id, other.material_id) || !Internal.equals(this.page, other.page) || this.type != other.type || !Internal.equals(this.base_url, other.base_url) || this.important != other.important || !this.question_list.equals(other.question_list) || !Internal.equals(this.remark, other.remark) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same 37-multiplier fold, in declaration order. The unknown fields' hash comes
        // first, then material_id, page, type (added as its raw int), base_url, important as 1 or
        // 0, question_list and remark. The result is cached in the inherited hashCode field, and a
        // computed 0 is recomputed on each call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            int temp = result * 37;
            String text = this.material_id;
            result = temp + (text != null ? text.hashCode() : 0);
            temp = result * 37;
            text = this.page;
            result = temp + (text != null ? text.hashCode() : 0);
            result = (result * 37 + this.type) * 37;
            temp = this.base_url != null ? this.base_url.hashCode() : 0;
            temp = (result + temp) * 37 + (this.important ? 1 : 0);
            result = temp * 37;
            List list = this.question_list;
            temp = result + (list != null ? list.hashCode() : 0);
            result = temp * 37;
            text = this.remark;
            result += text != null ? text.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the
        // first separator for the class name. type and important are always present, so type 2
        // with nothing else set gives "MixedCoursewareContent{type=2, important=false}".
        StringBuilder builder = new StringBuilder();
        if(this.material_id != null) {
            builder.append(", material_id=").append(this.material_id);
        }

        if(this.page != null) {
            builder.append(", page=").append(this.page);
        }

        builder.append(", type=").append(this.type);
        if(this.base_url != null) {
            builder.append(", base_url=").append(this.base_url);
        }

        builder.append(", important=").append(this.important);
        if(this.question_list != null && !this.question_list.isEmpty()) {
            builder.append(", question_list=").append(this.question_list);
        }

        if(this.remark != null) {
            builder.append(", remark=").append(this.remark);
        }

        return builder.replace(0, 2, "MixedCoursewareContent{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        // copyOf gives the builder a separate mutable question_list, and the unknown fields are
        // carried across so a rebuild keeps them.
        Builder builder = new Builder();
        builder.material_id = this.material_id;
        builder.page = this.page;
        builder.type = this.type;
        builder.base_url = this.base_url;
        builder.important = this.important;
        builder.question_list = Internal.copyOf("question_list", this.question_list);
        builder.remark = this.remark;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_MixedCoursewareContent extends ProtoAdapter<MixedCoursewareContent> {
        ProtoAdapter_MixedCoursewareContent() {
            super(FieldEncoding.LENGTH_DELIMITED, MixedCoursewareContent.class);
        }

        @Override
        public int encodedSize(MixedCoursewareContent mixedCoursewareContent) {

            // This sum mirrors encode term by term. Null strings, a zero type and a false
            // important add nothing. question_list adds one tagged entry per element. The
            // unknown-field bytes are counted at their stored size.
            return (mixedCoursewareContent.material_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, mixedCoursewareContent.material_id) : 0) + (mixedCoursewareContent.page != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, mixedCoursewareContent.page) : 0) + (mixedCoursewareContent.type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(3, Integer.valueOf(mixedCoursewareContent.type)) : 0) + (mixedCoursewareContent.base_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, mixedCoursewareContent.base_url) : 0) + (mixedCoursewareContent.important?ProtoAdapter.BOOL.encodedSizeWithTag(5, Boolean.TRUE):0) + QuestionDetail.ADAPTER.asRepeated().encodedSizeWithTag(6, mixedCoursewareContent.question_list) + (mixedCoursewareContent.remark != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, mixedCoursewareContent.remark) : 0) + mixedCoursewareContent.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, MixedCoursewareContent mixedCoursewareContent) throws IOException {
            if (mixedCoursewareContent.material_id != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, mixedCoursewareContent.material_id);
            }

            if (mixedCoursewareContent.page != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, mixedCoursewareContent.page);
            }

            // Only 0 is skipped, so a negative type, meaning one held above the signed int range,
            // is still written.
            if (mixedCoursewareContent.type != 0) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, Integer.valueOf(mixedCoursewareContent.type));
            }

            if (mixedCoursewareContent.base_url != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, mixedCoursewareContent.base_url);
            }

            if (mixedCoursewareContent.important) {
                ProtoAdapter.BOOL.encodeWithTag(protoWriter, 5, Boolean.valueOf(mixedCoursewareContent.important));
            }

            // Writes one tagged entry per QuestionDetail, in list order; an empty list writes
            // nothing.
            QuestionDetail.ADAPTER.asRepeated().encodeWithTag(protoWriter, 6, mixedCoursewareContent.question_list);
            if (mixedCoursewareContent.remark != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, mixedCoursewareContent.remark);
            }

            // Unknown fields kept from decoding are written last, unchanged.
            protoWriter.writeBytes(mixedCoursewareContent.unknownFields());
        }

        @Override
        public MixedCoursewareContent decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // nextTag returns -1 when this message's bytes are used up; endMessage(token) then
            // closes the read before the builder is built.
            long token = protoReader.beginMessage();

            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.material_id(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 2:
                        builder.page(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        // A repeated occurrence of a single-value tag overwrites the earlier
                        // value, so the last one wins.
                        builder.type(ProtoAdapter.UINT32.decode(protoReader).intValue());
                        break;
                    case 4:
                        builder.base_url(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.important(ProtoAdapter.BOOL.decode(protoReader).booleanValue());
                        break;
                    case 6:
                        // Each tag 6 occurrence decodes one QuestionDetail and appends it, keeping
                        // wire order.
                        builder.question_list.add(QuestionDetail.ADAPTER.decode(protoReader));
                        break;
                    case 7:
                        builder.remark(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    default:
                        // An unrecognised tag is read raw by its wire encoding and kept as an
                        // unknown field for re-encoding.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                }
            }
        }

        @Override
        public MixedCoursewareContent redact(MixedCoursewareContent mixedCoursewareContent) {
            // Only question_list holds nested messages, so it is the only part redacted. The
            // unknown fields are cleared, and the scalar and string fields pass through unchanged.
            Builder builder = mixedCoursewareContent.newBuilder();
            Internal.redactElements(builder.question_list, QuestionDetail.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields can be set directly or through the chained setters. question_list(...) keeps the
     * caller's list itself, so later edits to that list show up until build() takes its immutable
     * copy.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<MixedCoursewareContent, Builder> {
        public String base_url;
        public boolean important;
        public String material_id;
        public String page;
        public List<QuestionDetail> question_list;
        public String remark;
        public int type;

        public Builder() {
            this.type = 0;
            this.important = false;
            // Starts empty and mutable so decode can append to it; the strings stay null until
            // set.
            this.question_list = Internal.newMutableList();
        }

        public MixedCoursewareContent.Builder base_url(String base_url) {
            this.base_url = base_url;
            return this;
        }

        public MixedCoursewareContent.Builder important(boolean important) {
            this.important = important;
            return this;
        }

        public MixedCoursewareContent.Builder material_id(String material_id) {
            this.material_id = material_id;
            return this;
        }

        public MixedCoursewareContent.Builder page(String page) {
            this.page = page;
            return this;
        }

        public MixedCoursewareContent.Builder question_list(List<QuestionDetail> question_list) {
            // checkElementsNotNull rejects a list that contains a null element before the list is
            // stored.
            Internal.checkElementsNotNull(question_list);
            this.question_list = question_list;
            return this;
        }

        public MixedCoursewareContent.Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public MixedCoursewareContent.Builder type(int type) {
            this.type = type;
            return this;
        }

        @Override
        public MixedCoursewareContent build() {
            // buildUnknownFields gathers the raw bytes added by decode through addUnknownField, or
            // by newBuilder through addUnknownFields.
            return new MixedCoursewareContent(this, super.buildUnknownFields());
        }
    }
}
