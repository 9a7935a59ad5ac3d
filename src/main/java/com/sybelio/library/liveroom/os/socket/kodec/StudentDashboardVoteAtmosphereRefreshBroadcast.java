/*
 * StudentDashboardVoteAtmosphereRefreshBroadcast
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
 * Immutable message pairing a string with a list of StudentDashboardVoteOptionCount entries. Its
 * tag 2 uses the same element adapter as tag 14 of StudentDashboardVoteAtmosphereP2P.
 */
public final class StudentDashboardVoteAtmosphereRefreshBroadcast extends Message<StudentDashboardVoteAtmosphereRefreshBroadcast, StudentDashboardVoteAtmosphereRefreshBroadcast.Builder> {
    public static final ProtoAdapter<StudentDashboardVoteAtmosphereRefreshBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(StudentDashboardVoteAtmosphereRefreshBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    /**
     * One tag-2 record per entry, in list order. With three entries, three records are written.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteOptionCount#ADAPTER", label = WireField.Label.REPEATED)
    public List<StudentDashboardVoteOptionCount> vote_option_counts;

    public StudentDashboardVoteAtmosphereRefreshBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_id = builder.question_id;
        // Throws NullPointerException if the builder list is null. Otherwise it freezes the list,
        // so the message cannot change after build().
        this.vote_option_counts = Internal.immutableCopyOf("vote_option_counts", builder.vote_option_counts);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        // The new builder gets a mutable copy, so appending to it leaves this message's list
        // untouched.
        builder.vote_option_counts = Internal.copyOf("vote_option_counts", vote_option_counts);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentDashboardVoteAtmosphereRefreshBroadcast, Builder> {
        public String question_id;
        public List<StudentDashboardVoteOptionCount> vote_option_counts;

        public Builder() {
            // Decoding appends each tag-2 entry here, so the list has to exist before any field is
            // read.
            vote_option_counts = Internal.newMutableList();
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder vote_option_counts(List<StudentDashboardVoteOptionCount> vote_option_counts) {
            // Rejects a null list or a null element, and keeps the caller's list by reference
            // until build() copies it.
            Internal.checkElementsNotNull(vote_option_counts);
            this.vote_option_counts = vote_option_counts;
            return this;
        }

        @Override
        public StudentDashboardVoteAtmosphereRefreshBroadcast build() {
            return new StudentDashboardVoteAtmosphereRefreshBroadcast(this, super.buildUnknownFields());
        }
    }
}
