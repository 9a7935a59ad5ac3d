/*
 * StudentDashboardVoteAtmosphereP2P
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
 * Immutable message with sixteen fields: strings, primitive booleans and ints, repeated strings,
 * repeated nested messages, and two enums. To change a field, call newBuilder(), set the field and
 * call build(); every field not touched is carried over, including unknown tags.
 */
public final class StudentDashboardVoteAtmosphereP2P extends Message<StudentDashboardVoteAtmosphereP2P, StudentDashboardVoteAtmosphereP2P.Builder> {
    public static final ProtoAdapter<StudentDashboardVoteAtmosphereP2P> ADAPTER = ProtoAdapter.newMessageAdapter(StudentDashboardVoteAtmosphereP2P.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String answers;

    /**
     * A primitive boolean never reads as null, so the adapter writes it even when false. A decoded
     * message whose tag is missing reads false, so "absent" and "false" cannot be told apart.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean belong_continue_right;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean belong_total_right;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_right;

    /**
     * INT32 is a varint: 300 takes two bytes, and any negative value takes ten. If tag 5 is
     * missing from the decoded bytes, the value is 0.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int option_count;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String option_name;

    /**
     * Each entry is written with VoteOption.ADAPTER under tag 7, one length-delimited record per
     * element, in list order.
     */
    @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteOption#ADAPTER", label = WireField.Label.REPEATED)
    public List<VoteOption> options_array;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    /**
     * Repeated strings, with one tag-9 record per element; decoding keeps them in the order they
     * arrived.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> right_answers;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int type;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> user_answers;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String vote_label;

    /**
     * Entries are StudentDashboardVoteOptionCount messages, each pairing a string with an int. For
     * example, two entries add two tag-14 records.
     */
    @WireField(tag = 14, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteOptionCount#ADAPTER", label = WireField.Label.REPEATED)
    public List<StudentDashboardVoteOptionCount> vote_option_counts;

    /**
     * The enum fields are objects, so they stay null when their tag is missing, unlike the int and
     * boolean fields.
     */
    @WireField(tag = 15, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom#ADAPTER")
    public VoteSourceFrom vote_source_from;

    @WireField(tag = 16, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteType#ADAPTER")
    public VoteType vote_type;

    /**
     * The four repeated fields are frozen with immutableCopyOf, which throws NullPointerException
     * if any builder list was set to null. The scalar and enum fields are copied as they stand.
     */
    public StudentDashboardVoteAtmosphereP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.answers = builder.answers;
        this.belong_continue_right = builder.belong_continue_right;
        this.belong_total_right = builder.belong_total_right;
        this.is_right = builder.is_right;
        this.option_count = builder.option_count;
        this.option_name = builder.option_name;
        this.options_array = Internal.immutableCopyOf("options_array", builder.options_array);
        this.question_id = builder.question_id;
        this.right_answers = Internal.immutableCopyOf("right_answers", builder.right_answers);
        this.teacher_id = builder.teacher_id;
        this.type = builder.type;
        this.user_answers = Internal.immutableCopyOf("user_answers", builder.user_answers);
        this.vote_label = builder.vote_label;
        this.vote_option_counts = Internal.immutableCopyOf("vote_option_counts", builder.vote_option_counts);
        this.vote_source_from = builder.vote_source_from;
        this.vote_type = builder.vote_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.answers = answers;
        builder.belong_continue_right = belong_continue_right;
        builder.belong_total_right = belong_total_right;
        builder.is_right = is_right;
        builder.option_count = option_count;
        builder.option_name = option_name;
        // Each repeated field gets its own mutable copy, so editing a list on the returned builder
        // cannot change this message.
        builder.options_array = Internal.copyOf("options_array", options_array);
        builder.question_id = question_id;
        builder.right_answers = Internal.copyOf("right_answers", right_answers);
        builder.teacher_id = teacher_id;
        builder.type = type;
        builder.user_answers = Internal.copyOf("user_answers", user_answers);
        builder.vote_label = vote_label;
        builder.vote_option_counts = Internal.copyOf("vote_option_counts", vote_option_counts);
        builder.vote_source_from = vote_source_from;
        builder.vote_type = vote_type;
        // Keeping the unknown fields means tags this class doesn't declare are re-encoded after a
        // newBuilder(), build() round trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The public fields double as the adapter's decode target. Repeated fields must stay non-null
     * lists, because decoding appends to them.
     */
    public static final class Builder extends Message.Builder<StudentDashboardVoteAtmosphereP2P, Builder> {
        public String answers;
        public boolean belong_continue_right;
        public boolean belong_total_right;
        public boolean is_right;
        public int option_count;
        public String option_name;
        public List<VoteOption> options_array;
        public String question_id;
        public List<String> right_answers;
        public String teacher_id;
        public int type;
        public List<String> user_answers;
        public String vote_label;
        public List<StudentDashboardVoteOptionCount> vote_option_counts;
        public VoteSourceFrom vote_source_from;
        public VoteType vote_type;

        /**
         * Starts all four repeated fields as empty mutable lists, so decoding can append to them
         * and an unset list builds as empty.
         */
        public Builder() {
            options_array = Internal.newMutableList();
            right_answers = Internal.newMutableList();
            user_answers = Internal.newMutableList();
            vote_option_counts = Internal.newMutableList();
        }

        public Builder answers(String answers) {
            this.answers = answers;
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

        public Builder is_right(boolean is_right) {
            this.is_right = is_right;
            return this;
        }

        /**
         * Accepts any int, including negative values. No range is checked here or in build().
         */
        public Builder option_count(int option_count) {
            this.option_count = option_count;
            return this;
        }

        public Builder option_name(String option_name) {
            this.option_name = option_name;
            return this;
        }

        public Builder options_array(List<VoteOption> options_array) {
            // Throws NullPointerException on a null list or a null element. The caller's list is
            // stored by reference, so edits made to it before build() still count.
            Internal.checkElementsNotNull(options_array);
            this.options_array = options_array;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder right_answers(List<String> right_answers) {
            Internal.checkElementsNotNull(right_answers);
            this.right_answers = right_answers;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder user_answers(List<String> user_answers) {
            Internal.checkElementsNotNull(user_answers);
            this.user_answers = user_answers;
            return this;
        }

        public Builder vote_label(String vote_label) {
            this.vote_label = vote_label;
            return this;
        }

        /**
         * Same rule as the other list setters: the list and every element must be non-null, and
         * build() takes the copy.
         */
        public Builder vote_option_counts(List<StudentDashboardVoteOptionCount> vote_option_counts) {
            Internal.checkElementsNotNull(vote_option_counts);
            this.vote_option_counts = vote_option_counts;
            return this;
        }

        public Builder vote_source_from(VoteSourceFrom vote_source_from) {
            this.vote_source_from = vote_source_from;
            return this;
        }

        public Builder vote_type(VoteType vote_type) {
            this.vote_type = vote_type;
            return this;
        }

        @Override
        public StudentDashboardVoteAtmosphereP2P build() {
            // Snapshots the builder. A builder reused after this call does not affect the message
            // already built.
            return new StudentDashboardVoteAtmosphereP2P(this, super.buildUnknownFields());
        }
    }
}
