/*
 * Represents a protobuf message with an optional string id, tag 1, and an unsigned 32-bit number
 * held in a Java int, tag 2, and converts it to and from bytes through Wire. Builder collects the
 * values and build() hands them with any unknown fields to the constructor, which normalises the
 * id. The nested adapter in ADAPTER skips the id when null and the number when 0 on output, and on
 * input keeps unrecognised tags as unknown fields so they are written back out. Equality and
 * hashing cover both fields and the unknown bytes.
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

public final class SpokeTogetherStopBroadcast extends Message<SpokeTogetherStopBroadcast, SpokeTogetherStopBroadcast.Builder> {
    /**
     * Shared adapter passed to the Message superclass by every instance; all byte conversion for
     * this type goes through it.
     */
    public static final ProtoAdapter<SpokeTogetherStopBroadcast> ADAPTER = new ProtoAdapter_SpokeTogetherStopBroadcast();

    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";
    public static final int DEFAULT_RANDOM_TIME = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    @Nullable2
    public String spoke_together_id;
    /**
     * The wire type is unsigned but the field is a signed int, so a wire value above 2147483647
     * reads back negative, e.g. 4294967295 becomes -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public int random_time;

    /**
     * The null test comes first so toLowerCase never sees null; the lower-cased comparison also
     * drops "NULL" or "Null", while random_time is copied as it is.
     */
    public SpokeTogetherStopBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A literal "null" string is treated as an absent id.
        this.spoke_together_id = (builder.spoke_together_id == null || "null".equals(builder.spoke_together_id.toLowerCase())) ? null : builder.spoke_together_id;
        this.random_time = builder.random_time;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes, so an unchanged builder builds a message equal
        // to this one.
        Builder builder = new Builder();
        builder.spoke_together_id = this.spoke_together_id;
        builder.random_time = this.random_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SpokeTogetherStopBroadcast)) {
            return false;
        }
        SpokeTogetherStopBroadcast o = (SpokeTogetherStopBroadcast) other;
        // All three parts must match, including the unknown fields, for two messages to be equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.spoke_together_id, o.spoke_together_id) && this.random_time == o.random_time) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not computed; e.g. with no id and
        // random_time 5 the result is u*37*37 + 5, where u is the hash of the unknown fields.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (((unknownFields().hashCode() * 37) + (this.spoke_together_id != null ? this.spoke_together_id.hashCode() : 0)) * 37) + this.random_time;
        this.hashCode = result2;
        return result2;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.spoke_together_id != null) {
            builder.append(", spoke_together_id=");
            builder.append(this.spoke_together_id);
        }
        // Always appended, even when 0, so the buffer is never empty and the replace below always
        // swaps a leading ", " for the type name.
        builder.append(", random_time=").append(this.random_time);
        return builder.replace(0, 2, "SpokeTogetherStopBroadcast{").append('}').toString();
    }

    private static final class ProtoAdapter_SpokeTogetherStopBroadcast extends ProtoAdapter<SpokeTogetherStopBroadcast> {
        ProtoAdapter_SpokeTogetherStopBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStopBroadcast.class);
        }

        @Override
        public int encodedSize(SpokeTogetherStopBroadcast value) {
            // Must match encode: each field counts only when encode writes it, e.g. random_time
            // 300 takes one key byte and two varint bytes, 3 in all, while 0 adds nothing.
            return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0) + (value.random_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, Integer.valueOf(value.random_time)) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SpokeTogetherStopBroadcast value) throws IOException {
            if (value.spoke_together_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            }
            // A value of 0 is not written; decode then leaves the builder default of 0, so it
            // reads back the same as if it had been sent.
            if (value.random_time != 0) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.random_time);
            }
            // Unknown fields go after the known ones, so unrecognised tags are passed on
            // unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SpokeTogetherStopBroadcast decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message; a tag seen twice keeps its last value because
                // the setter overwrites.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.spoke_together_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.random_time(ProtoAdapter.UINT32.decode(reader).intValue());
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are read with the raw adapter for their wire
                            // encoding and kept, so re-encoding includes them.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() applies the constructor's normalisation, so a decoded "null" id ends
                    // up null.
                    return builder.build();
                }
            }
        }

        @Override
        public SpokeTogetherStopBroadcast redact(SpokeTogetherStopBroadcast value) {
            // Keeps both fields and clears only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStopBroadcast, Builder> {
        /**
         * Starts at 0, so a message whose tag 2 is missing decodes to 0.
         */
        public int random_time = SpokeTogetherStopBroadcast.DEFAULT_RANDOM_TIME;
        public String spoke_together_id;

        public Builder spoke_together_id(String spoke_together_id2) {
            this.spoke_together_id = spoke_together_id2;
            return this;
        }

        public Builder random_time(int random_time2) {
            this.random_time = random_time2;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SpokeTogetherStopBroadcast build() {
            return new SpokeTogetherStopBroadcast(this, super.buildUnknownFields());
        }
    }
}
