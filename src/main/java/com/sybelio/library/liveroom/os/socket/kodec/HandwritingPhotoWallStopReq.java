/*
 * Carries one optional string, handwriting_photo_wall_id, as protobuf field 1 using the Wire
 * runtime. Builder collects the value and the constructor normalizes it. ADAPTER converts between
 * the message and wire bytes: decode fills a fresh Builder tag by tag and then calls build, while
 * encode and encodedSize walk the same field with the same null test. Tags the adapter does not
 * recognize are kept as unknown fields, written back after field 1, and included in equals and
 * hashCode. To change a message, call newBuilder, edit the builder, then call build.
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

public final class HandwritingPhotoWallStopReq extends Message<HandwritingPhotoWallStopReq,
        HandwritingPhotoWallStopReq.Builder> {
    /**
     * This single codec instance is handed to the Message superclass by every constructor call, so
     * all instances encode and decode through the same stateless adapter.
     */
    public static final ProtoAdapter<HandwritingPhotoWallStopReq> ADAPTER = new ProtoAdapter_HandwritingPhotoWallStopReq();
    
    private static final long serialVersionUID = 0L;
    
    /**
     * The adapter below never reads this constant; field 1 is left out only when the id is null,
     * whatever its text.
     */
    public static final String DEFAULT_HANDWRITING_PHOTO_WALL_ID = "";
    
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String handwriting_photo_wall_id;
    
    public HandwritingPhotoWallStopReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // the literal text "null" (any case) is treated as absent
        String handwriting_photo_wall_id = builder.handwriting_photo_wall_id;
        // decode also ends in build, so an incoming id spelled Null or NULL becomes null here, and
        // a later encode then omits tag 1 entirely.
        this.handwriting_photo_wall_id = handwriting_photo_wall_id != null
                && !"null".equals(handwriting_photo_wall_id.toLowerCase()) ? builder.handwriting_photo_wall_id : null;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandwritingPhotoWallStopReq)) return false;
        HandwritingPhotoWallStopReq o = (HandwritingPhotoWallStopReq) other;
        // Unknown fields count toward equality, so two messages with the same id but different
        // unrecognized tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(handwriting_photo_wall_id, o.handwriting_photo_wall_id);
    }
    
    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, and 0 means not yet computed. A hash
        // that really comes out as 0 is therefore recomputed on every call. Example: with
        // unknown-field hash u and id hash h, the result is u*37+h.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (handwriting_photo_wall_id != null ? handwriting_photo_wall_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (handwriting_photo_wall_id != null)
            builder.append(", handwriting_photo_wall_id=").append(handwriting_photo_wall_id);
        // replace(0, 2, ...) swaps the leading comma and space for the class name. With a null id
        // the builder is empty, the end index is clamped to length 0, and the output is
        // HandwritingPhotoWallStopReq{}.
        return builder.replace(0, 2, "HandwritingPhotoWallStopReq{").append('}').toString();
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handwriting_photo_wall_id = handwriting_photo_wall_id;
        // Copying the unknown fields means a message rebuilt from this builder re-encodes them
        // unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public static final class Builder extends Message.Builder<HandwritingPhotoWallStopReq, Builder> {
        public String handwriting_photo_wall_id;
        
        public Builder() {
        }
        
        public Builder handwriting_photo_wall_id(String handwriting_photo_wall_id) {
            this.handwriting_photo_wall_id = handwriting_photo_wall_id;
            return this;
        }
        
        @Override
        public HandwritingPhotoWallStopReq build() {
            return new HandwritingPhotoWallStopReq(this, buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_HandwritingPhotoWallStopReq
            extends ProtoAdapter<HandwritingPhotoWallStopReq> {
        ProtoAdapter_HandwritingPhotoWallStopReq() {
            super(FieldEncoding.LENGTH_DELIMITED, HandwritingPhotoWallStopReq.class);
        }
        
        @Override
        public HandwritingPhotoWallStopReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits nextTag to this message's bytes, and nextTag returns -1 at that
            // limit. endMessage must then run with the same token to close those bounds.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value wins because each call
                        // overwrites the builder field.
                        builder.handwriting_photo_wall_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // An unrecognized tag is decoded raw according to its wire type and stored
                        // rather than dropped, so it survives a decode and re-encode.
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
        public void encode(ProtoWriter writer, HandwritingPhotoWallStopReq value) throws IOException {
            if (value.handwriting_photo_wall_id != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_photo_wall_id);
            // Unknown fields are appended as raw bytes after the known field.
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public int encodedSize(HandwritingPhotoWallStopReq value) {
            // The result must match encode byte for byte, including the same null test, because
            // Wire relies on it to size length prefixes when this message is nested.
            return (value.handwriting_photo_wall_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_photo_wall_id) : 0)
                    + value.unknownFields().size();
        }
        
        @Override
        public HandwritingPhotoWallStopReq redact(HandwritingPhotoWallStopReq value) {
            // Only unknown fields are stripped; the id carries no redaction marker and is kept as
            // is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
