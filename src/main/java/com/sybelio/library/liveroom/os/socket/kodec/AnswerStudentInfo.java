/*
 * Wire protobuf message pairing an optional string in tag 1 with an unsigned 32-bit number in tag
 * 2. Builder holds the values, build() normalises them into the immutable message, and ADAPTER
 * moves it to and from the wire. Unrecognised tags are kept as unknown fields, and encode writes
 * them back after the known ones. Default values stay off the wire: a null string and a zero
 * number are not encoded, and decode restores them because the builder starts at null and 0.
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

public final class AnswerStudentInfo extends Message<AnswerStudentInfo, AnswerStudentInfo.Builder> {
  public static final ProtoAdapter<AnswerStudentInfo> ADAPTER = new ProtoAdapter_AnswerStudentInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final int DEFAULT_GROUP_ID = 0;

  /**
   * 学生uid
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String user_id;

  /**
   * 队组ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int group_id;

  public AnswerStudentInfo(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null string or a case-insensitive "null" becomes null, so "Null" is treated like an absent
    // field; group_id is copied as is.
    user_id = builder.user_id == null || "null".equals(builder.user_id.toLowerCase())?null:builder.user_id;
    group_id = builder.group_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AnswerStudentInfo)) return false;
    AnswerStudentInfo o = (AnswerStudentInfo) other;
    // Two messages are equal only when both fields and the retained unknown bytes match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && group_id == o.group_id;
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      // Each field is folded in with a factor of 37: with unknown hash u, user_id hash h and
      // group_id 5, the result is (u*37+h)*37+5, and it is cached unless it comes out as 0.
      result = result * 37 + group_id;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    // group_id is always printed, even when it is 0, while user_id is printed only when it is
    // non-null.
    builder.append(", group_id=").append(group_id);
    return builder.replace(0, 2, "AnswerStudentInfo{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<AnswerStudentInfo, Builder> {
    public String user_id;

    public int group_id;

    public Builder() {
      // Matches DEFAULT_GROUP_ID, so a decoded message without tag 2 ends up with group 0.
      this.group_id = 0;
    }

    /**
     * 学生uid
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 队组ID
     */
    public Builder group_id(int group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public AnswerStudentInfo build() {
      return new AnswerStudentInfo(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AnswerStudentInfo extends ProtoAdapter<AnswerStudentInfo> {
    ProtoAdapter_AnswerStudentInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, AnswerStudentInfo.class);
    }

    @Override
    public int encodedSize(AnswerStudentInfo value) {
      // A group_id of 0 adds nothing, mirroring the skip in encode; the two methods must agree or
      // the declared size will not match the written bytes.
      return (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id) : 0)
          + (value.group_id != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.group_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AnswerStudentInfo value) throws IOException {
      if (value.user_id != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      }
      if (value.group_id != 0) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.group_id);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AnswerStudentInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          // UINT32 decodes to an Integer, so a wire value above Integer.MAX_VALUE arrives as a
          // negative int.
          case 2: builder.group_id(ProtoAdapter.UINT32.decode(reader).intValue()); break;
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
    public AnswerStudentInfo redact(AnswerStudentInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
