/*
 * A Wire protocol-buffer message with a single optional string field at tag 1. Callers fill a
 * Builder and call build(). The constructor then fixes the field value and keeps any unknown
 * bytes, giving a message that ADAPTER encodes and decodes. newBuilder() goes the other way and
 * copies the message back into a Builder, so a message is changed by copying, editing and
 * rebuilding, never in place.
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

public final class HandwritingCollectStopReq extends Message<HandwritingCollectStopReq, HandwritingCollectStopReq.Builder> {

    /**
     * one shared adapter per class; the constructor hands it to the Message superclass, and
     * encode, decode and size all go through it
     */
    public static final ProtoAdapter<HandwritingCollectStopReq> ADAPTER = new ProtoAdapter_HandwritingCollectStopReq();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String handwriting_collect_id;

    /**
     * unknownFields normally comes from Builder.buildUnknownFields(), so tags this class does not
     * know survive into the message
     */
    public HandwritingCollectStopReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // the literal string "null" (any case) is treated as absent
        this.handwriting_collect_id = builder.handwriting_collect_id != null && !"null".equals(builder.handwriting_collect_id.toLowerCase()) ? builder.handwriting_collect_id : null;

    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof HandwritingCollectStopReq)) {
            return false;
        } else {
            HandwritingCollectStopReq o = (HandwritingCollectStopReq) other;
            // unknown fields take part in equality, so two messages with the same id but different
            // unrecognized bytes are not equal
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.handwriting_collect_id, o.handwriting_collect_id);
        }
    }

    public int hashCode() {
        // the hash is cached in the inherited hashCode field, and 0 means not yet computed; a hash
        // that really comes out as 0 is worked out again on every call
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.handwriting_collect_id != null ? this.handwriting_collect_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.handwriting_collect_id != null) {
            builder.append(", handwriting_collect_id=");
            builder.append(this.handwriting_collect_id);
        }

        // each field adds a leading ", " that replace(0, 2, ...) swaps for the prefix; with a null
        // id the builder is empty, replace clamps to its length, and the result is
        // HandwritingCollectStopReq{}
        return builder.replace(0, 2, "HandwritingCollectStopReq{").append('}').toString();
    }

    /**
     * the id and unknown fields are copied, so build() on an unchanged builder gives a message
     * equal to this one
     */
    public HandwritingCollectStopReq.Builder newBuilder() {
        HandwritingCollectStopReq.Builder builder = new HandwritingCollectStopReq.Builder();
        builder.handwriting_collect_id = this.handwriting_collect_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<HandwritingCollectStopReq, Builder> {
        public String handwriting_collect_id;

        public Builder() {
        }

        public HandwritingCollectStopReq.Builder handwriting_collect_id(String handwriting_collect_id) {
            this.handwriting_collect_id = handwriting_collect_id;
            return this;
        }

        public HandwritingCollectStopReq build() {
            return new HandwritingCollectStopReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HandwritingCollectStopReq extends ProtoAdapter<HandwritingCollectStopReq> {
        ProtoAdapter_HandwritingCollectStopReq() {
            super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectStopReq.class);
        }

        public int encodedSize(HandwritingCollectStopReq value) {
            // must agree byte for byte with encode; for id "abc" that is 1 key byte, 1 length byte
            // and 3 characters, so 5, plus the unknown field bytes
            return (value.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_collect_id) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, HandwritingCollectStopReq value) throws IOException {
            if (value.handwriting_collect_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_collect_id);
            }
            // unknown fields are written after the known field, so tags read by decode but not
            // understood are sent on unchanged
            writer.writeBytes(value.unknownFields());
        }

        public HandwritingCollectStopReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // the reader returns -1 once the bytes of this message are used up, and endMessage
                // must then be given the token from beginMessage
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.handwriting_collect_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // any tag other than 1 is read in its raw wire form and kept, so it
                        // appears again when the message is encoded
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * the only change is dropping unknown fields; the id itself is kept as it is
         */
        public HandwritingCollectStopReq redact(HandwritingCollectStopReq value) {
            HandwritingCollectStopReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
           return builder.build();
        }
    }
}
