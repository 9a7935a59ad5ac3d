/*
 * StudentDashboardAnswerInfo
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * Describes one answer for display: an AnswerResult outcome, a ShowType, answer texts as strings,
 * and two optional style messages, LevelStyle and NormalStyle. The nested enums map fixed numbers
 * to constants on the wire. The nested messages follow the same pattern as the outer one: values
 * go into a Builder, build() copies them into a message, and newBuilder() copies them back
 * together with the unknown-field bytes. Every field here is an object reference, so any field
 * left unset, enums included, is null rather than a default constant. Nothing here ties show_type
 * to which style message is filled in.
 */
public final class StudentDashboardAnswerInfo extends Message<StudentDashboardAnswerInfo, StudentDashboardAnswerInfo.Builder> {
    public static final ProtoAdapter<StudentDashboardAnswerInfo> ADAPTER = ProtoAdapter.newMessageAdapter(StudentDashboardAnswerInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string uses the binary name StudentDashboardAnswerInfo$AnswerResult and its
     * ADAPTER field, resolved at run time. Renaming the nested enum or that field breaks this link
     * without a compile error. When tag 1 is absent, answer_result is null, not OTHER.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo$AnswerResult#ADAPTER")
    public StudentDashboardAnswerInfo.AnswerResult answer_result;

    /**
     * Despite its name this is a string, so nothing here parses it as a number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String length;

    /**
     * level and normal are independent optional messages: an answer may carry both, one or
     * neither, whatever show_type holds.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo$LevelStyle#ADAPTER")
    public StudentDashboardAnswerInfo.LevelStyle level;

    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo$NormalStyle#ADAPTER")
    public StudentDashboardAnswerInfo.NormalStyle normal;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String rightAnswer;

    /**
     * When left null, show_type is left out of the encoded bytes altogether, rather than being
     * sent as NORMAL_TYPE.
     */
    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo$ShowType#ADAPTER")
    public StudentDashboardAnswerInfo.ShowType show_type;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String subStr;

    /**
     * Called by build(). Each value is copied once, so later setter calls on the Builder leave
     * this message unchanged. The enum and nested-message values are shared by reference.
     */
    public StudentDashboardAnswerInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.answer_result = builder.answer_result;
        this.length = builder.length;
        this.level = builder.level;
        this.normal = builder.normal;
        this.rightAnswer = builder.rightAnswer;
        this.show_type = builder.show_type;
        this.subStr = builder.subStr;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field back into a fresh Builder, so one field can be changed and the answer
        // rebuilt.
        Builder builder = new Builder();
        builder.answer_result = answer_result;
        builder.length = length;
        builder.level = level;
        builder.normal = normal;
        builder.rightAnswer = rightAnswer;
        builder.show_type = show_type;
        builder.subStr = subStr;
        // Without this step, editing and rebuilding a decoded answer would drop the tags it
        // carried but this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * A fresh Builder has every field null, and setters accept null without checks.
     */
    public static final class Builder extends Message.Builder<StudentDashboardAnswerInfo, Builder> {
        public StudentDashboardAnswerInfo.AnswerResult answer_result;
        public String length;
        public StudentDashboardAnswerInfo.LevelStyle level;
        public StudentDashboardAnswerInfo.NormalStyle normal;
        public String rightAnswer;
        public StudentDashboardAnswerInfo.ShowType show_type;
        public String subStr;

        public Builder() {
        }

        public Builder answer_result(StudentDashboardAnswerInfo.AnswerResult answer_result) {
            this.answer_result = answer_result;
            return this;
        }

        public Builder length(String length) {
            this.length = length;
            return this;
        }

        public Builder level(StudentDashboardAnswerInfo.LevelStyle level) {
            this.level = level;
            return this;
        }

        public Builder normal(StudentDashboardAnswerInfo.NormalStyle normal) {
            this.normal = normal;
            return this;
        }

        public Builder rightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
            return this;
        }

        public Builder show_type(StudentDashboardAnswerInfo.ShowType show_type) {
            this.show_type = show_type;
            return this;
        }

        public Builder subStr(String subStr) {
            this.subStr = subStr;
            return this;
        }

        @Override
        public StudentDashboardAnswerInfo build() {
            // Returns a new answer each time, from the current values plus the unknown bytes
            // gathered so far.
            return new StudentDashboardAnswerInfo(this, super.buildUnknownFields());
        }
    }

    /**
     * Each constant carries an explicit number rather than its ordinal, so reordering the
     * constants would not change what is written. OTHER(0) is the zero constant, but an absent
     * field still decodes to null because the field is an object reference.
     */
    public enum AnswerResult implements WireEnum {
        OTHER(0),
        ALL_RIGHT(1),
        ALL_WRONG(2),
        PARTIAL_RIGHT(3);

        /**
         * newEnumAdapter encodes a constant through getValue() and finds fromValue by name to
         * decode a number, so both method signatures must stay as they are.
         */
        public static final ProtoAdapter<AnswerResult> ADAPTER = ProtoAdapter.newEnumAdapter(AnswerResult.class);

        private final int value;

        AnswerResult(int value) {
            this.value = value;
        }

        /** The constant for value, or null. */
        public static AnswerResult fromValue(int value) {
            // Linear search over the four constants. A number with no constant, for example 4,
            // falls through to null, so any caller of fromValue must handle null.
            for (AnswerResult c : values()) {
                if (c.value == value) return c;
            }
            return null;
        }

