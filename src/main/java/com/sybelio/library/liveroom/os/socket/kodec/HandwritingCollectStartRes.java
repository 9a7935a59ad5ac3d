/*
 * Holds an immutable message pairing an optional string id with an unsigned 64-bit start time, and
 * converts it to and from protobuf bytes. The private adapter's decode fills a Builder and calls
 * build, and the constructor there turns a "null" id into a real null. encode and encodedSize skip
 * a null id and a zero time, then append any unknown fields kept from decoding. newBuilder copies
 * all fields and unknown fields back so a changed copy can be built.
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

public final class HandwritingCollectStartRes extends Message<HandwritingCollectStartRes, HandwritingCollectStartRes.Builder> {
  public static final ProtoAdapter<HandwritingCollectStartRes> ADAPTER = new ProtoAdapter_HandwritingCollectStartRes();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";

  public static final long DEFAULT_START_TIME = 0L;

  /**
   * Tag 1. Only null is treated as absent, so an empty string still reaches the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String handwriting_collect_id;

  /**
   * Tag 2. A value of 0 is never encoded, and a missing tag decodes back to 0, so the two cannot
   * be told apart.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public long start_time;

  public HandwritingCollectStartRes(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    String handwriting_collect_id = builder.handwriting_collect_id;
    // A literal "null" string (any case) is treated as absent.
    this.handwriting_collect_id = handwriting_collect_id != null
        && !"null".equals(handwriting_collect_id.toLowerCase()) ? builder.handwriting_collect_id : null;
    this.start_time = builder.start_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.handwriting_collect_id = handwriting_collect_id;
    builder.start_time = start_time;
    // Copying the unknown fields keeps tags this class does not know through an edit and rebuild.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandwritingCollectStartRes)) return false;
    HandwritingCollectStartRes o = (HandwritingCollectStartRes) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(handwriting_collect_id, o.handwriting_collect_id)
        && start_time == o.start_time;
  }

  @Override
  public int hashCode() {
    // The hash is stored in super.hashCode. A computed value of 0 looks like "not cached" and is
    // worked out again each time.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (handwriting_collect_id != null ? handwriting_collect_id.hashCode() : 0);
      // Mixes the high and low 32 bits of the time. For example, 0x300000001 ^ 0x3 = 0x300000002,
      // which becomes 2 after the int cast.
      result = result * 37 + (int) (start_time ^ (start_time >>> 32));
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (handwriting_collect_id != null) builder.append(", handwriting_collect_id=").append(handwriting_collect_id);
    builder.append(", start_time=").append(start_time);
    // Drops the leading ", " of the first appended field. With a null id and time 7 this gives
    // HandwritingCollectStartRes{start_time=7}.
    return builder.replace(0, 2, "HandwritingCollectStartRes{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HandwritingCollectStartRes, Builder> {
    public String handwriting_collect_id;

    public long start_time;

    public Builder() {
      start_time = 0L;
    }

    public Builder handwriting_collect_id(String handwriting_collect_id) {
      this.handwriting_collect_id = handwriting_collect_id;
      return this;
    }

    public Builder start_time(long start_time) {
      this.start_time = start_time;
      return this;
    }

    @Override
    public HandwritingCollectStartRes build() {
      return new HandwritingCollectStartRes(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandwritingCollectStartRes extends ProtoAdapter<HandwritingCollectStartRes> {
    ProtoAdapter_HandwritingCollectStartRes() {
      super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectStartRes.class);
    }

    @Override
    public int encodedSize(HandwritingCollectStartRes value) {
      // Counts exactly what encode writes, using the same null and zero tests.
      return (value.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_collect_id) : 0)
          + (value.start_time != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandwritingCollectStartRes value) throws IOException {
      if (value.handwriting_collect_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_collect_id);
      if (value.start_time != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandwritingCollectStartRes decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag gives -1. A tag that appears twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.handwriting_collect_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.start_time(ProtoAdapter.UINT64.decode(reader).longValue()); break;
          // Unrecognised tags are decoded with their own wire encoding and kept on the builder,
          // not rejected.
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
    public HandwritingCollectStartRes redact(HandwritingCollectStartRes value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
