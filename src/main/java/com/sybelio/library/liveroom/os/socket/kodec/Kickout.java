/*
 * Wire protobuf message carrying a max_online count (uint32, tag 1) and a list of user id strings
 * (repeated, tag 2), with the nested adapter converting it to and from bytes. The adapter's decode
 * fills a Builder field by field, appending each id to the builder's list, and build() turns the
 * builder into the message. newBuilder goes the other way for editing. Unrecognized tags are kept
 * as unknown fields and written back after the known ones on encode.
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
import java.util.List;

import okio.ByteString;

import annotations.Nullable2;

public final class Kickout extends Message<Kickout, Kickout.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Kickout> ADAPTER = new ProtoAdapter_Kickout();

    public static final int DEFAULT_MAX_ONLINE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int max_online;

    /**
     * 要被踢的用户列表
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    @Nullable2
    public List<String> user_ids;

    public Kickout(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.max_online = builder.max_online;
        this.user_ids = Internal.immutableCopyOf("user_ids", builder.user_ids);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Kickout)) return false;
        Kickout o = (Kickout) other;
        return unknownFields().equals(o.unknownFields())
                && max_online == o.max_online
                && user_ids.equals(o.user_ids);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // max_online feeds the hash directly as an int, under the same zero-means-not-computed
            // cache, so a hash of 0 is recomputed on each call.
            result = result * 37 + max_online;
            result = result * 37 + (user_ids != null ? user_ids.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // max_online is always printed, even at 0, while the list appears only when non-empty; the
        // first separator is then replaced by the header, giving for example Kickout{max_online=3,
        // user_ids=[a, b]}.
        builder.append(", max_online=").append(max_online);
        if (user_ids != null && !user_ids.isEmpty()) builder.append(", user_ids=").append(user_ids);
        return builder.replace(0, 2, "Kickout{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.max_online = max_online;
        builder.user_ids = Internal.copyOf("user_ids", user_ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Kickout, Builder> {
        public int max_online;

        /**
         * 要被踢的用户列表
         */
        public List<String> user_ids;

        public Builder() {
            max_online = DEFAULT_MAX_ONLINE;
            // Starting from an empty mutable list lets decode append one id per tag-2 field
            // without a null check.
            user_ids = Internal.newMutableList();
        }

        public Builder max_online(int max_online) {
            this.max_online = max_online;
            return this;
        }

        /**
         * 要被踢的用户列表
         */
        public Builder user_ids(List<String> user_ids) {
            // Every element must be non-null before the list is taken over; the list object itself
            // is stored as given.
            Internal.checkElementsNotNull(user_ids);
            this.user_ids = user_ids;
            return this;
        }

        @Override
        public Kickout build() {
            return new Kickout(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Kickout extends ProtoAdapter<Kickout> {
        ProtoAdapter_Kickout() {
            super(FieldEncoding.LENGTH_DELIMITED, Kickout.class);
        }

        @Override
        public int encodedSize(Kickout value) {
            // A max_online of 0 is neither counted nor written, so on decode it is
            // indistinguishable from an absent field and comes back as DEFAULT_MAX_ONLINE; an
            // empty id list likewise adds no bytes.
            return (value.max_online != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.max_online) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.user_ids)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Kickout value) throws IOException {
            if (value.max_online != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.max_online);
            // Each id is written as its own tag-2 field, so ids [a, b] produce two consecutive
            // tag-2 entries.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.user_ids);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Kickout decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // UINT32 decodes to an Integer that is unboxed into the int field; a later tag
                    // 1 replaces an earlier one.
                    case 1: builder.max_online(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    // Ids accumulate in arrival order, one per tag-2 field, rather than replacing
                    // each other.
                    case 2: builder.user_ids.add(ProtoAdapter.STRING.decode(reader)); break;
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
        public Kickout redact(Kickout value) {
            // Redaction keeps both known fields and returns a copy without unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
