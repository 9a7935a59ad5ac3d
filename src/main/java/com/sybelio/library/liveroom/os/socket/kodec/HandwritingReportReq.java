/*
 * Encodes a request with three fields through Wire: an optional string op_id at tag 1, a UINT32
 * type at tag 2, and a repeated list of HandwritingData at tag 3. Builder starts type at its
 * default and the list empty and mutable. build passes the builder to the constructor, which
 * normalizes op_id and freezes a copy of the list. ADAPTER decodes by appending each tag-3 element
 * straight into that builder list, and it encodes known fields first, then unknown ones.
 * encodedSize applies the same skip rules as encode.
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

/**
 * 板书上报
 */
public final class HandwritingReportReq extends Message<HandwritingReportReq, HandwritingReportReq.Builder> {
    /**
     * This one adapter instance is given to the Message superclass by every constructor, so all
     * instances share its stateless codec.
     */
    public static final ProtoAdapter<HandwritingReportReq> ADAPTER = new ProtoAdapter_HandwritingReportReq();
    
    private static final long serialVersionUID = 0L;
    
    public static final String DEFAULT_OP_ID = "";
    
    /**
     * The Builder starts from this value, and encode and encodedSize omit tag 2 when type equals
     * it. A decoded message without tag 2 therefore reads back type 0.
     */
    public static final int DEFAULT_TYPE = 0;
    
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String op_id;
    
    /**
     * UINT32 on the wire is held in a Java int, so wire values above Integer.MAX_VALUE appear
     * negative here; for example, 4294967295 reads as -1.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int type;
    
    /**
     * 板书数据
     */
    @WireField(
            tag = 3,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingData#ADAPTER",
            label = WireField.Label.REPEATED
    )
    @Nullable2
    public List<HandwritingData> handwriting_data;
    
    public HandwritingReportReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // the literal text "null" (any case) is treated as absent
        String op_id = builder.op_id;
        this.op_id = op_id != null && !"null".equals(op_id.toLowerCase()) ? builder.op_id : null;
        this.type = builder.type;
        // immutableCopyOf throws if the builder list is null and otherwise stores an unmodifiable
        // copy. Later builder edits cannot reach this message, and handwriting_data is never null
        // after construction.
        this.handwriting_data = Internal.immutableCopyOf("handwriting_data", builder.handwriting_data);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandwritingReportReq)) return false;
        HandwritingReportReq o = (HandwritingReportReq) other;
        // List equality is element by element in order, delegating to HandwritingData.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(op_id, o.op_id)
                && type == o.type
                && handwriting_data.equals(o.handwriting_data);
    }
    
    @Override
    public int hashCode() {
        int result = hashCode;
        // The result is cached in the inherited hashCode field, and 0 means not yet computed.
        // Example: unknown-field hash u, op_id hash a, type 5 and list hash L give
        // ((u*37+a)*37+5)*37+L.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (op_id != null ? op_id.hashCode() : 0);
            result = result * 37 + type;
            result = result * 37 + (handwriting_data != null ? handwriting_data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (op_id != null) builder.append(", op_id=").append(op_id);
        builder.append(", type=").append(type);
        // An empty list is left out of the text, while type is always printed even when it is 0.
        if (handwriting_data != null && !handwriting_data.isEmpty())
            builder.append(", handwriting_data=").append(handwriting_data);
        return builder.replace(0, 2, "HandwritingReportReq{").append('}').toString();
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.op_id = op_id;
        builder.type = type;
        // The copy is mutable, so the builder can be appended to without touching this message's
        // unmodifiable list.
        builder.handwriting_data = Internal.copyOf("handwriting_data", handwriting_data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public static final class Builder extends Message.Builder<HandwritingReportReq, Builder> {
        public String op_id;
        
        public int type;
        
        /**
         * 板书数据
         */
        public List<HandwritingData> handwriting_data;
        
        public Builder() {
            type = DEFAULT_TYPE;
            // The list must start mutable because decode appends to it directly instead of calling
            // the setter.
            handwriting_data = Internal.newMutableList();
        }
        
        public Builder op_id(String op_id) {
            this.op_id = op_id;
            return this;
        }
        
        public Builder type(int type) {
            this.type = type;
            return this;
        }
        
        /**
         * 板书数据
         */
        public Builder handwriting_data(List<HandwritingData> handwriting_data) {
            // A list containing a null element is rejected. Otherwise the list is kept by
            // reference and copied only when build runs.
            Internal.checkElementsNotNull(handwriting_data);
            this.handwriting_data = handwriting_data;
            return this;
        }
        
        @Override
        public HandwritingReportReq build() {
            return new HandwritingReportReq(this, buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_HandwritingReportReq extends ProtoAdapter<HandwritingReportReq> {
        ProtoAdapter_HandwritingReportReq() {
            super(FieldEncoding.LENGTH_DELIMITED, HandwritingReportReq.class);
        }
        
        @Override
        public HandwritingReportReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.op_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.type(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence appends one decoded HandwritingData, so entries
                        // accumulate in wire order.
                        builder.handwriting_data.add(HandwritingData.ADAPTER.decode(reader));
                        break;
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
        public void encode(ProtoWriter writer, HandwritingReportReq value) throws IOException {
            if (value.op_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.op_id);
            if (value.type != DEFAULT_TYPE)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            // asRepeated writes one tag-3 record per element and writes nothing for an empty list.
            HandwritingData.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.handwriting_data);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public int encodedSize(HandwritingReportReq value) {
            // Each term mirrors a branch of encode so that the total equals the bytes written. Any
            // change to encode's skip rules must be repeated here.
            return (value.op_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.op_id) : 0)
                    + (value.type != DEFAULT_TYPE ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) : 0)
                    + HandwritingData.ADAPTER.asRepeated().encodedSizeWithTag(3, value.handwriting_data)
                    + value.unknownFields().size();
        }
        
        @Override
        public HandwritingReportReq redact(HandwritingReportReq value) {
            Builder builder = value.newBuilder();
            // Each list element is replaced by HandwritingData's own redacted form, then unknown
            // fields are cleared; op_id and type are kept as they are.
            Internal.redactElements(builder.handwriting_data, HandwritingData.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
