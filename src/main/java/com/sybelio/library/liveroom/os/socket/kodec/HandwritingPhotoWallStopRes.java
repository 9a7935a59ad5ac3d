/*
 * Carries one optional string, handwriting_photo_wall_id, as protobuf field 1 through the Wire
 * runtime. Builder gathers the value and build hands it to the constructor, which normalizes it.
 * ADAPTER decodes wire bytes into a fresh Builder and then builds, and it encodes by writing field
 * 1 when present followed by any preserved unknown fields. encodedSize repeats encode's null test
 * so the two agree. Messages are changed only by copying into newBuilder, editing, and building
 * again.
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

public final class HandwritingPhotoWallStopRes extends Message<HandwritingPhotoWallStopRes,
        HandwritingPhotoWallStopRes.Builder> {
    /**
     * Every instance passes this one stateless adapter to the Message superclass, so they all
     * share the same encoding logic.
     */
    public static final ProtoAdapter<HandwritingPhotoWallStopRes> ADAPTER = new ProtoAdapter_HandwritingPhotoWallStopRes();
    
    private static final long serialVersionUID = 0L;
    
    /**
     * The adapter never compares against this constant; field 1 is skipped only when the id is
     * null.
     */
    public static final String DEFAULT_HANDWRITING_PHOTO_WALL_ID = "";
    
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String handwriting_photo_wall_id;
    
    public HandwritingPhotoWallStopRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // the literal text "null" (any case) is treated as absent
        String handwriting_photo_wall_id = builder.handwriting_photo_wall_id;
        // Decoding also goes through build, so an incoming id reading Null or NULL is stored as
        // null here, and re-encoding then writes no tag 1.
        this.handwriting_photo_wall_id = handwriting_photo_wall_id != null
                && !"null".equals(handwriting_photo_wall_id.toLowerCase()) ? builder.handwriting_photo_wall_id : null;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandwritingPhotoWallStopRes)) return false;
        HandwritingPhotoWallStopRes o = (HandwritingPhotoWallStopRes) other;
        // Unknown fields take part in the comparison, so equal ids alone do not make two messages
        // equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(handwriting_photo_wall_id, o.handwriting_photo_wall_id);
    }
    
    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not computed. A hash that
        // truly equals 0 is recomputed each call. Example: unknown-field hash u and id hash h give
        // u*37+h.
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
        // The leading comma and space are replaced by the class name. When the id is null the
        // builder is empty, replace clamps its end to 0, and the text becomes
        // HandwritingPhotoWallStopRes{}.
        return builder.replace(0, 2, "HandwritingPhotoWallStopRes{").append('}').toString();
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handwriting_photo_wall_id = handwriting_photo_wall_id;
        // Carrying the unknown fields over lets a rebuilt message re-emit them exactly.
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public static final class Builder extends Message.Builder<HandwritingPhotoWallStopRes, Builder> {
        public String handwriting_photo_wall_id;
        
        public Builder() {
        }
        
        public Builder handwriting_photo_wall_id(String handwriting_photo_wall_id) {
            this.handwriting_photo_wall_id = handwriting_photo_wall_id;
            return this;
        }
        
        @Override
        public HandwritingPhotoWallStopRes build() {
            return new HandwritingPhotoWallStopRes(this, buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_HandwritingPhotoWallStopRes
            extends ProtoAdapter<HandwritingPhotoWallStopRes> {
        ProtoAdapter_HandwritingPhotoWallStopRes() {
            super(FieldEncoding.LENGTH_DELIMITED, HandwritingPhotoWallStopRes.class);
        }
        
        @Override
        public HandwritingPhotoWallStopRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this message, and nextTag yields -1 at that
            // bound. endMessage must be called with the same token afterwards.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.handwriting_photo_wall_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // An unknown tag is read raw using its wire type and kept on the builder,
                        // so it is written back on encode instead of being lost.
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
        public void encode(ProtoWriter writer, HandwritingPhotoWallStopRes value) throws IOException {
            if (value.handwriting_photo_wall_id != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_photo_wall_id);
            // Unknown fields always follow the known field, as raw bytes.
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public int encodedSize(HandwritingPhotoWallStopRes value) {
            // The result must equal the number of bytes encode writes, using the same null test,
            // since it sizes the length prefix when this message is nested.
            return (value.handwriting_photo_wall_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_photo_wall_id) : 0)
                    + value.unknownFields().size();
        }
        
        @Override
        public HandwritingPhotoWallStopRes redact(HandwritingPhotoWallStopRes value) {
            // Redaction only clears unknown fields; the id is not marked for redaction and stays.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
