/*
 * Wire protobuf message with one unsigned 32-bit varint, duration_time, at tag 1, held in a Java
 * int together with any unrecognised wire fields. The Builder starts at 0 and build() copies the
 * value through the constructor unchanged. ADAPTER's decode reads tags into a Builder until the
 * message ends, then builds. Its encode skips the field when it is 0, so an unset field and an
 * explicit 0 produce identical bytes and equal messages. Unknown bytes are carried through decode
 * and encode.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class LiveDurationRule extends Message<LiveDurationRule, LiveDurationRule.Builder> {
  public static final ProtoAdapter<LiveDurationRule> ADAPTER = new ProtoAdapter_LiveDurationRule();

  private static final long serialVersionUID = 0L;

  public static final int DEFAULT_DURATION_TIME = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int duration_time;

  public LiveDurationRule(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The value is copied without checks; any int, including a negative one, is accepted.
    this.duration_time = builder.duration_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.duration_time = duration_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LiveDurationRule)) return false;
    LiveDurationRule o = (LiveDurationRule) other;
    return unknownFields().equals(o.unknownFields())
        && duration_time == o.duration_time;
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash folds the unknown-field hash with the raw int, e.g. unknown hash h and duration 5
      // give h*37+5.
      result = result * 37 + duration_time;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // duration_time is printed even when 0, giving LiveDurationRule{duration_time=0}.
    builder.append(", duration_time=").append(duration_time);
    return builder.replace(0, 2, "LiveDurationRule{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LiveDurationRule, Builder> {
    public int duration_time;

    public Builder() {
      // The default of 0 matches the value encode omits, so a message decoded without tag 1 equals
      // a freshly built one.
      this.duration_time = DEFAULT_DURATION_TIME;
    }

    public Builder duration_time(int duration_time) {
      this.duration_time = duration_time;
      return this;
    }

    @Override
    public LiveDurationRule build() {
      return new LiveDurationRule(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LiveDurationRule extends ProtoAdapter<LiveDurationRule> {
    ProtoAdapter_LiveDurationRule() {
      super(FieldEncoding.LENGTH_DELIMITED, LiveDurationRule.class);
    }

    @Override
    public int encodedSize(LiveDurationRule value) {
      // Size is counted only for a non-zero value, mirroring encode; e.g. 300 needs a 2-byte
      // varint plus 1 key byte, so 3 bytes.
      return (value.duration_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.duration_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LiveDurationRule value) throws IOException {
      if (value.duration_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.duration_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LiveDurationRule decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // UINT32 is narrowed to a Java int, so a wire value above Integer.MAX_VALUE shows up
          // negative; a repeated tag 1 overwrites the earlier value.
          case 1: builder.duration_time(ProtoAdapter.UINT32.decode(reader).intValue()); break;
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
    public LiveDurationRule redact(LiveDurationRule value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; duration_time is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
