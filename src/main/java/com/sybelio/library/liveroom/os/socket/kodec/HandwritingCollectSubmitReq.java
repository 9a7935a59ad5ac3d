/*
 * A Wire protocol-buffer message holding an optional string id (tag 1), an unsigned 32-bit type
 * (tag 2) and a repeated list of HandwritingData messages (tag 3). A Builder collects the values
 * and the constructor freezes them, copying the list into an immutable one. ADAPTER encodes, sizes
 * and decodes the three tags and delegates each list element to HandwritingData.ADAPTER.
 * newBuilder() gives a mutable copy of the list, so editing a builder never touches the message it
 * came from.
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

public final class HandwritingCollectSubmitReq extends Message<HandwritingCollectSubmitReq, HandwritingCollectSubmitReq.Builder> {
  public static final ProtoAdapter<HandwritingCollectSubmitReq> ADAPTER = new ProtoAdapter_HandwritingCollectSubmitReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HANDWRITING_COLLECT_ID = "";

  public static final int DEFAULT_TYPE = 0;

  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable2
  public String handwriting_collect_id;

  /**
   * written on the wire as UINT32 but kept in a Java int, and 0 means not set
   */
  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public int type;

  /**
   * never null in a built message, since the Builder starts with an empty list that the
   * constructor copies
   */
  @WireField(
          tag = 3,
          adapter = "com.sybelio.library.liveroom.os.socket.kodec.HandwritingData#ADAPTER",
          label = WireField.Label.REPEATED
  )
  @Nullable2
  public List<HandwritingData> handwriting_data;

  public HandwritingCollectSubmitReq(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // the literal string "null" (any case) is treated as absent
    this.handwriting_collect_id = builder.handwriting_collect_id != null && !"null".equals(builder.handwriting_collect_id.toLowerCase()) ? builder.handwriting_collect_id : null;

    this.type = builder.type;
    // the immutable copy cuts the message off from the builder's list, so later add() calls on the
    // builder do not change this message
    this.handwriting_data = Internal.immutableCopyOf("handwriting_data", builder.handwriting_data);

  }

  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof HandwritingCollectSubmitReq)) {
      return false;
    } else {
      HandwritingCollectSubmitReq o = (HandwritingCollectSubmitReq) other;
      // list equality compares elements in order, so the same HandwritingData entries in a
      // different order make the messages unequal
      return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.handwriting_collect_id, o.handwriting_collect_id) && this.type == o.type && this.handwriting_data.equals(o.handwriting_data);
    }
  }

  public int hashCode() {
    int result = this.hashCode;
    if (result == 0) {
      result = this.unknownFields().hashCode();
      result = result * 37 + (this.handwriting_collect_id != null ? this.handwriting_collect_id.hashCode() : 0);
      // type is added as a plain int, so each field shifts the running hash by a factor of 37
      // before the next is added
      result = result * 37 + this.type;
      result = result * 37 + (this.handwriting_data != null ? this.handwriting_data.hashCode() : 0);
      this.hashCode = result;
    }

    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.handwriting_collect_id != null) {
      builder.append(", handwriting_collect_id=");
      builder.append(this.handwriting_collect_id);
    }

    builder.append(", type=");
    builder.append(this.type);
    // an empty list is left out of the text, while type is always shown, even when it is 0
    if (this.handwriting_data != null && !this.handwriting_data.isEmpty()) {
      builder.append(", handwriting_data=");
      builder.append(this.handwriting_data);
    }

    return builder.replace(0, 2, "HandwritingCollectSubmitReq{").append('}').toString();
  }

  public HandwritingCollectSubmitReq.Builder newBuilder() {
    HandwritingCollectSubmitReq.Builder builder = new HandwritingCollectSubmitReq.Builder();
    builder.handwriting_collect_id = this.handwriting_collect_id;
    builder.type = this.type;
    // unlike the constructor, this makes a mutable copy, so the builder list can be added to or
    // replaced freely
    builder.handwriting_data = Internal.copyOf("handwriting_data", this.handwriting_data);
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<HandwritingCollectSubmitReq, Builder> {
    public String handwriting_collect_id;

    public int type;

    public List<HandwritingData> handwriting_data;

    /**
     * starting with an empty mutable list lets decode append elements straight to
     * builder.handwriting_data
     */
    public Builder() {
      this.type = DEFAULT_TYPE;
      this.handwriting_data = Internal.newMutableList();
    }

    public HandwritingCollectSubmitReq.Builder handwriting_collect_id(String handwriting_collect_id) {
      this.handwriting_collect_id = handwriting_collect_id;
      return this;
    }

    public HandwritingCollectSubmitReq.Builder type(int type) {
      this.type = type;
      return this;
    }

    public HandwritingCollectSubmitReq.Builder handwriting_data(List<HandwritingData> handwriting_data) {
      // null elements are rejected here, so the later immutable copy never has to deal with them
      Internal.checkElementsNotNull(handwriting_data);
      this.handwriting_data = handwriting_data;
      return this;
    }

    public HandwritingCollectSubmitReq build() {
      return new HandwritingCollectSubmitReq(this, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandwritingCollectSubmitReq extends ProtoAdapter<HandwritingCollectSubmitReq> {
    ProtoAdapter_HandwritingCollectSubmitReq() {
      super(FieldEncoding.LENGTH_DELIMITED, HandwritingCollectSubmitReq.class);
    }

    public int encodedSize(HandwritingCollectSubmitReq value) {
      // the three parts mirror encode; for example type 5 costs 2 bytes (key plus one varint
      // byte), a 0 type costs none, and the list adds a key and a length prefix for every element
      return (value.handwriting_collect_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.handwriting_collect_id) : 0) + (value.type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) : 0) + HandwritingData.ADAPTER.asRepeated().encodedSizeWithTag(3, value.handwriting_data) + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, HandwritingCollectSubmitReq value) throws IOException {
      if (value.handwriting_collect_id != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.handwriting_collect_id);
      }

      // a zero type is the default and is not written
      if (value.type != 0) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
      }

      // each element becomes its own tag 3 entry, so an empty list writes nothing
      HandwritingData.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.handwriting_data);
      writer.writeBytes(value.unknownFields());
    }

    public HandwritingCollectSubmitReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1) {
          reader.endMessage(token);
          return builder.build();
        }

        switch (tag) {
          case 1:
            builder.handwriting_collect_id(ProtoAdapter.STRING.decode(reader));
            break;
          case 2:
            // the UINT32 value is read as an Integer and narrowed with intValue() into the int
            // field
            builder.type(ProtoAdapter.UINT32.decode(reader).intValue());
            break;
          case 3:
            // every tag 3 entry appends one element, so entries pile up in the order they arrive
            // instead of replacing one another
            builder.handwriting_data.add(HandwritingData.ADAPTER.decode(reader));
            break;
          default:
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
    }

    public HandwritingCollectSubmitReq redact(HandwritingCollectSubmitReq value) {
      HandwritingCollectSubmitReq.Builder builder = value.newBuilder();
      // each list element in the builder's copy is redacted with HandwritingData's own adapter;
      // the id and type are kept as they are
      Internal.redactElements(builder.handwriting_data, HandwritingData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