        @Override
        public int getValue() {
            // The number written to the wire; PARTIAL_RIGHT, for example, encodes as 3.
            return value;
        }
    }

    /**
     * Three constants with fixed numbers: NORMAL_TYPE 0, LEVEL_TYPE 1, OTHER_TYPE 2.
     */
    public enum ShowType implements WireEnum {
        NORMAL_TYPE(0),
        LEVEL_TYPE(1),
        OTHER_TYPE(2);

        public static final ProtoAdapter<ShowType> ADAPTER = ProtoAdapter.newEnumAdapter(ShowType.class);

        private final int value;

        ShowType(int value) {
            this.value = value;
        }

        /** The constant for value, or null. */
        public static ShowType fromValue(int value) {
            // Same lookup as in AnswerResult: 2 gives OTHER_TYPE, while 3 or any negative number
            // gives null.
            for (ShowType c : values()) {
                if (c.value == value) return c;
            }
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * Its tags 1 to 4 are counted inside LevelStyle alone, so they do not clash with the outer
     * message's tags of the same numbers. It is encoded as one length-delimited value under the
     * outer tag 3.
     */
    public static final class LevelStyle extends Message<LevelStyle, LevelStyle.Builder> {
        public static final ProtoAdapter<LevelStyle> ADAPTER = ProtoAdapter.newMessageAdapter(LevelStyle.class);

        private static final long serialVersionUID = 0L;

        /**
         * A single string: nothing in this class parses it as JSON or checks its form.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String ai_json_result;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_show_ai_json_result;

        /**
         * This int is separate from the outer field also named level, which holds the whole
         * LevelStyle message.
         */
        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int level;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int original_score;

        /**
         * Copies the four builder values once, so later setter calls do not change this instance.
         */
        public LevelStyle(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.ai_json_result = builder.ai_json_result;
            this.is_show_ai_json_result = builder.is_show_ai_json_result;
            this.level = builder.level;
            this.original_score = builder.original_score;
        }

        @Override
        public Builder newBuilder() {
            // Copies the four fields and the unknown bytes into a fresh Builder, so a decoded
            // style can be edited without losing undeclared tags.
            Builder builder = new Builder();
            builder.ai_json_result = ai_json_result;
            builder.is_show_ai_json_result = is_show_ai_json_result;
            builder.level = level;
            builder.original_score = original_score;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Defaults are null, false, 0 and 0. Setters do no range checks on level or
         * original_score.
         */
        public static final class Builder extends Message.Builder<LevelStyle, Builder> {
            public String ai_json_result;
            public boolean is_show_ai_json_result;
            public int level;
            public int original_score;

            public Builder() {
            }

            public Builder ai_json_result(String ai_json_result) {
                this.ai_json_result = ai_json_result;
                return this;
            }

            public Builder is_show_ai_json_result(boolean is_show_ai_json_result) {
                this.is_show_ai_json_result = is_show_ai_json_result;
                return this;
            }

            public Builder level(int level) {
                this.level = level;
                return this;
            }

            public Builder original_score(int original_score) {
                this.original_score = original_score;
                return this;
            }

            @Override
            public LevelStyle build() {
                // Returns a new LevelStyle each time it is called.
                return new LevelStyle(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * Two booleans plus right_answers and user_answers, each a single string rather than a list.
     * Nothing here splits those strings into separate answers.
     */
    public static final class NormalStyle extends Message<NormalStyle, NormalStyle.Builder> {
        public static final ProtoAdapter<NormalStyle> ADAPTER = ProtoAdapter.newMessageAdapter(NormalStyle.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_show_right_answer;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
        public boolean is_show_user_answer;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String right_answers;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_answers;

        /**
         * Copies the four builder values once.
         */
        public NormalStyle(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.is_show_right_answer = builder.is_show_right_answer;
            this.is_show_user_answer = builder.is_show_user_answer;
            this.right_answers = builder.right_answers;
            this.user_answers = builder.user_answers;
        }

        @Override
        public Builder newBuilder() {
            // Copies the fields back with the unknown bytes, mirroring the constructor.
            Builder builder = new Builder();
            builder.is_show_right_answer = is_show_right_answer;
            builder.is_show_user_answer = is_show_user_answer;
            builder.right_answers = right_answers;
            builder.user_answers = user_answers;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Defaults are false, false, null and null.
         */
        public static final class Builder extends Message.Builder<NormalStyle, Builder> {
            public boolean is_show_right_answer;
            public boolean is_show_user_answer;
            public String right_answers;
            public String user_answers;

            public Builder() {
            }

            public Builder is_show_right_answer(boolean is_show_right_answer) {
                this.is_show_right_answer = is_show_right_answer;
                return this;
            }

            public Builder is_show_user_answer(boolean is_show_user_answer) {
                this.is_show_user_answer = is_show_user_answer;
                return this;
            }

            public Builder right_answers(String right_answers) {
                this.right_answers = right_answers;
                return this;
            }

            public Builder user_answers(String user_answers) {
                this.user_answers = user_answers;
                return this;
            }

            @Override
            public NormalStyle build() {
                // Returns a new NormalStyle from the current values plus any unknown bytes.
                return new NormalStyle(this, super.buildUnknownFields());
            }
        }
    }
}
