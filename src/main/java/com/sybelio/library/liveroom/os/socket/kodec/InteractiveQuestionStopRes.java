/*
 * Holds a protobuf message with one optional question id, and serializes it with Wire through the
 * static ADAPTER. Construction always passes through the Builder, where an id that is null or
 * reads "null" in any case ends up null. The adapter's encodedSize and encode skip a null id in
 * the same way. Decoding collects known and unknown tags into a Builder and builds the message at
 * the end of the input.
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

public final class InteractiveQuestionStopRes extends Message<InteractiveQuestionStopRes, InteractiveQuestionStopRes.Builder> {
    public static final ProtoAdapter<InteractiveQuestionStopRes> ADAPTER = new ProtoAdapter_InteractiveQuestionStopRes();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 1
    )
    @Nullable2
    public String interactive_question_id;

    public InteractiveQuestionStopRes(InteractiveQuestionStopRes.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Normalizing here means a message built by hand and one decoded from the wire treat a
        // "null" id the same way.
        this.interactive_question_id = builder.interactive_question_id == null || "null".equals(builder.interactive_question_id.toLowerCase()) ? null : builder.interactive_question_id;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof InteractiveQuestionStopRes)) {
            return false;
        } else {
            InteractiveQuestionStopRes other = (InteractiveQuestionStopRes)obj;
            // Unknown bytes are checked before the id; either one differing makes the messages
            // unequal.
            return !this.unknownFields().equals(other.unknownFields()) ? false : Internal.equals(this.interactive_question_id, other.interactive_question_id);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // The hash is computed once and then served from the inherited cache field unless it came
        // out as zero.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.interactive_question_id != null ? this.interactive_question_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.interactive_question_id != null) {
            builder.append(", interactive_question_id=").append(this.interactive_question_id);
        }

        // Because only the id adds a ", " part, a null id leaves "InteractiveQuestionStopRes{}"
        // after the prefix replaces nothing.
        return builder.replace(0, 2, "InteractiveQuestionStopRes{").append('}').toString();
    }

    public InteractiveQuestionStopRes.Builder newBuilder() {
        InteractiveQuestionStopRes.Builder builder = new InteractiveQuestionStopRes.Builder();
        builder.interactive_question_id = this.interactive_question_id;
        // Keeping unknown fields in the copy lets a decoded response be changed and re-encoded
        // without losing tags.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<InteractiveQuestionStopRes, InteractiveQuestionStopRes.Builder> {
        public String interactive_question_id;

        public Builder() {
        }

        public InteractiveQuestionStopRes.Builder interactive_question_id(String interactive_question_id) {
            this.interactive_question_id = interactive_question_id;
            return this;
        }

        public InteractiveQuestionStopRes build() {
            // The builder's collected unknown fields become the message's byte string at this
            // point.
            return new InteractiveQuestionStopRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_InteractiveQuestionStopRes extends ProtoAdapter<InteractiveQuestionStopRes> {
        ProtoAdapter_InteractiveQuestionStopRes() {
            super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionStopRes.class);
        }

        public int encodedSize(InteractiveQuestionStopRes value) {
            // The size counts the id only when it is non-null, matching encode. For an id of "x"
            // that is 1 key byte, 1 length byte and 1 byte of text, so 3.
            return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InteractiveQuestionStopRes value) throws IOException {
            if (value.interactive_question_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
            }

            // Stored unknown bytes are appended last, exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        public InteractiveQuestionStopRes decode(ProtoReader reader) throws IOException {
            InteractiveQuestionStopRes.Builder builder = new InteractiveQuestionStopRes.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // Decoding ends only when nextTag reports -1, after endMessage has been called
                // with the token from beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                case 1:
                    // Later occurrences of tag 1 replace earlier ones in the Builder.
                    builder.interactive_question_id(ProtoAdapter.STRING.decode(reader));
                    break;
                default:
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // The raw adapter for the peeked wire type consumes the whole unknown field,
                    // so the read position stays aligned for the next tag.
                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public InteractiveQuestionStopRes redact(InteractiveQuestionStopRes value) {
            InteractiveQuestionStopRes.Builder builder = value.newBuilder();
            // Only the unknown fields are cleared; the id passes through unredacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
