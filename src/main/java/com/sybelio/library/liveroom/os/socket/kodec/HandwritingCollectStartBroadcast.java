/*
 * Holds an immutable message with an optional string id and an unsigned 64-bit start time. The
 * message is built through Builder and converted to and from protobuf bytes by the private
 * adapter. Decoding fills a Builder tag by tag and then calls build, whose constructor drops a
 * "null" id. Encoding writes only the fields that are not at their default, followed by any
 * unknown fields kept from decoding. newBuilder copies everything back so a message can be edited
 * and rebuilt.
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

public final class HandwritingCollectStartBroadcast extends Message<HandwritingCollectStartBroadcast, HandwritingCollectStartBroadcast.Builder> {
  public static final ProtoAdapter<HandwritingCollectStartBroadcast> ADAPTER = new ProtoAdapter_HandwritingCollectStartBroadcast();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";

  public static final long DEFAULT_START_TIME = 0L;

  /**
   * Tag 1. A null id counts as absent and is neither encoded nor printed, but an empty string is
   * still written.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String handwriting_collect_id;

  /**
   * Tag 2. Zero is the default and is left off the wire, so a decoded message without tag 2 also
   * reads as 0.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public long start_time;

  /**
   * Builder.build passes in the unknown fields that were collected while decoding or copied in by
   * newBuilder.
   */
  public HandwritingCollectStartBroadcast(Builder builder, ByteString unknownFields) {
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
    // Carrying the unknown fields over means a rebuilt message re-encodes them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandwritingCollectStartBroadcast)) return false;
    HandwritingCollectStartBroadcast o = (HandwritingCollectStartBroadcast) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(handwriting_collect_id, o.handwriting_collect_id)
        && start_time == o.start_time;
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result and 0 means not yet computed, so a hash that works out to 0
    // is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (handwriting_collect_id != null ? handwriting_collect_id.hashCode() : 0);
      // Folds the 64-bit time into an int. For example, start_time 0x100000002 gives 0x100000002 ^
      // 0x1 = 0x100000003, which casts to 3.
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
    // Every field is appended with a leading ", ", and replacing the first two characters swaps
    // that separator for the class name. So id "a" with time 5 prints as
    // HandwritingCollectStartBroadcast{handwriting_collect_id=a, start_time=5}.
    return builder.replace(0, 2, "HandwritingCollectStartBroadcast{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HandwritingCollectStartBroadcast, Builder> {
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
    public HandwritingCollectStartBroadcast build() {
      return new HandwritingCollectStartBroadcast(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandwritingCollectStartBroadcast extends ProtoAdapter<HandwritingCollectStartBroadcast> {
    ProtoAdapter_HandwritingCollectStartBroadcast() {
      super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectStartBroadcast.class);
    }

    @Override
    public int encodedSize(HandwritingCollectStartBroadcast value) {
      // Uses the same null and zero checks as encode, so the reported size matches the bytes
      // actually written.
      return (value.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_collect_id) : 0)
          + (value.start_time != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandwritingCollectStartBroadcast value) throws IOException {
      if (value.handwriting_collect_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_collect_id);
      if (value.start_time != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_time);
      // Unknown fields go after the known ones, so tags this class does not know survive a decode
      // and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandwritingCollectStartBroadcast decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Fields may arrive in any order, and a
      // repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.handwriting_collect_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.start_time(ProtoAdapter.UINT64.decode(reader).longValue()); break;
          // Any other tag is read raw using its own wire encoding and stored on the builder, so it
          // is kept rather than rejected.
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
    public HandwritingCollectStartBroadcast redact(HandwritingCollectStartBroadcast value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
