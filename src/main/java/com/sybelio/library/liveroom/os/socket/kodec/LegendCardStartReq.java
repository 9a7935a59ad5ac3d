/*
 * Wire protobuf message holding three optional strings: game_id under tag 1, level_name under tag
 * 2 and game_base_id under tag 3. Values are set on the Builder, and build() passes them through
 * the constructor, which turns both a real null and the text "null" in any letter case into null.
 * The nested adapter sizes, writes and reads the message. While reading, it keeps unrecognised
 * tags as unknown fields so they are written back out on re-encode. equals, hashCode and toString
 * all work from the same three fields plus those unknown bytes.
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

public final class LegendCardStartReq extends Message<LegendCardStartReq, LegendCardStartReq.Builder> {
    /**
     * One shared codec for this type; the constructor hands it to the Message base, and
     * whole-message encode and decode go through it.
     */
    public static final ProtoAdapter<LegendCardStartReq> ADAPTER = new ProtoAdapter_LegendCardStartReq();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_GAME_ID = "";

    public static final String DEFAULT_LEVEL_NAME = "";

    public static final String DEFAULT_GAME_BASE_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String game_id;

    /**
     * 关卡名
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String level_name;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String game_base_id;

    /**
     * Every instance comes through here, from build() or from decode, so the null rule holds for
     * all of them: "NULL" or "Null" becomes null and is then left off the wire, while "" or "
     * null" is kept as given.
     */
    public LegendCardStartReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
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
        if (!(other instanceof LegendCardStartReq)) return false;
        LegendCardStartReq o = (LegendCardStartReq) other;
        // Unknown fields count too, so two messages with equal strings but different unrecognised
        // tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(game_id, o.game_id)
                && Internal.equals(level_name, o.level_name)
                && Internal.equals(game_base_id, o.game_base_id);
    }

    @Override
    public int hashCode() {
        // hashCode is the inherited cache, where 0 means not yet computed, so a message whose hash
        // really comes out as 0 is recomputed on every call; otherwise later calls return the
        // stored value without reading the fields again.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
            result = result * 37 + (level_name != null ? level_name.hashCode() : 0);
            result = result * 37 + (game_base_id != null ? game_base_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds ", name=value"; replace(0, 2, ...) swaps the first ", " for the
        // header, so with only game_id "g1" the result is LegendCardStartReq{game_id=g1}, and with
        // all fields null the empty builder yields LegendCardStartReq{}.
        StringBuilder builder = new StringBuilder();
        if (game_id != null) builder.append(", game_id=").append(game_id);
        if (level_name != null) builder.append(", level_name=").append(level_name);
        if (game_base_id != null) builder.append(", game_base_id=").append(game_base_id);
        return builder.replace(0, 2, "LegendCardStartReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        // Copies the fields and the unknown fields, so an edit-and-rebuild keeps unrecognised
        // tags; build() runs the constructor again and re-applies the "null" check.
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.level_name = level_name;
        builder.game_base_id = game_base_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LegendCardStartReq, Builder> {
        public String game_id;

        public String level_name;

        public String game_base_id;

        public Builder() {
        }

        @Override
        public LegendCardStartReq build() {
            return new LegendCardStartReq(this, buildUnknownFields());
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

    private static final class ProtoAdapter_LegendCardStartReq extends ProtoAdapter<LegendCardStartReq> {
        ProtoAdapter_LegendCardStartReq() {
            super(FieldEncoding.LENGTH_DELIMITED, LegendCardStartReq.class);
        }

        @Override
        public int encodedSize(LegendCardStartReq value) {
            // Must mirror encode exactly, using the same null checks and tags plus the raw unknown
            // bytes, or a length prefix written by an enclosing message would not match the bytes
            // that follow.
            int size = 0;
            if (value.game_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.game_id);
            if (value.level_name != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.level_name);
            if (value.game_base_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.game_base_id);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, LegendCardStartReq value) throws IOException {
            // Null fields are skipped, so they are absent on the wire rather than sent as empty
            // strings; unknown bytes go after the known fields.
            if (value.game_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.game_id);
            if (value.level_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.level_name);
            if (value.game_base_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.game_base_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LegendCardStartReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag gives -1 at the end of this message's bounds; a repeated tag calls the
            // setter again, so the last value wins, and tags other than 1 to 3 are read with the
            // raw adapter for their wire type and kept for re-encoding.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.game_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.level_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.game_base_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Closes the bounds opened by beginMessage and must receive the token that call
            // returned.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public LegendCardStartReq redact(LegendCardStartReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
