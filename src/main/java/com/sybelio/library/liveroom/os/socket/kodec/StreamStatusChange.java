/*
 * Carries a stream status change as a protobuf message with two optional fields: a StreamStatus
 * enum at tag 1 and a stream id string at tag 2. Values are gathered in the nested Builder, whose
 * build() passes them and the collected unknown fields to the constructor. ADAPTER turns instances
 * into bytes and back, and decoding goes through the same Builder and constructor, so every
 * instance follows the same null rules however it was made.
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

public final class StreamStatusChange extends Message<StreamStatusChange, StreamStatusChange.Builder> {
    public static final ProtoAdapter<StreamStatusChange> ADAPTER = new ProtoAdapter_StreamStatusChange();

    private static final long serialVersionUID = 0L;

    public static final StreamStatus DEFAULT_STATUS = StreamStatus.DISCONNECTED;

    public static final String DEFAULT_STREAM_ID = "";

    /**
     * Null when tag 1 is missing from the input, or when it carried a number that
     * StreamStatus.ADAPTER could not map; in that case the number is kept in the unknown fields.
     */
    @WireField(
            tag = 1,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.StreamStatus#ADAPTER"
    )
    @Nullable2
    public StreamStatus status;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String stream_id;

    /**
     * Runs from build() for both hand-built and decoded messages, so a decoded stream id of "NULL"
     * also ends up null, is left out by encode, and compares equal to a message with no id.
     */
    public StreamStatusChange(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        String stream_id = builder.stream_id;
        // A literal "null" string (any case) is treated as absent
        this.stream_id = stream_id == null || "null".equals(stream_id.toLowerCase()) ? null : stream_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StreamStatusChange)) return false;
        StreamStatusChange o = (StreamStatusChange) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(status, o.status)
                && Internal.equals(stream_id, o.stream_id);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed; a
        // message whose hash really works out to 0 is recomputed on each call and gives the same
        // answer.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (stream_id != null ? stream_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (status != null) builder.append(", status=").append(status);
        if (stream_id != null) builder.append(", stream_id=").append(stream_id);
        // Each present field adds a leading ", " that is replaced by the type name and brace; with
        // both fields null the buffer is empty, replace clamps its end to 0, and the result is
        // "StreamStatusChange{}".
        return builder.replace(0, 2, "StreamStatusChange{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.stream_id = stream_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StreamStatusChange, Builder> {
        public StreamStatus status;

        public String stream_id;

        public Builder() {
        }

        public Builder status(StreamStatus status) {
            this.status = status;
            return this;
        }

        public Builder stream_id(String stream_id) {
            this.stream_id = stream_id;
            return this;
        }

        @Override
        public StreamStatusChange build() {
            return new StreamStatusChange(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StreamStatusChange extends ProtoAdapter<StreamStatusChange> {
        ProtoAdapter_StreamStatusChange() {
            super(FieldEncoding.LENGTH_DELIMITED, StreamStatusChange.class);
        }

        @Override
        public int encodedSize(StreamStatusChange value) {
            // Must count exactly what encode writes, under the same null checks, because the total
            // sizes this message's length prefix when it is nested.
            return (value.status != null ? StreamStatus.ADAPTER.encodedSizeWithTag(1, value.status) : 0)
                    + (value.stream_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.stream_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StreamStatusChange value) throws IOException {
            if (value.status != null) StreamStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
            if (value.stream_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stream_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StreamStatusChange decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.status(StreamStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no StreamStatus constant leaves status null and
                            // is kept as a varint unknown field under tag 1, so encoding this
                            // message again still writes it.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.stream_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Other tags are read with the raw adapter for their wire type and kept,
                        // so they survive a decode and encode round trip.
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
        public StreamStatusChange redact(StreamStatusChange value) {
            Builder builder = value.newBuilder();
            // Neither field is marked redacted, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
