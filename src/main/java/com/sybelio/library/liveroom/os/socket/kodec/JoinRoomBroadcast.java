/*
 * Holds a Wire protobuf message with two optional enum fields, a video source type under tag 1 and
 * a layout type under tag 2, and converts it to and from bytes through the nested adapter. The
 * adapter's decode fills a Builder field by field, then build() takes a snapshot of the fields
 * plus any bytes it did not recognize. Unset fields stay null and are left out of the encoded
 * form. Unknown tags and enum numbers are kept, so re-encoding a decoded message carries them
 * through.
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

public final class JoinRoomBroadcast extends Message<JoinRoomBroadcast, JoinRoomBroadcast.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<JoinRoomBroadcast> ADAPTER = new ProtoAdapter_JoinRoomBroadcast();

    public static final VideoSourceType DEFAULT_VIDEO_SOURCE_TYPE = VideoSourceType.VIDEO_SOURCE_OTHER;

    public static final LayoutType DEFAULT_LAYOUT_TYPE = LayoutType.LAYOUT_OTHER;

    /**
     * Null means the field was absent or carried an enum number with no constant; the shown
     * builder never fills in DEFAULT_VIDEO_SOURCE_TYPE by itself.
     */
    @WireField(
            tag = 1,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType#ADAPTER"
    )
    @Nullable2
    public VideoSourceType video_source_type;

    @WireField(
            tag = 2,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.LayoutType#ADAPTER"
    )
    @Nullable2
    public LayoutType layout_type;

    public JoinRoomBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.video_source_type = builder.video_source_type;
        this.layout_type = builder.layout_type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof JoinRoomBroadcast)) return false;
        JoinRoomBroadcast o = (JoinRoomBroadcast) other;
        // Equality needs matching known fields and identical unknown-field bytes, so a message
        // that kept an unrecognized layout number differs from one without it.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(video_source_type, o.video_source_type)
                && Internal.equals(layout_type, o.layout_type);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field with 0 meaning not yet computed; a
        // message whose hash works out to 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (video_source_type != null ? video_source_type.hashCode() : 0);
            result = result * 37 + (layout_type != null ? layout_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (video_source_type != null) builder.append(", video_source_type=").append(video_source_type);
        if (layout_type != null) builder.append(", layout_type=").append(layout_type);
        // Each present field is prefixed with a comma and space, and replacing the first two
        // characters turns that leading separator into the header; with both fields null the
        // buffer is empty, replace only inserts, and the result is JoinRoomBroadcast{}.
        return builder.replace(0, 2, "JoinRoomBroadcast{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.video_source_type = video_source_type;
        builder.layout_type = layout_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<JoinRoomBroadcast, Builder> {
        public VideoSourceType video_source_type;

        public LayoutType layout_type;

        public Builder layout_type(LayoutType layout_type) {
            this.layout_type = layout_type;
            return this;
        }

        public Builder video_source_type(VideoSourceType video_source_type) {
            this.video_source_type = video_source_type;
            return this;
        }

        @Override
        public JoinRoomBroadcast build() {
            return new JoinRoomBroadcast(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_JoinRoomBroadcast extends ProtoAdapter<JoinRoomBroadcast> {
        ProtoAdapter_JoinRoomBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, JoinRoomBroadcast.class);
        }

        @Override
        public int encodedSize(JoinRoomBroadcast value) {
            // The size must count exactly the bytes encode writes, so each null check here mirrors
            // the one in encode.
            return (value.video_source_type != null ? VideoSourceType.ADAPTER.encodedSizeWithTag(1, value.video_source_type) : 0)
                    + (value.layout_type != null ? LayoutType.ADAPTER.encodedSizeWithTag(2, value.layout_type) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, JoinRoomBroadcast value) throws IOException {
            if (value.video_source_type != null) VideoSourceType.ADAPTER.encodeWithTag(writer, 1, value.video_source_type);
            if (value.layout_type != null) LayoutType.ADAPTER.encodeWithTag(writer, 2, value.layout_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public JoinRoomBroadcast decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 at the end of this message's bytes; fields may arrive in any
            // order, and a repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.video_source_type(VideoSourceType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no constant, say layout 7, leaves the field null
                            // and stores 7 as an unknown varint under the same tag, which encode
                            // then writes back after the known fields.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        try {
                            builder.layout_type(LayoutType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read raw according to its wire type and kept, so those
                        // fields survive a decode and re-encode.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // The token from beginMessage must be handed back here to close this message's bounds.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public JoinRoomBroadcast redact(JoinRoomBroadcast value) {
            // Neither field is marked redacted, so redaction keeps both values and only drops the
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
