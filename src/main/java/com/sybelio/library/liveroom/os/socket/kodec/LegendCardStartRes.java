/*
 * Wire protobuf message with four optional strings: legend_card_id under tag 1, followed by
 * game_id, level_name and game_base_id under tags 2, 3 and 4. Because of that extra first field,
 * the shared field names carry tag numbers one higher than in LegendCardStartReq, so the two wire
 * layouts cannot be swapped. Instances are built from the Builder, or by the adapter's decode, and
 * always pass through the constructor. The constructor maps null and any-case "null" text to null.
 * The adapter writes only non-null fields and carries unrecognised tags along as unknown fields.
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

public final class LegendCardStartRes extends Message<LegendCardStartRes, LegendCardStartRes.Builder> {
    /**
     * Shared codec passed to the Message base by the constructor; encode, decode, encodedSize and
     * redact for this type all live in it.
     */
    public static final ProtoAdapter<LegendCardStartRes> ADAPTER = new ProtoAdapter_LegendCardStartRes();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_LEGEND_CARD_ID = "";

    public static final String DEFAULT_GAME_ID = "";

    public static final String DEFAULT_LEVEL_NAME = "";

    public static final String DEFAULT_GAME_BASE_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String legend_card_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String game_id;

    /**
     * 关卡名
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String level_name;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String game_base_id;

    /**
     * Each field is checked on its own: a null, or a string that lower-cases to "null" such as
     * "NuLl", is stored as null, so a later encode omits that tag; any other text, including "",
     * is stored unchanged.
     */
    public LegendCardStartRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        if (builder.legend_card_id == null || "null".equals(builder.legend_card_id.toLowerCase()))
            this.legend_card_id = null;
        else
            this.legend_card_id = builder.legend_card_id;

        if (builder.game_id == null || "null".equals(builder.game_id.toLowerCase()))
            this.game_id = null;
        else
            this.game_id = builder.game_id;

        if (builder.level_name == null || "null".equals(builder.level_name.toLowerCase()))
            this.level_name = null;
        else
            this.level_name = builder.level_name;

        if (builder.game_base_id == null || "null".equals(builder.game_base_id.toLowerCase()))
            this.game_base_id = null;
        else
            this.game_base_id = builder.game_base_id;

    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LegendCardStartRes)) return false;
        LegendCardStartRes o = (LegendCardStartRes) other;
        // Compares the raw unknown bytes first, then the four fields with a null-tolerant
        // equality, so two instances that differ only in an unrecognised tag are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(legend_card_id, o.legend_card_id)
                && Internal.equals(game_id, o.game_id)
                && Internal.equals(level_name, o.level_name)
                && Internal.equals(game_base_id, o.game_base_id);
    }

    @Override
    public int hashCode() {
        // The result is stored in the inherited hashCode field, and 0 stands for "not computed",
        // so only a non-zero hash is reused. Each step multiplies by 37 and adds the field's hash,
        // or 0 for null, in declaration order.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (legend_card_id != null ? legend_card_id.hashCode() : 0);
            result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
            result = result * 37 + (level_name != null ? level_name.hashCode() : 0);
            result = result * 37 + (game_base_id != null ? game_base_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Absent fields are left out entirely. The first ", " is replaced by the class name and a
        // brace, giving for example LegendCardStartRes{legend_card_id=a, level_name=b} when
        // game_id and game_base_id are null.
        StringBuilder builder = new StringBuilder();
        if (legend_card_id != null) builder.append(", legend_card_id=").append(legend_card_id);
        if (game_id != null) builder.append(", game_id=").append(game_id);
        if (level_name != null) builder.append(", level_name=").append(level_name);
        if (game_base_id != null) builder.append(", game_base_id=").append(game_base_id);
        return builder.replace(0, 2, "LegendCardStartRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        // Starts a builder from this instance's fields and unknown bytes; building it again
        // re-runs the constructor's "null" normalisation.
        Builder builder = new Builder();
        builder.legend_card_id = legend_card_id;
        builder.game_id = game_id;
        builder.level_name = level_name;
        builder.game_base_id = game_base_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LegendCardStartRes, Builder> {
        public String legend_card_id;

        public String game_id;

        public String level_name;

        public String game_base_id;

        public Builder() {
        }

        @Override
        public LegendCardStartRes build() {
            return new LegendCardStartRes(this, buildUnknownFields());
        }

        public Builder legend_card_id(String legend_card_id) {
            this.legend_card_id = legend_card_id;
            return this;
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder level_name(String level_name) {
            this.level_name = level_name;
            return this;
        }

        public Builder game_base_id(String game_base_id) {
            this.game_base_id = game_base_id;
            return this;
        }
    }

    private static final class ProtoAdapter_LegendCardStartRes extends ProtoAdapter<LegendCardStartRes> {
        ProtoAdapter_LegendCardStartRes() {
            super(FieldEncoding.LENGTH_DELIMITED, LegendCardStartRes.class);
        }

        @Override
        public int encodedSize(LegendCardStartRes value) {
            // Sums the tag, length and bytes for each non-null field plus the unknown bytes; the
            // checks and tags must stay in step with encode below, or the declared size and the
            // written bytes would disagree.
            int size = 0;
            if (value.legend_card_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id);
            if (value.game_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.game_id);
            if (value.level_name != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.level_name);
            if (value.game_base_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.game_base_id);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, LegendCardStartRes value) throws IOException {
            // Writes fields in tag order 1 to 4 and then copies unknown bytes verbatim, so fields
            // this class does not know survive a decode followed by an encode.
            if (value.legend_card_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
            if (value.game_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.game_id);
            if (value.level_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.level_name);
            if (value.game_base_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.game_base_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LegendCardStartRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag signals -1, the end of this message. A tag seen twice keeps
            // its last value. Any tag outside 1 to 4 is decoded with the adapter for its peeked
            // wire type and kept as an unknown field, so the read can continue past it.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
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
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Building here, instead of filling fields directly, makes a decoded "null" string
            // come out as null.
            return builder.build();
        }

        @Override
        public LegendCardStartRes redact(LegendCardStartRes value) {
            // Clears only the unknown fields; all four strings are copied across as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
