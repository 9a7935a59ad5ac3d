/*
 * SmallClassAutoStopPkBroadcast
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
 * Wire message with the same names and tags as SmallClassAutoStartPkBroadcast. Here tags 1 and 6
 * carry SmallClassFinalPkResult messages, tags 2, 4, 5 and 7 are int32, and pk_id at tag 3 is a
 * string.
 */
public final class SmallClassAutoStopPkBroadcast extends Message<SmallClassAutoStopPkBroadcast, SmallClassAutoStopPkBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassAutoStopPkBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassAutoStopPkBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Each SmallClassFinalPkResult is written under key (1 << 3) | 2 = 10 with a length prefix.
     * That length is the encoded size of the whole nested message, including all of its mvp_list
     * records.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassFinalPkResult#ADAPTER")
    public SmallClassFinalPkResult opponent_team_energy;

    /**
     * opponent_team_score, self_score, super_energy_star and team_score are primitives, so each
     * reads as 0 when its tag is missing.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_team_score;

    /**
     * Key (3 << 3) | 2 = 26. pk_id stays null when absent.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int self_score;

    /**
     * A single int32 under key (5 << 3) | 0 = 40.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int super_energy_star;

    /**
     * Key (6 << 3) | 2 = 50. team_energy stays null when tag 6 is missing.
     */
    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassFinalPkResult#ADAPTER")
    public SmallClassFinalPkResult team_energy;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int team_score;

    /**
     * Copies the Builder's values unchecked, so either nested result or pk_id may be null.
     */
    public SmallClassAutoStopPkBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.opponent_team_energy = builder.opponent_team_energy;
        this.opponent_team_score = builder.opponent_team_score;
        this.pk_id = builder.pk_id;
        this.self_score = builder.self_score;
        this.super_energy_star = builder.super_energy_star;
        this.team_energy = builder.team_energy;
        this.team_score = builder.team_score;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.opponent_team_energy = opponent_team_energy;
        builder.opponent_team_score = opponent_team_score;
        builder.pk_id = pk_id;
        builder.self_score = self_score;
        builder.super_energy_star = super_energy_star;
        builder.team_energy = team_energy;
        builder.team_score = team_score;
        // Carrying unknownFields keeps tags this class lacks, so an edited copy still re-encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The reflective adapter writes decoded values into this Builder by field name, so its names
     * must match the message's.
     */
    public static final class Builder extends Message.Builder<SmallClassAutoStopPkBroadcast, Builder> {
        public SmallClassFinalPkResult opponent_team_energy;
        public int opponent_team_score;
        public String pk_id;
        public int self_score;
        public int super_energy_star;
        public SmallClassFinalPkResult team_energy;
        public int team_score;

        public Builder() {
        }

        /**
         * Stores the reference as given, including null.
         */
        public Builder opponent_team_energy(SmallClassFinalPkResult opponent_team_energy) {
            this.opponent_team_energy = opponent_team_energy;
            return this;
        }

        public Builder opponent_team_score(int opponent_team_score) {
            this.opponent_team_score = opponent_team_score;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder self_score(int self_score) {
            this.self_score = self_score;
            return this;
        }

        public Builder super_energy_star(int super_energy_star) {
            this.super_energy_star = super_energy_star;
            return this;
        }

        public Builder team_energy(SmallClassFinalPkResult team_energy) {
            this.team_energy = team_energy;
            return this;
        }

        public Builder team_score(int team_score) {
            this.team_score = team_score;
            return this;
        }

        @Override
        public SmallClassAutoStopPkBroadcast build() {
            // buildUnknownFields supplies the unknown bytes gathered in this Builder.
            return new SmallClassAutoStopPkBroadcast(this, super.buildUnknownFields());
        }
    }
}
