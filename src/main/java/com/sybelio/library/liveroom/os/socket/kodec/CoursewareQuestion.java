/*
 * CoursewareQuestion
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
 * Holds one courseware question as sent or received over the socket: scalar settings, a list of
 * answer strings, two submit-type enums and a nested QuestionData payload. A Builder is filled
 * through its chained setters, then build() hands it to the constructor, which copies each value
 * across and freezes the repeated field; newBuilder() runs the other way for edits. QuestionData
 * can itself list further CoursewareQuestion objects, so the two types nest recursively through
 * their adapters. Both builders keep any unrecognised tags as unknown fields, so a decode, edit
 * and re-encode round trip does not drop them.
 */
public final class CoursewareQuestion extends Message<CoursewareQuestion, CoursewareQuestion.Builder> {
    /**
     * Wire 2 builds this adapter from the class by reflection. QuestionData reaches it through the
     * string "CoursewareQuestion#ADAPTER", so renaming this field or the class means changing
     * those strings too.
     */
    public static final ProtoAdapter<CoursewareQuestion> ADAPTER = ProtoAdapter.newMessageAdapter(CoursewareQuestion.class);

    private static final long serialVersionUID = 0L;

    /**
     * Primitive scalars such as this one default to 0 or false. A decoded message therefore cannot
     * tell a field that was absent from one sent as zero.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int game_time;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean has_right_answer;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int per_startfish;

    /**
     * The adapter string uses the binary name, with $ before the nested class. It must match
     * QuestionData and its ADAPTER field exactly, or the adapter cannot be resolved.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion$QuestionData#ADAPTER")
    public CoursewareQuestion.QuestionData question_data;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_type_name;

    /**
     * real_submit_type and submit_type share one enum adapter but are separate tags, 7 and 9. Both
     * stay null unless they are set or decoded.
     */
    @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType#ADAPTER")
    public CoursewareExerciseSubmitType real_submit_type;

    /**
     * Repeated field: an empty list encodes nothing for tag 8, and each string is written as its
     * own entry.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> right_answer;

    @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType#ADAPTER")
    public CoursewareExerciseSubmitType submit_type;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public float threshold;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean whether_show_right_answer_on_result;

    /**
     * build() calls this with the unknown fields the builder collected. Scalars and references are
     * assigned as they are, while right_answer goes through immutableCopyOf, so later changes to
     * the builder's list do not reach this message.
     */
    public CoursewareQuestion(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.game_time = builder.game_time;
        this.has_right_answer = builder.has_right_answer;
        this.per_startfish = builder.per_startfish;
        this.question_data = builder.question_data;
        this.question_type = builder.question_type;
        this.question_type_name = builder.question_type_name;
        this.real_submit_type = builder.real_submit_type;
        this.right_answer = Internal.immutableCopyOf("right_answer", builder.right_answer);
        this.submit_type = builder.submit_type;
        this.threshold = builder.threshold;
        this.whether_show_right_answer_on_result = builder.whether_show_right_answer_on_result;
    }

