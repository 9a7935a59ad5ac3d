/*
 * A Wire protocol-buffer message with the same shape as its request counterpart: one optional
 * string at tag 1 plus any unknown fields. A Builder collects the value, the constructor turns a
 * "null" string into a real null, and ADAPTER handles encoding, decoding and size. newBuilder()
 * and build() convert between the immutable message and its editable form.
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

public final class HandwritingCollectStopRes extends Message<HandwritingCollectStopRes, HandwritingCollectStopRes.Builder> {
  /**
   * passed to the superclass by the constructor, so every instance is serialized through this
   * adapter
   */
  public static final ProtoAdapter<HandwritingCollectStopRes> ADAPTER = new ProtoAdapter_HandwritingCollectStopRes();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";

  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String handwriting_collect_id;

  /**
   * a null or "null" id both leave the field null, so neither is ever written by encode
   */
  public HandwritingCollectStopRes(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // the literal string "null" (any case) is treated as absent
    this.handwriting_collect_id = builder.handwriting_collect_id != null && !"null".equals(builder.handwriting_collect_id.toLowerCase()) ? builder.handwriting_collect_id : null;

  }

  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof HandwritingCollectStopRes)) {
      return false;
    } else {
      HandwritingCollectStopRes o = (HandwritingCollectStopRes) other;
      // Internal.equals treats two null ids as equal, so two empty messages with the same unknown
      // bytes are equal
      return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.handwriting_collect_id, o.handwriting_collect_id);
    }
  }

  public int hashCode() {
    // the result is built as unknownFields hash times 37 plus the id hash, or plus 0 for a null
    // id, and is then cached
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

    // with id "x" the builder holds ", handwriting_collect_id=x", and the first two characters
    // become the prefix, giving HandwritingCollectStopRes{handwriting_collect_id=x}
    return builder.replace(0, 2, "HandwritingCollectStopRes{").append('}').toString();
  }

  /**
   * unknown fields are carried into the builder, so a rebuilt message keeps them unless they are
   * cleared
   */
  public HandwritingCollectStopRes.Builder newBuilder() {
    HandwritingCollectStopRes.Builder builder = new HandwritingCollectStopRes.Builder();
    builder.handwriting_collect_id = this.handwriting_collect_id;
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<HandwritingCollectStopRes, Builder> {
    public String handwriting_collect_id;

    public Builder() {
    }

    public HandwritingCollectStopRes.Builder handwriting_collect_id(String handwriting_collect_id) {
      this.handwriting_collect_id = handwriting_collect_id;
      return this;
    }

    public HandwritingCollectStopRes build() {
      return new HandwritingCollectStopRes(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandwritingCollectStopRes extends ProtoAdapter<HandwritingCollectStopRes> {
    ProtoAdapter_HandwritingCollectStopRes() {
      super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectStopRes.class);
    }

    public int encodedSize(HandwritingCollectStopRes value) {
      // a null id adds no bytes, so an empty message with no unknown fields has size 0
      return (value.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_collect_id) : 0) + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, HandwritingCollectStopRes value) throws IOException {
      if (value.handwriting_collect_id != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_collect_id);
      }
      // kept in the same order as encodedSize counts them, known tag first and then the raw
      // unknown bytes
      writer.writeBytes(value.unknownFields());
    }

    public HandwritingCollectStopRes decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true) {
        // if tag 1 appears more than once, each read overwrites the builder value, so the last one
        // wins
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
            // the field encoding is peeked before reading so the right raw adapter is used for a
            // tag this class does not know
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
    }

    /**
     * builds from a copy, so the message passed in is left untouched and only unknown fields are
     * dropped
     */
    public HandwritingCollectStopRes redact(HandwritingCollectStopRes value) {
      HandwritingCollectStopRes.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
