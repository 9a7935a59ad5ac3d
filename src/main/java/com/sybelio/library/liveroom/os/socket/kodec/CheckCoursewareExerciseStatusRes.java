/*
 * Holds one protobuf message reporting a courseware exercise's state, built on the Wire runtime,
 * plus a nested message for one answered question. Decoding runs through a ProtoAdapter that reads
 * tagged records into a mutable Builder. build() then calls the constructor, which turns any
 * string whose lowercase form is "null" into a real null and freezes every list. Encoding runs the
 * other way: encodedSize and encode must skip exactly the same fields, namely null strings and
 * scalars equal to their DEFAULT_ constant, and must list every element of repeated fields. Both
 * messages keep unrecognised tags as unknown fields, so a decode-then-encode round trip carries
 * them along.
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

/**
 * Wire message with public fields that are not final, read directly by callers. Every list field
 * holds an immutable copy taken at construction, so its contents cannot be changed in place.
 * Reassigning a field after hashCode() has run leaves the cached hash unchanged, because the cache
 * is filled once and never reset. Instances are made only through Builder.build(), directly or via
 * ADAPTER.decode.
 */
public final class CheckCoursewareExerciseStatusRes
        extends Message<CheckCoursewareExerciseStatusRes, CheckCoursewareExerciseStatusRes.Builder> {
    /**
     * Singleton codec handed to the Message base class by every constructor call. Nested adapters
     * and other messages locate it by the "...CheckCoursewareExerciseStatusRes#ADAPTER" naming
     * pattern. It is declared before the other statics so it exists before any instance is built.
     */
    public static final ProtoAdapter<CheckCoursewareExerciseStatusRes> ADAPTER = new ProtoAdapter_CheckCoursewareExerciseStatusRes();

    public static final String DEFAULT_COURSEWARE_EXERCISE_ID = "";

    public static final String DEFAULT_COURSEWARE_ID = "";

    public static final String DEFAULT_COURSEWARE_URL = "";

    /**
     * Encode and encodedSize compare each numeric field against its constant here, so a field
     * equal to its default is left off the wire. For example, page_num 0 writes no tag-6 bytes at
     * all, and decoding then leaves the Builder's starting value of 0. A zero sent on purpose and
     * an absent field therefore look the same to the receiver.
     */
    public static final int DEFAULT_QUESTIONS_COUNT = 0;

    public static final int DEFAULT_PAGE_NUM = 0;

    public static final int DEFAULT_COUNTDOWN_SECONDS = 0;

    public static final long DEFAULT_COURSEWARE_EXERCISE_START_TIME = 0L;

    public static final int DEFAULT_MAX_VOICE_TIME = 0;

    /**
     * A false flag is never written. Only true produces a tag-12 record: one key byte and one
     * value byte.
     */
    public static final boolean DEFAULT_IS_SMALL_CLASS_1V1 = false;

    public static final int DEFAULT_SMALL_CLASS_1V1_REST_COUNTDOWN_SECONDS = 0;

    public static final boolean DEFAULT_BELONG_CONTINUE_RIGHT = false;

    public static final boolean DEFAULT_BELONG_TOTAL_RIGHT = false;

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1. The constructor stores null in place of any casing of the text "null", so "NULL"
     * becomes null. A null value is omitted by encode and ignored by equals through
     * Internal.equals.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String courseware_exercise_id;

    /**
     * Tag 2. It gets the same "null"-text-to-null rule as courseware_exercise_id in the
     * constructor.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String courseware_id;

    /**
     * Tag 3. It is normalised the same way, so callers must handle a null URL even when the sender
     * put the word "null" on the wire.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String courseware_url;

    /**
     * Wire UINT32 held in a signed Java int. An unsigned value above 2147483647 therefore shows up
     * here as a negative number. Nothing in this class checks it against the size of
     * courseware_questions.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int questions_count;

    /**
     * Repeated tag 5. Each element is written as its own tag-5 record, and decode appends one
     * element per record in the order read. The constructor's copy makes this list immutable.
     */
    @WireField(
            tag = 5,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion#ADAPTER",
            label = WireField.Label.REPEATED
    )
    @Nullable2
    public List<CoursewareQuestion> courseware_questions;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int page_num;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int countdown_seconds;

    /**
     * Tag 8, carried as UINT64 in a signed long. hashCode folds its high and low 32-bit halves
     * together instead of truncating it.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public long courseware_exercise_start_time;

    /**
     * Repeated tag 9, decoded with the nested CoursewareExerciseUserAnswer adapter. The '$' in the
     * adapter string is the JVM binary name of the nested class.
     */
    @WireField(
            tag = 9,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes$CoursewareExerciseUserAnswer#ADAPTER",
            label = WireField.Label.REPEATED
    )
    @Nullable2
    public List<CoursewareExerciseUserAnswer> answered_questions;

    /**
     * Repeated tag 10 of unsigned 32-bit values boxed as Integer. Decode appends one entry per
     * tag-10 record. Unlike the message-typed lists, it is not passed through redactElements in
     * redact.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public List<Integer> score_level_list;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int max_voice_time;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_small_class_1v1;

    /**
     * Repeated tag 13 of opponent result messages. Their content is defined by
     * SmallClass1v1PKOpponentResult.ADAPTER, and redact replaces each element with that adapter's
     * redacted copy.
     */
    @WireField(
            tag = 13,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClass1v1PKOpponentResult#ADAPTER",
            label = WireField.Label.REPEATED
    )
    @Nullable2
    public List<SmallClass1v1PKOpponentResult> opponent_results;

    /**
     * Tag 14, written only when it is not 0.
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int small_class_1v1_rest_countdown_seconds;

    /**
     * Tag 15. Its key byte is 120, so a true value costs two bytes on the wire.
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean belong_continue_right;

    /**
     * Tag 16. Its key (16 << 3 = 128) no longer fits in one varint byte, so a true value costs
     * three bytes rather than two.
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean belong_total_right;

    /**
     * Takes the Builder's state at this moment, so later edits to the Builder do not reach the new
     * message. unknownFields goes to the base class, where equals, hashCode and encode read it
     * back.
     */
    public CheckCoursewareExerciseStatusRes(CheckCoursewareExerciseStatusRes.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Any casing of "null" counts as absent. For example, "Null" and "NULL" both end up null,
        // while "nullx" is kept unchanged. toLowerCase runs only after the null check, so a null
        // builder value never throws here.
        if (builder.courseware_exercise_id != null && !"null".equals(builder.courseware_exercise_id.toLowerCase())) {
            this.courseware_exercise_id = builder.courseware_exercise_id;
        } else {
            this.courseware_exercise_id = null;
        }
        if (builder.courseware_id != null && !"null".equals(builder.courseware_id.toLowerCase())) {
            this.courseware_id = builder.courseware_id;
        } else {
            this.courseware_id = null;
        }
        if (builder.courseware_url != null && !"null".equals(builder.courseware_url.toLowerCase())) {
            this.courseware_url = builder.courseware_url;
        } else {
            this.courseware_url = null;
        }
        this.questions_count = builder.questions_count;
        // immutableCopyOf snapshots the builder's list into an unmodifiable one. The name argument
        // only labels the list in Internal's error messages.
        this.courseware_questions = Internal.immutableCopyOf("courseware_questions", builder.courseware_questions);
        this.page_num = builder.page_num;
        this.countdown_seconds = builder.countdown_seconds;
        this.courseware_exercise_start_time = builder.courseware_exercise_start_time;
        this.answered_questions = Internal.immutableCopyOf("answered_questions", builder.answered_questions);
        this.score_level_list = Internal.immutableCopyOf("score_level_list", builder.score_level_list);
        this.max_voice_time = builder.max_voice_time;
        this.is_small_class_1v1 = builder.is_small_class_1v1;
        this.opponent_results = Internal.immutableCopyOf("opponent_results", builder.opponent_results);
        this.small_class_1v1_rest_countdown_seconds = builder.small_class_1v1_rest_countdown_seconds;
        this.belong_continue_right = builder.belong_continue_right;
        this.belong_total_right = builder.belong_total_right;
    }

    /**
     * Two messages are equal only when their unknown fields match too. So a copy passed through
     * redact, which drops unknown fields, can differ from its source. Strings go through the
     * null-safe Internal.equals. Lists use List.equals, so element order matters.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckCoursewareExerciseStatusRes)) return false;
        CheckCoursewareExerciseStatusRes o = (CheckCoursewareExerciseStatusRes) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(courseware_exercise_id, o.courseware_exercise_id)
                && Internal.equals(courseware_id, o.courseware_id)
                && Internal.equals(courseware_url, o.courseware_url)
                && questions_count == o.questions_count
                && courseware_questions.equals(o.courseware_questions)
                && page_num == o.page_num
                && countdown_seconds == o.countdown_seconds
                && courseware_exercise_start_time == o.courseware_exercise_start_time
                && answered_questions.equals(o.answered_questions)
                && score_level_list.equals(o.score_level_list)
                && max_voice_time == o.max_voice_time
                && is_small_class_1v1 == o.is_small_class_1v1
                && opponent_results.equals(o.opponent_results)
                && small_class_1v1_rest_countdown_seconds == o.small_class_1v1_rest_countdown_seconds
                && belong_continue_right == o.belong_continue_right
                && belong_total_right == o.belong_total_right;
    }

    /**
     * Lazily fills the hashCode field inherited from Message. Zero means "not yet computed", so a
     * message whose true hash happens to be 0 is hashed again on every call. Each field is folded
     * in with result * 37 + part, in the same order as equals compares them, so equal messages
     * give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (courseware_exercise_id != null ? courseware_exercise_id.hashCode() : 0);
            result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
            result = result * 37 + (courseware_url != null ? courseware_url.hashCode() : 0);
            result = result * 37 + questions_count;
            result = result * 37 + (courseware_questions != null ? courseware_questions.hashCode() : 0);
            result = result * 37 + page_num;
            result = result * 37 + countdown_seconds;
            // Folds a 64-bit value into 32 bits. For example, 0x100000005L gives 5 ^ 1 = 4.
            result = result * 37 + (int) (courseware_exercise_start_time ^ (courseware_exercise_start_time >>> 32));
            result = result * 37 + (answered_questions != null ? answered_questions.hashCode() : 0);
            result = result * 37 + (score_level_list != null ? score_level_list.hashCode() : 0);
            result = result * 37 + max_voice_time;
            result = result * 37 + (is_small_class_1v1 ? 1 : 0);
            result = result * 37 + (opponent_results != null ? opponent_results.hashCode() : 0);
            result = result * 37 + small_class_1v1_rest_countdown_seconds;
            result = result * 37 + (belong_continue_right ? 1 : 0);
            result = result * 37 + (belong_total_right ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Every present field adds a piece that starts with ", ". replace(0, 2, ...) then swaps the
     * first piece's leading comma and space for the class name and brace. questions_count is
     * always appended, so that prefix always exists. For example, courseware_id "c1" with
     * everything else at default gives "CheckCoursewareExerciseStatusRes{courseware_id=c1,
     * questions_count=0, page_num=0, ...}". Null strings and empty lists are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (courseware_exercise_id != null) builder.append(", courseware_exercise_id=").append(courseware_exercise_id);
        if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
        if (courseware_url != null) builder.append(", courseware_url=").append(courseware_url);
        builder.append(", questions_count=").append(questions_count);
        if (courseware_questions != null && !courseware_questions.isEmpty())
            builder.append(", courseware_questions=").append(courseware_questions);
        builder.append(", page_num=").append(page_num);
        builder.append(", countdown_seconds=").append(countdown_seconds);
        builder.append(", courseware_exercise_start_time=").append(courseware_exercise_start_time);
        if (answered_questions != null && !answered_questions.isEmpty())
            builder.append(", answered_questions=").append(answered_questions);
        if (score_level_list != null && !score_level_list.isEmpty())
            builder.append(", score_level_list=").append(score_level_list);
        builder.append(", max_voice_time=").append(max_voice_time);
        builder.append(", is_small_class_1v1=").append(is_small_class_1v1);
        if (opponent_results != null && !opponent_results.isEmpty())
            builder.append(", opponent_results=").append(opponent_results);
        builder.append(", small_class_1v1_rest_countdown_seconds=").append(small_class_1v1_rest_countdown_seconds);
        builder.append(", belong_continue_right=").append(belong_continue_right);
        builder.append(", belong_total_right=").append(belong_total_right);
        return builder.replace(0, 2, "CheckCoursewareExerciseStatusRes{").append('}').toString();
    }

    /**
     * Returns a Builder holding this message's values. Internal.copyOf gives it mutable list
     * copies, so adding to builder.courseware_questions never changes this message. Unknown fields
     * are copied as well, which lets redact clear them on the Builder and rebuild.
     */
    @Override
    public CheckCoursewareExerciseStatusRes.Builder newBuilder() {
        CheckCoursewareExerciseStatusRes.Builder builder = new CheckCoursewareExerciseStatusRes.Builder();
        builder.courseware_exercise_id = courseware_exercise_id;
        builder.courseware_id = courseware_id;
        builder.courseware_url = courseware_url;
        builder.questions_count = questions_count;
        builder.courseware_questions = Internal.copyOf("courseware_questions", courseware_questions);
        builder.page_num = page_num;
        builder.countdown_seconds = countdown_seconds;
        builder.courseware_exercise_start_time = courseware_exercise_start_time;
        builder.answered_questions = Internal.copyOf("answered_questions", answered_questions);
        builder.score_level_list = Internal.copyOf("score_level_list", score_level_list);
        builder.max_voice_time = max_voice_time;
        builder.is_small_class_1v1 = is_small_class_1v1;
        builder.opponent_results = Internal.copyOf("opponent_results", opponent_results);
        builder.small_class_1v1_rest_countdown_seconds = small_class_1v1_rest_countdown_seconds;
        builder.belong_continue_right = belong_continue_right;
        builder.belong_total_right = belong_total_right;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging area for one message. Setters return this for chaining. decode also writes
     * straight into the public list fields with add(), which relies on the lists created in the
     * constructor.
     */
    public static final class Builder extends Message.Builder<CheckCoursewareExerciseStatusRes, CheckCoursewareExerciseStatusRes.Builder> {
        public String courseware_exercise_id;

        public String courseware_id;

        public String courseware_url;

        public int questions_count;

        public List<CoursewareQuestion> courseware_questions;

        public int page_num;

        public int countdown_seconds;

        public long courseware_exercise_start_time;

        public List<CoursewareExerciseUserAnswer> answered_questions;

        public List<Integer> score_level_list;

        public int max_voice_time;

        public boolean is_small_class_1v1;

        public List<SmallClass1v1PKOpponentResult> opponent_results;

        public int small_class_1v1_rest_countdown_seconds;

        public boolean belong_continue_right;

        public boolean belong_total_right;

        /**
         * Scalars start at their DEFAULT_ values. The three strings stay null, so an unset string
         * is never encoded. The lists start empty and mutable so decode can append without null
         * checks.
         */
        public Builder() {
            questions_count = DEFAULT_QUESTIONS_COUNT;
            page_num = DEFAULT_PAGE_NUM;
            countdown_seconds = DEFAULT_COUNTDOWN_SECONDS;
            courseware_exercise_start_time = DEFAULT_COURSEWARE_EXERCISE_START_TIME;
            max_voice_time = DEFAULT_MAX_VOICE_TIME;
            is_small_class_1v1 = DEFAULT_IS_SMALL_CLASS_1V1;
            small_class_1v1_rest_countdown_seconds = DEFAULT_SMALL_CLASS_1V1_REST_COUNTDOWN_SECONDS;
            belong_continue_right = DEFAULT_BELONG_CONTINUE_RIGHT;
            belong_total_right = DEFAULT_BELONG_TOTAL_RIGHT;
            courseware_questions = Internal.newMutableList();
            answered_questions = Internal.newMutableList();
            score_level_list = Internal.newMutableList();
            opponent_results = Internal.newMutableList();
        }

        public CheckCoursewareExerciseStatusRes.Builder courseware_exercise_id(String courseware_exercise_id) {
            this.courseware_exercise_id = courseware_exercise_id;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder courseware_url(String courseware_url) {
            this.courseware_url = courseware_url;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder questions_count(int questions_count) {
            this.questions_count = questions_count;
            return this;
        }

        /**
         * checkElementsNotNull fails on a null list or a null element, so the problem is reported
         * here rather than at encode time. The caller's list is kept by reference, not copied.
         * Changes the caller makes to it before build() are therefore still included, and build()
         * takes the immutable snapshot.
         */
        public CheckCoursewareExerciseStatusRes.Builder courseware_questions(List<CoursewareQuestion> courseware_questions) {
            Internal.checkElementsNotNull(courseware_questions);
            this.courseware_questions = courseware_questions;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder page_num(int page_num) {
            this.page_num = page_num;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder countdown_seconds(int countdown_seconds) {
            this.countdown_seconds = countdown_seconds;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder courseware_exercise_start_time(long courseware_exercise_start_time) {
            this.courseware_exercise_start_time = courseware_exercise_start_time;
            return this;
        }

        /**
         * Same element check and by-reference storage as courseware_questions.
         */
        public CheckCoursewareExerciseStatusRes.Builder answered_questions(List<CoursewareExerciseUserAnswer> answered_questions) {
            Internal.checkElementsNotNull(answered_questions);
            this.answered_questions = answered_questions;
            return this;
        }

        /**
         * Rejects null Integer entries, since encode would need to unbox each one.
         */
        public CheckCoursewareExerciseStatusRes.Builder score_level_list(List<Integer> score_level_list) {
            Internal.checkElementsNotNull(score_level_list);
            this.score_level_list = score_level_list;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder max_voice_time(int max_voice_time) {
            this.max_voice_time = max_voice_time;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder is_small_class_1v1(boolean is_small_class_1v1) {
            this.is_small_class_1v1 = is_small_class_1v1;
            return this;
        }

        /**
         * Same element check and by-reference storage as the other list setters.
         */
        public CheckCoursewareExerciseStatusRes.Builder opponent_results(List<SmallClass1v1PKOpponentResult> opponent_results) {
            Internal.checkElementsNotNull(opponent_results);
            this.opponent_results = opponent_results;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder small_class_1v1_rest_countdown_seconds(int small_class_1v1_rest_countdown_seconds) {
            this.small_class_1v1_rest_countdown_seconds = small_class_1v1_rest_countdown_seconds;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder belong_continue_right(boolean belong_continue_right) {
            this.belong_continue_right = belong_continue_right;
            return this;
        }

        public CheckCoursewareExerciseStatusRes.Builder belong_total_right(boolean belong_total_right) {
            this.belong_total_right = belong_total_right;
            return this;
        }

        /**
         * buildUnknownFields collects everything added through addUnknownField, such as the
         * unrecognised tags found by decode, and hands it to the constructor.
         */
        @Override
        public CheckCoursewareExerciseStatusRes build() {
            return new CheckCoursewareExerciseStatusRes(this, super.buildUnknownFields());
        }
    }

    /**
     * One answered question, carried as an element of the outer answered_questions list under tag
     * 9. It follows the outer message's pattern: a Builder, a constructor that normalises "null"
     * strings and freezes its list, and a private adapter that skips default scalars and null
     * references.
     */
    public static final class CoursewareExerciseUserAnswer
            extends Message<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer, CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder> {
        public static final ProtoAdapter<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> ADAPTER = new CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.ProtoAdapter_CoursewareExerciseUserAnswer();

        public static final int DEFAULT_QUESTION_INDEX = 0;

        public static final int DEFAULT_REWARD_COUNT = 0;

        /**
         * Default for the field spelled pet_reward_cout. Encode compares against it, so 0 is never
         * written under tag 4.
         */
        public static final int DEFAULT_PET_REWARD_COUT = 0;

        public static final CoursewareCompleteLevel DEFAULT_COMPLETE_LEVEL = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;

        public static final String DEFAULT_COURSEWARE_QUESTION_TYPE = "";

        public static final String DEFAULT_QUESTION_TYPE = "";

        public static final int DEFAULT_SMALL_CLASS_1V1_ENERGY = 0;

        private static final long serialVersionUID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public int question_index;

        /**
         * Repeated string tag 2. Decode appends one entry per record in wire order, and the
         * constructor freezes the list.
         */
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REPEATED
        )
        @Nullable2
        public List<String> courseware_exercise_answers;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public int reward_count;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public int pet_reward_cout;

        /**
         * Enum-valued tag 5. Null means absent: encode skips it, and Builder's constructor leaves
         * it null. A number this client's CoursewareCompleteLevel does not know is kept as an
         * unknown field by decode instead of being set here.
         */
        @WireField(
                tag = 5,
                adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel#ADAPTER"
        )
        @Nullable2
        public CoursewareCompleteLevel complete_level;

        /**
         * Tag 6. The constructor turns any casing of "null" into null.
         */
        @WireField(
                tag = 6,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        @Nullable2
        public String courseware_question_type;

        /**
         * Tag 7, normalised the same way as courseware_question_type.
         */
        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        @Nullable2
        public String question_type;

        @WireField(
                tag = 8,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public int small_class_1v1_energy;

        /**
         * Copies the Builder. complete_level is stored as given, even null. The answers list is
         * snapshotted immutably, and the two type strings lose the literal "null" text.
         */
        public CoursewareExerciseUserAnswer(CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.question_index = builder.question_index;
            this.courseware_exercise_answers = Internal.immutableCopyOf("courseware_exercise_answers", builder.courseware_exercise_answers);
            this.reward_count = builder.reward_count;
            this.pet_reward_cout = builder.pet_reward_cout;
            this.complete_level = builder.complete_level;
            if (builder.courseware_question_type != null && !"null".equals(builder.courseware_question_type.toLowerCase())) {
                this.courseware_question_type = builder.courseware_question_type;
            } else {
                this.courseware_question_type = null;
            }
            if (builder.question_type != null && !"null".equals(builder.question_type.toLowerCase())) {
                this.question_type = builder.question_type;
            } else {
                this.question_type = null;
            }
            this.small_class_1v1_energy = builder.small_class_1v1_energy;
        }

        /**
         * Compares unknown fields first, then each field in tag order. The enum and strings use
         * the null-safe Internal.equals. The answers list uses List.equals, so order matters.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer)) return false;
            CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer o = (CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer) other;
            return unknownFields().equals(o.unknownFields())
                    && question_index == o.question_index
                    && courseware_exercise_answers.equals(o.courseware_exercise_answers)
                    && reward_count == o.reward_count
                    && pet_reward_cout == o.pet_reward_cout
                    && Internal.equals(complete_level, o.complete_level)
                    && Internal.equals(courseware_question_type, o.courseware_question_type)
                    && Internal.equals(question_type, o.question_type)
                    && small_class_1v1_energy == o.small_class_1v1_energy;
        }

        /**
         * Same lazy caching as the outer hashCode: 0 means not yet computed, and fields are folded
         * with a multiplier of 37 in the same order as equals compares them.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + question_index;
                result = result * 37 + (courseware_exercise_answers != null ? courseware_exercise_answers.hashCode() : 0);
                result = result * 37 + reward_count;
                result = result * 37 + pet_reward_cout;
                result = result * 37 + (complete_level != null ? complete_level.hashCode() : 0);
                result = result * 37 + (courseware_question_type != null ? courseware_question_type.hashCode() : 0);
                result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
                result = result * 37 + small_class_1v1_energy;
                hashCode = result;
            }
            return result;
        }

        /**
         * Builds ", name=value" pieces and then replaces the first two characters with
         * "CoursewareExerciseUserAnswer{". question_index is always present, so the prefix always
         * has something to replace.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", question_index=").append(question_index);
            if (courseware_exercise_answers != null && !courseware_exercise_answers.isEmpty())
                builder.append(", courseware_exercise_answers=").append(courseware_exercise_answers);
            builder.append(", reward_count=").append(reward_count);
            builder.append(", pet_reward_cout=").append(pet_reward_cout);
            if (complete_level != null) builder.append(", complete_level=").append(complete_level);
            if (courseware_question_type != null) builder.append(", courseware_question_type=").append(courseware_question_type);
            if (question_type != null) builder.append(", question_type=").append(question_type);
            builder.append(", small_class_1v1_energy=").append(small_class_1v1_energy);
            return builder.replace(0, 2, "CoursewareExerciseUserAnswer{").append('}').toString();
        }

        /**
         * Mutable Builder copy. The answers list is copied so edits stay in the Builder. Unknown
         * fields are carried over so redact can clear them.
         */
        @Override
        public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder newBuilder() {
            CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder builder = new CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder();
            builder.question_index = question_index;
            builder.courseware_exercise_answers = Internal.copyOf("courseware_exercise_answers", courseware_exercise_answers);
            builder.reward_count = reward_count;
            builder.pet_reward_cout = pet_reward_cout;
            builder.complete_level = complete_level;
            builder.courseware_question_type = courseware_question_type;
            builder.question_type = question_type;
            builder.small_class_1v1_energy = small_class_1v1_energy;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer, CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder> {
            public int question_index;

            public List<String> courseware_exercise_answers;

            public int reward_count;

            public int pet_reward_cout;

            public CoursewareCompleteLevel complete_level;

            public String courseware_question_type;

            public String question_type;

            public int small_class_1v1_energy;

            /**
             * complete_level and the two strings start null, while the answers list starts empty
             * and mutable for decode's add calls.
             */
            public Builder() {
                question_index = DEFAULT_QUESTION_INDEX;
                reward_count = DEFAULT_REWARD_COUNT;
                pet_reward_cout = DEFAULT_PET_REWARD_COUT;
                small_class_1v1_energy = DEFAULT_SMALL_CLASS_1V1_ENERGY;
                courseware_exercise_answers = Internal.newMutableList();
            }

            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder question_index(int question_index) {
                this.question_index = question_index;
                return this;
            }

            /**
             * The element check rejects null strings. The list is then kept by reference until
             * build() copies it.
             */
            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder courseware_exercise_answers(List<String> courseware_exercise_answers) {
                Internal.checkElementsNotNull(courseware_exercise_answers);
                this.courseware_exercise_answers = courseware_exercise_answers;
                return this;
            }

            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder reward_count(int reward_count) {
                this.reward_count = reward_count;
                return this;
            }

            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder pet_reward_cout(int pet_reward_cout) {
                this.pet_reward_cout = pet_reward_cout;
                return this;
            }

            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder complete_level(CoursewareCompleteLevel complete_level) {
                this.complete_level = complete_level;
                return this;
            }

            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder courseware_question_type(String courseware_question_type) {
                this.courseware_question_type = courseware_question_type;
                return this;
            }

            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder question_type(String question_type) {
                this.question_type = question_type;
                return this;
            }

            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder small_class_1v1_energy(int small_class_1v1_energy) {
                this.small_class_1v1_energy = small_class_1v1_energy;
                return this;
            }

            @Override
            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer build() {
                return new CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer(this, super.buildUnknownFields());
            }
        }

        /**
         * Codec for CoursewareExerciseUserAnswer. LENGTH_DELIMITED makes the outer message write
         * each answer as a length prefix followed by these bytes.
         */
        private static final class ProtoAdapter_CoursewareExerciseUserAnswer extends ProtoAdapter<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> {
            ProtoAdapter_CoursewareExerciseUserAnswer() {
                super(FieldEncoding.LENGTH_DELIMITED, CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.class);
            }

            /**
             * Must skip exactly what encode skips, because the size is used as the length prefix
             * when this message is nested under tag 9. A mismatch would misalign every following
             * field. For example, question_index 3 costs 2 bytes (key 8, value 3), and 0 costs
             * nothing. Unknown fields add their raw byte size.
             */
            @Override
            public int encodedSize(CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer value) {
                return (value.question_index != DEFAULT_QUESTION_INDEX ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.question_index) : 0)
                        + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.courseware_exercise_answers)
                        + (value.reward_count != DEFAULT_REWARD_COUNT ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.reward_count) : 0)
                        + (value.pet_reward_cout != DEFAULT_PET_REWARD_COUT ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.pet_reward_cout) : 0)
                        + (value.complete_level != null ? CoursewareCompleteLevel.ADAPTER.encodedSizeWithTag(5, value.complete_level) : 0)
                        + (value.courseware_question_type != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.courseware_question_type) : 0)
                        + (value.question_type != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.question_type) : 0)
                        + (value.small_class_1v1_energy != DEFAULT_SMALL_CLASS_1V1_ENERGY ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.small_class_1v1_energy) : 0) + value.unknownFields().size();
            }

            /**
             * Writes present fields in ascending tag order, then the preserved unknown-field bytes
             * unchanged. An empty answers list writes nothing for tag 2.
             */
            @Override
            public void encode(ProtoWriter writer, CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer value) throws IOException {
                if (value.question_index != DEFAULT_QUESTION_INDEX) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.question_index);
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.courseware_exercise_answers);
                if (value.reward_count != DEFAULT_REWARD_COUNT) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.reward_count);
                if (value.pet_reward_cout != DEFAULT_PET_REWARD_COUT) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.pet_reward_cout);
                if (value.complete_level != null) CoursewareCompleteLevel.ADAPTER.encodeWithTag(writer, 5, value.complete_level);
                if (value.courseware_question_type != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.courseware_question_type);
                if (value.question_type != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.question_type);
                if (value.small_class_1v1_energy != DEFAULT_SMALL_CLASS_1V1_ENERGY) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.small_class_1v1_energy);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Only clears unknown fields. None of these fields is marked redacted, so every value
             * survives.
             */
            @Override
            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer redact(CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer value) {
                CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }

            /**
             * beginMessage and endMessage bracket this message's bytes with a token; nextTag
             * returns -1 once they are used up. A scalar tag seen twice keeps its last value,
             * while tag 2 appends every occurrence.
             */
            @Override
            public CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer decode(ProtoReader reader) throws IOException {
                CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder builder = new CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.question_index(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.courseware_exercise_answers.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.reward_count(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.pet_reward_cout(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            // An enum number with no matching constant throws
                            // EnumConstantNotFoundException. The raw number is then stored as a
                            // VARINT unknown field under tag 5, so re-encoding still sends it.
                            // complete_level keeps whatever value it had before, null if tag 5 was
                            // not seen earlier.
                            try {
                                builder.complete_level(CoursewareCompleteLevel.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        case 6:
                            builder.courseware_question_type(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 7:
                            builder.question_type(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 8:
                            builder.small_class_1v1_energy(ProtoAdapter.UINT32.decode(reader));
                            break;
                        // Unrecognised tags are read with the adapter for their own wire type and
                        // kept. They are written back after the known fields, which are encoded
                        // first.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                            break;
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }
        }
    }

    /**
     * Codec for the outer message and the source of ADAPTER. Its four methods must treat each
     * field the same way: encodedSize, encode, redact and decode.
     */
    private static final class ProtoAdapter_CheckCoursewareExerciseStatusRes extends ProtoAdapter<CheckCoursewareExerciseStatusRes> {
        ProtoAdapter_CheckCoursewareExerciseStatusRes() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckCoursewareExerciseStatusRes.class);
        }

        /**
         * Sums the bytes encode will produce, skipping the same null strings and default scalars.
         * For example, courseware_id "ab" costs 4 bytes: key 18, length 2 and two characters.
         * Repeated adapters cost 0 for an empty list. A nested answer costs its key, its length
         * prefix and its own encodedSize.
         */
        @Override
        public int encodedSize(CheckCoursewareExerciseStatusRes value) {
            return (value.courseware_exercise_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_exercise_id) : 0)
                    + (value.courseware_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id) : 0)
                    + (value.courseware_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.courseware_url) : 0)
                    + (value.questions_count != DEFAULT_QUESTIONS_COUNT ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.questions_count) : 0)
                    + CoursewareQuestion.ADAPTER.asRepeated().encodedSizeWithTag(5, value.courseware_questions)
                    + (value.page_num != DEFAULT_PAGE_NUM ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.page_num) : 0)
                    + (value.countdown_seconds != DEFAULT_COUNTDOWN_SECONDS ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.countdown_seconds) : 0)
                    + (value.courseware_exercise_start_time != DEFAULT_COURSEWARE_EXERCISE_START_TIME ? ProtoAdapter.UINT64.encodedSizeWithTag(8, value.courseware_exercise_start_time) : 0)
                    + CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.ADAPTER.asRepeated().encodedSizeWithTag(9, value.answered_questions)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(10, value.score_level_list)
                    + (value.max_voice_time != DEFAULT_MAX_VOICE_TIME ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.max_voice_time) : 0)
                    + (value.is_small_class_1v1 != DEFAULT_IS_SMALL_CLASS_1V1 ? ProtoAdapter.BOOL.encodedSizeWithTag(12, value.is_small_class_1v1) : 0)
                    + SmallClass1v1PKOpponentResult.ADAPTER.asRepeated().encodedSizeWithTag(13, value.opponent_results)
                    + (value.small_class_1v1_rest_countdown_seconds != DEFAULT_SMALL_CLASS_1V1_REST_COUNTDOWN_SECONDS ? ProtoAdapter.UINT32.encodedSizeWithTag(14, value.small_class_1v1_rest_countdown_seconds) : 0)
                    + (value.belong_continue_right != DEFAULT_BELONG_CONTINUE_RIGHT ? ProtoAdapter.BOOL.encodedSizeWithTag(15, value.belong_continue_right) : 0)
                    + (value.belong_total_right != DEFAULT_BELONG_TOTAL_RIGHT ? ProtoAdapter.BOOL.encodedSizeWithTag(16, value.belong_total_right) : 0) + value.unknownFields().size();
        }

        /**
         * Fields are written in tag order 1 to 16, and each repeated element gets its own key.
         * Unknown fields are appended last, so a message decoded with extra tags re-encodes them
         * after the known fields.
         */
        @Override
        public void encode(ProtoWriter writer, CheckCoursewareExerciseStatusRes value) throws IOException {
            if (value.courseware_exercise_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_exercise_id);
            if (value.courseware_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
            if (value.courseware_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.courseware_url);
            if (value.questions_count != DEFAULT_QUESTIONS_COUNT) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.questions_count);
            CoursewareQuestion.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.courseware_questions);
            if (value.page_num != DEFAULT_PAGE_NUM) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.page_num);
            if (value.countdown_seconds != DEFAULT_COUNTDOWN_SECONDS) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.countdown_seconds);
            if (value.courseware_exercise_start_time != DEFAULT_COURSEWARE_EXERCISE_START_TIME) ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.courseware_exercise_start_time);
            CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.answered_questions);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 10, value.score_level_list);
            if (value.max_voice_time != DEFAULT_MAX_VOICE_TIME) ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.max_voice_time);
            if (value.is_small_class_1v1 != DEFAULT_IS_SMALL_CLASS_1V1) ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.is_small_class_1v1);
            SmallClass1v1PKOpponentResult.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.opponent_results);
            if (value.small_class_1v1_rest_countdown_seconds != DEFAULT_SMALL_CLASS_1V1_REST_COUNTDOWN_SECONDS) ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.small_class_1v1_rest_countdown_seconds);
            if (value.belong_continue_right != DEFAULT_BELONG_CONTINUE_RIGHT) ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.belong_continue_right);
            if (value.belong_total_right != DEFAULT_BELONG_TOTAL_RIGHT) ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.belong_total_right);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Redacts every nested message element through its own adapter, then drops this level's
         * unknown fields. This is done on a Builder from newBuilder(), whose lists are mutable
         * copies, so the elements can be replaced without touching the original message. The
         * integer list and all scalars are kept.
         */
        @Override
        public CheckCoursewareExerciseStatusRes redact(CheckCoursewareExerciseStatusRes value) {
            CheckCoursewareExerciseStatusRes.Builder builder = value.newBuilder();
            Internal.redactElements(builder.courseware_questions, CoursewareQuestion.ADAPTER);
            Internal.redactElements(builder.answered_questions, CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.ADAPTER);
            Internal.redactElements(builder.opponent_results, SmallClass1v1PKOpponentResult.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Fills a fresh Builder tag by tag and builds it only after endMessage. Repeated tags 5,
         * 9, 10 and 13 append on each occurrence. Other known tags overwrite, so two tag-6 records
         * carrying 2 then 5 leave page_num as 5. String tags still go through the constructor's
         * "null" check.
         */
        @Override
        public CheckCoursewareExerciseStatusRes decode(ProtoReader reader) throws IOException {
            CheckCoursewareExerciseStatusRes.Builder builder = new CheckCoursewareExerciseStatusRes.Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.courseware_exercise_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.courseware_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.courseware_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.questions_count(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        // Each tag-5 record holds one whole nested question, decoded by
                        // CoursewareQuestion.ADAPTER, which reads that record's bytes.
                        builder.courseware_questions.add(CoursewareQuestion.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.page_num(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.countdown_seconds(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.courseware_exercise_start_time(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        // Each tag-9 record is decoded by the nested answer adapter, which reads
                        // one length-delimited answer.
                        builder.answered_questions.add(CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.ADAPTER.decode(reader));
                        break;
                    case 10:
                        // Adds one entry per tag-10 record, in wire order.
                        builder.score_level_list.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        builder.max_voice_time(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 12:
                        builder.is_small_class_1v1(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 13:
                        builder.opponent_results.add(SmallClass1v1PKOpponentResult.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.small_class_1v1_rest_countdown_seconds(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        builder.belong_continue_right(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 16:
                        builder.belong_total_right(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded raw according to their wire type and
                        // stored on the Builder, so they survive into the built message's
                        // unknownFields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
            // Closes the bracket opened by beginMessage before build(). Its token must come from
            // the matching beginMessage call.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
