/*
 * Defines the wire message that announces the start of a spoke-together round: its id, the time
 * left to open the microphone, the time left in the round, and whether video is on. The nested
 * Builder collects the values, and build() passes them with retained unknown-field bytes to the
 * constructor. The adapter decodes tags 1 to 4 and keeps other tags as unknown fields. When
 * encoding, it skips the id when null and skips a number or flag equal to its default, then
 * appends the unknown fields. encodedSize uses the same tests, so the size and the written bytes
 * agree.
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

public final class SpokeTogetherStartBroadcast extends Message<SpokeTogetherStartBroadcast, SpokeTogetherStartBroadcast.Builder> {

    public static final ProtoAdapter<SpokeTogetherStartBroadcast> ADAPTER = new ProtoAdapter_SpokeTogetherStartBroadcast();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

    public static final int DEFAULT_LEFT_VOICE_TIME = 0;

    public static final int DEFAULT_LEFT_TIME = 0;

    public static final boolean DEFAULT_IS_ENABLE_VIDEO = false;

    /**
     * 一起回答的唯一id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String spoke_together_id;

    /**
     * 可以开麦的剩余时间
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int left_voice_time;

    /**
     * 一起回答剩余的时间
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int left_time;

    /**
     * 是否开启视频
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_enable_video;

    /**
     * The id follows the same rule as the strings in SpecialAward: null, or "null" in any letter
     * case, is stored as null.
     */
    public SpokeTogetherStartBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.spoke_together_id = (null == builder.spoke_together_id || "null".equals(builder.spoke_together_id.toLowerCase())) ? null : builder.spoke_together_id;
        // Both times are UINT32 on the wire but Java int here, so a wire value above 2147483647
        // appears as a negative number.
        this.left_voice_time = builder.left_voice_time;
        this.left_time = builder.left_time;
        this.is_enable_video = builder.is_enable_video;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpokeTogetherStartBroadcast)) return false;
        SpokeTogetherStartBroadcast o = (SpokeTogetherStartBroadcast) other;
        // Unknown fields count toward equality along with all four known fields.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(spoke_together_id, o.spoke_together_id)
                && Internal.equals(left_voice_time, o.left_voice_time)
                && Internal.equals(left_time, o.left_time)
                && Internal.equals(is_enable_video, o.is_enable_video);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result; 0 means not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
            // The time values are added directly, and int overflow simply wraps.
            result = result * 37 + left_voice_time;
            result = result * 37 + left_time;
            result = result * 37 + (is_enable_video ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only the id can be missing; the other three entries are always appended. For example, no
        // id with times 10 and 30 prints SpokeTogetherStartBroadcast{left_voice_time=10,
        // left_time=30, is_enable_video=false}.
        if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
        builder.append(", left_voice_time=").append(left_voice_time);
        builder.append(", left_time=").append(left_time);
        builder.append(", is_enable_video=").append(is_enable_video);
        return builder.replace(0, 2, "SpokeTogetherStartBroadcast{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.spoke_together_id = spoke_together_id;
        builder.left_voice_time = left_voice_time;
        builder.left_time = left_time;
        builder.is_enable_video = is_enable_video;
        // Unknown fields are carried into the builder so that rebuilding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStartBroadcast, Builder> {

        public String spoke_together_id;

        public int left_voice_time;

        public int left_time;

        public boolean is_enable_video;

        public Builder() {
            // These are the same defaults encode compares against, so a fresh builder with no id
            // encodes to no known-field bytes.
            left_voice_time = DEFAULT_LEFT_VOICE_TIME;
            left_time = DEFAULT_LEFT_TIME;
            is_enable_video = DEFAULT_IS_ENABLE_VIDEO;
        }

        /**
         * 一起回答的唯一id
         */
        public Builder spoke_together_id(String spoke_together_id) {
            this.spoke_together_id = spoke_together_id;
            return this;
        }

        /**
         * 可以开麦的剩余时间
         */
        public Builder left_voice_time(int left_voice_time) {
            this.left_voice_time = left_voice_time;
            return this;
        }

        /**
         * 一起回答剩余的时间
         */
        public Builder left_time(int left_time) {
            this.left_time = left_time;
            return this;
        }

        /**
         * 是否开启视频
         */
        public Builder is_enable_video(boolean is_enable_video) {
            this.is_enable_video = is_enable_video;
            return this;
        }

        @Override
        public SpokeTogetherStartBroadcast build() {
            return new SpokeTogetherStartBroadcast(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SpokeTogetherStartBroadcast extends ProtoAdapter<SpokeTogetherStartBroadcast> {
        ProtoAdapter_SpokeTogetherStartBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStartBroadcast.class);
        }

        @Override
        public SpokeTogetherStartBroadcast decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage after the loop ends at
            // tag -1.
            long token = reader.beginMessage();
            // A repeated tag overwrites the earlier value, and a missing tag leaves the builder
            // default in place.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.spoke_together_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.left_voice_time(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.left_time(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.is_enable_video(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Any other tag is stored unchanged as an unknown field, using the encoding
                    // the wire reports.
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
        public void encode(ProtoWriter writer, SpokeTogetherStartBroadcast value) throws IOException {
            if (value.spoke_together_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            // A value equal to its default is not written, so 0 or false is indistinguishable from
            // absent. The decoder then leaves the builder default, which is that same value.
            if (value.left_voice_time != DEFAULT_LEFT_VOICE_TIME) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.left_voice_time);
            if (value.left_time != DEFAULT_LEFT_TIME) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.left_time);
            if (value.is_enable_video != DEFAULT_IS_ENABLE_VIDEO) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_enable_video);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(SpokeTogetherStartBroadcast value) {
            // Each term must use the same condition as encode so the reported size matches the
            // bytes written.
            return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0)
                    + (value.left_voice_time != DEFAULT_LEFT_VOICE_TIME ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.left_voice_time) : 0)
                    + (value.left_time != DEFAULT_LEFT_TIME ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.left_time) : 0)
                    + (value.is_enable_video != DEFAULT_IS_ENABLE_VIDEO ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_enable_video) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public SpokeTogetherStartBroadcast redact(SpokeTogetherStartBroadcast value) {
            // Only the unknown fields are dropped; every known field is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
