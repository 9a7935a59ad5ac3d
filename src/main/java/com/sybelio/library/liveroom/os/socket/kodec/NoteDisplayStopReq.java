/*
 * Defines a Wire protobuf message with one optional string at tag 1, plus a builder and a codec.
 * The builder collects the string, and build() passes it, together with any unrecognised fields,
 * to the constructor, which turns the text "null" into a real null. The nested adapter encodes tag
 * 1 only when the string is present, then appends the unknown bytes it kept. Decoding reads tags
 * until the message ends and stores any tag other than 1 in the builder, so re-encoding writes
 * those bytes back.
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

public final class NoteDisplayStopReq extends Message<NoteDisplayStopReq, NoteDisplayStopReq.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<NoteDisplayStopReq> ADAPTER = new ProtoAdapter_NoteDisplayStopReq();

  public static final String DEFAULT_NOTE_DISPLAY_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String note_display_id;

  public NoteDisplayStopReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    String tempStr = builder.note_display_id;
    // The text "null" in any letter case, such as "NULL" or "Null", is stored as null just like a
    // missing value, so it is never encoded under tag 1; every other non-null string is kept as
    // given.
    this.note_display_id = (tempStr != null && !"null".equals(tempStr.toLowerCase())) ? builder.note_display_id : null;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NoteDisplayStopReq)) return false;
    NoteDisplayStopReq o = (NoteDisplayStopReq) other;
    // Unknown fields count toward equality, so two messages with the same id but different
    // preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(note_display_id, o.note_display_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that comes out as 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (note_display_id != null ? note_display_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (note_display_id != null) builder.append(", note_display_id=").append(note_display_id);
    // Each field is written with a leading ", ", and those two characters are then replaced by the
    // class name. With a null id the buffer is empty, replace clamps to its length, and the result
    // is "NoteDisplayStopReq{}".
    return builder.replace(0, 2, "NoteDisplayStopReq{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.note_display_id = note_display_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<NoteDisplayStopReq, Builder> {
    public String note_display_id;

    public Builder note_display_id(String note_display_id) {
      this.note_display_id = note_display_id;
      return this;
    }

    @Override
    public NoteDisplayStopReq build() {
      return new NoteDisplayStopReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NoteDisplayStopReq extends ProtoAdapter<NoteDisplayStopReq> {
    ProtoAdapter_NoteDisplayStopReq() {
      super(FieldEncoding.LENGTH_DELIMITED, NoteDisplayStopReq.class);
    }

    @Override
    public int encodedSize(NoteDisplayStopReq value) {
      // This must count exactly what encode writes: the tag-1 entry only when the id is non-null,
      // plus the raw unknown bytes.
      return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NoteDisplayStopReq value) throws IOException {
      if (value.note_display_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NoteDisplayStopReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the range opened by beginMessage. Any tag other than 1 is
      // read raw by its wire type and kept in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.note_display_id(ProtoAdapter.STRING.decode(reader)); break;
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
    public NoteDisplayStopReq redact(NoteDisplayStopReq value) {
      Builder builder = value.newBuilder();
      // Redaction drops only the unknown fields; the id is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
