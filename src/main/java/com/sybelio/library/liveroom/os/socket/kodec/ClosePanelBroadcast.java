/*
 * Carries a broadcast telling clients to close a panel, identified by a single optional
 * interactive id string on tag 1, and converts it to and from protobuf bytes with Wire. A Builder
 * collects the id, either by hand or from the decode loop. build() passes the builder with any
 * unknown fields to the constructor, which replaces a "null" text id with null. An absent id is
 * not written, so the encoded form is then only the unknown bytes.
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

/**
 * 广播关闭面板
 */
public final class ClosePanelBroadcast extends Message<ClosePanelBroadcast, ClosePanelBroadcast.Builder> {
    public static final ProtoAdapter<ClosePanelBroadcast> ADAPTER = new ProtoAdapter_ClosePanelBroadcast();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_INTERACTIVE_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String interactive_id;

    public ClosePanelBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Any letter case of "null" is dropped: "NULL" and "null" both give null, while "nullx" is
        // kept.
        this.interactive_id = builder.interactive_id != null && !"null".equals(builder.interactive_id.toLowerCase()) ? builder.interactive_id : null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ClosePanelBroadcast)) return false;
        ClosePanelBroadcast o = (ClosePanelBroadcast) other;
        // Two broadcasts with the same id still differ if their unknown fields differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(interactive_id, o.interactive_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field. A computed hash of 0 looks the same as "not
        // yet computed", so it is redone on each call.
        int result = hashCode;
        if (result == 0) {
            int gen_result = 0;
            gen_result = gen_result * 37 + unknownFields().hashCode();
            gen_result = gen_result * 37 + (interactive_id != null ? interactive_id.hashCode() : 0);
            result = gen_result;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (interactive_id != null) builder.append(", interactive_id=").append(interactive_id);
        // With no id the builder is empty, replace clamps its end to 0, and the text is
        // ClosePanelBroadcast{}. Otherwise the leading ", " is replaced, giving for example
        // ClosePanelBroadcast{interactive_id=a1}.
        return builder.replace(0, 2, "ClosePanelBroadcast{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.interactive_id = interactive_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ClosePanelBroadcast, Builder> {
        public String interactive_id;

        public Builder() {
        }

        public ClosePanelBroadcast.Builder interactive_id(String interactive_id) {
            this.interactive_id = interactive_id;
            return this;
        }

        @Override
        public ClosePanelBroadcast build() {
            return new ClosePanelBroadcast(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClosePanelBroadcast extends ProtoAdapter<ClosePanelBroadcast> {
        ProtoAdapter_ClosePanelBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, ClosePanelBroadcast.class);
        }

        @Override
        public int encodedSize(ClosePanelBroadcast value) {
            // This must agree with encode. An id of "a1" costs 1 key byte, 1 length byte and 2
            // data bytes, 4 in all, and a null id costs nothing.
            return (value.interactive_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClosePanelBroadcast value) throws IOException {
            if (value.interactive_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClosePanelBroadcast decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop reads until nextTag returns -1. If tag 1 repeats, the last id wins.
            for (int fieldNumber; (fieldNumber = reader.nextTag()) != -1; ) {
                switch (fieldNumber) {
                    case 1:
                        builder.interactive_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Other tags are kept by their wire type instead of being dropped, so
                        // encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(fieldNumber, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClosePanelBroadcast redact(ClosePanelBroadcast value) {
            Builder builder = value.newBuilder();
            // Redaction keeps the id and strips only the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
