/*
 * Holds the server's broadcast that spoke-together has stopped: an optional activity id plus an
 * unsigned 32-bit random_time, with conversion to and from protobuf bytes. Builder starts
 * random_time at DEFAULT_RANDOM_TIME, and build() hands the builder to the constructor, which
 * turns a null id or the text "null" into a null field. ADAPTER encodes tag 1 only for a non-null
 * id and tag 2 only for a non-zero time. Decoding starts from a fresh Builder, so an absent tag 2
 * comes back as 0 and a zero value survives a round trip even though it is never written.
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
 * 服务器广播停止信息
 */
public final class SmallClassSpokeTogetherStopBroadcast extends Message<SmallClassSpokeTogetherStopBroadcast, SmallClassSpokeTogetherStopBroadcast.Builder> {
  /**
   * This is the adapter that the base Message uses for encoding, and it is shared by all
   * instances.
   */
  public static final ProtoAdapter<SmallClassSpokeTogetherStopBroadcast> ADAPTER = new ProtoAdapter_SmallClassSpokeTogetherStopBroadcast();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

  public static final int DEFAULT_RANDOM_TIME = 0;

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
  public int random_time;

  public SmallClassSpokeTogetherStopBroadcast(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);

	// The id is nulled when it is missing or equals "null" ignoring case. Decoded messages pass
	// through here too, so such an id is never encoded again.
	if (null == builder.spoke_together_id || "null".equals(builder.spoke_together_id.toLowerCase())) {
		this.spoke_together_id = null;
	} else {
		this.spoke_together_id = builder.spoke_together_id;
	}
    // random_time is copied unchanged; any int is accepted, including negative values.
    this.random_time = builder.random_time;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SmallClassSpokeTogetherStopBroadcast)) return false;
    SmallClassSpokeTogetherStopBroadcast o = (SmallClassSpokeTogetherStopBroadcast) other;
    // Unknown fields, the id and random_time must all match for two messages to be equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(spoke_together_id, o.spoke_together_id)
        && random_time == o.random_time;
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed lazily and cached in the inherited hashCode field. Each step multiplies
    // by 37 and adds the next part: first the unknown fields, then the id's hash or 0, then
    // random_time itself.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
      result = result * 37 + random_time;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
    builder.append(", random_time=").append(random_time);
    // The first ", " separator is replaced by the class name and brace. random_time is always
    // appended, so a message with no id and a time of 0 prints as
    // "SmallClassSpokeTogetherStopBroadcast{random_time=0}".
    return builder.replace(0, 2, "SmallClassSpokeTogetherStopBroadcast{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.spoke_together_id = spoke_together_id;
    builder.random_time = random_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<SmallClassSpokeTogetherStopBroadcast, Builder> {
    public String spoke_together_id;

    public int random_time;

    public Builder() {
      // This default matches the value that encode leaves out, so a message with no tag 2 decodes
      // to the same state it was built with.
      this.random_time = DEFAULT_RANDOM_TIME;
    }

    /**
     * 活动id
     */
    public Builder spoke_together_id(String spoke_together_id) {
      this.spoke_together_id = spoke_together_id;
      return this;
    }

    public Builder random_time(int random_time) {
      this.random_time = random_time;
      return this;
    }

    @Override
    public SmallClassSpokeTogetherStopBroadcast build() {
      return new SmallClassSpokeTogetherStopBroadcast(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SmallClassSpokeTogetherStopBroadcast extends ProtoAdapter<SmallClassSpokeTogetherStopBroadcast> {
    ProtoAdapter_SmallClassSpokeTogetherStopBroadcast() {
      super(FieldEncoding.LENGTH_DELIMITED, SmallClassSpokeTogetherStopBroadcast.class);
    }

    @Override
    public int encodedSize(SmallClassSpokeTogetherStopBroadcast value) {
      // Each part is counted only when encode would write it. For example, random_time 300 costs
      // one key byte plus two varint bytes, which is 3 bytes; a time of 0 costs nothing.
      return (value.spoke_together_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id) : 0)
          + (value.random_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.random_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SmallClassSpokeTogetherStopBroadcast value) throws IOException {
      if (value.spoke_together_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
      // A negative int is written as an unsigned varint and takes five bytes.
      if (value.random_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.random_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SmallClassSpokeTogetherStopBroadcast decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.spoke_together_id(ProtoAdapter.STRING.decode(reader)); break;
          // A value above Integer.MAX_VALUE fits uint32 but arrives here as a negative int.
          case 2: builder.random_time(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          default: {
            // Tags other than 1 and 2 are decoded with their raw encoding and stored, and encode
            // writes them back after the known fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be handed back here so the reader leaves this nested
      // message at the right position.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SmallClassSpokeTogetherStopBroadcast redact(SmallClassSpokeTogetherStopBroadcast value) {
      // Only the unknown fields are removed; the id and random_time stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
