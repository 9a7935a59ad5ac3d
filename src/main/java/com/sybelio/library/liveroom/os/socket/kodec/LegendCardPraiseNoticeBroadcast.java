/*
 * Wire protobuf message with three optional string fields and any unknown fields, built through
 * its Builder and turned to and from bytes by the nested ProtoAdapter. decode walks tags into a
 * Builder, and build passes it to the constructor. The constructor maps null or any-case "null"
 * strings to Java null, and encode and encodedSize then skip those fields. equals, hashCode and
 * toString read the same three fields plus unknown fields, and newBuilder copies them back for
 * editing.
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

public final class LegendCardPraiseNoticeBroadcast extends Message<LegendCardPraiseNoticeBroadcast, LegendCardPraiseNoticeBroadcast.Builder> {
    /**
     * Single adapter instance handed to Message; all serialization of this type goes through it.
     */
    public static final ProtoAdapter<LegendCardPraiseNoticeBroadcast> ADAPTER = new ProtoAdapter_LegendCardPraiseNoticeBroadcast();
    private static final long serialVersionUID = 0L;
    /**
     * These defaults are not read by this class; unset fields remain null.
     */
    public static final String DEFAULT_LEGEND_CARD_ID = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_GAME_BASE_ID = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String legend_card_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @Nullable2
    public String game_base_id;

    /**
     * Builder.build supplies unknownFields, the raw bytes of tags the adapter did not map to a
     * field.
     */
    public LegendCardPraiseNoticeBroadcast(LegendCardPraiseNoticeBroadcast.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Any-case "null" becomes null, so a type of "Null" is dropped from the encoded bytes and
        // from toString. Empty strings are kept.
        this.legend_card_id = builder.legend_card_id == null || "null".equals(builder.legend_card_id.toLowerCase())? null: builder.legend_card_id;
        this.type = builder.type == null || "null".equals(builder.type.toLowerCase())? null: builder.type;
        this.game_base_id = builder.game_base_id == null || "null".equals(builder.game_base_id.toLowerCase())? null: builder.game_base_id;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof LegendCardPraiseNoticeBroadcast)) {
            return false;
        } else {
            LegendCardPraiseNoticeBroadcast o = (LegendCardPraiseNoticeBroadcast)other;
            // Unknown fields are compared first, then the three fields in tag order;
            // Internal.equals treats two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields())?false: (!Internal.equals(this.legend_card_id, o.legend_card_id)?false: (!Internal.equals(this.type, o.type)?false: (!Internal.equals(this.game_base_id, o.game_base_id)?false: true)));
        }
    }

    public int hashCode() {
        // Reuses the hash cached on Message; a computed value of 0 looks the same as not cached,
        // so it is recomputed.
        int result = this.hashCode;
        if(result == 0) {
            // Seeded from the unknown fields, then each field is folded in with factor 37, with
            // null counting as 0; overflow wraps.
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.legend_card_id != null?this.legend_card_id.hashCode():0);
            result = result * 37 + (this.type != null?this.type.hashCode():0);
            result = result * 37 + (this.game_base_id != null?this.game_base_id.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each present field appends ", name=value", and the first two characters are later
        // overwritten by the class name.
        StringBuilder builder = new StringBuilder();
        if(this.legend_card_id != null) {
            builder.append(", legend_card_id=").append(this.legend_card_id);
        }

        if(this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if(this.game_base_id != null) {
            builder.append(", game_base_id=").append(this.game_base_id);
        }

        // With all three fields null the buffer is empty; replace clamps its end to the length,
        // giving LegendCardPraiseNoticeBroadcast{}.
        return builder.replace(0, 2, "LegendCardPraiseNoticeBroadcast{").append('}').toString();
    }

    /**
     * Fresh Builder with the same fields and unknown fields, so edits produce a new message rather
     * than changing this one.
     */
    public LegendCardPraiseNoticeBroadcast.Builder newBuilder() {
        LegendCardPraiseNoticeBroadcast.Builder builder = new LegendCardPraiseNoticeBroadcast.Builder();
        builder.legend_card_id = this.legend_card_id;
        builder.type = this.type;
        builder.game_base_id = this.game_base_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LegendCardPraiseNoticeBroadcast, LegendCardPraiseNoticeBroadcast.Builder> {
        public String legend_card_id;
        public String type;
        public String game_base_id;

        public Builder() {
        }

        public LegendCardPraiseNoticeBroadcast.Builder legend_card_id(String legend_card_id) {
            this.legend_card_id = legend_card_id;
            return this;
        }

        public LegendCardPraiseNoticeBroadcast.Builder type(String type) {
            this.type = type;
            return this;
        }

        public LegendCardPraiseNoticeBroadcast.Builder game_base_id(String game_base_id) {
            this.game_base_id = game_base_id;
            return this;
        }

        /**
         * Unknown fields added during decode are gathered by buildUnknownFields and stored on the
         * new message.
         */
        public LegendCardPraiseNoticeBroadcast build() {
            return new LegendCardPraiseNoticeBroadcast(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LegendCardPraiseNoticeBroadcast extends ProtoAdapter<LegendCardPraiseNoticeBroadcast> {
        ProtoAdapter_LegendCardPraiseNoticeBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, LegendCardPraiseNoticeBroadcast.class);
        }

        public int encodedSize(LegendCardPraiseNoticeBroadcast value) {
            // Has to equal the byte count encode writes; each null field and its tag cost nothing.
            return (value.legend_card_id != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id):0) + (value.type != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.type):0) + (value.game_base_id != null?ProtoAdapter.STRING.encodedSizeWithTag(3, value.game_base_id):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LegendCardPraiseNoticeBroadcast value) throws IOException {
            if(value.legend_card_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
            }

            if(value.type != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.type);
            }

            if(value.game_base_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.game_base_id);
            }

            // Unmodelled tags kept from decode are written back after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        public LegendCardPraiseNoticeBroadcast decode(ProtoReader reader) throws IOException {
            LegendCardPraiseNoticeBroadcast.Builder builder = new LegendCardPraiseNoticeBroadcast.Builder();
            // The token from beginMessage is handed back to endMessage when nextTag returns -1,
            // ending this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                // Repeated tags overwrite, so the last occurrence in the input wins.
                case 1:
                    builder.legend_card_id(ProtoAdapter.STRING.decode(reader));
                    break;
                case 2:
                    builder.type(ProtoAdapter.STRING.decode(reader));
                    break;
                case 3:
                    builder.game_base_id(ProtoAdapter.STRING.decode(reader));
                    break;
                default:
                    // Unrecognised tags are decoded by the raw adapter for their wire type and
                    // stored instead of being discarded.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Only unknown fields are removed; the three strings are kept and rebuilt through the
         * constructor, which reapplies the "null" rule.
         */
        public LegendCardPraiseNoticeBroadcast redact(LegendCardPraiseNoticeBroadcast value) {
            LegendCardPraiseNoticeBroadcast.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
