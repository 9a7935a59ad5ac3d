/*
 * Holds a single-string protobuf message carrying a question id, and turns it into bytes and back
 * through Wire. The constructor takes the Builder's id, setting it to null when it is missing or
 * spelled "null" in any case. The adapter writes the id only when it is not null and then appends
 * any unknown fields. On reading, the adapter rebuilds the message through a new Builder.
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

public final class InteractiveQuestionStopReq extends Message<InteractiveQuestionStopReq, InteractiveQuestionStopReq.Builder> {
    public static final ProtoAdapter<InteractiveQuestionStopReq> ADAPTER = new ProtoAdapter_InteractiveQuestionStopReq();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 1
    )
    @Nullable2
    public String interactive_question_id;

    public InteractiveQuestionStopReq(InteractiveQuestionStopReq.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The lowercased comparison means "NULL", "null" and "NuLl" are all dropped to null before
        // the message exists.
        this.interactive_question_id = builder.interactive_question_id == null || "null".equals(builder.interactive_question_id.toLowerCase()) ? null : builder.interactive_question_id;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof InteractiveQuestionStopReq)) {
            return false;
        } else {
            InteractiveQuestionStopReq other = (InteractiveQuestionStopReq)obj;
            // Equality ignores nothing: retained unknown bytes must match as well as the id.
            return !this.unknownFields().equals(other.unknownFields()) ? false : Internal.equals(this.interactive_question_id, other.interactive_question_id);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // A stored value of zero triggers recomputation, so a message whose real hash is zero
        // recomputes it each time.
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

        // The first ", " is overwritten by the class name and brace; when no id is set the output
        // is just "InteractiveQuestionStopReq{}".
        return builder.replace(0, 2, "InteractiveQuestionStopReq{").append('}').toString();
    }

    public InteractiveQuestionStopReq.Builder newBuilder() {
        InteractiveQuestionStopReq.Builder builder = new InteractiveQuestionStopReq.Builder();
        builder.interactive_question_id = this.interactive_question_id;
        // The id is copied as already normalized, and the unknown fields come along so a rebuilt
        // request encodes the same bytes.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<InteractiveQuestionStopReq, InteractiveQuestionStopReq.Builder> {
        public String interactive_question_id;

        public Builder() {
        }

        public InteractiveQuestionStopReq.Builder interactive_question_id(String interactive_question_id) {
            this.interactive_question_id = interactive_question_id;
            return this;
        }

        /**
         * The message is created only here, so every instance has gone through the id
         * normalization.
         */
        public InteractiveQuestionStopReq build() {
            return new InteractiveQuestionStopReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_InteractiveQuestionStopReq extends ProtoAdapter<InteractiveQuestionStopReq> {
        ProtoAdapter_InteractiveQuestionStopReq() {
            super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionStopReq.class);
        }

        public int encodedSize(InteractiveQuestionStopReq value) {
            // A null id adds nothing, so a request with no id and no unknown fields has an encoded
            // size of 0.
            return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InteractiveQuestionStopReq value) throws IOException {
            if (value.interactive_question_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
            }

            writer.writeBytes(value.unknownFields());
        }

        public InteractiveQuestionStopReq decode(ProtoReader reader) throws IOException {
            InteractiveQuestionStopReq.Builder builder = new InteractiveQuestionStopReq.Builder();
            // Each decode starts from a fresh Builder, so no state carries over between calls on
            // the shared adapter.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // A tag of -1 signals the end of this message's bytes, and it is the only way out
                // of the loop.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                case 1:
                    builder.interactive_question_id(ProtoAdapter.STRING.decode(reader));
                    break;
                default:
                    // Fields outside tag 1 are decoded by wire type and stored, so later encoding
                    // writes them back after the id.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public InteractiveQuestionStopReq redact(InteractiveQuestionStopReq value) {
            InteractiveQuestionStopReq.Builder builder = value.newBuilder();
            // Redaction removes only the unknown fields; the id is left as it was.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
