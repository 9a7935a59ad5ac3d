/*
 * Defines a protobuf message holding one optional text id at tag 1, built on the Wire runtime.
 * Builder collects the id, either from callers or from decode, and build() runs the constructor.
 * The constructor maps a "null" text id to a real null, which decides whether tag 1 is encoded.
 * The shared ADAPTER computes size, encodes, decodes and redacts, and keeps unrecognised tags as
 * unknown fields so they can be written back out.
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

public final class NoteDisplayStopBroadcast extends Message<NoteDisplayStopBroadcast, NoteDisplayStopBroadcast.Builder> {
    public static final ProtoAdapter<NoteDisplayStopBroadcast> ADAPTER = new ProtoAdapter_NoteDisplayStopBroadcast();
    private static final long serialVersionUID = 0L;        public static final String DEFAULT_NOTE_DISPLAY_ID = "";
    /**
     * Null when tag 1 is absent or its text equals "null" in any letter case; otherwise the text
     * as received.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String note_display_id;

    public NoteDisplayStopBroadcast(NoteDisplayStopBroadcast.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);

        // Text such as "NULL" becomes null here, so a message built from it encodes without tag 1.
        note_display_id = builder.note_display_id != null && !"null".equals(builder.note_display_id.toLowerCase()) ? builder.note_display_id : null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof NoteDisplayStopBroadcast)) {
            return false;
        } else {
            NoteDisplayStopBroadcast o = (NoteDisplayStopBroadcast)other;
            // Two messages are equal only if both their ids and their unknown field bytes match.
            return !this.unknownFields().equals(o.unknownFields()) ? false : Internal.equals(this.note_display_id, o.note_display_id);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field once computed; a result of 0 cannot be cached
        // and is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.note_display_id != null ? this.note_display_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.note_display_id != null) {
            builder.append(", note_display_id=");
            builder.append(this.note_display_id);
        }

        // With a null id the builder is empty, and replace caps its end at the length, so the
        // result is "NoteDisplayStopBroadcast{}". Otherwise the leading ", " is replaced by the
        // class name.
        return builder.replace(0, 2, "NoteDisplayStopBroadcast{").append('}').toString();
    }

    @Override
    public NoteDisplayStopBroadcast.Builder newBuilder() {
        NoteDisplayStopBroadcast.Builder builder = new NoteDisplayStopBroadcast.Builder();
        builder.note_display_id = this.note_display_id;
        // Unknown fields move into the builder, so build() keeps them.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NoteDisplayStopBroadcast, NoteDisplayStopBroadcast.Builder> {
        public String note_display_id;

        public Builder() {
        }

        public NoteDisplayStopBroadcast.Builder note_display_id(String note_display_id) {
            this.note_display_id = note_display_id;
            return this;
        }

        @Override
        public NoteDisplayStopBroadcast build() {
            return new NoteDisplayStopBroadcast(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoteDisplayStopBroadcast extends ProtoAdapter<NoteDisplayStopBroadcast> {
        ProtoAdapter_NoteDisplayStopBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, NoteDisplayStopBroadcast.class);
        }

        @Override
        public int encodedSize(NoteDisplayStopBroadcast value) {
            // For id "abc" this is 1 tag byte plus 1 length byte plus 3 text bytes, which is 5,
            // plus the unknown bytes. A null id adds nothing.
            return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoteDisplayStopBroadcast value) throws IOException {
            if (value.note_display_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
            }

            // Unknown bytes always follow tag 1, exactly as encodedSize counted them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoteDisplayStopBroadcast decode(ProtoReader reader) throws IOException {
            NoteDisplayStopBroadcast.Builder builder = new NoteDisplayStopBroadcast.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message, and endMessage closes it with the token from
                // beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If tag 1 repeats, the last occurrence wins.
                        builder.note_display_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Any other tag is read raw by its wire type and stored as an unknown field,
                    // not dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public NoteDisplayStopBroadcast redact(NoteDisplayStopBroadcast value) {
            NoteDisplayStopBroadcast.Builder ub = value.newBuilder();
            // Removes only the unknown fields; the id is kept as it is.
            ub.clearUnknownFields();
            return ub.build();
        }
    }
}
