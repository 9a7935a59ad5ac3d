/*
 * Holds the reply to an interactive-question submission: the question id and two unsigned reward
 * counts, one for handwriting and one overall. It converts the reply to and from protobuf bytes
 * with Wire. Builder collects the values and build() passes them, with any unknown fields, to the
 * constructor. The nested adapter omits a null id and zero counts when writing, and when reading
 * it keeps tags it does not recognise as unknown fields.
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

public final class InteractiveQuestionSubmitRes extends Message<InteractiveQuestionSubmitRes, InteractiveQuestionSubmitRes.Builder> {
  /**
   * The constructor passes this adapter to Message, so every encode and decode of the type goes
   * through the nested adapter class.
   */
  public static final ProtoAdapter<InteractiveQuestionSubmitRes> ADAPTER = new ProtoAdapter_InteractiveQuestionSubmitRes();

  public static final String DEFAULT_INTERACTIVE_QUESTION_ID = "";

  public static final int DEFAULT_HANDWRITING_STARFISH_REWARD = 0;

  public static final int DEFAULT_STARFISH_REWARD = 0;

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
   * 手写奖励海星
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int handwriting_starfish_reward;

  /**
   * 奖励海星
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int starfish_reward;

  public InteractiveQuestionSubmitRes(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // An id equal to "null" in any letter case, for example "Null", is stored as null, so it is
    // never encoded and is left out of toString.
    this.interactive_question_id = builder.interactive_question_id == null || "null".equals(builder.interactive_question_id.toLowerCase()) ? null : builder.interactive_question_id;
    this.handwriting_starfish_reward = builder.handwriting_starfish_reward;
    this.starfish_reward = builder.starfish_reward;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_question_id = interactive_question_id;
    builder.handwriting_starfish_reward = handwriting_starfish_reward;
    builder.starfish_reward = starfish_reward;
    // Keeps unknown fields, so a message rebuilt from this builder re-encodes tags this class does
    // not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveQuestionSubmitRes)) return false;
    InteractiveQuestionSubmitRes o = (InteractiveQuestionSubmitRes) other;
    // Equality also compares unknown fields, so otherwise identical replies that carried different
    // extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_question_id, o.interactive_question_id)
        && handwriting_starfish_reward == o.handwriting_starfish_reward
        && starfish_reward == o.starfish_reward;
  }

  @Override
  public int hashCode() {
    // Uses Message's cached hashCode; 0 means "not computed", so a true hash of 0 is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (interactive_question_id != null ? interactive_question_id.hashCode() : 0);
      // Reward counts are added directly into the hash as ints, each after multiplying the running
      // result by 37.
      result = result * 37 + handwriting_starfish_reward;
      result = result * 37 + starfish_reward;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_question_id != null) builder.append(", interactive_question_id=").append(interactive_question_id);
    builder.append(", handwriting_starfish_reward=").append(handwriting_starfish_reward);
    builder.append(", starfish_reward=").append(starfish_reward);
    // Both reward counts are always appended, so the buffer always starts with ", " and replacing
    // its first two characters gives, for example,
    // "InteractiveQuestionSubmitRes{handwriting_starfish_reward=0, starfish_reward=5}".
    return builder.replace(0, 2, "InteractiveQuestionSubmitRes{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InteractiveQuestionSubmitRes, Builder> {
    public String interactive_question_id;

    public int handwriting_starfish_reward;

    public int starfish_reward;

    /**
     * Both counts start at 0, the value that the encoder leaves off the wire.
     */
    public Builder() {
      handwriting_starfish_reward = 0;
      starfish_reward = 0;
    }

    /**
     * 交互问题ID
     */
    public Builder interactive_question_id(String interactive_question_id) {
      this.interactive_question_id = interactive_question_id;
      return this;
    }

    /**
     * 手写奖励海星
     */
    public Builder handwriting_starfish_reward(int handwriting_starfish_reward) {
      this.handwriting_starfish_reward = handwriting_starfish_reward;
      return this;
    }

    /**
     * 奖励海星
     */
    public Builder starfish_reward(int starfish_reward) {
      this.starfish_reward = starfish_reward;
      return this;
    }

    @Override
    public InteractiveQuestionSubmitRes build() {
      // Unknown fields gathered during decoding or copied in by newBuilder go into the built
      // message.
      return new InteractiveQuestionSubmitRes(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveQuestionSubmitRes extends ProtoAdapter<InteractiveQuestionSubmitRes> {
    ProtoAdapter_InteractiveQuestionSubmitRes() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveQuestionSubmitRes.class);
    }

    @Override
    public int encodedSize(InteractiveQuestionSubmitRes value) {
      // Must stay in step with encode(): a null id and zero counts add no bytes, and unknown
      // fields add exactly their raw length.
      return (value.interactive_question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_question_id) : 0)
          + (value.handwriting_starfish_reward != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.handwriting_starfish_reward) : 0)
          + (value.starfish_reward != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.starfish_reward) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveQuestionSubmitRes value) throws IOException {
      if (value.interactive_question_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_question_id);
      if (value.handwriting_starfish_reward != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.handwriting_starfish_reward);
      if (value.starfish_reward != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.starfish_reward);
      // Unknown fields are written last, byte for byte as received.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveQuestionSubmitRes decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag() returns -1. If a tag repeats, the later value replaces the earlier
      // one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.interactive_question_id(ProtoAdapter.STRING.decode(reader)); break;
          // UINT32 decoding yields an Integer, which is unboxed into the int field.
          case 2: builder.handwriting_starfish_reward(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          case 3: builder.starfish_reward(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          // Tags other than 1 to 3 are read by their wire encoding and kept as unknown fields, not
          // discarded.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage, using its token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InteractiveQuestionSubmitRes redact(InteractiveQuestionSubmitRes value) {
      // Only unknown fields are dropped; the id and both reward counts are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
