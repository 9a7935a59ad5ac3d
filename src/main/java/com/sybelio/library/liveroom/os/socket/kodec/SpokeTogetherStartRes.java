/*
 * Represents a protobuf message with one optional string field, tag 1, and converts it to and from
 * bytes through the Wire library. Instances come only from Builder.build(), which hands the
 * builder's id and its collected unknown fields to the constructor. The nested adapter held in
 * ADAPTER decodes bytes into a Builder and encodes a message back, keeping unrecognised tags as
 * unknown fields so re-encoding sends them on. Both equality and hashing cover the id and those
 * unknown bytes.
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

public final class SpokeTogetherStartRes extends Message<SpokeTogetherStartRes, SpokeTogetherStartRes.Builder> {
    /**
     * One shared adapter that every instance passes to the Message superclass, so all encoding and
     * decoding of this type goes through ProtoAdapter_SpokeTogetherStartRes.
     */
    public static final ProtoAdapter<SpokeTogetherStartRes> ADAPTER = new ProtoAdapter_SpokeTogetherStartRes();

    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    @Nullable2
    public String spoke_together_id;

    /**
     * The null test runs first so toLowerCase is never called on null; since the comparison is
     * made on lower-cased text, "NULL" or "Null" are dropped as well, while any other text is kept
     * exactly as given.
     */
    public SpokeTogetherStartRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A literal "null" string is treated as an absent id.
        this.spoke_together_id = (builder.spoke_together_id == null || "null".equals(builder.spoke_together_id.toLowerCase())) ? null : builder.spoke_together_id;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies the already normalised id and the unknown fields, so calling build() on an
        // unchanged builder yields a message equal to this one.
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
        if (!(other instanceof SpokeTogetherStartRes)) {
            return false;
        }
        SpokeTogetherStartRes o = (SpokeTogetherStartRes) other;
        // Unknown fields take part in equality, so two messages with the same id but different
        // unrecognised bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.spoke_together_id, o.spoke_together_id)) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really comes out as 0 is recomputed on every call; an absent id contributes 0.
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
        // Every part begins with ", " and replace swaps those two characters for the type name and
        // brace; with no id the buffer is empty, the end index is clamped to 0, and the result is
        // "SpokeTogetherStartRes{}".
        return builder.replace(0, 2, "SpokeTogetherStartRes{").append('}').toString();
    }

    private static final class ProtoAdapter_SpokeTogetherStartRes extends ProtoAdapter<SpokeTogetherStartRes> {
        ProtoAdapter_SpokeTogetherStartRes() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStartRes.class);
        }

        @Override
        public int encodedSize(SpokeTogetherStartRes value) {
            // Must match encode exactly: the id counts only when non-null, e.g. "ab" needs one key
            // byte, one length byte and two data bytes, 4 in total, plus the unknown bytes.
            return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SpokeTogetherStartRes value) throws IOException {
            if (value.spoke_together_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            }
            // Unknown fields are written after the known field, so tags that arrived unrecognised
            // are passed on unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SpokeTogetherStartRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message, which ends the loop; a repeated
                // tag 1 overwrites the earlier value, so the last one wins.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.spoke_together_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Any other tag is read with the raw adapter for its wire encoding and
                            // stored instead of skipped, so it survives a later encode.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() runs the constructor's normalisation, so decoded text "null" leaves
                    // the id null.
                    return builder.build();
                }
            }
        }

        @Override
        public SpokeTogetherStartRes redact(SpokeTogetherStartRes value) {
            // Keeps the id and removes only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStartRes, Builder> {
        public String spoke_together_id;

        public Builder spoke_together_id(String spoke_together_id2) {
            this.spoke_together_id = spoke_together_id2;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SpokeTogetherStartRes build() {
            return new SpokeTogetherStartRes(this, super.buildUnknownFields());
        }
    }
}
