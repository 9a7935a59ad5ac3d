/*
 * Wire protobuf message carrying one optional string in tag 1. Instances come from Builder.build()
 * or from ADAPTER.decode, which reads tag 1 into the builder and keeps any other tag as an unknown
 * field. Encode writes the string only when it is non-null and then re-emits the unknown bytes, so
 * a round trip preserves fields this class does not declare.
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

public final class Answer extends Message<Answer, Answer.Builder> {
  public static final ProtoAdapter<Answer> ADAPTER = new ProtoAdapter_Answer();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_QUESTION_INDEX = "";

  /**
   * 小题编号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public @Nullable2 String question_index;

  public Answer(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null value or any casing of the text "null", e.g. "NULL", is stored as null, so it is
    // neither encoded nor shown by toString.
    question_index = builder.question_index == null || "null".equals(builder.question_index.toLowerCase())?null:builder.question_index;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Answer)) return false;
    Answer o = (Answer) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_index, o.question_index);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // result that happens to be 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question_index != null ? question_index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (question_index != null) builder.append(", question_index=").append(question_index);
    // Replaces the leading ", " of the first field; with question_index null the builder is empty
    // and the output is Answer{}.
    return builder.replace(0, 2, "Answer{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_index = question_index;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<Answer, Builder> {
    public String question_index;

    public Builder() {
    }

    /**
     * 小题编号
     */
    public Builder question_index(String question_index) {
      this.question_index = question_index;
      return this;
    }

    @Override
    public Answer build() {
      return new Answer(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Answer extends ProtoAdapter<Answer> {
    ProtoAdapter_Answer() {
      super(FieldEncoding.LENGTH_DELIMITED, Answer.class);
    }

    @Override
    public int encodedSize(Answer value) {
      // Must count exactly what encode writes: the tagged string when it is non-null, plus the raw
      // unknown-field bytes.
      return (value.question_index != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_index) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Answer value) throws IOException {
      if (value.question_index != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_index);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Answer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the end of this message; a repeated tag 1 overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.question_index(ProtoAdapter.STRING.decode(reader)); break;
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
    public Answer redact(Answer value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
