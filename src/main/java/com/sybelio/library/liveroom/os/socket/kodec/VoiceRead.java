/*
 * VoiceRead
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * Holds eight values for one question as an immutable Wire message: four flags, a question id, a
 * sample text, a graph_addr string and an int32 countdown. Decoding fills a Builder by tag, and
 * build() passes it to the constructor along with any unknown tags. newBuilder() copies all eight
 * values back out, so a changed copy can be built. It has no lists, so every field is copied by
 * plain assignment in both directions.
 */
public final class VoiceRead extends Message<VoiceRead, VoiceRead.Builder> {
    public static final ProtoAdapter<VoiceRead> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceRead.class);

    private static final long serialVersionUID = 0L;

    /**
     * Boolean fields here are primitives, so false and unset look the same to a reader.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean belong_continue_right;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean belong_total_right;

    /**
     * A plain string whose form decoding doesn't check; if the tag is absent on the wire, the
     * field stays null.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String graph_addr;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_local_score_enabled;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_small_class_1v1;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String sample_text;

    /**
     * A primitive int32: unset reads 0, and a negative value costs ten bytes on the wire.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int small_class_1v1_countdown;

    /**
     * Copies the eight values without any checks; the adapter reaches this through build() after
     * decoding.
     */
    public VoiceRead(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.belong_continue_right = builder.belong_continue_right;
        this.belong_total_right = builder.belong_total_right;
        this.graph_addr = builder.graph_addr;
        this.is_local_score_enabled = builder.is_local_score_enabled;
        this.is_small_class_1v1 = builder.is_small_class_1v1;
        this.question_id = builder.question_id;
        this.sample_text = builder.sample_text;
        this.small_class_1v1_countdown = builder.small_class_1v1_countdown;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.belong_continue_right = belong_continue_right;
        builder.belong_total_right = belong_total_right;
        builder.graph_addr = graph_addr;
        builder.is_local_score_enabled = is_local_score_enabled;
        builder.is_small_class_1v1 = is_small_class_1v1;
        builder.question_id = question_id;
        builder.sample_text = sample_text;
        builder.small_class_1v1_countdown = small_class_1v1_countdown;
        // Keeps unknown tags, so a reader that knows fewer fields still re-sends the ones it
        // skipped.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceRead, Builder> {
        public boolean belong_continue_right;
        public boolean belong_total_right;
        public String graph_addr;
        public boolean is_local_score_enabled;
        public boolean is_small_class_1v1;
        public String question_id;
        public String sample_text;
        public int small_class_1v1_countdown;

        /**
         * No field needs setup here: the booleans start false, the int 0 and the strings null,
         * which is also what decoding leaves for tags not on the wire.
         */
        public Builder() {
        }

        public Builder belong_continue_right(boolean belong_continue_right) {
            this.belong_continue_right = belong_continue_right;
            return this;
        }

        public Builder belong_total_right(boolean belong_total_right) {
            this.belong_total_right = belong_total_right;
            return this;
        }

        public Builder graph_addr(String graph_addr) {
            this.graph_addr = graph_addr;
            return this;
        }

        public Builder is_local_score_enabled(boolean is_local_score_enabled) {
            this.is_local_score_enabled = is_local_score_enabled;
            return this;
        }

        public Builder is_small_class_1v1(boolean is_small_class_1v1) {
            this.is_small_class_1v1 = is_small_class_1v1;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder sample_text(String sample_text) {
            this.sample_text = sample_text;
            return this;
        }

        /**
         * Each setter only stores the value and returns this so calls can chain; no value is
         * checked anywhere.
         */
        public Builder small_class_1v1_countdown(int small_class_1v1_countdown) {
            this.small_class_1v1_countdown = small_class_1v1_countdown;
            return this;
        }

        @Override
        public VoiceRead build() {
            // buildUnknownFields() hands over the tags gathered on this builder, or an empty
            // ByteString if there are none.
            return new VoiceRead(this, super.buildUnknownFields());
        }
    }
}
