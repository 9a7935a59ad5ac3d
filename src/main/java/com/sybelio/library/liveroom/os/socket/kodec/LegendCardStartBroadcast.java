/*
 * Defines an immutable Wire protobuf message of five optional strings at tags 1 to 5:
 * legend_card_id, game_id, level_name, game_base_id and game_url. Unknown tagged fields are kept
 * alongside them as raw bytes. Callers fill the Builder through its chained setters and call
 * build(); the constructor then stores each value, turning null or any casing of "null" into an
 * absent field. equals, hashCode, toString and the adapter's size, encode and decode steps all
 * walk the five fields in the same tag order and skip absent ones. Decoding refills a new Builder,
 * so wire data gets the same normalisation as messages built by hand.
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

public final class LegendCardStartBroadcast extends Message<LegendCardStartBroadcast, LegendCardStartBroadcast.Builder> {
   private static final long serialVersionUID = 0L;

   /**
    * The single adapter that encodes and decodes this type; the constructor also passes it to the
    * superclass.
    */
   public static final ProtoAdapter<LegendCardStartBroadcast> ADAPTER = new ProtoAdapter_LegendCardStartBroadcast();

   public static final String DEFAULT_LEGEND_CARD_ID = "";

   public static final String DEFAULT_GAME_ID = "";

   public static final String DEFAULT_LEVEL_NAME = "";

   public static final String DEFAULT_GAME_BASE_ID = "";

   public static final String DEFAULT_GAME_URL = "";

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
   public String game_id;

   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   @Nullable2
   public String level_name;

   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   @Nullable2
   public String game_base_id;

   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   @Nullable2
   public String game_url;

   /**
    * Reached through Builder.build(), including from ADAPTER.decode; unknownFields holds the raw
    * bytes of tags outside 1 to 5.
    */
   public LegendCardStartBroadcast(LegendCardStartBroadcast.Builder builder, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Each field is normalised on its own: game_id "NULL" with game_url "" gives a null game_id
      // and an empty game_url, and only game_url is then encoded.
      this.legend_card_id = builder.legend_card_id == null || "null".equals(builder.legend_card_id.toLowerCase())?null:builder.legend_card_id;
      this.game_id = builder.game_id == null || "null".equals(builder.game_id.toLowerCase())?null:builder.game_id;
      this.level_name = builder.level_name == null || "null".equals(builder.level_name.toLowerCase())?null:builder.level_name;
      this.game_base_id = builder.game_base_id == null || "null".equals(builder.game_base_id.toLowerCase())?null:builder.game_base_id;
      this.game_url = builder.game_url == null || "null".equals(builder.game_url.toLowerCase())?null:builder.game_url;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof LegendCardStartBroadcast)) {
         return false;
      } else {
         LegendCardStartBroadcast o = (LegendCardStartBroadcast)other;
         // Stops at the first mismatch, checking unknown fields and then the five fields in tag
         // order; Internal.equals treats two nulls as equal.
         return !unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.legend_card_id, o.legend_card_id)?false:(!Internal.equals(this.game_id, o.game_id)?false:(!Internal.equals(this.level_name, o.level_name)?false:(!Internal.equals(this.game_base_id, o.game_base_id)?false:Internal.equals(this.game_url, o.game_url)))));
      }
   }

   @Override
   public int hashCode() {
      // Lazily computed and stored in the inherited hashCode field; each step multiplies by 37 and
      // adds the next field's hash, or 0 for a null field, so field order affects the result.
      int result = this.hashCode;
      if(result == 0) {
         result = unknownFields().hashCode();
         result = result * 37 + (this.legend_card_id != null?this.legend_card_id.hashCode():0);
         result = result * 37 + (this.game_id != null?this.game_id.hashCode():0);
         result = result * 37 + (this.level_name != null?this.level_name.hashCode():0);
         result = result * 37 + (this.game_base_id != null?this.game_base_id.hashCode():0);
         result = result * 37 + (this.game_url != null?this.game_url.hashCode():0);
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

      if(this.game_id != null) {
         builder.append(", game_id=");
         builder.append(this.game_id);
      }

      if(this.level_name != null) {
         builder.append(", level_name=");
         builder.append(this.level_name);
      }

      if(this.game_base_id != null) {
         builder.append(", game_base_id=");
         builder.append(this.game_base_id);
      }

      if(this.game_url != null) {
         builder.append(", game_url=");
         builder.append(this.game_url);
      }

      // Only set fields appear, each prefixed by ", "; the first prefix is replaced by the class
      // name, so a message with only level_name "L1" prints
      // "LegendCardStartBroadcast{level_name=L1}".
      return builder.replace(0, 2, "LegendCardStartBroadcast{").append('}').toString();
   }

   @Override
   public LegendCardStartBroadcast.Builder newBuilder() {
      LegendCardStartBroadcast.Builder builder = new LegendCardStartBroadcast.Builder();
      builder.legend_card_id = this.legend_card_id;
      builder.game_id = this.game_id;
      builder.level_name = this.level_name;
      builder.game_base_id = this.game_base_id;
      builder.game_url = this.game_url;
      // Copies all five fields and the unknown bytes, so editing and rebuilding keeps everything
      // this message would encode.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * A mutable holder with public fields; the setters overwrite values without checks, and nothing
    * is normalised until build().
    */
   public static final class Builder extends Message.Builder<LegendCardStartBroadcast, LegendCardStartBroadcast.Builder> {
      public String legend_card_id;

      public String game_id;

      public String level_name;

      public String game_base_id;

      public String game_url;

      public LegendCardStartBroadcast.Builder legend_card_id(String legend_card_id) {
         this.legend_card_id = legend_card_id;
         return this;
      }

      public LegendCardStartBroadcast.Builder game_id(String game_id) {
         this.game_id = game_id;
         return this;
      }

      public LegendCardStartBroadcast.Builder level_name(String level_name) {
         this.level_name = level_name;
         return this;
      }

      public LegendCardStartBroadcast.Builder game_base_id(String game_base_id) {
         this.game_base_id = game_base_id;
         return this;
      }

      public LegendCardStartBroadcast.Builder game_url(String game_url) {
         this.game_url = game_url;
         return this;
      }

      /**
       * Passes the builder's values and accumulated unknown fields to the constructor, where the
       * "null" normalisation happens.
       */
      public LegendCardStartBroadcast build() {
         return new LegendCardStartBroadcast(this, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_LegendCardStartBroadcast extends ProtoAdapter<LegendCardStartBroadcast> {
      ProtoAdapter_LegendCardStartBroadcast() {
         super(FieldEncoding.LENGTH_DELIMITED, LegendCardStartBroadcast.class);
      }

      public int encodedSize(LegendCardStartBroadcast value) {
         // Must match encode exactly: each present field adds its tag, length prefix and UTF-8
         // bytes, and absent ones add 0. For example, game_id "abc" at tag 2 costs 1 + 1 + 3 = 5
         // bytes. The unknown bytes are added last.
         return(value.legend_card_id != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.legend_card_id):0) + (value.game_id != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.game_id):0) + (value.level_name != null?ProtoAdapter.STRING.encodedSizeWithTag(3, value.level_name):0) + (value.game_base_id != null?ProtoAdapter.STRING.encodedSizeWithTag(4, value.game_base_id):0) + (value.game_url != null?ProtoAdapter.STRING.encodedSizeWithTag(5, value.game_url):0) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, LegendCardStartBroadcast value) throws IOException {
         if(value.legend_card_id != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.legend_card_id);
         }

         if(value.game_id != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.game_id);
         }

         if(value.level_name != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.level_name);
         }

         if(value.game_base_id != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.game_base_id);
         }

         if(value.game_url != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.game_url);
         }

         // Unknown fields are written after the known tags, so a decoded message re-encodes them,
         // though possibly at a different position than they were read.
         writer.writeBytes(value.unknownFields());
      }

      public LegendCardStartBroadcast decode(ProtoReader reader) throws IOException {
         LegendCardStartBroadcast.Builder builder = new LegendCardStartBroadcast.Builder();
         long token = reader.beginMessage();

         while(true) {
            // Reads until nextTag reports -1 for the end of this message, then closes it with the
            // token from beginMessage before building.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
               case 1:
                  // If a tag appears twice, the later value replaces the earlier one in the
                  // builder.
                  builder.legend_card_id(ProtoAdapter.STRING.decode(reader));
                  break;
               case 2:
                  builder.game_id(ProtoAdapter.STRING.decode(reader));
                  break;
               case 3:
                  builder.level_name(ProtoAdapter.STRING.decode(reader));
                  break;
               case 4:
                  builder.game_base_id(ProtoAdapter.STRING.decode(reader));
                  break;
               case 5:
                  builder.game_url(ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  // Tags outside 1 to 5 are decoded with the raw adapter for their wire encoding
                  // and kept on the builder rather than dropped.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      public LegendCardStartBroadcast redact(LegendCardStartBroadcast value) {
         // Redaction drops only unknown fields; all five strings, game_url included, are kept.
         LegendCardStartBroadcast.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
