/*
 * Holds a one-field protobuf message carrying a question id, with Wire encoding and decoding
 * through the shared ADAPTER. Values flow from the Builder into the constructor, which maps a
 * missing or literal "null" id to null. From there, encode writes the id only when present,
 * followed by any unknown bytes kept from an earlier decode.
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

public final class InteractiveQuestionStopBroadcast extends Message<InteractiveQuestionStopBroadcast, InteractiveQuestionStopBroadcast.Builder> {
    public static final ProtoAdapter<InteractiveQuestionStopBroadcast> ADAPTER = new ProtoAdapter_InteractiveQuestionStopBroadcast();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 1
    )
    @Nullable2
    public String interactive_question_id;

    public InteractiveQuestionStopBroadcast(InteractiveQuestionStopBroadcast.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A case-insensitive match on "null" is treated the same as no id at all, so "Null" and
        // null build equal messages.
        this.interactive_question_id = builder.interactive_question_id == null || "null".equals(builder.interactive_question_id.toLowerCase()) ? null : builder.interactive_question_id;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof InteractiveQuestionStopBroadcast)) {
            return false;
        } else {
            InteractiveQuestionStopBroadcast other = (InteractiveQuestionStopBroadcast)obj;
            // Messages are equal only when their retained unknown bytes match and their ids match;
            // Internal.equals accepts null on either side.
            return !this.unknownFields().equals(other.unknownFields()) ? false : Internal.equals(this.interactive_question_id, other.interactive_question_id);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // The hash is stored in the inherited field the first time it is computed, and zero is
        // taken to mean not yet computed.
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

        // With a null id the buffer is empty; replace then clamps its end to length 0 and only
        // inserts the prefix, giving "InteractiveQuestionStopBroadcast{}".
        return builder.replace(0, 2, "InteractiveQuestionStopBroadcast{").append('}').toString();
    }

    public InteractiveQuestionStopBroadcast.Builder newBuilder() {
        InteractiveQuestionStopBroadcast.Builder builder = new InteractiveQuestionStopBroadcast.Builder();
        builder.interactive_question_id = this.interactive_question_id;
        // Copying the unknown fields lets a message be rebuilt without losing tags this class
        // cannot read.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<InteractiveQuestionStopBroadcast, InteractiveQuestionStopBroadcast.Builder> {
        public String interactive_question_id;

        public Builder() {
        }

        public InteractiveQuestionStopBroadcast.Builder interactive_question_id(String interactive_question_id) {
            this.interactive_question_id = interactive_question_id;
            return this;
        }

        /**
         * buildUnknownFields turns whatever addUnknownField collected during decoding into the
         * byte string the message keeps.
         */
        public InteractiveQuestionStopBroadcast build() {
            return new InteractiveQuestionStopBroadcast(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_InteractiveQuestionStopBroadcast extends ProtoAdapter<InteractiveQuestionStopBroadcast> {
        ProtoAdapter_InteractiveQuestionStopBroadcast() {
            // LENGTH_DELIMITED makes this message length-prefixed when it is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionStopBroadcast.class);
        }

        /**
         * Must equal what encode writes. An id of "ab" gives 1 key byte, 1 length byte and 2 bytes
         * of text, so 4, plus the size of the unknown bytes.
         */
        public int encodedSize(InteractiveQuestionStopBroadcast value) {
            return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, InteractiveQuestionStopBroadcast value) throws IOException {
            if (value.interactive_question_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
            }

            // Unknown bytes are written after the known field exactly as they were stored, with no
            // re-tagging.
            writer.writeBytes(value.unknownFields());
        }

        public InteractiveQuestionStopBroadcast decode(ProtoReader reader) throws IOException {
            InteractiveQuestionStopBroadcast.Builder builder = new InteractiveQuestionStopBroadcast.Builder();
            // The token from beginMessage is passed back to endMessage to close the scope this
            // read opened.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                case 1:
                    // A repeated tag 1 overwrites the earlier value, so the last id read is the
                    // one kept.
                    builder.interactive_question_id(ProtoAdapter.STRING.decode(reader));
                    break;
                default:
                    // The wire type is peeked before reading, so an unfamiliar field of any type
                    // is consumed whole and kept instead of stopping the loop.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public InteractiveQuestionStopBroadcast redact(InteractiveQuestionStopBroadcast value) {
            InteractiveQuestionStopBroadcast.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
