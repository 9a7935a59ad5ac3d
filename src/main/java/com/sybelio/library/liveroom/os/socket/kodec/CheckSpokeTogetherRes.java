/*
 * Models a five-field protobuf message for the Wire library: an optional string id, three unsigned
 * 32-bit counts and a boolean flag, at tags 1 to 5. Values reach an instance only through a
 * Builder, whose setters fill fields that build() passes, together with any unknown-field bytes,
 * to the constructor. The nested adapter decodes by feeding each tag into a fresh Builder. It
 * encodes by writing only the fields that differ from their defaults, then the kept unknown bytes.
 * Equality and the cached hash cover all five fields and the unknown bytes.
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

public final class CheckSpokeTogetherRes extends Message<CheckSpokeTogetherRes, CheckSpokeTogetherRes.Builder> {
    public static final ProtoAdapter<CheckSpokeTogetherRes> ADAPTER = new ProtoAdapter_CheckSpokeTogetherRes();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

    public static final int DEFAULT_LEFT_VOICE_TIME = 0;

    public static final int DEFAULT_OPENED_TOTAL_TIME = 0;

    public static final int DEFAULT_LEFT_TIME = 0;

    public static final boolean DEFAULT_IS_ENABLE_VIDEO = false;

    /**
     * Null means absent. The constructor also maps any casing of "null" to null, so that string is
     * never encoded, and a message built with "NULL" equals one built with no id.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String spoke_together_id;

    /**
     * Tags 2 to 4 all keep the raw 32 bits of a uint32 in a signed int, so wire values above
     * 2147483647 read as negative. 0 is their default and is left off the wire.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int left_voice_time;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int opened_total_time;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int left_time;

    /**
     * false is the default and is never encoded, so only true ever appears on the wire.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_enable_video;

    /**
     * Unknown fields arrive separately so that build() can pass the bytes the Builder gathered.
     * The superclass keeps them for encoding and equality.
     */
    public CheckSpokeTogetherRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // 字符串 "null"（不分大小写）按空值处理
        this.spoke_together_id = builder.spoke_together_id == null ? null : ("null".equals(builder.spoke_together_id.toLowerCase()) ? null : builder.spoke_together_id);
        this.left_voice_time = builder.left_voice_time;
        this.opened_total_time = builder.opened_total_time;
        this.left_time = builder.left_time;
        this.is_enable_video = builder.is_enable_video;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckSpokeTogetherRes)) return false;
        CheckSpokeTogetherRes o = (CheckSpokeTogetherRes) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(spoke_together_id, o.spoke_together_id)
                && left_voice_time == o.left_voice_time
                && opened_total_time == o.opened_total_time
                && left_time == o.left_time
                && is_enable_video == o.is_enable_video;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. A hash
        // that truly equals 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 before adding the next field, so the
            // same values in a different field order give a different hash. The flag adds 1 or 0.
            result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
            result = result * 37 + left_voice_time;
            result = result * 37 + opened_total_time;
            result = result * 37 + left_time;
            result = result * 37 + (is_enable_video ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
        // Unlike the id, the numeric and boolean fields are always printed. The text therefore
        // always has a leading ", " for replace to swap for the class prefix.
        builder.append(", left_voice_time=").append(left_voice_time);
        builder.append(", opened_total_time=").append(opened_total_time);
        builder.append(", left_time=").append(left_time);
        builder.append(", is_enable_video=").append(is_enable_video);
        return builder.replace(0, 2, "CheckSpokeTogetherRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.spoke_together_id = spoke_together_id;
        builder.left_voice_time = left_voice_time;
        builder.opened_total_time = opened_total_time;
        builder.left_time = left_time;
        builder.is_enable_video = is_enable_video;
        // Unknown fields are copied too, so building from this builder gives an equal message that
        // encodes to the same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_CheckSpokeTogetherRes extends ProtoAdapter<CheckSpokeTogetherRes> {
        ProtoAdapter_CheckSpokeTogetherRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckSpokeTogetherRes.class);
        }

        @Override
        public int encodedSize(CheckSpokeTogetherRes value) {
            // Must skip exactly what encode skips, or the reported size will not match the bytes
            // written. For example, id "a" with everything else at its default gives 3 bytes: one
            // for the tag, one for the length and one for the character.
            return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0)
                    + (value.left_voice_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.left_voice_time) : 0)
                    + (value.opened_total_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.opened_total_time) : 0)
                    + (value.left_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.left_time) : 0)
                    + (value.is_enable_video ? ProtoAdapter.BOOL.encodedSizeWithTag(5, Boolean.TRUE) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckSpokeTogetherRes value) throws IOException {
            if (value.spoke_together_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            if (value.left_voice_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.left_voice_time);
            if (value.opened_total_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.opened_total_time);
            if (value.left_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.left_time);
            if (value.is_enable_video) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_enable_video);
            // Kept unknown fields are written after all known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckSpokeTogetherRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage so that a nested
            // message stops reading at its own end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.spoke_together_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // UINT32 decodes to an Integer that is unboxed here. A repeated tag
                        // overwrites, so the last value wins.
                        builder.left_voice_time(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 3:
                        builder.opened_total_time(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 4:
                        builder.left_time(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 5:
                        builder.is_enable_video(ProtoAdapter.BOOL.decode(reader).booleanValue());
                        break;
                    default:
                        // Tags outside 1 to 5 are read with the raw adapter for their wire type
                        // and kept, so they come back out on encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckSpokeTogetherRes redact(CheckSpokeTogetherRes value) {
            // No field is marked for redaction, so all five values stay and only the unknown
            // fields are cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckSpokeTogetherRes, Builder> {
        public String spoke_together_id;

        public int left_voice_time;

        public int opened_total_time;

        public int left_time;

        public boolean is_enable_video;

        /**
         * Sets the defaults for the four primitive fields but leaves the id null, so an unset id
         * stays absent instead of becoming DEFAULT_SPOKE_TOGETHER_ID.
         */
        public Builder() {
            this.left_voice_time = DEFAULT_LEFT_VOICE_TIME;
            this.opened_total_time = DEFAULT_OPENED_TOTAL_TIME;
            this.left_time = DEFAULT_LEFT_TIME;
            this.is_enable_video = DEFAULT_IS_ENABLE_VIDEO;
        }

        public Builder spoke_together_id(String spoke_together_id) {
            this.spoke_together_id = spoke_together_id;
            return this;
        }

        public Builder left_voice_time(int left_voice_time) {
            this.left_voice_time = left_voice_time;
            return this;
        }

        public Builder opened_total_time(int opened_total_time) {
            this.opened_total_time = opened_total_time;
            return this;
        }

        public Builder left_time(int left_time) {
            this.left_time = left_time;
            return this;
        }

        public Builder is_enable_video(boolean is_enable_video) {
            this.is_enable_video = is_enable_video;
            return this;
        }

        @Override
        public CheckSpokeTogetherRes build() {
            // No field is checked here, so any combination, including all defaults, gives a
            // message that encodes to just its unknown bytes.
            return new CheckSpokeTogetherRes(this, super.buildUnknownFields());
        }
    }
}
