/*
 * Wire protocol-buffer message carrying a window id string (tag 1) and a repeated list of Point
 * messages (tag 2). Values are collected in the mutable Builder, either by hand or by the
 * adapter's decode loop, and build() passes them to the constructor, which normalises the id and
 * freezes the list. ADAPTER turns instances back into bytes, sizing and writing the fields in tag
 * order and appending any unknown fields kept from decoding, so those fields survive a round trip.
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
import java.util.List;

import okio.ByteString;

import annotations.Nullable2;

public final class WindowMove extends Message<WindowMove, WindowMove.Builder> {
    public static final ProtoAdapter<WindowMove> ADAPTER = new ProtoAdapter_WindowMove();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_WINDOW_ID = "";

    /**
     * 窗口id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String window_id;

    @WireField(
            tag = 2,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.Point#ADAPTER",
            label = WireField.Label.REPEATED
    )
    @Nullable2
    public List<Point> points;

    public WindowMove(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An id that equals "null" in any letter case, e.g. "NULL", is stored as null, so it is
        // neither encoded nor printed; a null id stays null.
        this.window_id = builder.window_id != null && !"null".equals(builder.window_id.toLowerCase()) ? builder.window_id : null;
        // The builder's list is copied into an immutable list, so later edits to the builder do
        // not reach this message.
        this.points = Internal.immutableCopyOf("points", builder.points);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WindowMove)) {
            return false;
        }
        WindowMove that = (WindowMove) o;
        return Internal.equals(unknownFields(), that.unknownFields())
                && Internal.equals(window_id, that.window_id)
                && points.equals(that.points);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; 0 means not yet computed, so a
        // result that happens to be 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (window_id != null ? window_id.hashCode() : 0);
            result = result * 37 + (points != null ? points.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (window_id != null) builder.append(", window_id=").append(window_id);
        if (points != null && !points.isEmpty()) builder.append(", points=").append(points);
        // Each present field adds a ", name=value" piece; replacing the first two characters swaps
        // the leading ", " for the class prefix, and on an empty builder the end index is clamped,
        // giving just "WindowMove{}".
        return builder.replace(0, 2, "WindowMove{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.window_id = window_id;
        // A mutable copy, so edits on the returned builder leave this message's immutable list
        // untouched.
        builder.points = Internal.copyOf("points", points);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_WindowMove extends ProtoAdapter<WindowMove> {
        ProtoAdapter_WindowMove() {
            super(FieldEncoding.LENGTH_DELIMITED, WindowMove.class);
        }

        @Override
        public int encodedSize(WindowMove value) {
            return (value.window_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.window_id) : 0)
                    + Point.ADAPTER.asRepeated().encodedSizeWithTag(2, value.points)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WindowMove value) throws IOException {
            if (value.window_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.window_id);
            Point.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.points);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WindowMove decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 at the end of this message; each tag-2 field appends one Point,
            // so repeated entries keep their wire order.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.window_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.points.add(Point.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded with their raw wire encoding and kept as
                        // unknown fields, so encode() writes them back.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WindowMove redact(WindowMove value) {
            Builder builder = value.newBuilder();
            // Redaction goes into each Point and drops unknown fields; window_id is kept as it is.
            Internal.redactElements(builder.points, Point.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<WindowMove, Builder> {
        public String window_id;

        public List<Point> points;

        public Builder() {
            points = Internal.newMutableList();
        }

        public Builder points(List<Point> points) {
            // Null elements are rejected here; the list itself is kept by reference and only
            // copied in the constructor.
            Internal.checkElementsNotNull(points);
            this.points = points;
            return this;
        }

        public Builder window_id(String window_id) {
            this.window_id = window_id;
            return this;
        }

        @Override
        public WindowMove build() {
            return new WindowMove(this, super.buildUnknownFields());
        }
    }
}
