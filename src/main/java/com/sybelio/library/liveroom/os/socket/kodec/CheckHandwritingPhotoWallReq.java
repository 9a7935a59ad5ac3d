/*
 * Carries a request message that declares no fields of its own. Its decode loop stores every tag
 * it reads as an unknown field, and encode and encodedSize write and measure exactly those stored
 * bytes, so whatever comes in goes back out unchanged.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CheckHandwritingPhotoWallReq extends Message<CheckHandwritingPhotoWallReq, CheckHandwritingPhotoWallReq.Builder> {
    public static final ProtoAdapter<CheckHandwritingPhotoWallReq> ADAPTER = new ProtoAdapter_CheckHandwritingPhotoWallReq();

    private static final long serialVersionUID = 0;

    /**
     * The builder has nothing to copy; only the unknown fields reach the superclass.
     */
    public CheckHandwritingPhotoWallReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    /**
     * Returns true for any other instance of this type with the same unknown fields.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (!(other instanceof CheckHandwritingPhotoWallReq)) {
                return false;
            }
            return this.unknownFields().equals(((CheckHandwritingPhotoWallReq) other).unknownFields());
        }
    }

    @Override
    public int hashCode() {
        // Uses only the unknown fields and is recomputed on every call instead of being cached.
        return this.unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, so replace just inserts the prefix and the result is always
        // "CheckHandwritingPhotoWallReq{}".
        return builder.replace(0, 2, "CheckHandwritingPhotoWallReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckHandwritingPhotoWallReq, Builder> {
        @Override
        public CheckHandwritingPhotoWallReq build() {
            return new CheckHandwritingPhotoWallReq(this, this.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckHandwritingPhotoWallReq extends ProtoAdapter<CheckHandwritingPhotoWallReq> {
        ProtoAdapter_CheckHandwritingPhotoWallReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckHandwritingPhotoWallReq.class);
        }

        @Override
        public int encodedSize(CheckHandwritingPhotoWallReq req) {
            // With no declared fields, the encoded size is just the length of the stored unknown
            // bytes.
            return req.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckHandwritingPhotoWallReq req) throws IOException {
            writer.writeBytes(req.unknownFields());
        }

        @Override
        public CheckHandwritingPhotoWallReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // Every tag is unknown here, so each is read with the raw adapter for its wire
                // type and kept.
                FieldEncoding encoding = reader.peekFieldEncoding();
                builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));

            }
        }

        @Override
        public CheckHandwritingPhotoWallReq redact(CheckHandwritingPhotoWallReq req) {
            // Clearing unknown fields leaves an empty message, since nothing else is stored.
            CheckHandwritingPhotoWallReq.Builder builder = req.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
