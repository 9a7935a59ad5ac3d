/*
 * PKTeamScore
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
 * All four scores are primitive INT32 values, so a message built from a bare Builder holds four
 * zeros, and a decoded message missing a tag reads 0 for it.
 */
public final class PKTeamScore extends Message<PKTeamScore, PKTeamScore.Builder> {
    public static final ProtoAdapter<PKTeamScore> ADAPTER = ProtoAdapter.newMessageAdapter(PKTeamScore.class);

    private static final long serialVersionUID = 0L;

    /**
     * Nothing ties this to total_score or round_score; each of the four values is stored exactly
     * as given.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int last_total_score;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int round_score;

    /**
     * With scores 40, 10 and 50, newBuilder().round_score(15).build() still holds total_score 50,
     * because only the field that was set changes.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_score;

    /**
     * As a varint, a count up to 127 takes one byte and up to 16383 two; a negative count takes
     * ten.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int win_round_count;

    /**
     * Reads each field from the builder once, so the built message doesn't follow later changes to
     * that builder.
     */
    public PKTeamScore(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.last_total_score = builder.last_total_score;
        this.round_score = builder.round_score;
        this.total_score = builder.total_score;
        this.win_round_count = builder.win_round_count;
    }

    /**
     * Copies the four scores and the unknown fields, so tags this class lacks survive an edit and
     * a new encode.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.last_total_score = last_total_score;
        builder.round_score = round_score;
        builder.total_score = total_score;
        builder.win_round_count = win_round_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Setters take any int without checks and return the builder, so calls can be chained before
     * build.
     */
    public static final class Builder extends Message.Builder<PKTeamScore, Builder> {
        public int last_total_score;
        public int round_score;
        public int total_score;
        public int win_round_count;

        public Builder() {
        }

        public Builder last_total_score(int last_total_score) {
            this.last_total_score = last_total_score;
            return this;
        }

        public Builder round_score(int round_score) {
            this.round_score = round_score;
            return this;
        }

        public Builder total_score(int total_score) {
            this.total_score = total_score;
            return this;
        }

        public Builder win_round_count(int win_round_count) {
            this.win_round_count = win_round_count;
            return this;
        }

        @Override
        public PKTeamScore build() {
            return new PKTeamScore(this, super.buildUnknownFields());
        }
    }
}