    @Override
    public Builder newBuilder() {
        // The result carries every field back, so calling build() on it yields an equal message
        // until a setter is called.
        Builder builder = new Builder();
        builder.game_time = game_time;
        builder.has_right_answer = has_right_answer;
        builder.per_startfish = per_startfish;
        // question_data is shared by reference, not copied, so the builder and this message point
        // at the same nested object.
        builder.question_data = question_data;
        builder.question_type = question_type;
        builder.question_type_name = question_type_name;
        builder.real_submit_type = real_submit_type;
        // copyOf gives the builder a mutable list of its own, so adding answers there leaves this
        // message's list untouched.
        builder.right_answer = Internal.copyOf("right_answer", right_answer);
        builder.submit_type = submit_type;
        builder.threshold = threshold;
        builder.whether_show_right_answer_on_result = whether_show_right_answer_on_result;
        // Carries the unrecognised tags into the builder. Without this, re-encoding after an edit
        // would drop them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging area for one message. Its public fields can be set directly or through the
     * chained setters, each of which returns this builder.
     */
    public static final class Builder extends Message.Builder<CoursewareQuestion, Builder> {
        public int game_time;
        public boolean has_right_answer;
        public int per_startfish;
        public CoursewareQuestion.QuestionData question_data;
        public String question_type;
        public String question_type_name;
        public CoursewareExerciseSubmitType real_submit_type;
        public List<String> right_answer;
        public CoursewareExerciseSubmitType submit_type;
        public float threshold;
        public boolean whether_show_right_answer_on_result;

        public Builder() {
            // Starts right_answer as an empty mutable list. A question with no answers can then be
            // built without calling right_answer(...), and callers can add to the list in place.
            right_answer = Internal.newMutableList();
        }

        public Builder game_time(int game_time) {
            this.game_time = game_time;
            return this;
        }

        public Builder has_right_answer(boolean has_right_answer) {
            this.has_right_answer = has_right_answer;
            return this;
        }

        public Builder per_startfish(int per_startfish) {
            this.per_startfish = per_startfish;
            return this;
        }

        public Builder question_data(CoursewareQuestion.QuestionData question_data) {
            this.question_data = question_data;
            return this;
        }

        public Builder question_type(String question_type) {
            this.question_type = question_type;
            return this;
        }

        public Builder question_type_name(String question_type_name) {
            this.question_type_name = question_type_name;
            return this;
        }

        public Builder real_submit_type(CoursewareExerciseSubmitType real_submit_type) {
            this.real_submit_type = real_submit_type;
            return this;
        }

        public Builder right_answer(List<String> right_answer) {
            // Rejects a list that has null elements, then stores the list itself without copying
            // it. For example, if "B" is added to the caller's list after this call but before
            // build(), the built message still contains "B".
            Internal.checkElementsNotNull(right_answer);
            this.right_answer = right_answer;
            return this;
        }

        public Builder submit_type(CoursewareExerciseSubmitType submit_type) {
            this.submit_type = submit_type;
            return this;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder whether_show_right_answer_on_result(boolean whether_show_right_answer_on_result) {
            this.whether_show_right_answer_on_result = whether_show_right_answer_on_result;
            return this;
        }

        @Override
        public CoursewareQuestion build() {
            // buildUnknownFields gathers the unknown fields added to this builder, such as those
            // carried over by newBuilder(), and attaches them to the new message.
            return new CoursewareQuestion(this, super.buildUnknownFields());
        }
    }

    /**
     * Payload nested under tag 4 of CoursewareQuestion, bundling identifiers, answered entries,
     * text fields and a list of further questions. It is built, frozen and copied back to a
     * builder the same way as the outer message.
     */
    public static final class QuestionData extends Message<QuestionData, QuestionData.Builder> {
        public static final ProtoAdapter<QuestionData> ADAPTER = ProtoAdapter.newMessageAdapter(QuestionData.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int answerStatus;

        /**
         * Entries use the adapter of a class nested in CheckCoursewareExerciseStatusRes. That
         * class must stay reachable under this exact binary name.
         */
        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes$CoursewareExerciseUserAnswer#ADAPTER", label = WireField.Label.REPEATED)
        public List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answered_questions;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String callJsContent;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int courseVoiceType;

        @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String courseware_exercise_id;

        /**
         * Each entry here may carry its own question_data, which can list more questions again. A
         * deep payload therefore nests through both adapters in turn.
         */
        @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion#ADAPTER", label = WireField.Label.REPEATED)
        public List<CoursewareQuestion> courseware_questions;

        @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int questionIndex;

        @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
        public List<String> read_words;

        @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String read_words_compute_addr;

        @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String voice_content;

        public QuestionData(Builder builder, ByteString unknownFields) {
            // The three repeated fields are frozen with immutableCopyOf, while the seven scalar
            // and string fields are assigned as they are.
            super(ADAPTER, unknownFields);
            this.answerStatus = builder.answerStatus;
            this.answered_questions = Internal.immutableCopyOf("answered_questions", builder.answered_questions);
            this.callJsContent = builder.callJsContent;
            this.courseVoiceType = builder.courseVoiceType;
            this.courseware_exercise_id = builder.courseware_exercise_id;
            this.courseware_questions = Internal.immutableCopyOf("courseware_questions", builder.courseware_questions);
            this.questionIndex = builder.questionIndex;
            this.read_words = Internal.immutableCopyOf("read_words", builder.read_words);
            this.read_words_compute_addr = builder.read_words_compute_addr;
            this.voice_content = builder.voice_content;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.answerStatus = answerStatus;
            builder.answered_questions = Internal.copyOf("answered_questions", answered_questions);
            builder.callJsContent = callJsContent;
            builder.courseVoiceType = courseVoiceType;
            builder.courseware_exercise_id = courseware_exercise_id;
            // Only the list is copied; the CoursewareQuestion objects inside are the same
            // instances the message holds.
            builder.courseware_questions = Internal.copyOf("courseware_questions", courseware_questions);
            builder.questionIndex = questionIndex;
            builder.read_words = Internal.copyOf("read_words", read_words);
            builder.read_words_compute_addr = read_words_compute_addr;
            builder.voice_content = voice_content;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<QuestionData, Builder> {
            public int answerStatus;
            public List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answered_questions;
            public String callJsContent;
            public int courseVoiceType;
            public String courseware_exercise_id;
            public List<CoursewareQuestion> courseware_questions;
            public int questionIndex;
            public List<String> read_words;
            public String read_words_compute_addr;
            public String voice_content;

            public Builder() {
                // All three lists start empty and mutable, so build() works even when none of the
                // list setters has been called.
                answered_questions = Internal.newMutableList();
                courseware_questions = Internal.newMutableList();
                read_words = Internal.newMutableList();
            }

            public Builder answerStatus(int answerStatus) {
                this.answerStatus = answerStatus;
                return this;
            }

            public Builder answered_questions(List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answered_questions) {
                Internal.checkElementsNotNull(answered_questions);
                this.answered_questions = answered_questions;
                return this;
            }

            public Builder callJsContent(String callJsContent) {
                this.callJsContent = callJsContent;
                return this;
            }

            public Builder courseVoiceType(int courseVoiceType) {
                this.courseVoiceType = courseVoiceType;
                return this;
            }

            public Builder courseware_exercise_id(String courseware_exercise_id) {
                this.courseware_exercise_id = courseware_exercise_id;
                return this;
            }

            public Builder courseware_questions(List<CoursewareQuestion> courseware_questions) {
                // Follows the same rule as the other list setters: null elements are rejected and
                // the given list is stored without copying until build().
                Internal.checkElementsNotNull(courseware_questions);
                this.courseware_questions = courseware_questions;
                return this;
            }

            public Builder questionIndex(int questionIndex) {
                this.questionIndex = questionIndex;
                return this;
            }

            public Builder read_words(List<String> read_words) {
                Internal.checkElementsNotNull(read_words);
                this.read_words = read_words;
                return this;
            }

            public Builder read_words_compute_addr(String read_words_compute_addr) {
                this.read_words_compute_addr = read_words_compute_addr;
                return this;
            }

            public Builder voice_content(String voice_content) {
                this.voice_content = voice_content;
                return this;
            }

            @Override
            public QuestionData build() {
                // Attaches the unknown fields gathered on this builder, the same way the outer
                // build() does.
                return new QuestionData(this, super.buildUnknownFields());
            }
        }
    }
}
