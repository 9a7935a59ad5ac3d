/*
 * Holds the client's request to stop spoke-together: an optional activity id plus an unsigned
 * 32-bit opened_total_time, with conversion to and from protobuf bytes. Callers fill a Builder and
 * call build(), and the constructor maps a null id or any case of "null" to a null field. ADAPTER
 * writes tag 1 only for a non-null id and tag 2 only for a non-zero time, then appends unknown
 * fields that were kept while decoding. Because the Builder default for opened_total_time is 0 and
 * a zero is never written, an absent tag 2 and an explicit 0 decode to the same message.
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
 * 客户端请求停止一起说
 */
public final class SmallClassSpokeTogetherStopReq extends Message<SmallClassSpokeTogetherStopReq, SmallClassSpokeTogetherStopReq.Builder> {
  /**
   * The base Message encodes through this adapter, which is passed up in the constructor and
   * shared by all instances.
   */
  public static final ProtoAdapter<SmallClassSpokeTogetherStopReq> ADAPTER = new ProtoAdapter_SmallClassSpokeTogetherStopReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

  public static final int DEFAULT_OPENED_TOTAL_TIME = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  /**
   * 活动id
   */
  @Nullable2
  public String spoke_together_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int opened_total_time;

  public SmallClassSpokeTogetherStopReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
		// An id that is missing or reads "null" in any case is stored as null. For example, an id
		// of "Null" yields a message whose encodedSize counts nothing for tag 1.
		if (null == builder.spoke_together_id || "null".equals(builder.spoke_together_id.toLowerCase())) {
			this.spoke_together_id = null;
		} else {
			this.spoke_together_id = builder.spoke_together_id;
		}
    // opened_total_time is taken from the builder as is; no range check is made.
    this.opened_total_time = builder.opened_total_time;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SmallClassSpokeTogetherStopReq)) return false;
    SmallClassSpokeTogetherStopReq o = (SmallClassSpokeTogetherStopReq) other;
    // Equality covers unknown fields as well as both declared fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(spoke_together_id, o.spoke_together_id)
        && opened_total_time == o.opened_total_time;
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not computed. It builds
    // up as the unknown-field hash, times 37 plus the id hash or 0, times 37 plus
    // opened_total_time.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
      result = result * 37 + opened_total_time;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
    builder.append(", opened_total_time=").append(opened_total_time);
    // Dropping the first two characters removes the leading ", ". For an id of "a1" and a time of
    // 5 the result is "SmallClassSpokeTogetherStopReq{spoke_together_id=a1, opened_total_time=5}".
    return builder.replace(0, 2, "SmallClassSpokeTogetherStopReq{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.spoke_together_id = spoke_together_id;
    builder.opened_total_time = opened_total_time;
    // Unknown fields are carried into the new builder so a message rebuilt from it re-emits them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SmallClassSpokeTogetherStopReq, Builder> {
    public String spoke_together_id;

    public int opened_total_time;

    public Builder() {
      // This default equals the value that encode skips, so decoding a message without tag 2 gives
      // the same state the sender built.
      this.opened_total_time = DEFAULT_OPENED_TOTAL_TIME;
    }

    /**
     * 活动id
     */
    public Builder spoke_together_id(String spoke_together_id) {
      this.spoke_together_id = spoke_together_id;
      return this;
    }

    public Builder opened_total_time(int opened_total_time) {
      this.opened_total_time = opened_total_time;
      return this;
    }

    @Override
    public SmallClassSpokeTogetherStopReq build() {
      return new SmallClassSpokeTogetherStopReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SmallClassSpokeTogetherStopReq extends ProtoAdapter<SmallClassSpokeTogetherStopReq> {
    ProtoAdapter_SmallClassSpokeTogetherStopReq() {
      super(FieldEncoding.LENGTH_DELIMITED, SmallClassSpokeTogetherStopReq.class);
    }

    @Override
    public int encodedSize(SmallClassSpokeTogetherStopReq value) {
      // This must count exactly what encode writes. An id "ab" with a time of 0 takes 1 + 1 + 2 =
      // 4 bytes; a time of 200 adds one key byte and two varint bytes.
      return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0)
          + (value.opened_total_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.opened_total_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SmallClassSpokeTogetherStopReq value) throws IOException {
      if (value.spoke_together_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
      // The time is written as an unsigned varint, so a negative int takes five bytes.
      if (value.opened_total_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.opened_total_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SmallClassSpokeTogetherStopReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.spoke_together_id(ProtoAdapter.STRING.decode(reader)); break;
          // A uint32 above Integer.MAX_VALUE comes back as a negative int, and a repeated tag 2
          // overwrites the earlier value.
          case 2: builder.opened_total_time(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          default: {
            // An unrecognised tag is read with its raw encoding and kept, so it is written back
            // after the known fields on the next encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Passing back the token from beginMessage ends this message and checks that the reader
      // stopped at its boundary.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SmallClassSpokeTogetherStopReq redact(SmallClassSpokeTogetherStopReq value) {
      // Only the unknown fields are dropped; both declared fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
