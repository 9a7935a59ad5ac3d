/*
 * Defines a Wire protobuf message with a single optional string at tag 1, built through its
 * Builder and coded by a nested ProtoAdapter. build() hands the string and the accumulated unknown
 * fields to the constructor, which stores the text "null" as null. encode writes tag 1 only for a
 * non-null string and then the preserved unknown bytes. decode loops over tags and keeps
 * unrecognised ones, so a decode followed by an encode does not lose data.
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

public final class NoteDisplayStopRes extends Message<NoteDisplayStopRes, NoteDisplayStopRes.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<NoteDisplayStopRes> ADAPTER = new ProtoAdapter_NoteDisplayStopRes();

  public static final String DEFAULT_NOTE_DISPLAY_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String note_display_id;

  public NoteDisplayStopRes(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    String tempStr = builder.note_display_id;
    // A case-insensitive match on "null", for example "Null", is treated as absent, so the field
    // is left out of encoding, equality and toString.
    this.note_display_id = (tempStr != null && !"null".equals(tempStr.toLowerCase())) ? builder.note_display_id : null;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NoteDisplayStopRes)) return false;
    NoteDisplayStopRes o = (NoteDisplayStopRes) other;
    // Preserved unknown bytes take part in the comparison along with the id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(note_display_id, o.note_display_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not computed yet, so a
    // genuine hash of 0 is recomputed each time.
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
    // With no id the buffer is empty and the clamped replace gives "NoteDisplayStopRes{}";
    // otherwise it replaces the leading ", ".
    return builder.replace(0, 2, "NoteDisplayStopRes{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.note_display_id = note_display_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<NoteDisplayStopRes, Builder> {
    public String note_display_id;

    public Builder note_display_id(String note_display_id) {
      this.note_display_id = note_display_id;
      return this;
    }

    @Override
    public NoteDisplayStopRes build() {
      return new NoteDisplayStopRes(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NoteDisplayStopRes extends ProtoAdapter<NoteDisplayStopRes> {
    ProtoAdapter_NoteDisplayStopRes() {
      super(FieldEncoding.LENGTH_DELIMITED, NoteDisplayStopRes.class);
    }

    @Override
    public int encodedSize(NoteDisplayStopRes value) {
      // This has to agree with encode byte for byte: nothing for a null id, plus the size of the
      // unknown bytes.
      return (value.note_display_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note_display_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NoteDisplayStopRes value) throws IOException {
      if (value.note_display_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note_display_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NoteDisplayStopRes decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag signals -1 at this message's end. Unrecognised tags are
      // decoded raw by their wire type and added to the builder.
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
    public NoteDisplayStopRes redact(NoteDisplayStopRes value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; note_display_id survives redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
