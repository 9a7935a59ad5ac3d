/*
 * Wire protobuf message with no declared fields, so its meaning lies in its type alone. Every tag
 * that decode meets is stored as an unknown field, encode writes those bytes back unchanged, and
 * encodedSize is just their length. An empty message therefore encodes to zero bytes.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class AsistantLiveEndStageDown extends Message<AsistantLiveEndStageDown, AsistantLiveEndStageDown.Builder> {
  public static final ProtoAdapter<AsistantLiveEndStageDown> ADAPTER = new ProtoAdapter_AsistantLiveEndStageDown();

  private static final long serialVersionUID = 0L;

  public AsistantLiveEndStageDown(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public boolean equals(Object other) {
    // Instances of this type count as equal when they hold the same unknown fields.
    if (other == this) return true;
    if (!(other instanceof AsistantLiveEndStageDown)) return false;
    return unknownFields().equals(((AsistantLiveEndStageDown) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike the other messages, nothing is cached here; the hash is taken from the unknown-field
    // bytes on every call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace only inserts the type name and the result is always
    // AsistantLiveEndStageDown{}.
    return builder.replace(0, 2, "AsistantLiveEndStageDown{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<AsistantLiveEndStageDown, Builder> {
    public Builder() {
    }

    @Override
    public AsistantLiveEndStageDown build() {
      return new AsistantLiveEndStageDown(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AsistantLiveEndStageDown extends ProtoAdapter<AsistantLiveEndStageDown> {
    ProtoAdapter_AsistantLiveEndStageDown() {
      super(FieldEncoding.LENGTH_DELIMITED, AsistantLiveEndStageDown.class);
    }

    @Override
    public int encodedSize(AsistantLiveEndStageDown value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AsistantLiveEndStageDown value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AsistantLiveEndStageDown decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // The switch has only a default branch, so every tag, whatever its number, is kept as an
        // unknown field with its own encoding.
        switch (tag) {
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
    public AsistantLiveEndStageDown redact(AsistantLiveEndStageDown value) {
      // Dropping the unknown fields leaves an empty message, which encodes to no bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
