/*
 * Defines an immutable Wire protobuf message with two optional strings, legend_card_id at tag 1
 * and type at tag 2, plus any unknown tagged fields kept as raw bytes. Callers set values on the
 * nested Builder and call build(). The constructor then stores them, turning null or any casing of
 * the text "null" into an absent field. The nested adapter, shared through ADAPTER, writes only
 * the fields that are present and then the unknown bytes. It reads tags back into a fresh Builder
 * and calls build(), so decoded messages get the same null handling.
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

public final class LegendCardPraiseNoticeReq extends Message<LegendCardPraiseNoticeReq, LegendCardPraiseNoticeReq.Builder> {
   private static final long serialVersionUID = 0L;

   public static final ProtoAdapter<LegendCardPraiseNoticeReq> ADAPTER = new ProtoAdapter_LegendCardPraiseNoticeReq();

   public static final String DEFAULT_LEGEND_CARD_ID = "";

   public static final String DEFAULT_TYPE = "";

   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   @Nullable2
   public String legend_card_id;

   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   @Nullable2
   public String type;

   public LegendCardPraiseNoticeReq(LegendCardPraiseNoticeReq.Builder builder, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // A value of "null", "NULL" or "Null" is stored as null, so it is left out of encode,
      // encodedSize, equals and toString; an empty string is kept as is and still encoded.
      this.legend_card_id = builder.legend_card_id == null || "null".equals(builder.legend_card_id.toLowerCase()) ? null : builder.legend_card_id;
      this.type = builder.type == null || "null".equals(builder.type.toLowerCase()) ? null : builder.type;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof LegendCardPraiseNoticeReq)) {
         return false;
      } else {
         LegendCardPraiseNoticeReq o = (LegendCardPraiseNoticeReq)other;
         // Unknown fields are compared first, so two messages with the same legend_card_id and
         // type but different unknown tags are not equal.
         return !unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.legend_card_id, o.legend_card_id)?false:Internal.equals(this.type, o.type));
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field; a computed value of exactly 0 looks
      // the same as "not yet computed", so such a message rehashes on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = unknownFields().hashCode();
         result = result * 37 + (this.legend_card_id != null?this.legend_card_id.hashCode():0);
         result = result * 37 + (this.type != null?this.type.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.legend_card_id != null) {
         builder.append(", legend_card_id=");
         builder.append(this.legend_card_id);
      }

      if(this.type != null) {
         builder.append(", type=");
         builder.append(this.type);
      }

      // Each present field is written with a leading ", "; replacing the first two characters
      // swaps that prefix for the class name, and with no fields set the empty builder yields
      // "LegendCardPraiseNoticeReq{}".
      return builder.replace(0, 2, "LegendCardPraiseNoticeReq{").append('}').toString();
   }

   @Override
   public LegendCardPraiseNoticeReq.Builder newBuilder() {
      LegendCardPraiseNoticeReq.Builder builder = new LegendCardPraiseNoticeReq.Builder();
      builder.legend_card_id = this.legend_card_id;
      builder.type = this.type;
      // Carrying unknown fields over lets a message rebuilt from this builder still encode tags
      // this class does not know.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public static final class Builder extends Message.Builder<LegendCardPraiseNoticeReq, LegendCardPraiseNoticeReq.Builder> {
      public String legend_card_id;

      public String type;

      public LegendCardPraiseNoticeReq.Builder legend_card_id(String legend_card_id) {
         this.legend_card_id = legend_card_id;
         return this;
      }

      public LegendCardPraiseNoticeReq.Builder type(String type) {
         this.type = type;
         return this;
      }

      public LegendCardPraiseNoticeReq build() {
         return new LegendCardPraiseNoticeReq(this, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_LegendCardPraiseNoticeReq extends ProtoAdapter<LegendCardPraiseNoticeReq> {
      ProtoAdapter_LegendCardPraiseNoticeReq() {
         super(FieldEncoding.LENGTH_DELIMITED, LegendCardPraiseNoticeReq.class);
      }

      public int encodedSize(LegendCardPraiseNoticeReq value) {
         // Must add up exactly what encode writes, with null fields contributing 0; for example,
         // legend_card_id "abc" costs 1 tag byte, 1 length byte and 3 data bytes.
         return(value.legend_card_id != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id):0) + (value.type != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.type):0) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, LegendCardPraiseNoticeReq value) throws IOException {
         if(value.legend_card_id != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
         }

         if(value.type != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.type);
         }

         writer.writeBytes(value.unknownFields());
      }

      public LegendCardPraiseNoticeReq decode(ProtoReader reader) throws IOException {
         LegendCardPraiseNoticeReq.Builder builder = new LegendCardPraiseNoticeReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 at the end of this message's bytes; endMessage closes the token
            // from beginMessage before the result is built.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
               case 1:
                  // If tag 1 or tag 2 appears twice, the later value overwrites the earlier one in
                  // the builder.
                  builder.legend_card_id(ProtoAdapter.STRING.decode(reader));
                  break;
               case 2:
                  builder.type(ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  // Tags other than 1 and 2 are read with the raw adapter for their wire encoding
                  // and kept, so encode later writes them back after the known fields.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      public LegendCardPraiseNoticeReq redact(LegendCardPraiseNoticeReq value) {
         LegendCardPraiseNoticeReq.Builder builder = value.newBuilder();
         // Redaction here only drops unknown fields; both string fields pass through unchanged.
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
