/*
 * Encodes a response holding two primitives through Wire: a BOOL is_report_pic at tag 1 and a
 * UINT32 time_interval at tag 2. Builder starts both fields at their DEFAULT constants, and the
 * constructor copies them unchanged because primitives need no null handling. ADAPTER fills a
 * builder tag by tag on decode and builds it. On encode it leaves out any field equal to its
 * default, so a field that was absent and a field that was explicitly default are
 * indistinguishable after a round trip. Unknown tags are preserved through decode, encode, equals
 * and hashCode.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * 板书上报响应
 */
public final class HandwritingReportRes extends Message<HandwritingReportRes, HandwritingReportRes.Builder> {
    /**
     * Every instance hands this single stateless adapter to the Message superclass.
     */
    public static final ProtoAdapter<HandwritingReportRes> ADAPTER = new ProtoAdapter_HandwritingReportRes();
    
    private static final long serialVersionUID = 0L;
    
    /**
     * encode and encodedSize compare against this value, so false is never written to the wire.
     */
    public static final boolean DEFAULT_IS_REPORT_PIC = false;
    
    /**
     * A time_interval equal to this value is omitted on encode, so a decoded message without tag 2
     * reads back 0.
     */
    public static final int DEFAULT_TIME_INTERVAL = 0;
    
    /**
     * 是否传图片
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_report_pic;
    
    /**
     * 上报间隔
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int time_interval;
    
    public HandwritingReportRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Both fields are copied as they are; unlike string fields, there is nothing to normalize.
        this.is_report_pic = builder.is_report_pic;
        this.time_interval = builder.time_interval;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandwritingReportRes)) return false;
        HandwritingReportRes o = (HandwritingReportRes) other;
        // Unknown fields are part of equality together with both primitives.
        return unknownFields().equals(o.unknownFields())
                && is_report_pic == o.is_report_pic
                && time_interval == o.time_interval;
    }
    
    @Override
    public int hashCode() {
        int result = hashCode;
        // The inherited hashCode field caches the result, and 0 means not computed. Example:
        // unknown-field hash u, is_report_pic true and time_interval 30 give (u*37+1)*37+30, which
        // is u*1369+67.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (is_report_pic ? 1 : 0);
            result = result * 37 + time_interval;
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both values are always printed, since primitives have no absent state.
        builder.append(", is_report_pic=").append(is_report_pic);
        builder.append(", time_interval=").append(time_interval);
        return builder.replace(0, 2, "HandwritingReportRes{").append('}').toString();
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_report_pic = is_report_pic;
        builder.time_interval = time_interval;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public static final class Builder extends Message.Builder<HandwritingReportRes, Builder> {
        /**
         * 是否传图片
         */
        public boolean is_report_pic;
        
        /**
         * 上报间隔
         */
        public int time_interval;
        
        public Builder() {
            // These starting values match what an omitted field means, so decoding bytes that lack
            // tag 1 or 2 yields false or 0.
            is_report_pic = DEFAULT_IS_REPORT_PIC;
            time_interval = DEFAULT_TIME_INTERVAL;
        }
        
        /**
         * 是否传图片
         */
        public Builder is_report_pic(boolean is_report_pic) {
            this.is_report_pic = is_report_pic;
            return this;
        }
        
        /**
         * 上报间隔
         */
        public Builder time_interval(int time_interval) {
            this.time_interval = time_interval;
            return this;
        }
        
        @Override
        public HandwritingReportRes build() {
            return new HandwritingReportRes(this, buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_HandwritingReportRes extends ProtoAdapter<HandwritingReportRes> {
        ProtoAdapter_HandwritingReportRes() {
            super(FieldEncoding.LENGTH_DELIMITED, HandwritingReportRes.class);
        }
        
        @Override
        public HandwritingReportRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // If a tag repeats, the setter overwrites the earlier value, so the last occurrence
            // wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.is_report_pic(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 2:
                        builder.time_interval(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        // An unrecognized tag is decoded raw by its wire type and kept, so it is
                        // written back out later.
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
        public void encode(ProtoWriter writer, HandwritingReportRes value) throws IOException {
            // Default values produce no bytes, so a message with false and 0 encodes to just its
            // unknown fields.
            if (value.is_report_pic != DEFAULT_IS_REPORT_PIC)
                ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_report_pic);
            if (value.time_interval != DEFAULT_TIME_INTERVAL)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.time_interval);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public int encodedSize(HandwritingReportRes value) {
            // The result must match encode exactly. Example: true and 30 take one tag byte plus
            // one value byte each, 4 bytes in total, plus the size of the unknown fields.
            return (value.is_report_pic != DEFAULT_IS_REPORT_PIC ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_report_pic) : 0)
                    + (value.time_interval != DEFAULT_TIME_INTERVAL ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.time_interval) : 0)
                    + value.unknownFields().size();
        }
        
        @Override
        public HandwritingReportRes redact(HandwritingReportRes value) {
            // Only unknown fields are dropped; both primitives are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
