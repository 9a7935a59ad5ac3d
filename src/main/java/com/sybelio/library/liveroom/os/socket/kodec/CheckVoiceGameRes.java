/*
 * CheckVoiceGameRes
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
 * Carries the result data for one question: three repeated lists, two of VoiceHit and one of
 * strings, a CoursewareCompleteLevel enum, a string id and four int32 counters. The lists follow a
 * fixed lifecycle. The Builder starts each one empty and mutable so the runtime adapter can append
 * decoded elements one at a time. The setters swap in a caller's list after a null check, and the
 * constructor turns each list into an unmodifiable copy. newBuilder() makes mutable copies again,
 * so editing a builder never writes through to an existing message.
 */
public final class CheckVoiceGameRes extends Message<CheckVoiceGameRes, CheckVoiceGameRes.Builder> {
    public static final ProtoAdapter<CheckVoiceGameRes> ADAPTER = ProtoAdapter.newMessageAdapter(CheckVoiceGameRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * The field is repeated and, being a message type, not packed: each VoiceHit is written as its
     * own tag-1 entry, and decoding appends the entries in the order they arrive.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceHit#ADAPTER", label = WireField.Label.REPEATED)
    public List<VoiceHit> answers;

    /**
     * This field is null when unset and then left out of the encoding. Otherwise it is written as
     * its constant's getValue() number.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel#ADAPTER")
    public CoursewareCompleteLevel complete_level;

    /**
     * Each string is its own tag-3 entry. An empty list writes nothing for this tag.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> courseware_exercise_answers;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_exercise_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int exists_time;

    /**
     * Like the other three counters, this is a primitive int32, so it reads as 0 when never set.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_cout;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int question_index;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceHit#ADAPTER", label = WireField.Label.REPEATED)
    public List<VoiceHit> user_answers;

    public CheckVoiceGameRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf throws a NullPointerException naming the field if the builder's list is
        // null. The setter rejects null, so this can only happen when a caller assigned the public
        // builder field directly. The copy keeps later changes to the builder's list out of this
        // message.
        this.answers = Internal.immutableCopyOf("answers", builder.answers);
        this.complete_level = builder.complete_level;
        this.courseware_exercise_answers = Internal.immutableCopyOf("courseware_exercise_answers", builder.courseware_exercise_answers);
        this.courseware_exercise_id = builder.courseware_exercise_id;
        this.exists_time = builder.exists_time;
        this.pet_reward_cout = builder.pet_reward_cout;
        this.question_index = builder.question_index;
        this.reward_count = builder.reward_count;
        this.user_answers = Internal.immutableCopyOf("user_answers", builder.user_answers);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // copyOf gives the builder its own mutable list, so adding to or removing from it leaves
        // this message's list unchanged.
        builder.answers = Internal.copyOf("answers", answers);
        builder.complete_level = complete_level;
        builder.courseware_exercise_answers = Internal.copyOf("courseware_exercise_answers", courseware_exercise_answers);
        builder.courseware_exercise_id = courseware_exercise_id;
        builder.exists_time = exists_time;
        builder.pet_reward_cout = pet_reward_cout;
        builder.question_index = question_index;
        builder.reward_count = reward_count;
        builder.user_answers = Internal.copyOf("user_answers", user_answers);
        // Unknown fields are carried over so that a rebuilt message still writes tags this class
        // does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckVoiceGameRes, Builder> {
        public List<VoiceHit> answers;
        public CoursewareCompleteLevel complete_level;
        public List<String> courseware_exercise_answers;
        public String courseware_exercise_id;
        public int exists_time;
        public int pet_reward_cout;
        public int question_index;
        public int reward_count;
        public List<VoiceHit> user_answers;

        public Builder() {
            // All three lists start non-null and mutable. The runtime adapter appends each decoded
            // element to them, and the constructor's immutableCopyOf requires them to be non-null.
            answers = Internal.newMutableList();
            courseware_exercise_answers = Internal.newMutableList();
            user_answers = Internal.newMutableList();
        }

        public Builder answers(List<VoiceHit> answers) {
            // The check throws a NullPointerException for a null list or for any null element. The
            // caller's list itself is stored, not copied, until build() copies it.
            Internal.checkElementsNotNull(answers);
            this.answers = answers;
            return this;
        }

        public Builder complete_level(CoursewareCompleteLevel complete_level) {
            this.complete_level = complete_level;
            return this;
        }

        public Builder courseware_exercise_answers(List<String> courseware_exercise_answers) {
            // The same null checks apply here, so a list of strings containing a null is rejected
            // before it is stored.
            Internal.checkElementsNotNull(courseware_exercise_answers);
            this.courseware_exercise_answers = courseware_exercise_answers;
            return this;
        }

        public Builder courseware_exercise_id(String courseware_exercise_id) {
            this.courseware_exercise_id = courseware_exercise_id;
            return this;
        }

        public Builder exists_time(int exists_time) {
            this.exists_time = exists_time;
            return this;
        }

        public Builder pet_reward_cout(int pet_reward_cout) {
            this.pet_reward_cout = pet_reward_cout;
            return this;
        }

        public Builder question_index(int question_index) {
            this.question_index = question_index;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder user_answers(List<VoiceHit> user_answers) {
            // The same rule applies as for answers: a null list or a null element throws, and
            // otherwise the caller's list is kept by reference until build().
            Internal.checkElementsNotNull(user_answers);
            this.user_answers = user_answers;
            return this;
        }

        @Override
        public CheckVoiceGameRes build() {
            return new CheckVoiceGameRes(this, super.buildUnknownFields());
        }
    }
}
