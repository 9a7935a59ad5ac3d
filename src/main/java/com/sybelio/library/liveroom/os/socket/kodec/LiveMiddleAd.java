/*
 * Wire protobuf message with four optional strings, img, link, ad_id and name, at tags 1 to 4,
 * plus any unrecognised wire fields. The Builder stores raw strings, and build() passes them to
 * the constructor, which applies the same null normalisation to each of the four. ADAPTER's decode
 * routes each known tag to its setter and keeps unknown tags, then builds. Its encode writes the
 * non-null fields in tag order 1 to 4, followed by the unknown bytes, and encodedSize sums exactly
 * those parts. Equality, hashing and toString all use the normalised values, so they agree with
 * what is encoded.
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

public final class LiveMiddleAd extends Message<LiveMiddleAd, LiveMiddleAd.Builder> {
  public static final ProtoAdapter<LiveMiddleAd> ADAPTER = new ProtoAdapter_LiveMiddleAd();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_IMG = "";

  public static final String DEFAULT_LINK = "";

  public static final String DEFAULT_AD_ID = "";

  public static final String DEFAULT_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String img;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String link;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String ad_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String name;

  /**
   * The four fields are normalised independently, so e.g. img "NULL" with link "x" builds a
   * message where only link is set and only tag 2 is encoded.
   */
  public LiveMiddleAd(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The literal text "null" (any case) is treated as an absent value.
    this.img = builder.img == null || "null".equals(builder.img.toLowerCase()) ? null : builder.img;
    // The same rule as for img is written in negated form for name below; both forms keep a value
    // only when it is non-null and not "null" in any case.
    this.link = builder.link == null || "null".equals(builder.link.toLowerCase()) ? null : builder.link;
    this.ad_id = builder.ad_id == null || "null".equals(builder.ad_id.toLowerCase()) ? null : builder.ad_id;
    this.name = builder.name != null && !"null".equals(builder.name.toLowerCase()) ? builder.name : null;
  }

  @Override
  public Builder newBuilder() {
    // The fields copied back are the already-normalised values, so a rebuilt message equals this
    // one.
    Builder builder = new Builder();
    builder.img = img;
    builder.link = link;
    builder.ad_id = ad_id;
    builder.name = name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LiveMiddleAd)) return false;
    LiveMiddleAd o = (LiveMiddleAd) other;
    // Every field plus the unknown bytes must match; a difference in any single one makes the
    // messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(img, o.img)
        && Internal.equals(link, o.link)
        && Internal.equals(ad_id, o.ad_id)
        && Internal.equals(name, o.name);
  }

  @Override
  public int hashCode() {
    // Zero marks an uncomputed hash in the inherited cache field; a genuine result of 0 is simply
    // recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields are folded in tag order with multiplier 37, with null contributing 0, so swapping
      // two fields' values generally changes the hash.
      result = result * 37 + (img != null ? img.hashCode() : 0);
      result = result * 37 + (link != null ? link.hashCode() : 0);
      result = result * 37 + (ad_id != null ? ad_id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (img != null) builder.append(", img=").append(img);
    if (link != null) builder.append(", link=").append(link);
    if (ad_id != null) builder.append(", ad_id=").append(ad_id);
    if (name != null) builder.append(", name=").append(name);
    // Only non-null fields appear, each prefixed by ", ", and the first two characters are
    // replaced by the prefix; e.g. only name "ad" gives LiveMiddleAd{name=ad}, and with no fields
    // set the result is LiveMiddleAd{}.
    return builder.replace(0, 2, "LiveMiddleAd{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LiveMiddleAd, Builder> {
    public String img;

    public String link;

    public String ad_id;

    public String name;

    /**
     * All fields start null, which is what the constructor and encode treat as absent.
     */
    public Builder() {
    }

    public Builder img(String img) {
      this.img = img;
      return this;
    }

    public Builder link(String link) {
      this.link = link;
      return this;
    }

    public Builder ad_id(String ad_id) {
      this.ad_id = ad_id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    @Override
    public LiveMiddleAd build() {
      return new LiveMiddleAd(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LiveMiddleAd extends ProtoAdapter<LiveMiddleAd> {
    ProtoAdapter_LiveMiddleAd() {
      super(FieldEncoding.LENGTH_DELIMITED, LiveMiddleAd.class);
    }

    @Override
    public int encodedSize(LiveMiddleAd value) {
      // Each present field costs a key byte, a length varint and its UTF-8 bytes; e.g. img "a.png"
      // alone is 1 + 1 + 5 = 7 bytes.
      return (value.img != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.img) : 0)
          + (value.link != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.link) : 0)
          + (value.ad_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.ad_id) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.name) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LiveMiddleAd value) throws IOException {
      // Fields go out in ascending tag order, and the unknown bytes are written after all four.
      if (value.img != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.img);
      if (value.link != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link);
      if (value.ad_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ad_id);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LiveMiddleAd decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order; each case calls its setter, so a repeated tag keeps the last
      // value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.img(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ad_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag outside 1 to 4 is decoded raw using the encoding found on the wire and
            // stored, which keeps it for re-encoding.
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
    public LiveMiddleAd redact(LiveMiddleAd value) {
      // Redaction removes only unknown fields; all four strings are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
