/*
 * Defines a Wire protobuf message with one optional string, legend_card_id, at tag 1, plus any
 * unrecognised fields read from the wire. The Builder holds raw values, and build() hands them to
 * the constructor, which normalises the string. ADAPTER converts bytes: decode fills a Builder tag
 * by tag and then calls build(), while encode writes the field only when it is non-null. Retained
 * unknown bytes are appended after the known field, so a decode and re-encode round trip keeps
 * fields this class does not recognise.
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

public final class LegendCardStopReq extends Message<LegendCardStopReq, LegendCardStopReq.Builder> {
  public static final ProtoAdapter<LegendCardStopReq> ADAPTER = new ProtoAdapter_LegendCardStopReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LEGEND_CARD_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String legend_card_id;

  /**
   * Normalisation runs here and not in the Builder setter, so a Builder can hold "Null" while the
   * built message holds null; such a message then encodes to zero bytes for tag 1.
   */
  public LegendCardStopReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The literal text "null" (any case) is treated as an absent value.
    this.legend_card_id = builder.legend_card_id != null && !"null".equals(builder.legend_card_id.toLowerCase())
        ? builder.legend_card_id : null;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.legend_card_id = legend_card_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LegendCardStopReq)) return false;
    LegendCardStopReq o = (LegendCardStopReq) other;
    // Unknown fields take part in equality, so two messages with the same legend_card_id but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(legend_card_id, o.legend_card_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed; a message
    // whose real hash is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (legend_card_id != null ? legend_card_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (legend_card_id != null) builder.append(", legend_card_id=").append(legend_card_id);
    // The leading ", " of the first appended field is replaced by the prefix, e.g. "abc" gives
    // LegendCardStopReq{legend_card_id=abc}; with no field, replace on the empty builder simply
    // yields LegendCardStopReq{}.
    return builder.replace(0, 2, "LegendCardStopReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LegendCardStopReq, Builder> {
    public String legend_card_id;

    public Builder() {
    }

    public Builder legend_card_id(String legend_card_id) {
      this.legend_card_id = legend_card_id;
      return this;
    }

    @Override
    public LegendCardStopReq build() {
      return new LegendCardStopReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LegendCardStopReq extends ProtoAdapter<LegendCardStopReq> {
    ProtoAdapter_LegendCardStopReq() {
      super(FieldEncoding.LENGTH_DELIMITED, LegendCardStopReq.class);
    }

    @Override
    public int encodedSize(LegendCardStopReq value) {
      // For "abc" this is 1 key byte + 1 length byte + 3 UTF-8 bytes = 5, plus the raw size of the
      // unknown fields.
      return (value.legend_card_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LegendCardStopReq value) throws IOException {
      if (value.legend_card_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LegendCardStopReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag 1 calls the setter again, so
      // the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.legend_card_id(ProtoAdapter.STRING.decode(reader)); break;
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
    public LegendCardStopReq redact(LegendCardStopReq value) {
      // Only unknown fields are removed; legend_card_id is kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
