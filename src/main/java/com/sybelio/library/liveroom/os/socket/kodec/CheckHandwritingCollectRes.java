/*
 * Carries a handwriting-collection message as a Wire protobuf message with six scalar fields on
 * tags 1 to 6. Values are staged in the nested Builder, either by hand or by the adapter's decode
 * loop, and the constructor copies them into the message, turning a literal "null" id into null.
 * The adapter's encodedSize and encode both skip a null id, false flags and zero numbers, so they
 * must change together or the declared size will not match the bytes written. Tags the adapter
 * does not recognise are kept as unknown fields and are written back out after the known ones.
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

public final class CheckHandwritingCollectRes extends Message<CheckHandwritingCollectRes, CheckHandwritingCollectRes.Builder> {
    /**
     * Shared codec handed to the Message superclass; encoding, decoding and redaction of every
     * instance go through this one object.
     */
    public static final ProtoAdapter<CheckHandwritingCollectRes> ADAPTER = new ProtoAdapter_CheckHandwritingCollectRes();
    private static final long serialVersionUID = 0;
    /**
     * These defaults equal the values the adapter treats as absent, so a field holding its default
     * is never put on the wire.
     */
    public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";
    public static final boolean DEFAULT_IS_REPORT_PIC = false;
    public static final long DEFAULT_START_TIME = 0;
    public static final int DEFAULT_TIME_INTERVAL = 0;
    public static final long DEFAULT_TIMESTAMP = 0;
    public static final boolean DEFAULT_IS_SUBMIT = false;
    /**
     * 手写采集id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String handwriting_collect_id;
    /**
     * 是否需要上传照片
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public  boolean is_report_pic;
    /**
     * 开始时间
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public  long start_time;
    /**
     * Read through the UINT32 adapter into a signed int, so a wire value above 2147483647 appears
     * negative here; zero is not encoded.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public  int time_interval;
    /**
     * 时间戳
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public  long timestamp;
    /**
     * 是否要提交
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public  boolean is_submit;

    public CheckHandwritingCollectRes(CheckHandwritingCollectRes.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Drops an id that spells null in any letter case, so "NULL" or "Null" becomes a real null
        // and is then left out of encoding and toString.
        this.handwriting_collect_id = (builder.handwriting_collect_id == null || ("null".equals(builder.handwriting_collect_id.toLowerCase())) ? null : builder.handwriting_collect_id);
        this.is_report_pic = builder.is_report_pic;
        this.start_time = builder.start_time;
        this.time_interval = builder.time_interval;
        this.timestamp = builder.timestamp;
        this.is_submit = builder.is_submit;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof CheckHandwritingCollectRes)) {
            return false;
        }

        CheckHandwritingCollectRes res = (CheckHandwritingCollectRes) other;

        // The ?: applies to the whole || chain, so the result is true only when the unknown fields
        // and all six fields match; any single difference gives false.
        return !this.unknownFields().equals(res.unknownFields())
                || !Internal.equals(this.handwriting_collect_id, res.handwriting_collect_id)
                || is_report_pic != res.is_report_pic
                || start_time != res.start_time
                || time_interval != res.time_interval
                || timestamp != res.timestamp
                || is_submit != res.is_submit ? false : true;

    }

    @Override
    public int hashCode() {
        // Caches the result in the inherited hashCode field, where 0 means not yet computed; a
        // result that happens to be 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37;
            int idHash = this.handwriting_collect_id != null ? this.handwriting_collect_id.hashCode() : 0;
            result = ((result + idHash) * 37 + (is_report_pic ? 1 : 0)) * 37;
            // Folds a long's high half into its low half, e.g. start_time = 1L<<32 gives
            // 0x100000001, which casts to 1.
            result = ((result + (int) (start_time ^ start_time >>> 32)) * 37 + time_interval) * 37;
            result = (result + (int) (timestamp ^ timestamp >>> 32)) * 37 + (is_submit?1:0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        if (this.handwriting_collect_id != null) {
             builder.append(", handwriting_collect_id=");
             builder.append(this.handwriting_collect_id);
        }

        // Every part starts with ", " so the first two characters can be swapped for the class
        // prefix below whether or not the id part was added.
        builder.append(", is_report_pic=")
        .append(this.is_report_pic)
        .append(", start_time=")
.append(this.start_time)
.append(", time_interval=")
.append(this.time_interval)
.append(", timestamp=")
.append(this.timestamp)
.append(", is_submit=")
.append(this.is_submit);

        // For example ", is_report_pic=false, ..." becomes
        // "CheckHandwritingCollectRes{is_report_pic=false, ...}".
        return builder.replace(0, 2, "CheckHandwritingCollectRes{").append('}').toString();

    }

    @Override
    public CheckHandwritingCollectRes.Builder newBuilder() {
        Builder builder = new Builder();
        builder.handwriting_collect_id = this.handwriting_collect_id;
        builder.is_report_pic = this.is_report_pic;
        builder.start_time = this.start_time;
        builder.time_interval = this.time_interval;
        builder.timestamp = this.timestamp;
        builder.is_submit = this.is_submit;
        // Carries unknown fields over so a copy built from this builder re-encodes them unchanged.
        builder.addUnknownFields(this.unknownFields());

        return builder;
    }
    /**
     * Mutable staging area for the message; field defaults match the DEFAULT_ constants, setters
     * do no checking and return this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<CheckHandwritingCollectRes, CheckHandwritingCollectRes.Builder> {

        public String handwriting_collect_id;
        public boolean is_report_pic = false;
        public long start_time = 0;
        public int time_interval = 0;
        public long timestamp = 0;
        public boolean is_submit = false;

        public  CheckHandwritingCollectRes.Builder handwriting_collect_id(String str) {
            this.handwriting_collect_id = str;
            return this;
        }
        public  CheckHandwritingCollectRes.Builder is_report_pic(boolean str) {
            this.is_report_pic = str;
            return this;
        }
        public  CheckHandwritingCollectRes.Builder is_submit(boolean str) {
            this.is_submit = str;
            return this;
        }
        public  CheckHandwritingCollectRes.Builder start_time(long str) {
            this.start_time = str;
            return this;
        }
        public  CheckHandwritingCollectRes.Builder time_interval(int str) {
            this.time_interval = str;
            return this;
        }
        public  CheckHandwritingCollectRes.Builder timestamp(long str) {
            this.timestamp = str;
            return this;
        }

        @Override
        public CheckHandwritingCollectRes build() {
            // The constructor applies the "null" id rule, so the builder may still hold the raw
            // string.
            return new CheckHandwritingCollectRes(this, this.buildUnknownFields());
        }
    }

    /**
     * Encodes with LENGTH_DELIMITED so an instance can sit as a nested field inside an enclosing
     * message.
     */
    private static final class ProtoAdapter_CheckHandwritingCollectRes extends ProtoAdapter<CheckHandwritingCollectRes> {
        ProtoAdapter_CheckHandwritingCollectRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckHandwritingCollectRes.class);
        }

        @Override
        public int encodedSize(CheckHandwritingCollectRes res) {
            // Adds up the bytes of each tag and value the same way encode writes them; a null id
            // adds nothing.
            int size = res.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, res.handwriting_collect_id) : 0;

            size += (res.is_report_pic?ProtoAdapter.BOOL.encodedSizeWithTag(2, true):0);
            if(res.start_time != 0)
                size += ProtoAdapter.UINT64.encodedSizeWithTag(3,res.start_time);
            if(res.time_interval != 0)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(4,res.time_interval);
            if(res.timestamp != 0)
                size += ProtoAdapter.UINT64.encodedSizeWithTag(5,res.timestamp);
            size += (res.is_submit?ProtoAdapter.BOOL.encodedSizeWithTag(6, true):0);
            return size + res.unknownFields().size();

        }

        @Override
        public void encode(ProtoWriter writer, CheckHandwritingCollectRes res) throws IOException {
            if (res.handwriting_collect_id != null) {
                 ProtoAdapter.STRING.encodeWithTag(writer, 1, res.handwriting_collect_id);
            }
            if (res.is_report_pic) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, res.is_report_pic);
            }
            if (res.start_time != 0) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, res.start_time);
            }
            if (res.time_interval != 0) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, res.time_interval);
            }
            if (res.timestamp != 0) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, res.timestamp);
            }
            if (res.is_submit) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, res.is_submit);
            }
            // Unknown fields go last, after the known tags, as their raw bytes.
            writer.writeBytes(res.unknownFields());
        }

        @Override
        public CheckHandwritingCollectRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message began; endMessage needs it to finish reading at
            // the right boundary.
            long token = reader.beginMessage();
            while (true) {
                int content = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, which is the only way
                // out of the loop.
                if(content == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // If a tag shows up more than once, the later value replaces the earlier one in
                // the builder.
                switch(content) {
                    case 1:
                        builder.handwriting_collect_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.is_report_pic(ProtoAdapter.BOOL.decode(reader));

                        break;
                    case 3:
                        builder.start_time(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.time_interval(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.timestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.is_submit(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept, so they survive a decode and re-encode.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(content, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public CheckHandwritingCollectRes redact(CheckHandwritingCollectRes res) {
            // Only unknown fields are stripped; all six known fields are kept as they are.
            Builder builder = res.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
