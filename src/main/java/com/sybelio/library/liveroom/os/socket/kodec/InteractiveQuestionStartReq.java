/*
 * Models the request that starts an interactive question: a pen question type, a list of question
 * details, a page number and a screenshot string, carried as a protobuf message through Wire.
 * Builder gathers the values, build hands them to the constructor, and newBuilder reverses that
 * for edits. The nested adapter encodes the four tags in order, skipping null and zero values, and
 * decodes by filling a Builder and building it. Unknown tags and unknown enum numbers are
 * preserved as unknown fields.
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

public final class InteractiveQuestionStartReq extends Message<InteractiveQuestionStartReq, InteractiveQuestionStartReq.Builder> {
  /**
   * Shared codec, passed to the superclass so the message's own encode calls go through it.
   */
  public static final ProtoAdapter<InteractiveQuestionStartReq> ADAPTER = new ProtoAdapter_InteractiveQuestionStartReq();

  private static final long serialVersionUID = 0L;

  public static final DotMatrixPenQuestionType DEFAULT_QUESTION_TYPE = DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT;

  /**
   * Zero is the proto3 default, so a page number of 0 never reaches the wire.
   */
  public static final int DEFAULT_PAGE_NUM = 0;

  public static final String DEFAULT_QUESTION_SCREENSHOT = "";

  @WireField(
      tag = 1,
      adapter = "com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType#ADAPTER"
  )
  @Nullable2
  public DotMatrixPenQuestionType question_type;

  @WireField(
      tag = 2,
      adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuestionDetail#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @Nullable2
  public List<QuestionDetail> question_detail;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int page_num;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String question_screenshot;

  public InteractiveQuestionStartReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question_type = builder.question_type;
    // The constructor freezes the detail list into an unmodifiable list, so later changes to the
    // builder's list are not seen here.
    this.question_detail = Internal.immutableCopyOf("question_detail", builder.question_detail);
    this.page_num = builder.page_num;
    // A screenshot value that is null or reads "null" in any case, such as "Null", becomes null
    // and is then skipped by encode and toString.
    this.question_screenshot = (builder.question_screenshot==null || "null".equals(builder.question_screenshot.toLowerCase())) ? null : builder.question_screenshot;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveQuestionStartReq)) return false;
    InteractiveQuestionStartReq o = (InteractiveQuestionStartReq) other;
    // Equality includes unknown fields as well as the four declared ones.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_type, o.question_type)
        && question_detail.equals(o.question_detail)
        && page_num == o.page_num
        && Internal.equals(question_screenshot, o.question_screenshot);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field; a result of exactly 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
      result = result * 37 + (question_detail != null ? question_detail.hashCode() : 0);
      // The int page number is mixed in directly, with no folding needed.
      result = result * 37 + page_num;
      result = result * 37 + (question_screenshot != null ? question_screenshot.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (question_type != null) builder.append(", question_type=").append(question_type);
    if (question_detail != null && !question_detail.isEmpty()) builder.append(", question_detail=").append(question_detail);
    builder.append(", page_num=").append(page_num);
    if (question_screenshot != null) builder.append(", question_screenshot=").append(question_screenshot);
    // page_num is always appended, so the builder is never empty and cutting its leading ", " is
    // always valid; page 3 alone gives InteractiveQuestionStartReq{page_num=3}.
    return builder.replace(0, 2, "InteractiveQuestionStartReq{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_type = question_type;
    // A fresh mutable list lets builder edits proceed without touching this immutable message.
    builder.question_detail = Internal.copyOf("question_detail", question_detail);
    builder.page_num = page_num;
    builder.question_screenshot = question_screenshot;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<InteractiveQuestionStartReq, Builder> {
    public DotMatrixPenQuestionType question_type;

    public List<QuestionDetail> question_detail;

    public int page_num;

    public String question_screenshot;

    public Builder() {
      this.page_num = 0;
      // An empty list, not null, so decode can add details straight away.
      this.question_detail = Internal.newMutableList();
    }

    public Builder question_type(DotMatrixPenQuestionType question_type) {
      this.question_type = question_type;
      return this;
    }

    public Builder question_detail(List<QuestionDetail> question_detail) {
      // Fails on a null element; the list is stored as given and only frozen at build.
      Internal.checkElementsNotNull(question_detail);
      this.question_detail = question_detail;
      return this;
    }

    public Builder page_num(int page_num) {
      this.page_num = page_num;
      return this;
    }

    public Builder question_screenshot(String question_screenshot) {
      this.question_screenshot = question_screenshot;
      return this;
    }

    @Override
    public InteractiveQuestionStartReq build() {
      return new InteractiveQuestionStartReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveQuestionStartReq extends ProtoAdapter<InteractiveQuestionStartReq> {
    ProtoAdapter_InteractiveQuestionStartReq() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionStartReq.class);
    }

    @Override
    public int encodedSize(InteractiveQuestionStartReq value) {
      // Mirrors encode field for field; any change to one must be made in the other or the
      // reported size will not match the written bytes.
      return (value.question_type != null ? DotMatrixPenQuestionType.ADAPTER.encodedSizeWithTag(1, value.question_type) : 0)
          + QuestionDetail.ADAPTER.asRepeated().encodedSizeWithTag(2, value.question_detail)
          + (value.page_num != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.page_num) : 0)
          + (value.question_screenshot != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.question_screenshot) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveQuestionStartReq value) throws IOException {
      if (value.question_type != null) DotMatrixPenQuestionType.ADAPTER.encodeWithTag(writer, 1, value.question_type);
      // Writes one tag 2 entry per detail, in list order; nothing for an empty list.
      QuestionDetail.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.question_detail);
      // A zero page number is left out, which decodes back to 0 through the Builder default.
      if (value.page_num != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.page_num);
      if (value.question_screenshot != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.question_screenshot);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveQuestionStartReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage, which checks the read stopped at
      // this message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.question_type(DotMatrixPenQuestionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unknown type numbers are saved as varint unknown fields so re-encoding reproduces
              // them.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each occurrence of tag 2 adds one detail, preserving wire order.
          case 2: builder.question_detail.add(QuestionDetail.ADAPTER.decode(reader)); break;
          // The unsigned 32-bit value is held in a signed int, so values above Integer.MAX_VALUE
          // come back negative.
          case 3: builder.page_num(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          case 4: builder.question_screenshot(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by wire type and kept for re-encoding.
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
    public InteractiveQuestionStartReq redact(InteractiveQuestionStartReq value) {
      Builder builder = value.newBuilder();
      // Redacts every nested detail with its adapter and clears unknown fields before rebuilding.
      Internal.redactElements(builder.question_detail, QuestionDetail.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
