/*
 * Defines a protobuf message holding a note display id, two unsigned 64-bit times and a submitted
 * flag, read and written through Wire. Values go from the Builder into the message via build(),
 * and the nested adapter turns a message into bytes and back, filling a fresh Builder when
 * decoding. encodedSize and encode must skip exactly the same fields, those at their default, or
 * the computed length will not match the bytes written. Tags this class does not know survive a
 * decode and encode as unknown fields, which equals and hashCode also count.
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

public final class CheckNoteDisplayRes extends Message<CheckNoteDisplayRes, CheckNoteDisplayRes.Builder> {
    /**
     * Shared codec instance, handed to the Message superclass in the constructor so the message
     * encodes through it.
     */
    public static final ProtoAdapter<CheckNoteDisplayRes> ADAPTER = new ProtoAdapter_CheckNoteDisplayRes();

    private static final long serialVersionUID = 0L;

    /**
     * The adapter never consults this default: the id is written whenever it is non-null, so an
     * empty string is still encoded under tag 1.
     */
    public static final String DEFAULT_NOTE_DISPLAY_ID = "";

    /**
     * Zero times count as absent: encode skips them, and the Builder's 0L default restores them on
     * decode.
     */
    public static final long DEFAULT_START_TIME = 0L;

    public static final long DEFAULT_TIMESTAMP = 0L;

    public static final boolean DEFAULT_IS_SUBMIT = false;

    /**
     * 板书id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String note_display_id;

    /**
     * 板书展示时间
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public long start_time;

    /**
     * 当前时间
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public long timestamp;

    /**
     * 是否结束了
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_submit;

    public CheckNoteDisplayRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An id equal to "null" in any letter case is stored as null, e.g. "NULL" becomes null, so
        // it is neither encoded nor printed by toString.
        this.note_display_id = (builder.note_display_id != null && !"null".equals(builder.note_display_id.toLowerCase())) ? builder.note_display_id : null;
        this.start_time = builder.start_time;
        this.timestamp = builder.timestamp;
        this.is_submit = builder.is_submit;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckNoteDisplayRes)) return false;
        CheckNoteDisplayRes o = (CheckNoteDisplayRes) other;
        // Unknown fields take part, so two messages with the same known values but different
        // unrecognized tags from the wire are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(note_display_id, o.note_display_id)
                && start_time == o.start_time
                && timestamp == o.timestamp
                && is_submit == o.is_submit;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a result that is itself 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (note_display_id != null ? note_display_id.hashCode() : 0);
            result = result * 37 + (int) (start_time ^ (start_time >>> 32));
            result = result * 37 + (int) (timestamp ^ (timestamp >>> 32));
            result = result * 37 + (is_submit ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the replace below swaps the first two characters for the
        // class prefix, e.g. ", start_time=5, ..." becomes "CheckNoteDisplayRes{start_time=5,
        // ...}"; a null id is left out.
        if (note_display_id != null) builder.append(", note_display_id=").append(note_display_id);
        builder.append(", start_time=").append(start_time);
        builder.append(", timestamp=").append(timestamp);
        builder.append(", is_submit=").append(is_submit);
        return builder.replace(0, 2, "CheckNoteDisplayRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.note_display_id = note_display_id;
        builder.start_time = start_time;
        builder.timestamp = timestamp;
        builder.is_submit = is_submit;
        // Unknown fields are copied as well, so rebuilding keeps them; the id is already
        // normalized, so building again leaves it as it is.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckNoteDisplayRes, Builder> {
        public String note_display_id;

        /**
         * These defaults equal the DEFAULT_ constants, so fields missing from the input decode to
         * the same values that encode skips.
         */
        public long start_time = 0L;

        public long timestamp = 0L;

        public boolean is_submit = false;

        public Builder() {
        }

        /**
         * 是否结束了
         */
        public Builder is_submit(boolean is_submit) {
            this.is_submit = is_submit;
            return this;
        }

        /**
         * 板书id
         */
        public Builder note_display_id(String note_display_id) {
            this.note_display_id = note_display_id;
            return this;
        }

        /**
         * 板书展示时间
         */
        public Builder start_time(long start_time) {
            this.start_time = start_time;
            return this;
        }

        /**
         * 当前时间
         */
        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public CheckNoteDisplayRes build() {
            return new CheckNoteDisplayRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckNoteDisplayRes extends ProtoAdapter<CheckNoteDisplayRes> {
        ProtoAdapter_CheckNoteDisplayRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckNoteDisplayRes.class);
        }

        @Override
        public int encodedSize(CheckNoteDisplayRes value) {
            // Must mirror encode condition by condition; unknown fields add their raw byte length.
            return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0)
                    + (value.start_time != DEFAULT_START_TIME ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_time) : 0)
                    + (value.timestamp != DEFAULT_TIMESTAMP ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) : 0)
                    + (value.is_submit != DEFAULT_IS_SUBMIT ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_submit) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckNoteDisplayRes value) throws IOException {
            if (value.note_display_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
            if (value.start_time != DEFAULT_START_TIME) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_time);
            if (value.timestamp != DEFAULT_TIMESTAMP) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            if (value.is_submit != DEFAULT_IS_SUBMIT) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_submit);
            // Unknown fields follow the known ones as raw bytes that already hold their own tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckNoteDisplayRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage after the loop so the reader
            // leaves this message's bounds.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a tag repeated in the input calls its
            // setter again, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.note_display_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.start_time(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.is_submit(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Unrecognized tags are read with the adapter for their wire encoding and
                        // kept, so encoding the result writes them out again.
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
        public CheckNoteDisplayRes redact(CheckNoteDisplayRes value) {
            // Only unknown fields are dropped; no field is marked redacted, so all four known
            // values carry over.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
