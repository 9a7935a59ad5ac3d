/*
 * StudentDashboardP2P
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
 * Carries a list of StudentDashboardAnswerInfo entries for one question_id, together with two
 * interval ints, two enable flags, a nested StudentDashboardPushInfo and right and total question
 * counts. Calling code or ADAPTER fills the Builder, whose answers list starts empty. build()
 * freezes that list into one that cannot be changed through the message. newBuilder() hands back a
 * mutable copy of the list along with the unknown-field bytes. Nothing ties right_question to
 * total_question or to the size of answers, so a value such as 5 right out of 3 is stored as sent.
 */
public final class StudentDashboardP2P extends Message<StudentDashboardP2P, StudentDashboardP2P.Builder> {
    public static final ProtoAdapter<StudentDashboardP2P> ADAPTER = ProtoAdapter.newMessageAdapter(StudentDashboardP2P.class);

    private static final long serialVersionUID = 0L;

    /**
     * Each occurrence of tag 1 in the bytes adds one entry, so answers keep the order in which
     * they were received. An empty list writes nothing for this tag.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo#ADAPTER", label = WireField.Label.REPEATED)
    public List<StudentDashboardAnswerInfo> answers;

    /**
     * Plain ints with no unit or range check here; an absent tag reads as 0.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int classmates_interval;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_enabled_query;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_enabled_thumbup;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    /**
     * Null when tag 6 is absent. The nested message is shared by reference with any builder made
     * from this one.
     */
    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardPushInfo#ADAPTER")
    public StudentDashboardPushInfo student_push_info;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int thumbs_interval;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int right_question;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_question;

    public StudentDashboardP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The message gets a list that cannot be changed through it, so later edits to the
        // builder's list do not reach it.
        this.answers = Internal.immutableCopyOf("answers", builder.answers);
        this.classmates_interval = builder.classmates_interval;
        this.is_enabled_query = builder.is_enabled_query;
        this.is_enabled_thumbup = builder.is_enabled_thumbup;
        this.question_id = builder.question_id;
        this.student_push_info = builder.student_push_info;
        this.thumbs_interval = builder.thumbs_interval;
        this.right_question = builder.right_question;
        this.total_question = builder.total_question;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The new builder gets its own mutable list; adding to it leaves this message's answers
        // unchanged.
        builder.answers = Internal.copyOf("answers", answers);
        builder.classmates_interval = classmates_interval;
        builder.is_enabled_query = is_enabled_query;
        builder.is_enabled_thumbup = is_enabled_thumbup;
        builder.question_id = question_id;
        builder.student_push_info = student_push_info;
        builder.thumbs_interval = thumbs_interval;
        builder.right_question = right_question;
        builder.total_question = total_question;
        // Keeps the undeclared tags so that a rebuilt message writes them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentDashboardP2P, Builder> {
        public List<StudentDashboardAnswerInfo> answers;
        public int classmates_interval;
        public boolean is_enabled_query;
        public boolean is_enabled_thumbup;
        public String question_id;
        public StudentDashboardPushInfo student_push_info;
        public int thumbs_interval;
        public int right_question;
        public int total_question;

        public Builder() {
            // Starting empty means build() without an answers call yields an empty list rather
            // than null, and gives the adapter a list to add decoded entries to.
            answers = Internal.newMutableList();
        }

        public Builder answers(List<StudentDashboardAnswerInfo> answers) {
            // Fails on a null list or a null element. The list is then stored as given, not
            // copied, until build() copies it, and it replaces whatever the builder held before.
            Internal.checkElementsNotNull(answers);
            this.answers = answers;
            return this;
        }

        public Builder classmates_interval(int classmates_interval) {
            this.classmates_interval = classmates_interval;
            return this;
        }

        public Builder is_enabled_query(boolean is_enabled_query) {
            this.is_enabled_query = is_enabled_query;
            return this;
        }

        public Builder is_enabled_thumbup(boolean is_enabled_thumbup) {
            this.is_enabled_thumbup = is_enabled_thumbup;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder student_push_info(StudentDashboardPushInfo student_push_info) {
            this.student_push_info = student_push_info;
            return this;
        }

        public Builder thumbs_interval(int thumbs_interval) {
            this.thumbs_interval = thumbs_interval;
            return this;
        }

        /**
         * Stored as given, with no check against total_question.
         */
        public Builder right_question(int right_question) {
            this.right_question = right_question;
            return this;
        }

        public Builder total_question(int total_question) {
            this.total_question = total_question;
            return this;
        }

        @Override
        public StudentDashboardP2P build() {
            // Returns a new message each time, from the current values plus the unknown bytes
            // gathered so far.
            return new StudentDashboardP2P(this, super.buildUnknownFields());
        }
    }
}
