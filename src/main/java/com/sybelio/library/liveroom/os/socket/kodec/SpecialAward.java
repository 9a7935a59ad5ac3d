/*
 * Defines a wire message describing a special award: its kind, commodity id, image address, award
 * name and whether it has been shipped. Values are set on the nested Builder, and build() hands
 * them, plus any retained unknown-field bytes, to the constructor, which turns "null" text into
 * real nulls. The nested adapter decodes tags 1 to 5 into a fresh Builder and builds the result.
 * When encoding, it writes only a non-null type or string and a true has_been_sent, then appends
 * the raw unknown fields. encodedSize applies the same conditions, so the size it reports matches
 * the bytes written.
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

public final class SpecialAward extends Message<SpecialAward, SpecialAward.Builder> {

    /**
     * One shared adapter instance. It is passed to the superclass constructor, so the message's
     * own encode and size calls route through the nested adapter.
     */
    public static final ProtoAdapter<SpecialAward> ADAPTER = new ProtoAdapter_SpecialAward();

    private static final long serialVersionUID = 0L;

    /**
     * Builder never assigns this constant, so an award built without a type keeps type null rather
     * than OTHER_SPECIAL_AWARD.
     */
    public static final SpecialAwardType DEFAULT_TYPE = SpecialAwardType.OTHER_SPECIAL_AWARD;

    public static final String DEFAULT_COMMODITY_ID = "";

    public static final String DEFAULT_SRC_URL = "";

    public static final String DEFAULT_AWARD_NAME = "";

    public static final boolean DEFAULT_HAS_BEEN_SENT = false;

    /**
     * 具体参见SpecialAwardType的定义
     */
    @WireField(
            tag = 1,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.SpecialAwardType#ADAPTER"
    )
    @Nullable2
    public SpecialAwardType type;

    /**
     * 商品id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String commodity_id;

    /**
     * 中奖图片地址
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String src_url;

    /**
     * 获奖的名称
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String award_name;

    /**
     * 是否已经发货
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean has_been_sent;

    /**
     * Each string is kept unless it is null or equals "null" ignoring case. For example, a builder
     * commodity_id of "NULL" lowercases to "null", becomes a null field, and is then left out by
     * encode, encodedSize and toString.
     */
    public SpecialAward(SpecialAward.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = builder.type;
        this.commodity_id = (null == builder.commodity_id || "null".equals(builder.commodity_id.toLowerCase())) ? null : builder.commodity_id;
        this.src_url = (null == builder.src_url || "null".equals(builder.src_url.toLowerCase())) ? null : builder.src_url;
        this.award_name = (null == builder.award_name || "null".equals(builder.award_name.toLowerCase())) ? null : builder.award_name;
        this.has_been_sent = builder.has_been_sent;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpecialAward)) return false;
        SpecialAward o = (SpecialAward) other;
        // Unknown fields take part in equality, so two awards with the same known fields are
        // unequal if one carried extra tags on the wire.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(commodity_id, o.commodity_id)
                && Internal.equals(src_url, o.src_url)
                && Internal.equals(award_name, o.award_name)
                && Internal.equals(has_been_sent, o.has_been_sent);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message, and 0 means not yet computed. A hash
        // that truly works out to 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, using 0
            // for a null field and 1 or 0 for the flag.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (commodity_id != null ? commodity_id.hashCode() : 0);
            result = result * 37 + (src_url != null ? src_url.hashCode() : 0);
            result = result * 37 + (award_name != null ? award_name.hashCode() : 0);
            result = result * 37 + (has_been_sent ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every entry starts with ", ", and replace(0, 2, ...) swaps the first separator for the
        // class prefix. has_been_sent is always appended, so there is always a separator to
        // replace: an award with only has_been_sent false prints
        // SpecialAward{has_been_sent=false}.
        if (type != null) builder.append(", type=").append(type);
        if (commodity_id != null) builder.append(", commodity_id=").append(commodity_id);
        if (src_url != null) builder.append(", src_url=").append(src_url);
        if (award_name != null) builder.append(", award_name=").append(award_name);
        builder.append(", has_been_sent=").append(has_been_sent);
        return builder.replace(0, 2, "SpecialAward{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.commodity_id = commodity_id;
        builder.src_url = src_url;
        builder.award_name = award_name;
        builder.has_been_sent = has_been_sent;
        // Unknown fields are copied into the builder so that build() on it reproduces them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SpecialAward, Builder> {

        public SpecialAwardType type;

        public String commodity_id;

        public String src_url;

        public String award_name;

        public boolean has_been_sent;

        public Builder() {
            // The strings and type start out null; only the flag is given its default here.
            has_been_sent = DEFAULT_HAS_BEEN_SENT;
        }

        /**
         * 具体参见SpecialAwardType的定义
         */
        public Builder type(SpecialAwardType type) {
            this.type = type;
            return this;
        }

        /**
         * 商品id
         */
        public Builder commodity_id(String commodity_id) {
            this.commodity_id = commodity_id;
            return this;
        }

        /**
         * 中奖图片地址
         */
        public Builder src_url(String src_url) {
            this.src_url = src_url;
            return this;
        }

        /**
         * 获奖的名称
         */
        public Builder award_name(String award_name) {
            this.award_name = award_name;
            return this;
        }

        /**
         * 是否已经发货
         */
        public Builder has_been_sent(boolean has_been_sent) {
            this.has_been_sent = has_been_sent;
            return this;
        }

        @Override
        public SpecialAward build() {
            // buildUnknownFields gathers whatever addUnknownField recorded during decode or
            // addUnknownFields copied in newBuilder.
            return new SpecialAward(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SpecialAward extends ProtoAdapter<SpecialAward> {
        ProtoAdapter_SpecialAward() {
            super(FieldEncoding.LENGTH_DELIMITED, SpecialAward.class);
        }

        @Override
        public SpecialAward decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed back to endMessage once nextTag reports -1,
            // which closes this message's span in the reader.
            long token = reader.beginMessage();
            // Tags may arrive in any order. A repeated tag overwrites the earlier value, and an
            // absent tag leaves the builder default: null, or false for the flag.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        try {
                            // A number with no SpecialAwardType constant raises
                            // EnumConstantNotFoundException. The raw number is kept as a varint
                            // unknown field under tag 1, so it is written back on re-encode while
                            // type stays null.
                            builder.type(SpecialAwardType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.commodity_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.src_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.award_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.has_been_sent(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Any other tag is read using the encoding the wire reports and stored
                    // unchanged, so fields this class does not know are kept.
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
        public void encode(ProtoWriter writer, SpecialAward value) throws IOException {
            // type is written whenever it is non-null, including OTHER_SPECIAL_AWARD, while
            // has_been_sent below is written only when true.
            if (value.type != null) {
                SpecialAwardType.ADAPTER.encodeWithTag(writer, 1, value.type);
            }
            if (value.commodity_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.commodity_id);
            if (value.src_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.src_url);
            if (value.award_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.award_name);
            if (value.has_been_sent) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.has_been_sent);
            // Unknown fields go after the known ones, in the order they were collected.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(SpecialAward value) {
            // Each term must use the same condition as encode, or the length prefix computed from
            // this size would disagree with the bytes actually written.
            return (value.type != null ? SpecialAwardType.ADAPTER.encodedSizeWithTag(1, value.type) : 0)
                    + (value.commodity_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.commodity_id) : 0)
                    + (value.src_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.src_url) : 0)
                    + (value.award_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.award_name) : 0)
                    + (value.has_been_sent ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.has_been_sent) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public SpecialAward redact(SpecialAward value) {
            // No field is marked for redaction, so redact only drops the unknown fields and keeps
            // every known value.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
