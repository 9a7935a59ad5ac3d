/*
 * Immutable protobuf message built on the Wire runtime, with one string field at tag 1 and two
 * uint32 counters at tags 2 and 3. Values are gathered in Builder, fixed by the constructor, and
 * turned into bytes and back only through ADAPTER, whose encode and decode match each other tag
 * for tag. Tags the reader does not recognise are kept as raw unknown fields, so encoding again
 * passes them on unchanged. Equality and the cached hash cover the three fields plus those unknown
 * bytes.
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

public final class NoteDisplaySubmitRes extends Message<NoteDisplaySubmitRes, NoteDisplaySubmitRes.Builder> {
    /**
     * Single shared codec; encodedSize, encode, decode and redact for every instance all go
     * through this object.
     */
    public static final ProtoAdapter<NoteDisplaySubmitRes> ADAPTER = new ProtoAdapter_NoteDisplaySubmitRes();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_NOTE_DISPLAY_ID = "";

    /**
     * The zero defaults match what the adapter treats as absent: a zero counter is never written
     * and reads back as zero.
     */
    public static final int DEFAULT_HANDWRITING_STARFISH_REWARD = 0;

    public static final int DEFAULT_STARFISH_REWARD = 0;

    /**
     * 提交id
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String note_display_id;

    /**
     * 批注的星鱼奖励
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 2
    )
    public int handwriting_starfish_reward;

    /**
     * 星鱼奖励
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 3
    )
    public int starfish_reward;

    public NoteDisplaySubmitRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // A null id and the text "null" in any letter case (for example "NULL" or "Null") both
        // become null. A decoded string "null" therefore reads back as absent, and encode then
        // writes no tag 1 for it.
        this.note_display_id = builder.note_display_id != null && !"null".equals(builder.note_display_id.toLowerCase()) ? builder.note_display_id : null;
        this.handwriting_starfish_reward = builder.handwriting_starfish_reward;
        this.starfish_reward = builder.starfish_reward;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NoteDisplaySubmitRes)) return false;
        NoteDisplaySubmitRes o = (NoteDisplaySubmitRes) other;
        // Unknown fields are part of equality, so two messages with the same known values but
        // different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(note_display_id, o.note_display_id)
                && handwriting_starfish_reward == o.handwriting_starfish_reward
                && starfish_reward == o.starfish_reward;
    }

    @Override
    public int hashCode() {
        // hashCode is the field inherited from Message and starts at 0. The value is computed once
        // and cached, but a result that happens to be 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, and a null id adds 0. Example:
            // an unknown-field hash of h, a null id and rewards 2 and 3 give ((h*37+0)*37+2)*37+3.
            result = result * 37 + (note_display_id != null ? note_display_id.hashCode() : 0);
            result = result * 37 + handwriting_starfish_reward;
            result = result * 37 + starfish_reward;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " so the first two characters can later be replaced by the
        // class prefix. A null id is left out.
        if (note_display_id != null) builder.append(", note_display_id=").append(note_display_id);
        builder.append(", handwriting_starfish_reward=").append(handwriting_starfish_reward);
        builder.append(", starfish_reward=").append(starfish_reward);
        // Example: a null id with rewards 2 and 3 gives ", handwriting_starfish_reward=2,
        // starfish_reward=3", which becomes "NoteDisplaySubmitRes{handwriting_starfish_reward=2,
        // starfish_reward=3}".
        return builder.replace(0, 2, "NoteDisplaySubmitRes{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.note_display_id = note_display_id;
        builder.handwriting_starfish_reward = handwriting_starfish_reward;
        builder.starfish_reward = starfish_reward;
        // Carrying the unknown fields over means a message rebuilt from this builder encodes the
        // same unrecognised bytes again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging object, filled by the fluent setters, directly through its public fields, or
     * by decode. The id is only normalised when build() runs the constructor.
     */
    public static final class Builder extends Message.Builder<NoteDisplaySubmitRes, Builder> {
        public String note_display_id;

        public int handwriting_starfish_reward = 0;

        public int starfish_reward = 0;

        public Builder() {

        }

        /**
         * 批注的星鱼奖励
         */
        public Builder handwriting_starfish_reward(int handwriting_starfish_reward) {
            this.handwriting_starfish_reward = handwriting_starfish_reward;
            return this;
        }


        /**
         * 提交id
         */
        public Builder note_display_id(String note_display_id) {
            this.note_display_id = note_display_id;
            return this;
        }

        /**
         * 星鱼奖励
         */
        public Builder starfish_reward(int starfish_reward) {
            this.starfish_reward = starfish_reward;
            return this;
        }

        @Override
        public NoteDisplaySubmitRes build() {
            // buildUnknownFields turns whatever addUnknownField or addUnknownFields collected into
            // the ByteString that the message keeps.
            return new NoteDisplaySubmitRes(this, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoteDisplaySubmitRes extends ProtoAdapter<NoteDisplaySubmitRes> {
        ProtoAdapter_NoteDisplaySubmitRes() {
            // LENGTH_DELIMITED means that when this message is nested inside another one, it is
            // written as a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, NoteDisplaySubmitRes.class);
        }

        @Override
        public int encodedSize(NoteDisplaySubmitRes value) {
            // Matches encode: a field adds its tagged size only when encode would write it, so a
            // null id and zero counters cost nothing. Example: starfish_reward 5 on its own takes
            // one key byte plus one varint byte, 2 bytes.
            return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0)
                    + (value.handwriting_starfish_reward != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.handwriting_starfish_reward) : 0)
                    + (value.starfish_reward != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.starfish_reward) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoteDisplaySubmitRes value) throws IOException {
            // Known fields are written in tag order and skipped when at their default, then the
            // unknown fields are appended as raw bytes.
            if (value.note_display_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
            if (value.handwriting_starfish_reward != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.handwriting_starfish_reward);
            if (value.starfish_reward != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.starfish_reward);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoteDisplaySubmitRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned by beginMessage must be handed to endMessage once the loop has
            // finished, so the two calls bracket this message's bytes.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message, so fields are read in whatever order
            // they arrive. A repeated tag overwrites the earlier value, because each case calls a
            // setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.note_display_id(ProtoAdapter.STRING.decode(reader)); break;
                    // UINT32 decodes to an Integer, which is unboxed here into the int field.
                    case 2: builder.handwriting_starfish_reward(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    case 3: builder.starfish_reward(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so encode can write it back.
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
        public NoteDisplaySubmitRes redact(NoteDisplaySubmitRes value) {
            // Only the unknown fields are stripped; the id and both rewards are copied unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
