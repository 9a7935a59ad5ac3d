/*
 * Represents a protobuf message with a single optional string field, tag 1, and converts it to and
 * from bytes through the Wire library. The only way to create one is Builder.build(), which gives
 * the constructor the builder's id and the collected unknown fields. The nested adapter in ADAPTER
 * reads bytes into a Builder and writes a message back, keeping unrecognised tags as unknown
 * fields so re-encoding sends them on. Equality and hashing take in the id and those unknown
 * bytes.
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

public final class SpokeTogetherStopRes extends Message<SpokeTogetherStopRes, SpokeTogetherStopRes.Builder> {
    /**
     * Shared adapter that every instance passes to the Message superclass; all encoding and
     * decoding of this type runs through it.
     */
    public static final ProtoAdapter<SpokeTogetherStopRes> ADAPTER = new ProtoAdapter_SpokeTogetherStopRes();

    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    @Nullable2
    public String spoke_together_id;

    /**
     * Testing for null first keeps toLowerCase away from null; lower-casing before the comparison
     * means "NULL" or "Null" are dropped too, and any other text is stored as given.
     */
    public SpokeTogetherStopRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A literal "null" string is treated as an absent id.
        this.spoke_together_id = (builder.spoke_together_id == null || "null".equals(builder.spoke_together_id.toLowerCase())) ? null : builder.spoke_together_id;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies the normalised id and the unknown bytes, so build() on an unchanged builder
        // returns an equal message.
        Builder builder = new Builder();
        builder.spoke_together_id = this.spoke_together_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SpokeTogetherStopRes)) {
            return false;
        }
        SpokeTogetherStopRes o = (SpokeTogetherStopRes) other;
        // Equality also requires identical unknown fields, not just the same id.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.spoke_together_id, o.spoke_together_id)) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not computed, so a true hash of 0
        // is recomputed each time; a null id adds 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (unknownFields().hashCode() * 37) + (this.spoke_together_id != null ? this.spoke_together_id.hashCode() : 0);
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
        // Parts begin with ", ", which replace turns into the type name and brace; with no id the
        // buffer is empty, the end index is clamped to 0, and the output is
        // "SpokeTogetherStopRes{}".
        return builder.replace(0, 2, "SpokeTogetherStopRes{").append('}').toString();
    }

    private static final class ProtoAdapter_SpokeTogetherStopRes extends ProtoAdapter<SpokeTogetherStopRes> {
        ProtoAdapter_SpokeTogetherStopRes() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStopRes.class);
        }

        @Override
        public int encodedSize(SpokeTogetherStopRes value) {
            // Must match encode: e.g. an id "abc" costs one key byte, one length byte and three
            // data bytes, 5 in all, plus the unknown bytes; a null id costs nothing.
            return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SpokeTogetherStopRes value) throws IOException {
            if (value.spoke_together_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            }
            // Unknown bytes follow the known field, so unrecognised tags go out unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SpokeTogetherStopRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message; a second tag 1 replaces the first value.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.spoke_together_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are decoded with the raw adapter for their wire
                            // encoding and kept, so a later encode still contains them.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() applies the constructor's normalisation, so decoded text "null"
                    // becomes a null id.
                    return builder.build();
                }
            }
        }

        @Override
        public SpokeTogetherStopRes redact(SpokeTogetherStopRes value) {
            // Keeps the id and clears only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStopRes, Builder> {
        public String spoke_together_id;

        public Builder spoke_together_id(String spoke_together_id2) {
            this.spoke_together_id = spoke_together_id2;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SpokeTogetherStopRes build() {
            return new SpokeTogetherStopRes(this, super.buildUnknownFields());
        }
    }
}
