/*
 * Defines an immutable Wire protobuf message carrying a single optional string, legend_card_id, at
 * tag 1, together with any unknown tagged fields kept as raw bytes. The Builder collects the
 * value, and build() hands it to the constructor, which treats null and any casing of "null" as
 * absent. ADAPTER encodes the field only when it is present, followed by the unknown bytes. It
 * decodes by filling a new Builder, so messages read off the wire get the same normalisation.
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

public final class LegendCardPraiseNoticeRes extends Message<LegendCardPraiseNoticeRes, LegendCardPraiseNoticeRes.Builder> {
   private static final long serialVersionUID = 0L;

   public static final ProtoAdapter<LegendCardPraiseNoticeRes> ADAPTER = new ProtoAdapter_LegendCardPraiseNoticeRes();

   public static final String DEFAULT_LEGEND_CARD_ID = "";

   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   @Nullable2
   public String legend_card_id;

   public LegendCardPraiseNoticeRes(LegendCardPraiseNoticeRes.Builder builder, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // For example, a builder value of "Null" leaves legend_card_id null, so the field is not
      // encoded and toString shows "LegendCardPraiseNoticeRes{}".
      this.legend_card_id = builder.legend_card_id == null || "null".equals(builder.legend_card_id.toLowerCase())?null:builder.legend_card_id;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof LegendCardPraiseNoticeRes)) {
         return false;
      } else {
         LegendCardPraiseNoticeRes o = (LegendCardPraiseNoticeRes)other;
         // Equality needs identical unknown-field bytes and a matching legend_card_id, with two
         // nulls counted as equal.
         return !unknownFields().equals(o.unknownFields())?false:Internal.equals(this.legend_card_id, o.legend_card_id);
      }
   }

   @Override
   public int hashCode() {
      // Computed once and cached in the inherited field; only a result of exactly 0 is recomputed
      // on each call.
      int result = this.hashCode;
      if(result == 0) {
         result = unknownFields().hashCode();
         result = result * 37 + (this.legend_card_id != null?this.legend_card_id.hashCode():0);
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

      // Drops the leading ", " of the first entry; with no id set, replace on the empty builder
      // just inserts the class name before the closing brace.
      return builder.replace(0, 2, "LegendCardPraiseNoticeRes{").append('}').toString();
   }

   @Override
   public LegendCardPraiseNoticeRes.Builder newBuilder() {
      LegendCardPraiseNoticeRes.Builder builder = new LegendCardPraiseNoticeRes.Builder();
      builder.legend_card_id = this.legend_card_id;
      // Unknown fields travel with the copy, so a message rebuilt from it still encodes them.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public static final class Builder extends Message.Builder<LegendCardPraiseNoticeRes, LegendCardPraiseNoticeRes.Builder> {
      public String legend_card_id;

      public LegendCardPraiseNoticeRes.Builder legend_card_id(String legend_card_id) {
         this.legend_card_id = legend_card_id;
         return this;
      }

      public LegendCardPraiseNoticeRes build() {
         return new LegendCardPraiseNoticeRes(this, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_LegendCardPraiseNoticeRes extends ProtoAdapter<LegendCardPraiseNoticeRes> {
      ProtoAdapter_LegendCardPraiseNoticeRes() {
         super(FieldEncoding.LENGTH_DELIMITED, LegendCardPraiseNoticeRes.class);
      }

      public int encodedSize(LegendCardPraiseNoticeRes value) {
         // The sum must equal the bytes encode writes: the tagged id if present, plus the raw
         // unknown bytes.
         return(value.legend_card_id != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id):0) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, LegendCardPraiseNoticeRes value) throws IOException {
         if(value.legend_card_id != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
         }

         writer.writeBytes(value.unknownFields());
      }

      public LegendCardPraiseNoticeRes decode(ProtoReader reader) throws IOException {
         LegendCardPraiseNoticeRes.Builder builder = new LegendCardPraiseNoticeRes.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 marks the end of this message; the token from beginMessage is closed before the
            // message is built.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
               case 1:
                  builder.legend_card_id(ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  // Any tag other than 1 is read with the raw adapter for its wire encoding and
                  // stored on the builder instead of being discarded.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      public LegendCardPraiseNoticeRes redact(LegendCardPraiseNoticeRes value) {
         LegendCardPraiseNoticeRes.Builder builder = value.newBuilder();
         // Only unknown fields are removed; legend_card_id is kept.
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
