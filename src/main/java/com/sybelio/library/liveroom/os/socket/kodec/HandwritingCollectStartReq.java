/*
 * Defines a message with no fields of its own. Encoding writes only the unknown fields it carries,
 * and decoding stores every tag it meets as unknown, so a round trip keeps those bytes as they
 * were. Builder only collects the unknown fields, and build wraps them.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class HandwritingCollectStartReq extends Message<HandwritingCollectStartReq, HandwritingCollectStartReq.Builder> {
  public static final ProtoAdapter<HandwritingCollectStartReq> ADAPTER = new ProtoAdapter_HandwritingCollectStartReq();

  private static final long serialVersionUID = 0L;

  public HandwritingCollectStartReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof HandwritingCollectStartReq
        && unknownFields().equals(((HandwritingCollectStartReq) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace clamps the range to 0..0 and just inserts the prefix,
    // giving HandwritingCollectStartReq{}.
    return builder.replace(0, 2, "HandwritingCollectStartReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HandwritingCollectStartReq, Builder> {
    @Override
    public HandwritingCollectStartReq build() {
      return new HandwritingCollectStartReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandwritingCollectStartReq extends ProtoAdapter<HandwritingCollectStartReq> {
    ProtoAdapter_HandwritingCollectStartReq() {
      super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectStartReq.class);
    }

    @Override
    public int encodedSize(HandwritingCollectStartReq value) {
      // The size is only the unknown field bytes, matching what encode writes. A message with none
      // encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandwritingCollectStartReq value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandwritingCollectStartReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known tags there is no switch, so every field goes to the unknown fields whatever
      // its tag.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HandwritingCollectStartReq redact(HandwritingCollectStartReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
