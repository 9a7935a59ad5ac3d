/*
 * StudentDashboardVoteOptionCount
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
 * Immutable message pairing an int with a string. It is used as the element type of the
 * vote_option_counts lists.
 */
public final class StudentDashboardVoteOptionCount extends Message<StudentDashboardVoteOptionCount, StudentDashboardVoteOptionCount.Builder> {
    public static final ProtoAdapter<StudentDashboardVoteOptionCount> ADAPTER = ProtoAdapter.newMessageAdapter(StudentDashboardVoteOptionCount.class);

    private static final long serialVersionUID = 0L;

    /**
     * A primitive int, so it reads 0 when tag 1 is missing and is always written. A value of 300
     * encodes as a two-byte varint, and -1 encodes as ten bytes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int option_count;

    /**
     * Null when tag 2 is missing; a null value is left out when encoding.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String option_name;

    /**
     * Copies both values as they stand; no check or range is applied.
     */
    public StudentDashboardVoteOptionCount(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.option_count = builder.option_count;
        this.option_name = builder.option_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.option_count = option_count;
        builder.option_name = option_name;
        // Keeps bytes of undeclared tags so they survive an edit and rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentDashboardVoteOptionCount, Builder> {
        public int option_count;
        public String option_name;

        public Builder() {
        }

        public Builder option_count(int option_count) {
            this.option_count = option_count;
            return this;
        }

        public Builder option_name(String option_name) {
            this.option_name = option_name;
            return this;
        }

        @Override
        public StudentDashboardVoteOptionCount build() {
            return new StudentDashboardVoteOptionCount(this, super.buildUnknownFields());
        }
    }
}
