/*
 * StudentVoteAtmosphereInfoRes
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
 * Immutable message made of a string, two repeated string lists, another string and a VoteType
 * enum. Build it through Builder, and change it through newBuilder() followed by build().
 */
public final class StudentVoteAtmosphereInfoRes extends Message<StudentVoteAtmosphereInfoRes, StudentVoteAtmosphereInfoRes.Builder> {
    public static final ProtoAdapter<StudentVoteAtmosphereInfoRes> ADAPTER = ProtoAdapter.newMessageAdapter(StudentVoteAtmosphereInfoRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    /**
     * One tag-2 record per string, kept in arrival order. Two answers produce two records.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> right_answers;

    /**
     * Tag 3 works the same way as tag 2; the two lists are independent, and either may be empty.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> user_answers;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String vote_label;

    /**
     * An enum object read through VoteType.ADAPTER; it is null when tag 5 is missing.
     */
    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteType#ADAPTER")
    public VoteType vote_type;

    public StudentVoteAtmosphereInfoRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_id = builder.question_id;
        // Both lists are frozen with immutableCopyOf, which throws NullPointerException if either
        // builder list was set to null.
        this.right_answers = Internal.immutableCopyOf("right_answers", builder.right_answers);
        this.user_answers = Internal.immutableCopyOf("user_answers", builder.user_answers);
        this.vote_label = builder.vote_label;
        this.vote_type = builder.vote_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        builder.right_answers = Internal.copyOf("right_answers", right_answers);
        builder.user_answers = Internal.copyOf("user_answers", user_answers);
        builder.vote_label = vote_label;
        builder.vote_type = vote_type;
        // Carrying the unknown fields keeps tags this class doesn't declare through an edit and
        // rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentVoteAtmosphereInfoRes, Builder> {
        public String question_id;
        public List<String> right_answers;
        public List<String> user_answers;
        public String vote_label;
        public VoteType vote_type;

        /**
         * Both repeated fields start as empty mutable lists so decoding can append to them; the
         * order of these two lines does not matter.
         */
        public Builder() {
            user_answers = Internal.newMutableList();
            right_answers = Internal.newMutableList();
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder right_answers(List<String> right_answers) {
            // Rejects a null list or a null element, and keeps the caller's list by reference
            // until build() copies it.
            Internal.checkElementsNotNull(right_answers);
            this.right_answers = right_answers;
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
         * Accepts null, which leaves tag 5 out when encoding.
         */
        public Builder vote_type(VoteType vote_type) {
            this.vote_type = vote_type;
            return this;
        }

        @Override
        public StudentVoteAtmosphereInfoRes build() {
            // Snapshots the builder. A builder reused afterwards does not affect this message.
            return new StudentVoteAtmosphereInfoRes(this, super.buildUnknownFields());
        }
    }
}
