/*
 * Holds an immutable message with one optional string id, built through Builder and converted to
 * and from protobuf bytes by the private adapter. Decoding reads tag 1 into the builder and keeps
 * every other tag as an unknown field. build then runs the constructor, which maps a "null" id to
 * null. Encoding writes the id only when it is non-null and always appends the kept unknown
 * fields, so they survive a round trip.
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

public final class HandwritingCollectStopBroadcast extends Message<HandwritingCollectStopBroadcast, HandwritingCollectStopBroadcast.Builder> {
  public static final ProtoAdapter<HandwritingCollectStopBroadcast> ADAPTER = new ProtoAdapter_HandwritingCollectStopBroadcast();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";

  /**
   * Tag 1. Null is the only value left off the wire, while an empty string is encoded as a
   * zero-length string.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String handwriting_collect_id;

  public HandwritingCollectStopBroadcast(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    String handwriting_collect_id = builder.handwriting_collect_id;
    // A literal "null" string (any case) is treated as absent.
    this.handwriting_collect_id = handwriting_collect_id != null
        && !"null".equals(handwriting_collect_id.toLowerCase()) ? builder.handwriting_collect_id : null;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.handwriting_collect_id = handwriting_collect_id;
    // Unknown fields are copied so that editing the id and rebuilding does not lose them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandwritingCollectStopBroadcast)) return false;
    HandwritingCollectStopBroadcast o = (HandwritingCollectStopBroadcast) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(handwriting_collect_id, o.handwriting_collect_id);
  }

  @Override
  public int hashCode() {
    // super.hashCode serves as the cache, with 0 meaning not yet computed.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is the unknown fields' hash times 37 plus the id's hash, or plus 0 when the id is
      // null.
      result = result * 37 + (handwriting_collect_id != null ? handwriting_collect_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (handwriting_collect_id != null) builder.append(", handwriting_collect_id=").append(handwriting_collect_id);
    // With a null id nothing is appended, and replace on the empty builder just inserts the
    // prefix, giving HandwritingCollectStopBroadcast{}.
    return builder.replace(0, 2, "HandwritingCollectStopBroadcast{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HandwritingCollectStopBroadcast, Builder> {
    public String handwriting_collect_id;

    public Builder() {
    }

    public Builder handwriting_collect_id(String handwriting_collect_id) {
      this.handwriting_collect_id = handwriting_collect_id;
      return this;
    }

    @Override
    public HandwritingCollectStopBroadcast build() {
      return new HandwritingCollectStopBroadcast(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandwritingCollectStopBroadcast extends ProtoAdapter<HandwritingCollectStopBroadcast> {
    ProtoAdapter_HandwritingCollectStopBroadcast() {
      super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectStopBroadcast.class);
    }

    @Override
    public int encodedSize(HandwritingCollectStopBroadcast value) {
      // Must stay in step with encode: the id counts only when it is non-null, and the unknown
      // bytes are always added.
      return (value.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_collect_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandwritingCollectStopBroadcast value) throws IOException {
      if (value.handwriting_collect_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_collect_id);
      // Appending the unknown fields last re-emits any tags read by decode that this class does
      // not know.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandwritingCollectStopBroadcast decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. A second tag 1 replaces the first id.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.handwriting_collect_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag other than 1 is read raw with its own encoding and saved on the builder.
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
    public HandwritingCollectStopBroadcast redact(HandwritingCollectStopBroadcast value) {
      // The result keeps the id and carries no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
