/*
 * Holds a protobuf message made of a question id string and an unsigned 64-bit start time, and
 * converts it to and from Wire's binary form. The Builder collects values, and the constructor
 * copies them after normalizing the id. The nested adapter, shared as ADAPTER, writes only the
 * fields that are set, plus any retained unknown bytes. Decoding fills a fresh Builder tag by tag,
 * so equality, hashing and printing all see the same two fields and the same unknown bytes.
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

public final class InteractiveQuestionStartRes extends Message<InteractiveQuestionStartRes, InteractiveQuestionStartRes.Builder> {
    public static final ProtoAdapter<InteractiveQuestionStartRes> ADAPTER = new ProtoAdapter_InteractiveQuestionStartRes();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";
    public static final long DEFAULT_START_TIME = 0L;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 1
    )
    @Nullable2
    public String interactive_question_id;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        tag = 2
    )
    public long start_time;

    public InteractiveQuestionStartRes(InteractiveQuestionStartRes.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Any id equal to "null" ignoring case, such as "NULL" or "Null", is stored as null, so it
        // is neither encoded nor printed; every other string is kept as given.
        this.interactive_question_id = builder.interactive_question_id == null || "null".equals(builder.interactive_question_id.toLowerCase()) ? null : builder.interactive_question_id;
        this.start_time = builder.start_time;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof InteractiveQuestionStartRes)) {
            return false;
        } else {
            InteractiveQuestionStartRes other = (InteractiveQuestionStartRes)obj;
            // Unknown-field bytes are compared first, then the id with a null-safe check, then
            // start_time. Two messages with equal fields but different retained unknown tags are
            // therefore unequal.
            return !this.unknownFields().equals(other.unknownFields()) ? false : (!Internal.equals(this.interactive_question_id, other.interactive_question_id) ? false : this.start_time == other.start_time);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // Zero means the inherited cache is still empty, so a hash that really works out to zero
        // is recomputed on every call. The fields are public, and a change made after the first
        // call is not reflected in the cached hash.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.interactive_question_id != null ? this.interactive_question_id.hashCode() : 0);
            // Folds the 64-bit time into 32 bits by XOR of its two halves; for (1L << 32) | 5 this
            // gives 1 ^ 5 = 4.
            result = result * 37 + (int) (this.start_time ^ (this.start_time >>> 32));
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.interactive_question_id != null) {
            builder.append(", interactive_question_id=").append(this.interactive_question_id);
        }

        builder.append(", start_time=").append(this.start_time);

        // Every part starts with ", ", and replacing the first two characters swaps that leading
        // separator for the class name. With a null id and a zero time the result is
        // "InteractiveQuestionStartRes{start_time=0}".
        return builder.replace(0, 2, "InteractiveQuestionStartRes{").append('}').toString();
    }

    public InteractiveQuestionStartRes.Builder newBuilder() {
        InteractiveQuestionStartRes.Builder builder = new InteractiveQuestionStartRes.Builder();
        builder.interactive_question_id = this.interactive_question_id;
        builder.start_time = this.start_time;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<InteractiveQuestionStartRes, InteractiveQuestionStartRes.Builder> {
        public String interactive_question_id;
        public long start_time = 0L;

        public Builder() {
        }

        public InteractiveQuestionStartRes.Builder interactive_question_id(String interactive_question_id) {
            this.interactive_question_id = interactive_question_id;
            return this;
        }

        public InteractiveQuestionStartRes.Builder start_time(long start_time) {
            this.start_time = start_time;
            return this;
        }

        public InteractiveQuestionStartRes build() {
            return new InteractiveQuestionStartRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_InteractiveQuestionStartRes extends ProtoAdapter<InteractiveQuestionStartRes> {
        ProtoAdapter_InteractiveQuestionStartRes() {
            super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionStartRes.class);
        }

        /**
         * Must match encode exactly, counting each field only when encode would write it. For id
         * "q1" the string costs 1 key byte, 1 length byte and 2 data bytes, so 4 in all. A time of
         * 300 costs 1 key byte and 2 varint bytes, so 3.
         */
        public int encodedSize(InteractiveQuestionStartRes value) {
            return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0) + (value.start_time != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_time) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InteractiveQuestionStartRes value) throws IOException {
            if (value.interactive_question_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
            }

            // A zero time is skipped, and decode then leaves the Builder default of 0, so the
            // value survives a round trip. UINT64 reads the long as unsigned, so a negative value
            // is written as a ten-byte varint.
            if (value.start_time != 0L) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_time);
            }

            writer.writeBytes(value.unknownFields());
        }

        public InteractiveQuestionStartRes decode(ProtoReader reader) throws IOException {
            InteractiveQuestionStartRes.Builder builder = new InteractiveQuestionStartRes.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                case 1:
                    // If tag 1 appears more than once, each call overwrites the last, so the final
                    // value wins. A decoded "null" string still becomes null when build runs.
                    builder.interactive_question_id(ProtoAdapter.STRING.decode(reader));
                    break;
                case 2:
                    builder.start_time(ProtoAdapter.UINT64.decode(reader));
                    break;
                // Tags this class does not know are read with the raw adapter for their wire type
                // and kept as unknown fields rather than dropped, so re-encoding passes them
                // through.
                default:
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public InteractiveQuestionStartRes redact(InteractiveQuestionStartRes value) {
            InteractiveQuestionStartRes.Builder builder = value.newBuilder();
            // Only the unknown fields are stripped; both known fields are copied through
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
