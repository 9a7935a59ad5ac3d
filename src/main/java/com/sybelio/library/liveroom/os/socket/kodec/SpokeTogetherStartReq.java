/*
 * Defines the wire request to start a spoke-together round, carrying one flag that says whether
 * video is enabled. The Builder holds the flag, and build() passes it with retained unknown-field
 * bytes to the constructor. The adapter reads tag 1 and keeps any other tag as an unknown field.
 * Encoding writes the flag only when it is true, then appends the unknown fields, and encodedSize
 * applies the same test.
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

public final class SpokeTogetherStartReq extends Message<SpokeTogetherStartReq, SpokeTogetherStartReq.Builder> {

    public static final ProtoAdapter<SpokeTogetherStartReq> ADAPTER = new ProtoAdapter_SpokeTogetherStartReq();

    private static final long serialVersionUID = 0L;

    public static final boolean DEFAULT_IS_ENABLE_VIDEO = false;

    /**
     * 是否开启视频
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_enable_video;

    public SpokeTogetherStartReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_enable_video = builder.is_enable_video;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpokeTogetherStartReq)) return false;
        SpokeTogetherStartReq o = (SpokeTogetherStartReq) other;
        // Equal requests need the same flag and the same unknown-field bytes.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(is_enable_video, o.is_enable_video);
    }

    @Override
    public int hashCode() {
        // The cached hash lives in the inherited field, and 0 means it has not been computed yet.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (is_enable_video ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The flag is always appended, so there is always a leading ", " for replace to swap. An
        // enabled request prints SpokeTogetherStartReq{is_enable_video=true}.
        builder.append(", is_enable_video=").append(is_enable_video);
        return builder.replace(0, 2, "SpokeTogetherStartReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_enable_video = is_enable_video;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStartReq, Builder> {

        public boolean is_enable_video;

        public Builder() {
            // This matches the default that encode compares against, so a fresh builder encodes no
            // known fields.
            is_enable_video = DEFAULT_IS_ENABLE_VIDEO;
        }

        /**
         * 是否开启视频
         */
        public Builder is_enable_video(boolean is_enable_video) {
            this.is_enable_video = is_enable_video;
            return this;
        }

        @Override
        public SpokeTogetherStartReq build() {
            return new SpokeTogetherStartReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SpokeTogetherStartReq extends ProtoAdapter<SpokeTogetherStartReq> {
        ProtoAdapter_SpokeTogetherStartReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStartReq.class);
        }

        @Override
        public SpokeTogetherStartReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is returned to endMessage once nextTag gives -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value wins.
                        builder.is_enable_video(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Other tags are kept unchanged as unknown fields, so re-encoding writes them
                    // back.
                    default: {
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
        public void encode(ProtoWriter writer, SpokeTogetherStartReq value) throws IOException {
            // false is never written, so a request with video off and no unknown fields encodes to
            // zero bytes, and decoding zero bytes gives back false.
            if (value.is_enable_video != DEFAULT_IS_ENABLE_VIDEO) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_enable_video);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(SpokeTogetherStartReq value) {
            // For example, with video on and no unknown fields, the size is one key byte plus one
            // bool byte, which is 2.
            return (value.is_enable_video != DEFAULT_IS_ENABLE_VIDEO ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_enable_video) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public SpokeTogetherStartReq redact(SpokeTogetherStartReq value) {
            // redact clears only the unknown fields and leaves the flag as it was.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
