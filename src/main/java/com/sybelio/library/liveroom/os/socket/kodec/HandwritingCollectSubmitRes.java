/*
 * Defines an immutable protobuf message on the Wire runtime that carries a string id and two
 * unsigned 32-bit reward counts. Values are set on the mutable Builder and frozen by build(). The
 * nested adapter, exposed as ADAPTER, converts the message to and from wire bytes. Decoding fills
 * a fresh Builder tag by tag and keeps unrecognised tags as unknown fields, which encode writes
 * back after the known ones so they survive a round trip. A null id and zero counts are left off
 * the wire, and an absent tag decodes back to those same values.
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

public final class HandwritingCollectSubmitRes extends Message<HandwritingCollectSubmitRes, HandwritingCollectSubmitRes.Builder> {
    /**
     * One shared adapter, handed to every instance through the superclass constructor; static
     * initialisation creates it before any instance can exist.
     */
    public static final ProtoAdapter<HandwritingCollectSubmitRes> ADAPTER = new HandwritingCollectSubmitResAdapter();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";

    /**
     * encodedSize and encode compare against this value and omit a reward equal to it. A missing
     * tag decodes to the Builder's initial 0, so the two paths agree.
     */
    public static final int DEFAULT_HANDWRITING_STARFISH_REWARD = 0;

    public static final int DEFAULT_STARFISH_REWARD = 0;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String handwriting_collect_id;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 2
    )
    public int handwriting_starfish_reward;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 3
    )
    public int starfish_reward;

    /**
     * The id is normalised here: null, or the text "null" in any casing, becomes a Java null. For
     * example "NULL" becomes null and is then neither encoded nor printed, while other strings are
     * kept as given.
     */
    public HandwritingCollectSubmitRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handwriting_collect_id = (builder.handwriting_collect_id == null || "null".equals(builder.handwriting_collect_id.toLowerCase())) ? null : builder.handwriting_collect_id;
        this.handwriting_starfish_reward = builder.handwriting_starfish_reward;
        this.starfish_reward = builder.starfish_reward;
    }

    /**
     * Copies the values and unknown fields into a new Builder, so a changed copy can be built
     * without touching this instance.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handwriting_collect_id = handwriting_collect_id;
        builder.handwriting_starfish_reward = handwriting_starfish_reward;
        builder.starfish_reward = starfish_reward;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandwritingCollectSubmitRes)) return false;
        HandwritingCollectSubmitRes o = (HandwritingCollectSubmitRes) other;
        // Unknown fields take part in equality, so two messages with equal known values but
        // different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(handwriting_collect_id, o.handwriting_collect_id)
                && handwriting_starfish_reward == o.handwriting_starfish_reward
                && starfish_reward == o.starfish_reward;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // hash that truly comes out as 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (handwriting_collect_id != null ? handwriting_collect_id.hashCode() : 0);
            result = result * 37 + handwriting_starfish_reward;
            result = result * 37 + starfish_reward;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (handwriting_collect_id != null) {
            builder.append(", handwriting_collect_id=");
            builder.append(handwriting_collect_id);
        }
        builder.append(", handwriting_starfish_reward=");
        builder.append(handwriting_starfish_reward);
        builder.append(", starfish_reward=");
        builder.append(starfish_reward);
        // Every part starts with ", ", so replacing the first two characters drops the leading
        // separator. For example ", handwriting_starfish_reward=5, starfish_reward=2" becomes
        // "HandwritingCollectSubmitRes{handwriting_starfish_reward=5, starfish_reward=2}". The
        // reward parts are always present, so the buffer is never shorter than two characters.
        return builder.replace(0, 2, "HandwritingCollectSubmitRes{").append('}').toString();
    }

    /**
     * Mutable holder with chainable setters. The counts start at 0 and the id at null, matching
     * what decode produces when a tag is absent.
     */
    public static final class Builder extends Message.Builder<HandwritingCollectSubmitRes, Builder> {
        public String handwriting_collect_id;

        public int handwriting_starfish_reward;

        public int starfish_reward;

        public Builder() {
            handwriting_starfish_reward = 0;
            starfish_reward = 0;
        }

        public Builder handwriting_collect_id(String handwriting_collect_id) {
            this.handwriting_collect_id = handwriting_collect_id;
            return this;
        }

        public Builder handwriting_starfish_reward(int handwriting_starfish_reward) {
            this.handwriting_starfish_reward = handwriting_starfish_reward;
            return this;
        }

        public Builder starfish_reward(int starfish_reward) {
            this.starfish_reward = starfish_reward;
            return this;
        }

        @Override
        public HandwritingCollectSubmitRes build() {
            // buildUnknownFields gathers the fields added through addUnknownField during decode or
            // copied in by newBuilder.
            return new HandwritingCollectSubmitRes(this, super.buildUnknownFields());
        }
    }

    private static final class HandwritingCollectSubmitResAdapter extends ProtoAdapter<HandwritingCollectSubmitRes> {
        HandwritingCollectSubmitResAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectSubmitRes.class);
        }

        @Override
        public int encodedSize(HandwritingCollectSubmitRes value) {
            // Must count exactly the bytes encode writes, with the same skip rules, because a
            // length-delimited encoding relies on this size for its prefix.
            return (value.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_collect_id) : 0)
                    + (value.handwriting_starfish_reward != DEFAULT_HANDWRITING_STARFISH_REWARD ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.handwriting_starfish_reward) : 0)
                    + (value.starfish_reward != DEFAULT_STARFISH_REWARD ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.starfish_reward) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HandwritingCollectSubmitRes value) throws IOException {
            // Known fields are written in tag order, each skipped when null or equal to its
            // default; the raw unknown-field bytes are then appended unchanged.
            if (value.handwriting_collect_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_collect_id);
            if (value.handwriting_starfish_reward != DEFAULT_HANDWRITING_STARFISH_REWARD) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.handwriting_starfish_reward);
            if (value.starfish_reward != DEFAULT_STARFISH_REWARD) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.starfish_reward);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HandwritingCollectSubmitRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A tag seen twice calls the
            // setter again, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.handwriting_collect_id(ProtoAdapter.STRING.decode(reader)); break;
                    // UINT32 decodes to an Integer, which is unboxed into the int field.
                    case 2: builder.handwriting_starfish_reward(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    case 3: builder.starfish_reward(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    default: {
                        // An unrecognised tag is read with its own wire encoding and kept, so
                        // re-encoding writes it out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // endMessage closes the scope opened by beginMessage and must receive the token that
            // call returned.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HandwritingCollectSubmitRes redact(HandwritingCollectSubmitRes value) {
            // None of the known fields is marked redacted, so all three values are kept; only the
            // unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
