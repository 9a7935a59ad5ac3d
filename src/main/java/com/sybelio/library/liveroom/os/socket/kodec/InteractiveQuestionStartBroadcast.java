/*
 * Models the broadcast that announces an interactive question: an id, a pen question type, a list
 * of question details and a start time, carried as a protobuf message through Wire. Instances come
 * only from Builder: the constructor copies builder state into fields, and newBuilder copies it
 * back for edits. The nested adapter is the codec. Decode fills a fresh Builder tag by tag and
 * then calls build, while encode and encodedSize walk the same four tags with the same skip rules.
 * Tags the reader does not know travel along as unknown fields.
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

public final class InteractiveQuestionStartBroadcast extends Message<InteractiveQuestionStartBroadcast, InteractiveQuestionStartBroadcast.Builder> {
  /**
   * Single codec instance, handed to the superclass so the message's own encode calls route
   * through it.
   */
  public static final ProtoAdapter<InteractiveQuestionStartBroadcast> ADAPTER = new ProtoAdapter_InteractiveQuestionStartBroadcast();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";

  public static final DotMatrixPenQuestionType DEFAULT_QUESTION_TYPE = DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT;

  /**
   * Zero is the proto3 default, and the adapter leaves a zero start time off the wire entirely.
   */
  public static final long DEFAULT_START_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String interactive_question_id;

  @WireField(
      tag = 2,
      adapter = "com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType#ADAPTER"
  )
  @Nullable2
  public DotMatrixPenQuestionType question_type;

  @WireField(
      tag = 3,
      adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuestionDetail#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @Nullable2
  public List<QuestionDetail> question_detail;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public long start_time;

  public InteractiveQuestionStartBroadcast(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // An id that is null or spells null in any letter case, such as "NULL", is stored as null, so
    // it is later left out of encoding and toString.
    this.interactive_question_id = (builder.interactive_question_id==null || "null".equals(builder.interactive_question_id.toLowerCase())) ? null : builder.interactive_question_id;
    this.question_type = builder.question_type;
    // Freezes the builder's list into an unmodifiable list, so later builder edits do not reach
    // this message.
    this.question_detail = Internal.immutableCopyOf("question_detail", builder.question_detail);
    this.start_time = builder.start_time;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveQuestionStartBroadcast)) return false;
    InteractiveQuestionStartBroadcast o = (InteractiveQuestionStartBroadcast) other;
    // Unknown fields count toward equality, so two messages with the same four fields but
    // different unrecognised tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_question_id, o.interactive_question_id)
        && Internal.equals(question_type, o.question_type)
        && question_detail.equals(o.question_detail)
        && start_time == o.start_time;
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a hash that comes out as 0 is simply
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (interactive_question_id != null ? interactive_question_id.hashCode() : 0);
      result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
      result = result * 37 + (question_detail != null ? question_detail.hashCode() : 0);
      // Folds the 64-bit time into an int by XORing its high and low halves.
      result = result * 37 + (int) (start_time ^ (start_time >>> 32));
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_question_id != null) builder.append(", interactive_question_id=").append(interactive_question_id);
    if (question_type != null) builder.append(", question_type=").append(question_type);
    if (question_detail != null && !question_detail.isEmpty()) builder.append(", question_detail=").append(question_detail);
    builder.append(", start_time=").append(start_time);
    // Each part is appended with a leading comma and space, and start_time always is, so the first
    // two characters can be swapped for the prefix; with only start_time 5 set the result is
    // InteractiveQuestionStartBroadcast{start_time=5}.
    return builder.replace(0, 2, "InteractiveQuestionStartBroadcast{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_question_id = interactive_question_id;
    builder.question_type = question_type;
    // The builder gets its own mutable list, so edits to it leave this message unchanged.
    builder.question_detail = Internal.copyOf("question_detail", question_detail);
    builder.start_time = start_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<InteractiveQuestionStartBroadcast, Builder> {
    public String interactive_question_id;

    public DotMatrixPenQuestionType question_type;

    public List<QuestionDetail> question_detail;

    public long start_time;

    public Builder() {
      this.start_time = 0L;
      // Starts with an empty mutable list so decode can append details to it directly.
      this.question_detail = Internal.newMutableList();
    }

    public Builder interactive_question_id(String interactive_question_id) {
      this.interactive_question_id = interactive_question_id;
      return this;
    }

    public Builder question_detail(List<QuestionDetail> question_detail) {
      // Rejects a null element before storing the list; the list is frozen only at build.
      Internal.checkElementsNotNull(question_detail);
      this.question_detail = question_detail;
      return this;
    }

    public Builder question_type(DotMatrixPenQuestionType question_type) {
      this.question_type = question_type;
      return this;
    }

    public Builder start_time(long start_time) {
      this.start_time = start_time;
      return this;
    }

    @Override
    public InteractiveQuestionStartBroadcast build() {
      return new InteractiveQuestionStartBroadcast(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveQuestionStartBroadcast extends ProtoAdapter<InteractiveQuestionStartBroadcast> {
    ProtoAdapter_InteractiveQuestionStartBroadcast() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionStartBroadcast.class);
    }

    @Override
    public int encodedSize(InteractiveQuestionStartBroadcast value) {
      // Must count exactly what encode writes, with the same null and zero checks, or the computed
      // size disagrees with the bytes actually written.
      return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0)
          + (value.question_type != null ? DotMatrixPenQuestionType.ADAPTER.encodedSizeWithTag(2, value.question_type) : 0)
          + QuestionDetail.ADAPTER.asRepeated().encodedSizeWithTag(3, value.question_detail)
          + (value.start_time != 0L ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.start_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveQuestionStartBroadcast value) throws IOException {
      if (value.interactive_question_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
      if (value.question_type != null) DotMatrixPenQuestionType.ADAPTER.encodeWithTag(writer, 2, value.question_type);
      // Each detail goes out as its own tag 3 entry; an empty list writes nothing.
      QuestionDetail.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.question_detail);
      if (value.start_time != 0L) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.start_time);
      // Unrecognised fields captured during decode are written back after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveQuestionStartBroadcast decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop; the token ties the end check to this
      // message's bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.interactive_question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.question_type(DotMatrixPenQuestionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A type number the enum does not know is kept as a raw varint unknown field instead
              // of failing the whole message.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Repeated entries arrive one per tag and are appended in arrival order.
          case 3: builder.question_detail.add(QuestionDetail.ADAPTER.decode(reader)); break;
          // The unsigned 64-bit value lands in a signed long, so values above Long.MAX_VALUE read
          // back negative.
          case 4: builder.start_time(ProtoAdapter.UINT64.decode(reader).longValue()); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept so it survives
            // re-encoding.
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
    public InteractiveQuestionStartBroadcast redact(InteractiveQuestionStartBroadcast value) {
      Builder builder = value.newBuilder();
      // Each nested detail is redacted by its own adapter, and unknown fields are dropped, leaving
      // only the four declared fields.
      Internal.redactElements(builder.question_detail, QuestionDetail.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
