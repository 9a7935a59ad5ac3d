/*
 * Holds a request that submits an answer to an interactive question (its id, a dot-matrix-pen
 * question type, an integer type and a list of handwriting entries) and converts it to and from
 * protobuf bytes through the Wire runtime. Instances come from Builder: build() passes the
 * builder's fields and gathered unknown fields to the constructor, and newBuilder() goes back the
 * other way for edits. The nested adapter writes only fields that differ from their defaults. Its
 * decode loop fills a Builder tag by tag and keeps unrecognised tags and enum values as unknown
 * fields, so they survive a re-encode.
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
import java.util.List;

import okio.ByteString;

import annotations.Nullable2;

public final class InteractiveQuestionSubmitReq extends Message<InteractiveQuestionSubmitReq, InteractiveQuestionSubmitReq.Builder> {
  /**
   * Shared adapter instance; the constructor hands it to Message, so encoding and decoding of this
   * type go through the nested adapter class.
   */
  public static final ProtoAdapter<InteractiveQuestionSubmitReq> ADAPTER = new ProtoAdapter_InteractiveQuestionSubmitReq();

  public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";

  public static final DotMatrixPenQuestionType DEFAULT_QUESTION_TYPE = DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT;

  public static final int DEFAULT_TYPE = 0;

  private static final long serialVersionUID = 0L;

  /**
   * 交互问题ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String interactive_question_id;

  /**
   * 点阵笔题型
   */
  @WireField(
      tag = 2,
      adapter = "com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType#ADAPTER"
  )
  @Nullable2
  public DotMatrixPenQuestionType question_type;

  /**
   * Written as an unsigned 32-bit varint; zero is left off the wire, so a decoded message with no
   * tag 3 reads back as 0.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int type;

  /**
   * Each element is written as its own tag-4 record, so an empty list adds no bytes.
   */
  @WireField(
      tag = 4,
      adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @Nullable2
  public List<HandwritingData> handwriting_data;

  public InteractiveQuestionSubmitReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // An id equal to "null" in any letter case, such as "NULL", is stored as null, so it is
    // neither encoded nor printed; any other string is kept as given.
    this.interactive_question_id = builder.interactive_question_id == null || "null".equals(builder.interactive_question_id.toLowerCase()) ? null : builder.interactive_question_id;
    this.question_type = builder.question_type;
    this.type = builder.type;
    // equals() calls handwriting_data.equals with no null check, so this field is expected to hold
    // a list once construction finishes.
    this.handwriting_data = Internal.immutableCopyOf("handwriting_data", builder.handwriting_data);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_question_id = interactive_question_id;
    builder.question_type = question_type;
    builder.type = type;
    // The builder gets a list from Internal.copyOf, the mutable counterpart of the immutable list
    // made in the constructor.
    builder.handwriting_data = Internal.copyOf("handwriting_data", handwriting_data);
    // Carries unknown fields forward, so a rebuilt message still re-encodes the tags this class
    // does not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveQuestionSubmitReq)) return false;
    InteractiveQuestionSubmitReq o = (InteractiveQuestionSubmitReq) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_question_id, o.interactive_question_id)
        && Internal.equals(question_type, o.question_type)
        && type == o.type
        && handwriting_data.equals(o.handwriting_data);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field held by Message, and 0 means not yet computed; a message whose
    // hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (interactive_question_id != null ? interactive_question_id.hashCode() : 0);
      result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
      result = result * 37 + type;
      result = result * 37 + (handwriting_data != null ? handwriting_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_question_id != null) builder.append(", interactive_question_id=").append(interactive_question_id);
    if (question_type != null) builder.append(", question_type=").append(question_type);
    builder.append(", type=").append(type);
    if (handwriting_data != null && !handwriting_data.isEmpty()) builder.append(", handwriting_data=").append(handwriting_data);
    // Every part starts with ", ", and replacing the first two characters with the class prefix
    // drops the leading separator. For example, ", type=3" becomes
    // "InteractiveQuestionSubmitReq{type=3}". type is always appended, so there are always two
    // characters to replace.
    return builder.replace(0, 2, "InteractiveQuestionSubmitReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InteractiveQuestionSubmitReq, Builder> {
    public String interactive_question_id;

    public DotMatrixPenQuestionType question_type;

    public int type;

    public List<HandwritingData> handwriting_data;

    public Builder() {
      type = 0;
      // Starts with an empty mutable list, so decode can add handwriting entries one at a time
      // without a null check.
      handwriting_data = Internal.newMutableList();
    }

    /**
     * 交互问题ID
     */
    public Builder interactive_question_id(String interactive_question_id) {
      this.interactive_question_id = interactive_question_id;
      return this;
    }

    /**
     * 点阵笔题型
     */
    public Builder question_type(DotMatrixPenQuestionType question_type) {
      this.question_type = question_type;
      return this;
    }

    public Builder type(int type) {
      this.type = type;
      return this;
    }

    public Builder handwriting_data(List<HandwritingData> handwriting_data) {
      // Rejects a list that contains null elements before storing it; the list is held as passed
      // in until build().
      Internal.checkElementsNotNull(handwriting_data);
      this.handwriting_data = handwriting_data;
      return this;
    }

    @Override
    public InteractiveQuestionSubmitReq build() {
      // buildUnknownFields() yields the unknown tags gathered by addUnknownField during decoding
      // or brought in by newBuilder.
      return new InteractiveQuestionSubmitReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveQuestionSubmitReq extends ProtoAdapter<InteractiveQuestionSubmitReq> {
    ProtoAdapter_InteractiveQuestionSubmitReq() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionSubmitReq.class);
    }

    @Override
    public int encodedSize(InteractiveQuestionSubmitReq value) {
      // Mirrors encode(): null or zero fields add no bytes, and the unknown fields add their raw
      // length, since encode writes them verbatim.
      return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0)
          + (value.question_type != null ? DotMatrixPenQuestionType.ADAPTER.encodedSizeWithTag(2, value.question_type) : 0)
          + (value.type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type) : 0)
          + HandwritingData.ADAPTER.asRepeated().encodedSizeWithTag(4, value.handwriting_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveQuestionSubmitReq value) throws IOException {
      if (value.interactive_question_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
      if (value.question_type != null) DotMatrixPenQuestionType.ADAPTER.encodeWithTag(writer, 2, value.question_type);
      if (value.type != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
      // No guard needed here, because the repeated adapter writes nothing for an empty list.
      HandwritingData.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.handwriting_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveQuestionSubmitReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. If a scalar tag appears twice, the later
      // value overwrites the earlier one, while each tag 4 appends an entry.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.interactive_question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // A number with no matching DotMatrixPenQuestionType constant leaves question_type
            // null and is kept as a raw varint unknown field, so the next encode writes it back
            // unchanged.
            try {
              builder.question_type(DotMatrixPenQuestionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // The UINT32 adapter yields an Integer, which intValue() unboxes into the int field.
          case 3: builder.type(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          case 4: builder.handwriting_data.add(HandwritingData.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read according to its wire encoding and kept as an unknown field
            // rather than dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token from beginMessage to close this message's scope in the reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InteractiveQuestionSubmitReq redact(InteractiveQuestionSubmitReq value) {
      Builder builder = value.newBuilder();
      // Each handwriting entry is redacted by its own adapter and unknown fields are dropped; the
      // other fields are copied unchanged.
      Internal.redactElements(builder.handwriting_data, HandwritingData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
