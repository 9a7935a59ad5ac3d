/*
 * Holds a voice-evaluation reply carrying a question id (tag 1, string) and a small-class 1v1
 * countdown (tag 2, uint32), and converts it to and from protobuf bytes through Wire. Data enters
 * through a Builder, which is filled by hand or by the adapter's decode loop. build() passes the
 * builder and the collected unknown fields to the constructor, which turns a "null" id into a real
 * null. Encoding skips a null id and a zero countdown, so both round-trip as absent. Unknown tags
 * are kept and written back.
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
 * 语音测评 返回
 */
public final class CheckVoiceReadOneVsOneRes extends Message<CheckVoiceReadOneVsOneRes, CheckVoiceReadOneVsOneRes.Builder> {
    public static final ProtoAdapter<CheckVoiceReadOneVsOneRes> ADAPTER = new ProtoAdapter_CheckVoiceReadOneVsOneRes();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_QUESTION_ID = "";

    public static final int DEFAULT_SMALL_CLASS_1V1_COUNTDOWN = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String question_id;

    /**
     * 小班1v1倒计时
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int small_class_1v1_countdown;

    public CheckVoiceReadOneVsOneRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A missing id and one spelled "null" in any letter case both end up null. Decoding the
        // text "Null" gives a question_id of null, and re-encoding then omits tag 1.
        this.question_id = builder.question_id != null && !"null".equals(builder.question_id.toLowerCase()) ? builder.question_id : null;
        this.small_class_1v1_countdown = builder.small_class_1v1_countdown;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckVoiceReadOneVsOneRes)) return false;
        CheckVoiceReadOneVsOneRes o = (CheckVoiceReadOneVsOneRes) other;
        // Unknown fields count too, so two replies with the same id and countdown still compare
        // unequal if one of them kept an extra unrecognised tag.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(question_id, o.question_id)
                && small_class_1v1_countdown == o.small_class_1v1_countdown;
    }

    @Override
    public int hashCode() {
        // hashCode is the cache inherited from Message, and 0 means not computed yet. A hash that
        // really comes out as 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            int gen_result = 0;
            gen_result = gen_result * 37 + unknownFields().hashCode();
            gen_result = gen_result * 37 + (question_id != null ? question_id.hashCode() : 0);
            gen_result = gen_result * 37 + small_class_1v1_countdown;
            result = gen_result;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (question_id != null) builder.append(", question_id=").append(question_id);
        builder.append(", small_class_1v1_countdown=").append(small_class_1v1_countdown);
        // Each part begins with ", ", and the first two characters are replaced by the class
        // prefix. The countdown is always appended, so the result looks like
        // CheckVoiceReadOneVsOneRes{small_class_1v1_countdown=0}.
        return builder.replace(0, 2, "CheckVoiceReadOneVsOneRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        builder.small_class_1v1_countdown = small_class_1v1_countdown;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckVoiceReadOneVsOneRes, Builder> {
        public String question_id;

        public int small_class_1v1_countdown = 0;

        public Builder() {
        }

        public CheckVoiceReadOneVsOneRes.Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        /**
         * 小班1v1倒计时
         */
        public CheckVoiceReadOneVsOneRes.Builder small_class_1v1_countdown(int small_class_1v1_countdown) {
            this.small_class_1v1_countdown = small_class_1v1_countdown;
            return this;
        }

        @Override
        public CheckVoiceReadOneVsOneRes build() {
            return new CheckVoiceReadOneVsOneRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckVoiceReadOneVsOneRes extends ProtoAdapter<CheckVoiceReadOneVsOneRes> {
        ProtoAdapter_CheckVoiceReadOneVsOneRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckVoiceReadOneVsOneRes.class);
        }

        @Override
        public int encodedSize(CheckVoiceReadOneVsOneRes value) {
            // This must skip exactly what encode skips, or the length prefix breaks. An id of "ab"
            // costs 1 key byte + 1 length byte + 2 bytes = 4, and a countdown of 5 costs 1 key
            // byte + 1 varint byte = 2, giving 6 plus the unknown bytes.
            return (value.question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id) : 0)
                    + (value.small_class_1v1_countdown != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, Integer.valueOf(value.small_class_1v1_countdown)) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckVoiceReadOneVsOneRes value) throws IOException {
            if (value.question_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
            // Zero is omitted here, and decode restores it from the Builder's initial 0.
            if (value.small_class_1v1_countdown != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.small_class_1v1_countdown);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckVoiceReadOneVsOneRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag gives -1 at the end of this message. A repeated tag overwrites the earlier
            // value, so the last one wins.
            for (int fieldNumber; (fieldNumber = reader.nextTag()) != -1; ) {
                switch (fieldNumber) {
                    case 1:
                        builder.question_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.small_class_1v1_countdown(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    default: {
                        // Unrecognised tags are read by their wire type and stored rather than
                        // dropped, so they survive a decode followed by an encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(fieldNumber, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckVoiceReadOneVsOneRes redact(CheckVoiceReadOneVsOneRes value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are stripped, and both known fields are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
