/*
 * Models a response describing one interactive question (id, type, repeated details, timing values
 * and two flags) and converts it to and from protobuf bytes through the nested adapter. Data flows
 * from either the Builder setters or ProtoAdapter.decode into a Builder, and build passes that
 * Builder to the constructor, which copies the values into public fields and freezes the detail
 * list. newBuilder reverses the copy so an instance can be edited and rebuilt. encode and
 * encodedSize apply the same rule: a field at its default (null, empty, false or 0) is left out of
 * the bytes. Unknown tags and unrecognised enum numbers are kept as unknown fields.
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

public final class CheckInteractiveQuestionRes extends Message<CheckInteractiveQuestionRes, CheckInteractiveQuestionRes.Builder> {
    public static final ProtoAdapter<CheckInteractiveQuestionRes> ADAPTER = new ProtoAdapter_CheckInteractiveQuestionRes();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants record the proto defaults; the Builder constructor applies only the
     * primitive ones, so interactive_question_id and question_type start as null.
     */
    public static final DotMatrixPenQuestionType DEFAULT_QUESTION_TYPE = DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT;

    public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";

    public static final boolean DEFAULT_IS_REPORT_PIC = false;

    public static final long DEFAULT_START_TIME = 0L;

    public static final int DEFAULT_TIME_INTERVAL = 0;

    public static final long DEFAULT_TIMESTAMP = 0L;

    public static final boolean DEFAULT_IS_SUBMIT = false;

    /**
     * 做题ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public String interactive_question_id;

    /**
     * 题目类型
     */
    @WireField(
            tag = 2,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType#ADAPTER"
    )
    public DotMatrixPenQuestionType question_type;

    /**
     * Repeated field: one tag-3 entry per element in encode, and each tag-3 entry is appended in
     * decode.
     */
    @WireField(
            tag = 3,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuestionDetail#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public List<QuestionDetail> question_detail;

    /**
     * 是否上报答案图
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_report_pic;

    /**
     * UINT64 keeps the raw 64 bits in a long, so values at or above 2^63 read as negative here.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public long start_time;

    /**
     * UINT32 is held in an int, so values above 2147483647 appear negative in Java but encode back
     * to the same unsigned bytes.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int time_interval;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public long timestamp;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_submit;

    public CheckInteractiveQuestionRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A string equal to "null" in any letter case is stored as null. Such a value is then
        // omitted by encode and skipped by toString, exactly like an absent id.
        this.interactive_question_id = (builder.interactive_question_id == null || "null".equals(builder.interactive_question_id.toLowerCase()))? null : builder.interactive_question_id;
        this.question_type = builder.question_type;
        // Internal.immutableCopyOf gives the message its own unmodifiable list, so later changes
        // to the builder's list do not reach this instance.
        this.question_detail = Internal.immutableCopyOf("question_detail", builder.question_detail);
        this.is_report_pic = builder.is_report_pic;
        this.start_time = builder.start_time;
        this.time_interval = builder.time_interval;
        this.timestamp = builder.timestamp;
        this.is_submit = builder.is_submit;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CheckInteractiveQuestionRes)) return false;
        CheckInteractiveQuestionRes other = (CheckInteractiveQuestionRes) o;
        // Compares every declared field plus the unknown fields; the nullable ones go through
        // Internal.equals so that two nulls count as equal.
        return unknownFields().equals(other.unknownFields())
               && Internal.equals(interactive_question_id, other.interactive_question_id)
               && Internal.equals(question_type, other.question_type)
               && question_detail.equals(other.question_detail)
               && is_report_pic == other.is_report_pic
               && start_time == other.start_time
               && time_interval == other.time_interval
               && timestamp == other.timestamp
               && is_submit == other.is_submit;
    }

    @Override
    public int hashCode() {
        // hashCode is the field cached by the Wire Message base class; 0 means not yet computed,
        // so a result that happens to be 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (interactive_question_id != null ? interactive_question_id.hashCode() : 0);
            result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
            result = result * 37 + (question_detail != null ? question_detail.hashCode() : 0);
            result = result * 37 + (is_report_pic ? 1 : 0);
            // Folds the long into an int by XOR-ing the high and low halves; for example
            // 0x0000000100000002 gives 1 ^ 2 = 3.
            result = result * 37 + (int) (start_time ^ (start_time >>> 32));
            result = result * 37 + time_interval;
            result = result * 37 + (int) (timestamp ^ (timestamp >>> 32));
            result = result * 37 + (is_submit ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", and the replace below swaps the first two characters for the
        // class name and brace. With only the primitive fields set, ", is_report_pic=false..."
        // becomes "CheckInteractiveQuestionRes{is_report_pic=false...}".
        if (this.interactive_question_id != null) builder.append(", interactive_question_id=").append(interactive_question_id);
        if (this.question_type != null) builder.append(", question_type=").append(question_type);
        if (this.question_detail != null && !this.question_detail.isEmpty()) builder.append(", question_detail=").append(question_detail);
        builder.append(", is_report_pic=").append(is_report_pic);
        builder.append(", start_time=").append(start_time);
        builder.append(", time_interval=").append(time_interval);
        builder.append(", timestamp=").append(timestamp);
        builder.append(", is_submit=").append(is_submit);
        builder.append('}').replace(0, 2, "CheckInteractiveQuestionRes{");
        return builder.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.interactive_question_id = interactive_question_id;
        builder.question_type = question_type;
        // Internal.copyOf hands the builder its own mutable list, so adding details to the builder
        // leaves this message's list untouched.
        builder.question_detail = Internal.copyOf("question_detail", question_detail);
        builder.is_report_pic = is_report_pic;
        builder.start_time = start_time;
        builder.time_interval = time_interval;
        builder.timestamp = timestamp;
        builder.is_submit = is_submit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckInteractiveQuestionRes, Builder> {
        public String interactive_question_id;

        public DotMatrixPenQuestionType question_type;

        public List<QuestionDetail> question_detail;

        public boolean is_report_pic;

        public long start_time;

        public int time_interval;

        public long timestamp;

        public boolean is_submit;

        /**
         * question_detail starts as an empty mutable list because decode appends to it directly
         * for each tag-3 entry.
         */
        public Builder() {
            is_report_pic = DEFAULT_IS_REPORT_PIC;
            start_time = DEFAULT_START_TIME;
            time_interval = DEFAULT_TIME_INTERVAL;
            timestamp = DEFAULT_TIMESTAMP;
            is_submit = DEFAULT_IS_SUBMIT;
            question_detail = Internal.newMutableList();
        }

        /**
         * 做题ID
         */
        public Builder interactive_question_id(String interactive_question_id) {
            this.interactive_question_id = interactive_question_id;
            return this;
        }

        /**
         * 题目类型
         */
        public Builder question_type(DotMatrixPenQuestionType question_type) {
            this.question_type = question_type;
            return this;
        }

        /**
         * The list is rejected if any element is null. It is then stored as given rather than
         * copied, and build takes its own copy.
         */
        public Builder question_detail(List<QuestionDetail> question_detail) {
            Internal.checkElementsNotNull(question_detail);
            this.question_detail = question_detail;
            return this;
        }

        /**
         * 是否上报答案图
         */
        public Builder is_report_pic(boolean is_report_pic) {
            this.is_report_pic = is_report_pic;
            return this;
        }

        public Builder start_time(long start_time) {
            this.start_time = start_time;
            return this;
        }

        public Builder time_interval(int time_interval) {
            this.time_interval = time_interval;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder is_submit(boolean is_submit) {
            this.is_submit = is_submit;
            return this;
        }

        @Override
        public CheckInteractiveQuestionRes build() {
            // buildUnknownFields collects everything added through addUnknownField and
            // addUnknownFields into the ByteString that the message keeps.
            return new CheckInteractiveQuestionRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckInteractiveQuestionRes extends ProtoAdapter<CheckInteractiveQuestionRes> {
        ProtoAdapter_CheckInteractiveQuestionRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckInteractiveQuestionRes.class);
        }

        @Override
        public int encodedSize(CheckInteractiveQuestionRes value) {
            // Each term uses the same skip condition as encode, because the result is used as the
            // length prefix when this message is nested. If the two disagree, the bytes that
            // follow are misread. An instance with every field at its default and no unknown
            // fields has size 0.
            return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0) + (value.question_type != null ? DotMatrixPenQuestionType.ADAPTER.encodedSizeWithTag(2, value.question_type) : 0) + QuestionDetail.ADAPTER.asRepeated().encodedSizeWithTag(3, value.question_detail) + (value.is_report_pic ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_report_pic) : 0) + (value.start_time != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.start_time) : 0) + (value.time_interval != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.time_interval) : 0) + (value.timestamp != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.timestamp) : 0) + (value.is_submit ? ProtoAdapter.BOOL.encodedSizeWithTag(8, value.is_submit) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckInteractiveQuestionRes value) throws IOException {
            // Fields are written in tag order, followed by the unknown fields. A value equal to
            // its default is skipped, so a decoder cannot tell false or 0 from absent.
            if (value.interactive_question_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
            if (value.question_type != null) DotMatrixPenQuestionType.ADAPTER.encodeWithTag(writer, 2, value.question_type);
            // An empty list writes nothing; the asRepeated adapter emits one tagged entry per
            // element.
            QuestionDetail.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.question_detail);
            if (value.is_report_pic) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_report_pic);
            if (value.start_time != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.start_time);
            if (value.time_interval != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.time_interval);
            if (value.timestamp != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.timestamp);
            if (value.is_submit) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.is_submit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckInteractiveQuestionRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag appears more than once, the last value wins for scalars, while tag
                    // 3 accumulates.
                    case 1: builder.interactive_question_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: {
                        try {
                            builder.question_type(DotMatrixPenQuestionType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number this type does not recognise is kept as a VARINT
                            // unknown field, so re-encoding still sends it, while question_type
                            // stays at its previous value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: builder.question_detail.add(QuestionDetail.ADAPTER.decode(reader)); break;
                    case 4: builder.is_report_pic(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.start_time(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.time_interval(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    case 8: builder.is_submit(ProtoAdapter.BOOL.decode(reader)); break;
                    // Tags outside 1 to 8 are read with their own wire encoding and kept as
                    // unknown fields.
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
        public CheckInteractiveQuestionRes redact(CheckInteractiveQuestionRes value) {
            Builder builder = value.newBuilder();
            // Each QuestionDetail in the builder's list is replaced with its adapter's redacted
            // form, and the unknown fields are then dropped; the scalar fields are kept as they
            // are.
            Internal.redactElements(builder.question_detail, QuestionDetail.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
