/*
 * Defines a protobuf message with an optional text id (tag 1) and an unsigned 64-bit start time
 * (tag 2), built on the Wire runtime. Instances are made only through Builder: decode fills a
 * Builder tag by tag, and build() passes it to the constructor, which normalises the id. The
 * shared ADAPTER sizes, writes, reads and redacts instances. Tags the adapter does not know are
 * kept as unknown fields, so they survive a decode, newBuilder, build and encode round trip.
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

public final class NoteDisplayStartBroadcast extends Message<NoteDisplayStartBroadcast, NoteDisplayStartBroadcast.Builder> {
    public static final ProtoAdapter<NoteDisplayStartBroadcast> ADAPTER = new ProtoAdapter_NoteDisplayStartBroadcast();        public static final String DEFAULT_NOTE_DISPLAY_ID = "";
    private static final long serialVersionUID = 0L;
    public static final long DEFAULT_START_TIME = 0L;
    /**
     * Null when tag 1 was absent, or when its text equals "null" in any letter case (see the
     * constructor).
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String note_display_id;
    /**
     * UINT64 on the wire, held in a signed long, so values at or above 2^63 read as negative in
     * Java; 0 means unset.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public long start_time;

    public NoteDisplayStartBroadcast(NoteDisplayStartBroadcast.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);

        // Any casing of "null", such as "NULL", becomes a real null here, so encode then leaves
        // tag 1 out entirely. This runs on every build, including one after newBuilder.
        note_display_id = builder.note_display_id != null && !"null".equals(builder.note_display_id.toLowerCase()) ? builder.note_display_id : null;
        start_time = builder.start_time;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof NoteDisplayStartBroadcast)) {
            return false;
        } else {
            NoteDisplayStartBroadcast o = (NoteDisplayStartBroadcast)other;
            // Unknown fields count toward equality, so two messages with the same id and time but
            // different extra tags are not equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.note_display_id, o.note_display_id) ? false : this.start_time == o.start_time);
        }
    }

    @Override
    public int hashCode() {
        // The cached hash lives in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really is 0 is worked out again on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.note_display_id != null ? this.note_display_id.hashCode() : 0);
            // Folds the long into an int as Long.hashCode does; for start_time 5 the high half is
            // 0 and this adds 5.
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
        // Every part starts with ", ", so the first two characters are swapped for the class name;
        // for example "NoteDisplayStartBroadcast{, start_time=0" becomes
        // "NoteDisplayStartBroadcast{start_time=0}".
        return builder.replace(0, 2, "NoteDisplayStartBroadcast{").append('}').toString();
    }

    @Override
    public NoteDisplayStartBroadcast.Builder newBuilder() {
        NoteDisplayStartBroadcast.Builder builder = new NoteDisplayStartBroadcast.Builder();
        builder.note_display_id = this.note_display_id;
        builder.start_time = this.start_time;
        // The unknown fields are carried over, so a message rebuilt from this builder encodes the
        // same extra tags.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NoteDisplayStartBroadcast, NoteDisplayStartBroadcast.Builder> {
        public String note_display_id;
        public long start_time;

        public Builder() {
            this.start_time = 0L;
        }

        public NoteDisplayStartBroadcast.Builder note_display_id(String note_display_id) {
            this.note_display_id = note_display_id;
            return this;
        }

        public NoteDisplayStartBroadcast.Builder start_time(long start_time) {
            this.start_time = start_time;
            return this;
        }

        @Override
        public NoteDisplayStartBroadcast build() {
            return new NoteDisplayStartBroadcast(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoteDisplayStartBroadcast extends ProtoAdapter<NoteDisplayStartBroadcast> {
        ProtoAdapter_NoteDisplayStartBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, NoteDisplayStartBroadcast.class);
        }

        @Override
        public int encodedSize(NoteDisplayStartBroadcast value) {
            // Must count exactly the bytes encode writes. For id "ab" and time 300 this gives
            // 1+1+2 = 4 for tag 1 plus 1+2 = 3 for the varint of tag 2, which is 7 plus the
            // unknown bytes.
            return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0) + (value.start_time != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_time) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoteDisplayStartBroadcast value) throws IOException {
            if (value.note_display_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
            }

            // A zero time is not written; decode then keeps the Builder default of 0, so the value
            // survives the round trip.
            if (value.start_time != 0L) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_time);
            }

            // Unknown fields are always appended after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoteDisplayStartBroadcast decode(ProtoReader reader) throws IOException {
            NoteDisplayStartBroadcast.Builder builder = new NoteDisplayStartBroadcast.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message; endMessage must be given the
                // token from beginMessage before the build.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If tag 1 appears more than once, the setter overwrites it and the last
                        // value wins.
                        builder.note_display_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.start_time(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Tags other than 1 and 2 are read raw by their wire type and stored so they
                    // can be written back later.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public NoteDisplayStartBroadcast redact(NoteDisplayStartBroadcast value) {
            NoteDisplayStartBroadcast.Builder ub = value.newBuilder();
            // Only the unknown fields are dropped. The id and the time stay as they are.
            ub.clearUnknownFields();
            return ub.build();
        }
    }
}
