/*
 * Wire protobuf message with one optional string, legend_card_id, under tag 1. Its Builder sets
 * the value, and build() runs the constructor, which turns null or "null" in any case into null.
 * The nested adapter writes the field only when it is present and appends unknown bytes. While
 * reading, it keeps any other tag as an unknown field, so those fields are written out again on
 * re-encode.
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

public final class LegendCardStopBroadcast extends Message<LegendCardStopBroadcast, LegendCardStopBroadcast.Builder> {
    /**
     * Codec used for every encode and decode of this type; the constructor passes it to the
     * Message base.
     */
    public static final ProtoAdapter<LegendCardStopBroadcast> ADAPTER = new ProtoAdapter_LegendCardStopBroadcast();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_LEGEND_CARD_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String legend_card_id;

    public LegendCardStopBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Turns null, or any string that lower-cases to "null" such as "NULL", into null, so the
        // field is then omitted when encoded; "" stays "" and is written as an empty string under
        // tag 1.
        if (builder.legend_card_id == null || "null".equals(builder.legend_card_id.toLowerCase()))
            this.legend_card_id = null;
        else
            this.legend_card_id = builder.legend_card_id;

    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LegendCardStopBroadcast)) return false;
        LegendCardStopBroadcast o = (LegendCardStopBroadcast) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(legend_card_id, o.legend_card_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A zero in the inherited cache means not computed yet; the hash starts from the unknown
        // bytes' hash, is multiplied by 37 and gets the id's hash added, or 0 when the id is null.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (legend_card_id != null ? legend_card_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (legend_card_id != null) builder.append(", legend_card_id=").append(legend_card_id);
        // With an id of "x" this gives LegendCardStopBroadcast{legend_card_id=x}; with a null id
        // the builder is empty and the result is LegendCardStopBroadcast{}.
        return builder.replace(0, 2, "LegendCardStopBroadcast{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.legend_card_id = legend_card_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LegendCardStopBroadcast, Builder> {
        public String legend_card_id;

        public Builder() {
        }

        @Override
        public LegendCardStopBroadcast build() {
            return new LegendCardStopBroadcast(this, buildUnknownFields());
        }

        public Builder legend_card_id(String legend_card_id) {
            this.legend_card_id = legend_card_id;
            return this;
        }
    }

    private static final class ProtoAdapter_LegendCardStopBroadcast extends ProtoAdapter<LegendCardStopBroadcast> {
        ProtoAdapter_LegendCardStopBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, LegendCardStopBroadcast.class);
        }

        @Override
        public int encodedSize(LegendCardStopBroadcast value) {
            int size = 0;
            // Has to match encode: tag 1 is counted only when present, and the unknown bytes are
            // always counted.
            if (value.legend_card_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, LegendCardStopBroadcast value) throws IOException {
            if (value.legend_card_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LegendCardStopBroadcast decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tag 1 sets the id, and a repeat overwrites it; every other tag is read by its peeked
            // wire type and kept as an unknown field until nextTag returns -1.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.legend_card_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public LegendCardStopBroadcast redact(LegendCardStopBroadcast value) {
            // Keeps the id and removes only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
