/*
 * Defines a Wire protobuf message holding an optional string at tag 1, two unsigned 32-bit ints at
 * tags 2 and 4, and a repeated HandwritingData list at tag 3. The Builder starts with both ints at
 * 0 and an empty mutable list. build() passes these to the constructor, which turns the text
 * "null" into null and freezes the list into an immutable copy. The nested adapter writes only
 * non-default scalars, every list element, then the unknown bytes. Decoding appends list entries
 * one by one and keeps unrecognised tags, and newBuilder gives an independent mutable copy for
 * edits.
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

public final class NoteDisplaySubmitReq extends Message<NoteDisplaySubmitReq, NoteDisplaySubmitReq.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<NoteDisplaySubmitReq> ADAPTER = new ProtoAdapter_NoteDisplaySubmitReq();

  public static final String DEFAULT_NOTE_DISPLAY_ID = "";

  public static final int DEFAULT_TYPE = 0;

  public static final int DEFAULT_NOTES_PROGRESS = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String note_display_id;

  /**
   * The value travels as UINT32 but is held in a Java int; 0 is the default and is never written.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int type;

  /**
   * The list is kept in wire order, and the constructor makes it unmodifiable.
   */
  @WireField(
      tag = 3,
      adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  @Nullable2
  public List<HandwritingData> handwriting_data;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int notes_progress;

  public NoteDisplaySubmitReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    String tempStr = builder.note_display_id;
    // Any letter case of "null" is stored as null, the same as an absent id.
    this.note_display_id = (tempStr != null && !"null".equals(tempStr.toLowerCase())) ? builder.note_display_id : null;
    this.type = builder.type;
    // The copy means later changes to the builder's list do not reach the built message.
    this.handwriting_data = Internal.immutableCopyOf("handwriting_data", builder.handwriting_data);
    this.notes_progress = builder.notes_progress;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NoteDisplaySubmitReq)) return false;
    NoteDisplaySubmitReq o = (NoteDisplaySubmitReq) other;
    // Unknown bytes and all four fields must match, and list equality also depends on element
    // order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(note_display_id, o.note_display_id)
        && type == o.type
        && handwriting_data.equals(o.handwriting_data)
        && notes_progress == o.notes_progress;
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // real hash of 0 is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (note_display_id != null ? note_display_id.hashCode() : 0);
      result = result * 37 + type;
      result = result * 37 + (handwriting_data != null ? handwriting_data.hashCode() : 0);
      result = result * 37 + notes_progress;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (note_display_id != null) builder.append(", note_display_id=").append(note_display_id);
    // type and notes_progress are always printed, so there is always a leading ", " to replace.
    // With all defaults the result is "NoteDisplaySubmitReq{type=0, notes_progress=0}", and an
    // empty list is left out.
    builder.append(", type=").append(type);
    if (handwriting_data != null && !handwriting_data.isEmpty()) builder.append(", handwriting_data=").append(handwriting_data);
    builder.append(", notes_progress=").append(notes_progress);
    return builder.replace(0, 2, "NoteDisplaySubmitReq{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.note_display_id = note_display_id;
    builder.type = type;
    // A mutable copy is made so that edits through the new builder leave this message unchanged.
    builder.handwriting_data = Internal.copyOf("handwriting_data", handwriting_data);
    builder.notes_progress = notes_progress;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<NoteDisplaySubmitReq, Builder> {
    public String note_display_id;

    public int type;

    public List<HandwritingData> handwriting_data;

    public int notes_progress;

    public Builder() {
      this.type = DEFAULT_TYPE;
      this.notes_progress = DEFAULT_NOTES_PROGRESS;
      // The list starts empty and mutable so that decode can add tag-3 elements directly.
      this.handwriting_data = Internal.newMutableList();
    }

    public Builder note_display_id(String note_display_id) {
      this.note_display_id = note_display_id;
      return this;
    }

    public Builder type(int type) {
      this.type = type;
      return this;
    }

    public Builder handwriting_data(List<HandwritingData> handwriting_data) {
      // Null elements are rejected before the list is stored. The caller's list is held by
      // reference until build() copies it.
      Internal.checkElementsNotNull(handwriting_data);
      this.handwriting_data = handwriting_data;
      return this;
    }

    public Builder notes_progress(int notes_progress) {
      this.notes_progress = notes_progress;
      return this;
    }

    @Override
    public NoteDisplaySubmitReq build() {
      return new NoteDisplaySubmitReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NoteDisplaySubmitReq extends ProtoAdapter<NoteDisplaySubmitReq> {
    ProtoAdapter_NoteDisplaySubmitReq() {
      super(FieldEncoding.LENGTH_DELIMITED, NoteDisplaySubmitReq.class);
    }

    @Override
    public int encodedSize(NoteDisplaySubmitReq value) {
      // Each term mirrors a branch in encode, and the two must stay in step. For example, type 5
      // adds 2 bytes: one key byte for tag 2 as a varint and one value byte. Zero ints and an
      // empty list add nothing.
      return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0)
          + (value.type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) : 0)
          + HandwritingData.ADAPTER.asRepeated().encodedSizeWithTag(3, value.handwriting_data)
          + (value.notes_progress != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.notes_progress) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NoteDisplaySubmitReq value) throws IOException {
      if (value.note_display_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
      if (value.type != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
      // Every element is written with its own tag-3 key; an empty list writes nothing.
      HandwritingData.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.handwriting_data);
      if (value.notes_progress != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.notes_progress);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NoteDisplaySubmitReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.note_display_id(ProtoAdapter.STRING.decode(reader)); break;
          // If a scalar tag repeats, the later value overwrites the earlier one.
          case 2: builder.type(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          // Each tag-3 record is decoded and appended, so elements keep wire order and repeated
          // tags add up instead of replacing each other.
          case 3: builder.handwriting_data.add(HandwritingData.ADAPTER.decode(reader)); break;
          case 4: builder.notes_progress(ProtoAdapter.UINT32.decode(reader).intValue()); break;
          default: {
            // Any other tag is read raw by its wire type and kept, so re-encoding writes it back
            // after the known fields.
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
    public NoteDisplaySubmitReq redact(NoteDisplaySubmitReq value) {
      Builder builder = value.newBuilder();
      // Each HandwritingData element is redacted by its own adapter and the unknown fields are
      // dropped; the id, type and notes_progress stay unchanged.
      Internal.redactElements(builder.handwriting_data, HandwritingData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
