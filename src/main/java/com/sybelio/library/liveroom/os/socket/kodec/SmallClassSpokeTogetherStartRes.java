/*
 * Holds the server's reply to a request to start spoke-together, carrying one optional activity
 * id, and converts it to and from protobuf bytes. Values are made through Builder, whose build()
 * hands the builder and any collected unknown fields to the constructor, which cleans up the id.
 * ADAPTER drives the wire format: decode fills a Builder tag by tag and then builds, while encode
 * writes tag 1 only for a non-null id and then writes back the unknown fields. Because of this,
 * tags this class does not know survive a decode followed by an encode.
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

/**
 * 一起说相关
 * 服务器回应开启一起说的消息
 */
public final class SmallClassSpokeTogetherStartRes extends Message<SmallClassSpokeTogetherStartRes, SmallClassSpokeTogetherStartRes.Builder> {
  /**
   * One adapter is shared by every instance and passed to the base Message in the constructor, so
   * all encoding of this type goes through it.
   */
  public static final ProtoAdapter<SmallClassSpokeTogetherStartRes> ADAPTER = new ProtoAdapter_SmallClassSpokeTogetherStartRes();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  /**
   * 活动id
   */
  @Nullable2
  public String spoke_together_id;

  public SmallClassSpokeTogetherStartRes(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
			// A missing id and the text "null" in any letter case both become null. Every path,
			// including decode and newBuilder().build(), passes through this check, so "NULL" read
			// from the wire is stored as null and is then skipped by encode, encodedSize and
			// toString.
			if (null == builder.spoke_together_id || "null".equals(builder.spoke_together_id.toLowerCase())) {
				this.spoke_together_id = null;
			} else {
				this.spoke_together_id = builder.spoke_together_id;
			}
	  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SmallClassSpokeTogetherStartRes)) return false;
    SmallClassSpokeTogetherStartRes o = (SmallClassSpokeTogetherStartRes) other;
    // Unknown fields count toward equality, so two messages with the same id but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(spoke_together_id, o.spoke_together_id);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result, and 0 marks it as not yet
    // computed. A hash that really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
    // Every field is appended with a leading ", ", and replace(0, 2, ...) turns that first
    // separator into the class name and brace. With a null id the buffer is empty, replace clamps
    // its end to the length, and the result is "SmallClassSpokeTogetherStartRes{}".
    return builder.replace(0, 2, "SmallClassSpokeTogetherStartRes{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.spoke_together_id = spoke_together_id;
    // Unknown fields are copied too, so a message rebuilt from this builder keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SmallClassSpokeTogetherStartRes, Builder> {
    public String spoke_together_id;

    public Builder() {
    }

    /**
     * 活动id
     */
    public Builder spoke_together_id(String spoke_together_id) {
      this.spoke_together_id = spoke_together_id;
      return this;
    }

    @Override
    public SmallClassSpokeTogetherStartRes build() {
      return new SmallClassSpokeTogetherStartRes(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SmallClassSpokeTogetherStartRes extends ProtoAdapter<SmallClassSpokeTogetherStartRes> {
    ProtoAdapter_SmallClassSpokeTogetherStartRes() {
      super(FieldEncoding.LENGTH_DELIMITED, SmallClassSpokeTogetherStartRes.class);
    }

    @Override
    public int encodedSize(SmallClassSpokeTogetherStartRes value) {
      // The size is one key byte plus a varint length plus the UTF-8 bytes, so "abc" gives 1 + 1 +
      // 3 = 5, plus the raw size of the unknown fields.
      return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SmallClassSpokeTogetherStartRes value) throws IOException {
      if (value.spoke_together_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SmallClassSpokeTogetherStartRes decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the setter overwrites the earlier value, so the last
          // one wins.
          case 1: builder.spoke_together_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read with its raw encoding and kept as an unknown field
            // instead of being dropped.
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
    public SmallClassSpokeTogetherStartRes redact(SmallClassSpokeTogetherStartRes value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; the activity id is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
