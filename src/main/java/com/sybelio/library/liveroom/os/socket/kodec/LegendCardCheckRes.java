/*
 * Wire protobuf message with five optional strings, one unsigned 32-bit duration and any unknown
 * fields. It has a Builder for construction and a nested ProtoAdapter that measures, writes and
 * reads the wire form. Decoding fills a Builder tag by tag and calls build, which runs the
 * constructor. The constructor turns null or any-case "null" strings into Java null, so such
 * strings are never encoded. equals, hashCode and toString all cover the same six fields plus
 * unknown fields, and newBuilder copies them back so a message can be edited and rebuilt.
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

public final class LegendCardCheckRes extends Message<LegendCardCheckRes, LegendCardCheckRes.Builder> {
    /**
     * Shared adapter passed to the Message superclass; every instance encodes and decodes through
     * it.
     */
    public static final ProtoAdapter<LegendCardCheckRes> ADAPTER = new ProtoAdapter_LegendCardCheckRes();
    private static final long serialVersionUID = 0L;
    /**
     * The DEFAULT_ constants are not read anywhere in this class, so absent string fields stay
     * null rather than taking these values.
     */
    public static final String DEFAULT_GAME_BASE_ID = "";
    public static final String DEFAULT_GAME_ID = "";
    public static final String DEFAULT_LEGEND_CARD_ID = "";
    public static final String DEFAULT_LEVEL_NAME = "";
    public static final int DEFAULT_DURATION = 0;
    public static final String DEFAULT_GAME_URL = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String legend_card_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String level_name;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String game_base_id;

    /**
     * Stored as a Java int; the UINT32 adapter keeps all 32 bits, so a wire value above
     * Integer.MAX_VALUE shows up here as a negative number.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public int duration;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String game_url;

    /**
     * Builder.build calls this with unknownFields holding the raw bytes of tags the adapter did
     * not map to a field.
     */
    public LegendCardCheckRes(LegendCardCheckRes.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A string equal to "null" in any letter case is stored as null. For example, "NULL"
        // becomes null and is then left out of encode, encodedSize, toString and the hash. An
        // empty string is kept as is.
        this.legend_card_id = builder.legend_card_id == null || "null".equals(builder.legend_card_id.toLowerCase())? null: builder.legend_card_id;
        this.game_id = builder.game_id == null || "null".equals(builder.game_id.toLowerCase())? null: builder.game_id;
        this.level_name = builder.level_name == null || "null".equals(builder.level_name.toLowerCase())? null: builder.level_name;
        this.game_base_id = builder.game_base_id == null || "null".equals(builder.game_base_id.toLowerCase())? null: builder.game_base_id;
        this.duration = builder.duration;
        this.game_url = builder.game_url == null || "null".equals(builder.game_url.toLowerCase())? null: builder.game_url;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof LegendCardCheckRes)) {
            return false;
        } else {
            LegendCardCheckRes o = (LegendCardCheckRes)other;
            // The chained ternaries stop at the first difference: unknown fields first, then each
            // field in tag order. duration is a primitive, so it is compared with != instead of
            // Internal.equals.
            return !this.unknownFields().equals(o.unknownFields())?false: (!Internal.equals(this.legend_card_id, o.legend_card_id)?false: (!Internal.equals(this.game_id, o.game_id)?false: (!Internal.equals(this.level_name, o.level_name)?false: (!Internal.equals(this.game_base_id, o.game_base_id)?false: (!(this.duration != o.duration)?(!Internal.equals(this.game_url, o.game_url)?false: true): false)))));
        }
    }

    public int hashCode() {
        // hashCode is the cache field inherited from Message, where 0 means not yet computed. A
        // message whose real hash is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, using 0 for null; int
            // arithmetic wraps silently on overflow.
            result = result * 37 + (this.legend_card_id != null?this.legend_card_id.hashCode():0);
            result = result * 37 + (this.game_id != null?this.game_id.hashCode():0);
            result = result * 37 + (this.level_name != null?this.level_name.hashCode():0);
            result = result * 37 + (this.game_base_id != null?this.game_base_id.hashCode():0);
            result = result * 37 + this.duration;
            result = result * 37 + (this.game_url != null?this.game_url.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Every part starts with ", " so the first two characters can be replaced by the class
        // name at the end.
        StringBuilder builder = new StringBuilder();
        if(this.legend_card_id != null) {
            builder.append(", legend_card_id=").append(this.legend_card_id);
        }

        if(this.game_id != null) {
            builder.append(", game_id=").append(this.game_id);
        }

        if(this.level_name != null) {
            builder.append(", level_name=").append(this.level_name);
        }

        if(this.game_base_id != null) {
            builder.append(", game_base_id=").append(this.game_base_id);
        }

        // duration is always printed, even when 0, so the buffer is never empty. For example,
        // legend_card_id "a" and duration 5 give LegendCardCheckRes{legend_card_id=a, duration=5}.
        builder.append(", duration=").append(this.duration);
        if(this.game_url != null) {
            builder.append(", game_url=").append(this.game_url);
        }

        return builder.replace(0, 2, "LegendCardCheckRes{").append('}').toString();
    }

    /**
     * Copies the fields and unknown fields into a fresh Builder, so edits to the builder produce a
     * new message and leave this one unchanged.
     */
    public LegendCardCheckRes.Builder newBuilder() {
        LegendCardCheckRes.Builder builder = new LegendCardCheckRes.Builder();
        builder.legend_card_id = this.legend_card_id;
        builder.game_id = this.game_id;
        builder.level_name = this.level_name;
        builder.game_base_id = this.game_base_id;
        builder.duration = this.duration;
        builder.game_url = this.game_url;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LegendCardCheckRes, LegendCardCheckRes.Builder> {
        public String legend_card_id;
        public String game_id;
        public String level_name;
        public String game_base_id;
        public int duration;
        public String game_url;

        /**
         * Starts duration at 0, matching the value decode leaves when tag 5 is absent.
         */
        public Builder() {
            this.duration = 0;
        }

        public LegendCardCheckRes.Builder legend_card_id(String legend_card_id) {
            this.legend_card_id = legend_card_id;
            return this;
        }

        public LegendCardCheckRes.Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public LegendCardCheckRes.Builder level_name(String level_name) {
            this.level_name = level_name;
            return this;
        }

        public LegendCardCheckRes.Builder game_base_id(String game_base_id) {
            this.game_base_id = game_base_id;
            return this;
        }

        public LegendCardCheckRes.Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public LegendCardCheckRes.Builder game_url(String game_url) {
            this.game_url = game_url;
            return this;
        }

        /**
         * buildUnknownFields collects whatever was added through addUnknownField, such as the
         * unknown tags kept by decode.
         */
        public LegendCardCheckRes build() {
            return new LegendCardCheckRes(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LegendCardCheckRes extends ProtoAdapter<LegendCardCheckRes> {
        ProtoAdapter_LegendCardCheckRes() {
            // LENGTH_DELIMITED means this message is written as a length-prefixed field when
            // embedded in another message.
            super(FieldEncoding.LENGTH_DELIMITED, LegendCardCheckRes.class);
        }

        public int encodedSize(LegendCardCheckRes value) {
            // Must add up to exactly the bytes encode writes and use the same skip rules: null
            // strings and a zero duration add nothing.
            return (value.legend_card_id != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id):0) + (value.game_id != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.game_id):0) + (value.level_name != null?ProtoAdapter.STRING.encodedSizeWithTag(3, value.level_name):0) + (value.game_base_id != null?ProtoAdapter.STRING.encodedSizeWithTag(4, value.game_base_id):0) + (value.duration != 0?ProtoAdapter.UINT32.encodedSizeWithTag(5, Integer.valueOf(value.duration)):0) + (value.game_url != null?ProtoAdapter.STRING.encodedSizeWithTag(6, value.game_url):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LegendCardCheckRes value) throws IOException {
            if(value.legend_card_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
            }

            if(value.game_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.game_id);
            }

            if(value.level_name != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.level_name);
            }

            if(value.game_base_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.game_base_id);
            }

            // A zero duration is not written, and the reader then falls back to the Builder's 0,
            // so the value still survives a round trip.
            if(value.duration != 0) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, Integer.valueOf(value.duration));
            }

            if(value.game_url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.game_url);
            }

            // Unknown fields are appended after the known ones, so tags this class does not model
            // are passed through unchanged on re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public LegendCardCheckRes decode(ProtoReader reader) throws IOException {
            LegendCardCheckRes.Builder builder = new LegendCardCheckRes.Builder();
            // beginMessage returns a token that endMessage must receive once nextTag reports -1,
            // the end of this message.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                // If a tag appears more than once, the later value overwrites the earlier one in
                // the builder.
                case 1:
                    builder.legend_card_id(ProtoAdapter.STRING.decode(reader));
                    break;
                case 2:
                    builder.game_id(ProtoAdapter.STRING.decode(reader));
                    break;
                case 3:
                    builder.level_name(ProtoAdapter.STRING.decode(reader));
                    break;
                case 4:
                    builder.game_base_id(ProtoAdapter.STRING.decode(reader));
                    break;
                case 5:
                    builder.duration(ProtoAdapter.UINT32.decode(reader).intValue());
                    break;
                case 6:
                    builder.game_url(ProtoAdapter.STRING.decode(reader));
                    break;
                default:
                    // Unknown tags are read with the raw adapter for their wire type and kept, so
                    // a decode followed by an encode preserves them.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Drops unknown fields only; no known field is stripped, and build reapplies the "null"
         * string rule.
         */
        public LegendCardCheckRes redact(LegendCardCheckRes value) {
            LegendCardCheckRes.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
