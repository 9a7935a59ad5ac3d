/*
 * Models a request that declares no fields, so each instance holds only the unknown fields it was
 * built or decoded with. The nested adapter sizes, writes and reads exactly those bytes.
 * Builder.build passes the collected unknown fields to the constructor, and newBuilder copies them
 * back for editing. redact drops them, which leaves an empty message.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CheckLotteryActivityReq extends Message<CheckLotteryActivityReq, CheckLotteryActivityReq.Builder> {
    public static final ProtoAdapter<CheckLotteryActivityReq> ADAPTER = new ProtoAdapter_CheckLotteryActivityReq();

    private static final long serialVersionUID = 0L;

    public CheckLotteryActivityReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public boolean equals(Object o) {
        // With no declared fields, two instances are equal when they hold the same unknown fields.
        return o instanceof CheckLotteryActivityReq
                && unknownFields().equals(((CheckLotteryActivityReq) o).unknownFields());
    }

    @Override
    public int hashCode() {
        // Hashes the unknown fields, the only state an instance carries.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // On an empty builder replace(0, 2, ...) clamps its end to 0 and inserts the text, so the
        // output is always "CheckLotteryActivityReq{}".
        builder.replace(0, 2, "CheckLotteryActivityReq{").append('}');
        return builder.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckLotteryActivityReq, Builder> {
        @Override
        public CheckLotteryActivityReq build() {
            return new CheckLotteryActivityReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckLotteryActivityReq extends ProtoAdapter<CheckLotteryActivityReq> {
        ProtoAdapter_CheckLotteryActivityReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckLotteryActivityReq.class);
        }

        @Override
        public int encodedSize(CheckLotteryActivityReq value) {
            // Must equal what encode writes, which is only the unknown-field bytes; a nested
            // message's length prefix is taken from this value.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckLotteryActivityReq value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CheckLotteryActivityReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Each tag is read with its own wire encoding and stored as an unknown field, keeping
            // data from newer senders; nextTag returns -1 once this message's bytes are used up.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            // Closing with the beginMessage token restores the outer reader limit, so a parent
            // message can go on decoding after this one.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CheckLotteryActivityReq redact(CheckLotteryActivityReq value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown fields removes all data, so the redacted copy encodes as zero
            // bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
