/*
 * VoiceReadReport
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
 * Holds 24 tagged fields. ADAPTER, built by reflection from this class, decodes bytes by filling a
 * Builder's same-named public fields and calling build(), and encodes by reading this object's
 * fields by tag. The constructor copies every value out of the Builder, and newBuilder copies them
 * back together with the unknown-field bytes, so a decode, edit and re-encode keeps tags this
 * class does not declare. Fields the sender leaves out keep Java defaults: 0, false or null.
 */
public final class VoiceReadReport extends Message<VoiceReadReport, VoiceReadReport.Builder> {
    /**
     * This adapter is passed to the Message constructor and does every encode and decode of this
     * type; the "Class#FIELD" strings in the annotations below point at static adapters of this
     * kind.
     */
    public static final ProtoAdapter<VoiceReadReport> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceReadReport.class);

    /**
     * Message is Serializable, and this fixes the stream identifier at 0 rather than leaving it to
     * be computed from the class shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 is read as an opaque UTF-8 string and is not parsed here; it stays null when absent,
     * so readers must allow null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String ai_json_result;

    /**
     * Tags 2 and 3 are plain booleans, and an absent tag and an explicit false read the same once
     * decoded.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean belong_continue_right;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean belong_total_right;

    /**
     * INT32 is a plain varint, so a negative code costs ten bytes on the wire, while 0 to 127 cost
     * one.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int code;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_local_score_enabled;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_small_class_1v1;

    /**
     * Tags 8 to 11 alternate height, width, height, width; nothing in this class checks that they
     * are positive or related.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeFirstHeight;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeFirstWidth;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeSecondHeight;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int landscapeSecondWidth;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int level;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String message;

    /**
     * Tag 14 and tag 18 are independent ints; this class never derives one score from the other.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int original_score;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    /**
     * Like the other string fields, tag 16 is null rather than empty when the sender omits it.
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String sample_text;

    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int score;

    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int small_class_1v1_countdown;

    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int small_class_1v1_energy;

    /**
     * The adapter string is resolved to the static ADAPTER field of VoiceQuestionType by name, so
     * that field must keep that name; the value is null when absent.
     */
    @WireField(tag = 21, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType#ADAPTER")
    public VoiceQuestionType type;

    /**
     * Tag 22 is the only 64-bit field, so it is held in a long and can carry values beyond the int
     * range.
     */
    @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long voice_duration;

    @WireField(tag = 23, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int voice_score_type;

    @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String voice_url;

    /**
     * This is called by build() with the unknown-field bytes the Builder collected; it copies each
     * value once, so later setter calls on the same Builder leave this message unchanged.
     */
    public VoiceReadReport(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ai_json_result = builder.ai_json_result;
        this.belong_continue_right = builder.belong_continue_right;
        this.belong_total_right = builder.belong_total_right;
        this.code = builder.code;
        this.energy = builder.energy;
        this.is_local_score_enabled = builder.is_local_score_enabled;
        this.is_small_class_1v1 = builder.is_small_class_1v1;
        this.landscapeFirstHeight = builder.landscapeFirstHeight;
        this.landscapeFirstWidth = builder.landscapeFirstWidth;
        this.landscapeSecondHeight = builder.landscapeSecondHeight;
        this.landscapeSecondWidth = builder.landscapeSecondWidth;
        this.level = builder.level;
        this.message = builder.message;
        this.original_score = builder.original_score;
        this.pet_reward_count = builder.pet_reward_count;
        this.question_id = builder.question_id;
        this.sample_text = builder.sample_text;
        this.score = builder.score;
        this.small_class_1v1_countdown = builder.small_class_1v1_countdown;
        this.small_class_1v1_energy = builder.small_class_1v1_energy;
        this.type = builder.type;
        this.voice_duration = builder.voice_duration;
        this.voice_score_type = builder.voice_score_type;
        this.voice_url = builder.voice_url;
    }

    /**
     * Returns a Builder that starts as an exact copy, so callers can change a few fields and build
     * a new message while this one keeps its values.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ai_json_result = ai_json_result;
        builder.belong_continue_right = belong_continue_right;
        builder.belong_total_right = belong_total_right;
        builder.code = code;
        builder.energy = energy;
        builder.is_local_score_enabled = is_local_score_enabled;
        builder.is_small_class_1v1 = is_small_class_1v1;
        builder.landscapeFirstHeight = landscapeFirstHeight;
        builder.landscapeFirstWidth = landscapeFirstWidth;
        builder.landscapeSecondHeight = landscapeSecondHeight;
        builder.landscapeSecondWidth = landscapeSecondWidth;
        builder.level = level;
        builder.message = message;
        builder.original_score = original_score;
        builder.pet_reward_count = pet_reward_count;
        builder.question_id = question_id;
        builder.sample_text = sample_text;
        builder.score = score;
        builder.small_class_1v1_countdown = small_class_1v1_countdown;
        builder.small_class_1v1_energy = small_class_1v1_energy;
        builder.type = type;
        builder.voice_duration = voice_duration;
        builder.voice_score_type = voice_score_type;
        builder.voice_url = voice_url;
        // Without this step, tags that this class does not declare but that arrived on the wire
        // would be dropped when the copy is built and re-encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The runtime adapter writes decoded values straight into these public fields by name, so each
     * field name here must match the message field with the same tag.
     */
    public static final class Builder extends Message.Builder<VoiceReadReport, Builder> {
        public String ai_json_result;
        public boolean belong_continue_right;
        public boolean belong_total_right;
        public int code;
        public int energy;
        public boolean is_local_score_enabled;
        public boolean is_small_class_1v1;
        public int landscapeFirstHeight;
        public int landscapeFirstWidth;
        public int landscapeSecondHeight;
        public int landscapeSecondWidth;
        public int level;
        public String message;
        public int original_score;
        public int pet_reward_count;
        public String question_id;
        public String sample_text;
        public int score;
        public int small_class_1v1_countdown;
        public int small_class_1v1_energy;
        public VoiceQuestionType type;
        public long voice_duration;
        public int voice_score_type;
        public String voice_url;

        /**
         * The reflective adapter creates a fresh Builder for each decode, so this public
         * no-argument constructor must stay.
         */
        public Builder() {
        }

        /**
         * Each setter stores its argument without any check and returns this for chaining; passing
         * null to a String setter leaves that field unset on the wire.
         */
        public Builder ai_json_result(String ai_json_result) {
            this.ai_json_result = ai_json_result;
            return this;
        }

        public Builder belong_continue_right(boolean belong_continue_right) {
            this.belong_continue_right = belong_continue_right;
            return this;
        }

        public Builder belong_total_right(boolean belong_total_right) {
            this.belong_total_right = belong_total_right;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder energy(int energy) {
            this.energy = energy;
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

        public Builder landscapeFirstHeight(int landscapeFirstHeight) {
            this.landscapeFirstHeight = landscapeFirstHeight;
            return this;
        }

        public Builder landscapeFirstWidth(int landscapeFirstWidth) {
            this.landscapeFirstWidth = landscapeFirstWidth;
            return this;
        }

        public Builder landscapeSecondHeight(int landscapeSecondHeight) {
            this.landscapeSecondHeight = landscapeSecondHeight;
            return this;
        }

        public Builder landscapeSecondWidth(int landscapeSecondWidth) {
            this.landscapeSecondWidth = landscapeSecondWidth;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder original_score(int original_score) {
            this.original_score = original_score;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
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

        public Builder score(int score) {
            this.score = score;
            return this;
        }

        public Builder small_class_1v1_countdown(int small_class_1v1_countdown) {
            this.small_class_1v1_countdown = small_class_1v1_countdown;
            return this;
        }

        public Builder small_class_1v1_energy(int small_class_1v1_energy) {
            this.small_class_1v1_energy = small_class_1v1_energy;
            return this;
        }

        public Builder type(VoiceQuestionType type) {
            this.type = type;
            return this;
        }

        /**
         * Takes a long to match the INT64 tag; passing an int widens without loss.
         */
        public Builder voice_duration(long voice_duration) {
            this.voice_duration = voice_duration;
            return this;
        }

        public Builder voice_score_type(int voice_score_type) {
            this.voice_score_type = voice_score_type;
            return this;
        }

        public Builder voice_url(String voice_url) {
            this.voice_url = voice_url;
            return this;
        }

        /**
         * buildUnknownFields hands over the bytes gathered through addUnknownFields, or an empty
         * string when none were added.
         */
        @Override
        public VoiceReadReport build() {
            return new VoiceReadReport(this, super.buildUnknownFields());
        }
    }
}
