/*
 * Defines a protobuf message with an optional text id (tag 1) and an unsigned 64-bit start time
 * (tag 2), built on the Wire runtime. Its layout and behaviour match the start broadcast message
 * field for field. Builder gathers values, either from callers or from decode, and build() runs
 * the constructor, which turns a "null" text id into a real null. ADAPTER handles size, encoding,
 * decoding and redaction, and carries unknown tags through untouched.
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

public final class NoteDisplayStartRes extends Message<NoteDisplayStartRes, NoteDisplayStartRes.Builder> {
    public static final ProtoAdapter<NoteDisplayStartRes> ADAPTER = new ProtoAdapter_NoteDisplayStartRes();        public static final String DEFAULT_NOTE_DISPLAY_ID = "";
    private static final long serialVersionUID = 0L;
    public static final long DEFAULT_START_TIME = 0L;
    /**
     * Null if tag 1 was missing, or if its text equals "null" in any letter case.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String note_display_id;
    /**
     * Read as UINT64 into a signed long, so the top-bit values show as negative in Java; 0 stands
     * for unset.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public long start_time;

    public NoteDisplayStartRes(NoteDisplayStartRes.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);

        // An id of "Null" or "null" ends up null and is then omitted on encode. The check repeats
        // each time a builder is built.
        note_display_id = builder.note_display_id != null && !"null".equals(builder.note_display_id.toLowerCase()) ? builder.note_display_id : null;
        start_time = builder.start_time;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof NoteDisplayStartRes)) {
            return false;
        } else {
            NoteDisplayStartRes o = (NoteDisplayStartRes)other;
            // Equality needs matching unknown fields as well as matching id and time.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.note_display_id, o.note_display_id) ? false : this.start_time == o.start_time);
        }
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not computed, so a real hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.note_display_id != null ? this.note_display_id.hashCode() : 0);
            // For start_time 2^32 + 1 the high half 1 is XORed with the low half 1, giving 0 here.
            result = result * 37 + (int)(this.start_time ^ this.start_time >>> 32);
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

        builder.append(", start_time=");
        builder.append(this.start_time);
        // Drops the leading ", " of the first part, giving for example
        // "NoteDisplayStartRes{note_display_id=x, start_time=3}".
        return builder.replace(0, 2, "NoteDisplayStartRes{").append('}').toString();
    }

    @Override
    public NoteDisplayStartRes.Builder newBuilder() {
        NoteDisplayStartRes.Builder builder = new NoteDisplayStartRes.Builder();
        builder.note_display_id = this.note_display_id;
        builder.start_time = this.start_time;
        // Copying the unknown fields keeps extra tags through an edit and rebuild.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NoteDisplayStartRes, NoteDisplayStartRes.Builder> {
        public String note_display_id;
        public long start_time;

        public Builder() {
            this.start_time = 0L;
        }

        public NoteDisplayStartRes.Builder note_display_id(String note_display_id) {
            this.note_display_id = note_display_id;
            return this;
        }

        public NoteDisplayStartRes.Builder start_time(long start_time) {
            this.start_time = start_time;
            return this;
        }

        @Override
        public NoteDisplayStartRes build() {
            return new NoteDisplayStartRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoteDisplayStartRes extends ProtoAdapter<NoteDisplayStartRes> {
        ProtoAdapter_NoteDisplayStartRes() {
            super(FieldEncoding.LENGTH_DELIMITED, NoteDisplayStartRes.class);
        }

        @Override
        public int encodedSize(NoteDisplayStartRes value) {
            // Must stay in step with encode. A null id adds 0, and a time of 1 adds 2 bytes: one
            // tag byte and one varint byte.
            return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0) + (value.start_time != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_time) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoteDisplayStartRes value) throws IOException {
            if (value.note_display_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
            }

            // A zero time is skipped, because decode gives 0 anyway when the tag is absent.
            if (value.start_time != 0L) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_time);
            }

            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoteDisplayStartRes decode(ProtoReader reader) throws IOException {
            NoteDisplayStartRes.Builder builder = new NoteDisplayStartRes.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 ends the message; the token from beginMessage must be handed back to
                // endMessage before the build.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one wins.
                        builder.note_display_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.start_time(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Unrecognised tags are stored with their wire type so encode can write them
                    // back.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public NoteDisplayStartRes redact(NoteDisplayStartRes value) {
            NoteDisplayStartRes.Builder ub = value.newBuilder();
            // Redaction removes only the unknown fields; both known fields are kept.
            ub.clearUnknownFields();
            return ub.build();
        }
    }
}
