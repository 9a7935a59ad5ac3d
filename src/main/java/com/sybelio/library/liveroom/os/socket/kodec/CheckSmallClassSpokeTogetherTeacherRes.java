/*
 * Holds a two-field protobuf message for the Wire library: a string id at tag 1 and an unsigned
 * 32-bit total at tag 2. Instances come from Builder.build(), which passes the builder's fields
 * and the unknown-field bytes it gathered to the constructor. The nested adapter decodes by
 * feeding each tag into a fresh Builder, and encodes by writing only the fields that differ from
 * their defaults, followed by the kept unknown bytes. equals and hashCode cover both fields plus
 * the unknown bytes, and the hash is cached after its first computation.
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

public final class CheckSmallClassSpokeTogetherTeacherRes extends Message<CheckSmallClassSpokeTogetherTeacherRes, CheckSmallClassSpokeTogetherTeacherRes.Builder> {
    public static final ProtoAdapter<CheckSmallClassSpokeTogetherTeacherRes> ADAPTER = new ProtoAdapter_CheckSmallClassSpokeTogetherTeacherRes();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

    public static final int DEFAULT_OPENED_TOTAL_TIME = 0;

    /**
     * Null means absent: encode and encodedSize skip tag 1 when this is null. The constructor also
     * turns any casing of "null" into null, so that string is never written back to the wire.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String spoke_together_id;

    /**
     * Holds the raw 32 bits of the uint32, so wire values above 2147483647 read as negative. 0 is
     * the default and is never encoded.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int opened_total_time;

    /**
     * Unknown fields come in as a separate argument so that build() can hand over the bytes the
     * Builder collected. The superclass keeps them for encode, equals and hashCode.
     */
    public CheckSmallClassSpokeTogetherTeacherRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // 字符串 "null"（不分大小写）按空值处理
        this.spoke_together_id = builder.spoke_together_id == null ? null : ("null".equals(builder.spoke_together_id.toLowerCase()) ? null : builder.spoke_together_id);
        this.opened_total_time = builder.opened_total_time;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckSmallClassSpokeTogetherTeacherRes)) return false;
        CheckSmallClassSpokeTogetherTeacherRes o = (CheckSmallClassSpokeTogetherTeacherRes) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(spoke_together_id, o.spoke_together_id)
                && opened_total_time == o.opened_total_time;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means it has not been computed
        // yet. A hash that really is 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
            result = result * 37 + opened_total_time;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", and replace(0, 2, ...) swaps the first separator for the
        // class prefix. For example, a null id and a total of 5 give
        // "CheckSmallClassSpokeTogetherTeacherRes{opened_total_time=5}".
        if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
        builder.append(", opened_total_time=").append(opened_total_time);
        return builder.replace(0, 2, "CheckSmallClassSpokeTogetherTeacherRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.spoke_together_id = spoke_together_id;
        builder.opened_total_time = opened_total_time;
        // Unknown fields are copied as well, so building from this builder encodes to the same
        // bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_CheckSmallClassSpokeTogetherTeacherRes extends ProtoAdapter<CheckSmallClassSpokeTogetherTeacherRes> {
        ProtoAdapter_CheckSmallClassSpokeTogetherTeacherRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckSmallClassSpokeTogetherTeacherRes.class);
        }

        @Override
        public int encodedSize(CheckSmallClassSpokeTogetherTeacherRes value) {
            // Must skip exactly the fields that encode skips, or the reported size will not match
            // the bytes written. A null id and a total of 0 leave only the unknown-field byte
            // count.
            return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0)
                    + (value.opened_total_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.opened_total_time) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckSmallClassSpokeTogetherTeacherRes value) throws IOException {
            if (value.spoke_together_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            if (value.opened_total_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.opened_total_time);
            // Kept unknown fields are always written after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckSmallClassSpokeTogetherTeacherRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must pair on the same token so that a nested message
            // stops at its own end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.spoke_together_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.opened_total_time(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    default:
                        // Tags this class does not define are read with the raw adapter for their
                        // wire type and kept. This lets them survive a decode and encode round
                        // trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckSmallClassSpokeTogetherTeacherRes redact(CheckSmallClassSpokeTogetherTeacherRes value) {
            // No field is marked for redaction, so both values stay and only the unknown fields
            // are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckSmallClassSpokeTogetherTeacherRes, Builder> {
        public String spoke_together_id;

        public int opened_total_time;

        public Builder() {
            // Only the int gets its default here. The id stays null, so an unset id remains absent
            // rather than becoming DEFAULT_SPOKE_TOGETHER_ID.
            this.opened_total_time = DEFAULT_OPENED_TOTAL_TIME;
        }

        public Builder spoke_together_id(String spoke_together_id) {
            this.spoke_together_id = spoke_together_id;
            return this;
        }

        public Builder opened_total_time(int opened_total_time) {
            this.opened_total_time = opened_total_time;
            return this;
        }

        @Override
        public CheckSmallClassSpokeTogetherTeacherRes build() {
            return new CheckSmallClassSpokeTogetherTeacherRes(this, super.buildUnknownFields());
        }
    }
}
