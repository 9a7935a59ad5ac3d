/*
 * Represents a protobuf message with an optional string id, tag 1, and an unsigned 32-bit count
 * held in a Java int, tag 2, and converts it to and from bytes through Wire. Builder gathers the
 * values, and build() passes them with any unknown fields to the constructor, which normalises the
 * id. The nested adapter in ADAPTER omits a null id and a zero count on output, and on input keeps
 * unrecognised tags as unknown fields so they are written out again. Equality and hashing include
 * both fields and the unknown bytes.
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

public final class SpokeTogetherStopReq extends Message<SpokeTogetherStopReq, SpokeTogetherStopReq.Builder> {
    /**
     * Shared adapter given to the Message superclass by every instance; every conversion to or
     * from bytes uses it.
     */
    public static final ProtoAdapter<SpokeTogetherStopReq> ADAPTER = new ProtoAdapter_SpokeTogetherStopReq();

    private static final long serialVersionUID = 0L;
    public static final int DEFAULT_OPENED_TOTAL_TIME = 0;
    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";
    /**
     * Declared before the tag-1 field, but encode writes in tag order, id first; because the wire
     * type is unsigned and the field signed, a wire value above 2147483647 reads back negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public int opened_total_time;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    @Nullable2
    public String spoke_together_id;

    /**
     * The null test runs before toLowerCase so it never gets null; "NULL" and "Null" are dropped
     * too, and opened_total_time is copied unchanged.
     */
    public SpokeTogetherStopReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A literal "null" string is treated as an absent id.
        this.spoke_together_id = (builder.spoke_together_id == null || "null".equals(builder.spoke_together_id.toLowerCase())) ? null : builder.spoke_together_id;
        this.opened_total_time = builder.opened_total_time;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies both fields plus the unknown bytes, so building an unchanged builder gives a
        // message equal to this one.
        Builder builder = new Builder();
        builder.spoke_together_id = this.spoke_together_id;
        builder.opened_total_time = this.opened_total_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SpokeTogetherStopReq)) {
            return false;
        }
        SpokeTogetherStopReq o = (SpokeTogetherStopReq) other;
        // Unknown fields count as well, so identical known fields with different unrecognised
        // bytes are unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.spoke_together_id, o.spoke_together_id) && this.opened_total_time == o.opened_total_time) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The inherited hashCode field caches the result with 0 meaning not yet computed; e.g.
        // with no id and opened_total_time 7 the result is u*37*37 + 7, u being the unknown
        // fields' hash.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (((unknownFields().hashCode() * 37) + (this.spoke_together_id != null ? this.spoke_together_id.hashCode() : 0)) * 37) + this.opened_total_time;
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
        // Appended even when 0, so the buffer always starts with ", ", which the replace below
        // turns into the type name and brace.
        builder.append(", opened_total_time=").append(this.opened_total_time);
        return builder.replace(0, 2, "SpokeTogetherStopReq{").append('}').toString();
    }

    private static final class ProtoAdapter_SpokeTogetherStopReq extends ProtoAdapter<SpokeTogetherStopReq> {
        ProtoAdapter_SpokeTogetherStopReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStopReq.class);
        }

        @Override
        public int encodedSize(SpokeTogetherStopReq value) {
            // Must agree with encode: opened_total_time 127 takes one key byte and one varint
            // byte, 2 in total, while 128 needs a second varint byte, 3 in total; 0 adds nothing.
            return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0) + (value.opened_total_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, Integer.valueOf(value.opened_total_time)) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SpokeTogetherStopReq value) throws IOException {
            if (value.spoke_together_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            }
            // 0 is left out, and decode then keeps the builder default of 0, so the value survives
            // either way.
            if (value.opened_total_time != 0) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.opened_total_time);
            }
            // Unknown bytes follow the known fields, so unrecognised tags are sent on unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SpokeTogetherStopReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends this message and the loop; if a tag repeats, the last value wins because
                // the setter overwrites.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.spoke_together_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.opened_total_time(ProtoAdapter.UINT32.decode(reader).intValue());
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Other tags are decoded with the raw adapter for their wire encoding
                            // and stored, so a later encode includes them.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() goes through the constructor, so a decoded "null" id is normalised
                    // to null.
                    return builder.build();
                }
            }
        }

        @Override
        public SpokeTogetherStopReq redact(SpokeTogetherStopReq value) {
            // Keeps both fields and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStopReq, Builder> {
        /**
         * Default 0, matching what decode leaves when tag 2 never appears.
         */
        public int opened_total_time = SpokeTogetherStopReq.DEFAULT_OPENED_TOTAL_TIME;
        public String spoke_together_id;

        public Builder spoke_together_id(String spoke_together_id2) {
            this.spoke_together_id = spoke_together_id2;
            return this;
        }

        public Builder opened_total_time(int opened_total_time2) {
            this.opened_total_time = opened_total_time2;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SpokeTogetherStopReq build() {
            return new SpokeTogetherStopReq(this, super.buildUnknownFields());
        }
    }
}
