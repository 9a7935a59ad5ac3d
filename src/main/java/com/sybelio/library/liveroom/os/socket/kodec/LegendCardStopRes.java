/*
 * Wire protobuf message holding a single optional string, legend_card_id, at tag 1, alongside
 * unrecognised wire fields; it has the same shape and rules as LegendCardStopReq. Values go into
 * the Builder, and build() runs the constructor, where the string is normalised before it is
 * stored. ADAPTER does the byte work: decode reads tags into a Builder until the message ends and
 * then builds, while encode emits tag 1 only for a non-null value and then copies the kept unknown
 * bytes. Equality, hashing and printing use the normalised field and the unknown bytes together.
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

public final class LegendCardStopRes extends Message<LegendCardStopRes, LegendCardStopRes.Builder> {
  public static final ProtoAdapter<LegendCardStopRes> ADAPTER = new ProtoAdapter_LegendCardStopRes();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LEGEND_CARD_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String legend_card_id;

  /**
   * A Builder value of "NULL" or "null" ends up as null here, so equals treats it exactly like a
   * field that was never set.
   */
  public LegendCardStopRes(Builder builder, ByteString unknownFields) {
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
    if (!(other instanceof LegendCardStopRes)) return false;
    LegendCardStopRes o = (LegendCardStopRes) other;
    // Comparing unknownFields first means messages differing only in unrecognised data are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(legend_card_id, o.legend_card_id);
  }

  @Override
  public int hashCode() {
    // Caching relies on the inherited hashCode field starting at 0; a computed hash that is itself
    // 0 is never cached.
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
    // For legend_card_id "xy" the text ", legend_card_id=xy" becomes
    // LegendCardStopRes{legend_card_id=xy}.
    return builder.replace(0, 2, "LegendCardStopRes{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LegendCardStopRes, Builder> {
    public String legend_card_id;

    public Builder() {
    }

    public Builder legend_card_id(String legend_card_id) {
      this.legend_card_id = legend_card_id;
      return this;
    }

    @Override
    public LegendCardStopRes build() {
      return new LegendCardStopRes(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LegendCardStopRes extends ProtoAdapter<LegendCardStopRes> {
    ProtoAdapter_LegendCardStopRes() {
      super(FieldEncoding.LENGTH_DELIMITED, LegendCardStopRes.class);
    }

    @Override
    public int encodedSize(LegendCardStopRes value) {
      // Size is the tagged string (key byte, length varint, UTF-8 bytes) when present, plus the
      // unknown bytes, matching exactly what encode writes.
      return (value.legend_card_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LegendCardStopRes value) throws IOException {
      if (value.legend_card_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LegendCardStopRes decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.legend_card_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read with the encoding found on the wire and kept, so
            // re-encoding does not lose them.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LegendCardStopRes redact(LegendCardStopRes value) {
      // redact only clears unknown fields; legend_card_id survives.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
