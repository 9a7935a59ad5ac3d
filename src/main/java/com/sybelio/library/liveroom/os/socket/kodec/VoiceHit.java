/*
 * VoiceHit
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Carries twelve values for one word: a list of answer strings, courseware and exercise ids, an
 * exercise start time, a question type string, page and question numbers, a float score, a submit
 * type, a user id, and the word with its id. It is an immutable Wire message. Decoding fills a
 * Builder tag by tag, appending each tag-1 string to courseware_exercise_answers, and build()
 * freezes the result through the constructor along with any unknown tags. newBuilder() reverses
 * that, so a caller can change one value and build a new record while keeping the rest.
 * VoiceGameAnswerReq sends a list of these.
 */
public final class VoiceHit extends Message<VoiceHit, VoiceHit.Builder> {
    public static final ProtoAdapter<VoiceHit> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceHit.class);

    private static final long serialVersionUID = 0L;

    /**
     * A repeated string, so each answer is its own tag-1 record on the wire and is decoded in
     * order into the builder's list.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> courseware_exercise_answers;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_exercise_id;

    /**
     * An int64 varint held as a primitive long, so an unset time reads 0.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long courseware_exercise_start_time;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_question_type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int page_num;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int question_index;

    /**
     * Protobuf float is sent as four fixed bytes, not a varint, so its encoded size never depends
     * on the value.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public float score;

    /**
     * A plain int32, not an enum type, so the adapter accepts and keeps whatever number arrives
     * here.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_type;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String word;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String word_id;

    public VoiceHit(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Freezes the answers list; a null list throws a NullPointerException naming the field,
        // and a list holding a null is refused.
        this.courseware_exercise_answers = Internal.immutableCopyOf("courseware_exercise_answers", builder.courseware_exercise_answers);
        this.courseware_exercise_id = builder.courseware_exercise_id;
        this.courseware_exercise_start_time = builder.courseware_exercise_start_time;
        this.courseware_id = builder.courseware_id;
        this.courseware_question_type = builder.courseware_question_type;
        this.page_num = builder.page_num;
        this.question_index = builder.question_index;
        this.score = builder.score;
        this.submit_type = builder.submit_type;
        this.user_id = builder.user_id;
        this.word = builder.word;
        this.word_id = builder.word_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder its own mutable list so edits made there can't reach this message.
        builder.courseware_exercise_answers = Internal.copyOf("courseware_exercise_answers", courseware_exercise_answers);
        builder.courseware_exercise_id = courseware_exercise_id;
        builder.courseware_exercise_start_time = courseware_exercise_start_time;
        builder.courseware_id = courseware_id;
        builder.courseware_question_type = courseware_question_type;
        builder.page_num = page_num;
        builder.question_index = question_index;
        builder.score = score;
        builder.submit_type = submit_type;
        builder.user_id = user_id;
        builder.word = word;
        builder.word_id = word_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceHit, Builder> {
        public List<String> courseware_exercise_answers;
        public String courseware_exercise_id;
        public long courseware_exercise_start_time;
        public String courseware_id;
        public String courseware_question_type;
        public int page_num;
        public int question_index;
        public float score;
        public int submit_type;
        public String user_id;
        public String word;
        public String word_id;

        public Builder() {
            // Must start as a mutable empty list: decoding adds each answer to it, and build()
            // would reject a null.
            courseware_exercise_answers = Internal.newMutableList();
        }

        public Builder courseware_exercise_answers(List<String> courseware_exercise_answers) {
            // Checks the argument for null and for null elements, then keeps that same list, so
            // changes made to it before build() still count.
            Internal.checkElementsNotNull(courseware_exercise_answers);
            this.courseware_exercise_answers = courseware_exercise_answers;
            return this;
        }

        public Builder courseware_exercise_id(String courseware_exercise_id) {
            this.courseware_exercise_id = courseware_exercise_id;
            return this;
        }

        public Builder courseware_exercise_start_time(long courseware_exercise_start_time) {
            this.courseware_exercise_start_time = courseware_exercise_start_time;
            return this;
        }

        public Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        public Builder courseware_question_type(String courseware_question_type) {
            this.courseware_question_type = courseware_question_type;
            return this;
        }

        public Builder page_num(int page_num) {
            this.page_num = page_num;
            return this;
        }

        public Builder question_index(int question_index) {
            this.question_index = question_index;
            return this;
        }

        public Builder score(float score) {
            this.score = score;
            return this;
        }

        public Builder submit_type(int submit_type) {
            this.submit_type = submit_type;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder word(String word) {
            this.word = word;
            return this;
        }

        public Builder word_id(String word_id) {
            this.word_id = word_id;
            return this;
        }

        @Override
        public VoiceHit build() {
            // The new message copies the list, so edits made to the builder after this call don't
            // affect it.
            return new VoiceHit(this, super.buildUnknownFields());
        }
    }
}
