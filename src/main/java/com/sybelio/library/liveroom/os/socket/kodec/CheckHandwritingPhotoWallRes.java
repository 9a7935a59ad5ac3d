/*
 * Carries a handwriting photo wall message as a Wire protobuf message with a string id, a flag and
 * an int on tags 1 to 3. The decode loop fills the nested Builder, and the constructor copies its
 * values in, turning a literal "null" id into null. The adapter's encodedSize and encode both
 * leave out a null id, a false is_praise and a zero interactive_type, so they have to agree for
 * the size to match the bytes written. Unrecognised tags are kept as unknown fields and re-emitted
 * after the known ones.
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

public final class CheckHandwritingPhotoWallRes extends Message<CheckHandwritingPhotoWallRes, CheckHandwritingPhotoWallRes.Builder> {
    /**
     * Shared codec given to the Message superclass; all encoding, decoding and redaction go
     * through it.
     */
    public static final ProtoAdapter<CheckHandwritingPhotoWallRes> ADAPTER = new ProtoAdapter_CheckHandwritingPhotoWallRes();
    private static final long serialVersionUID = 0;
    /**
     * These defaults match what the adapter leaves off the wire, so a field holding its default is
     * never encoded.
     */
    public static final String DEFAULT_HANDWRITING_PHOTO_WALL_ID = "";
    public static final boolean DEFAULT_IS_PRAISE = false;
    public static final int DEFAULT_INTERACTIVE_TYPE = 0;
    /**
     * 手写墙id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String handwriting_photo_wall_id;
    /**
     * 是否点赞
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public  boolean is_praise;
    /**
     * 用户交互类型
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public  int interactive_type;

    public CheckHandwritingPhotoWallRes(CheckHandwritingPhotoWallRes.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An id spelled "null" in any letter case, such as "NULL", is stored as null and so is
        // neither encoded nor printed.
        this.handwriting_photo_wall_id = (builder.handwriting_photo_wall_id == null || ("null".equals(builder.handwriting_photo_wall_id.toLowerCase())) ? null : builder.handwriting_photo_wall_id);
         this.is_praise = builder.is_praise;
          this.interactive_type = builder.interactive_type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof CheckHandwritingPhotoWallRes)) {
            return false;
        }

        CheckHandwritingPhotoWallRes res = (CheckHandwritingPhotoWallRes) other;

        // The ?: covers the whole || chain, so equality needs matching unknown fields, id,
        // is_praise and interactive_type; one mismatch gives false.
        return !this.unknownFields().equals(res.unknownFields())
                || !Internal.equals(this.handwriting_photo_wall_id, res.handwriting_photo_wall_id)
                || is_praise != res.is_praise
                || interactive_type != res.interactive_type ? false : true;

    }

    @Override
    public int hashCode() {
        // Caches in the inherited hashCode field with 0 meaning not computed, so a result of
        // exactly 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37;
            int idHash = this.handwriting_photo_wall_id != null ? this.handwriting_photo_wall_id.hashCode() : 0;
            // Each step multiplies by 37 before adding the next field, so the same values in
            // different fields give different hashes.
            result = ((result + idHash) * 37 + (is_praise?1:0)) * 37 + interactive_type;
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        if (this.handwriting_photo_wall_id != null) {
            builder.append(", handwriting_photo_wall_id=");
            builder.append(this.handwriting_photo_wall_id);
        }

        builder.append(", is_praise=")
                .append(this.is_praise)
                .append(", interactive_type=")
                .append(this.interactive_type);

        // Each part begins with ", " so replacing the first two characters gives e.g.
        // "CheckHandwritingPhotoWallRes{is_praise=true, interactive_type=2}" when the id is null.
        return builder.replace(0, 2, "CheckHandwritingPhotoWallRes{").append('}').toString();

    }

    @Override
    public CheckHandwritingPhotoWallRes.Builder newBuilder() {
        Builder builder = new Builder();
        builder.handwriting_photo_wall_id = this.handwriting_photo_wall_id;
        builder.is_praise = this.is_praise;
        builder.interactive_type = this.interactive_type;
        // Copies unknown fields so a message rebuilt from this builder re-encodes them unchanged.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }
    /**
     * Mutable staging area whose field defaults match the DEFAULT_ constants; setters do no
     * checking and return this for chaining.
     */
    public static final class Builder extends Message.Builder<CheckHandwritingPhotoWallRes, CheckHandwritingPhotoWallRes.Builder> {

        public String handwriting_photo_wall_id;
        public boolean is_praise = false;
        public int interactive_type = 0;

        public  CheckHandwritingPhotoWallRes.Builder handwriting_photo_wall_id(String str) {
            this.handwriting_photo_wall_id = str;
            return this;
        }
        public  CheckHandwritingPhotoWallRes.Builder is_praise(boolean str) {
            this.is_praise = str;
            return this;
        }
        public  CheckHandwritingPhotoWallRes.Builder interactive_type(int str) {
            this.interactive_type = str;
            return this;
        }


        @Override
        public CheckHandwritingPhotoWallRes build() {
            return new CheckHandwritingPhotoWallRes(this, this.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckHandwritingPhotoWallRes extends ProtoAdapter<CheckHandwritingPhotoWallRes> {
        ProtoAdapter_CheckHandwritingPhotoWallRes() {
            // LENGTH_DELIMITED lets an instance be embedded as a nested field in an enclosing
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, CheckHandwritingPhotoWallRes.class);
        }

        @Override
        public int encodedSize(CheckHandwritingPhotoWallRes res) {
            // Sums the bytes of each tag and value that encode will write; a null id adds nothing.
            int size = res.handwriting_photo_wall_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, res.handwriting_photo_wall_id) : 0;

            size += (res.is_praise?ProtoAdapter.BOOL.encodedSizeWithTag(2, true):0);
            // A negative interactive_type still counts here, and under protobuf's INT32 rules it
            // takes ten value bytes.
            if(res.interactive_type != 0)
                size += ProtoAdapter.INT32.encodedSizeWithTag(3,res.interactive_type);
            return size + res.unknownFields().size();

        }

        @Override
        public void encode(ProtoWriter writer, CheckHandwritingPhotoWallRes res) throws IOException {
            if (res.handwriting_photo_wall_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, res.handwriting_photo_wall_id);
            }
            if (res.is_praise) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, res.is_praise);
            }
            if (res.interactive_type != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, res.interactive_type);
            }
            // Unknown fields are written last as raw bytes, after the three known tags.
            writer.writeBytes(res.unknownFields());
        }

        @Override
        public CheckHandwritingPhotoWallRes decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message's bytes, which finishes the
                // builder and leaves the loop.
                int content = reader.nextTag();
                if(content == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A repeated tag overwrites the earlier value in the builder, so the last one read
                // wins.
                switch(content) {
                    case 1:
                        builder.handwriting_photo_wall_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.is_praise(ProtoAdapter.BOOL.decode(reader));

                        break;
                    case 3:
                        builder.interactive_type(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded with the raw adapter for their wire type
                        // and kept for re-encoding.
                        builder.addUnknownField(content, encoding, encoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public CheckHandwritingPhotoWallRes redact(CheckHandwritingPhotoWallRes res) {
            // Only unknown fields are removed; the id, is_praise and interactive_type stay as they
            // were.
            Builder builder = res.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
