/*
 * SmallClassFirstRoundPkResult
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
 * Holds one team's results for a first PK round: nine INT32 counters plus the team name string.
 * Instances come from Builder.build() or from ADAPTER decoding bytes, and newBuilder() turns an
 * instance back into an editable Builder.
 */
public final class SmallClassFirstRoundPkResult extends Message<SmallClassFirstRoundPkResult, SmallClassFirstRoundPkResult.Builder> {
    public static final ProtoAdapter<SmallClassFirstRoundPkResult> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassFirstRoundPkResult.class);

    /**
     * Fixed serial version used when the message goes through Java serialization.
     */
    private static final long serialVersionUID = 0L;

    /**
     * A varint field with tag 1 is keyed by the byte (1 << 3) | 0 = 0x08. A negative INT32 value
     * takes ten bytes on the wire under the protobuf varint rules.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int attendance;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int contract;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int invitation;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pk_result;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int playback;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int sign_in;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int team_id;

    /**
     * This is the only reference field in the message, so it is null when neither a setter nor
     * decoding gave it a value. Its key is (8 << 3) | 2 = 66, because a string is
     * length-delimited.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String team_name;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_energy;

    /**
     * At tag 10 the key is (10 << 3) | 0 = 80, which still fits in one varint byte.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int win_round_count;

    /**
     * Copies each Builder field by hand. A field added to the class but left out here, in
     * newBuilder() or in Builder is lost on a build round trip. Passing unknownFields to super
     * keeps tags this class does not declare, so they are written back out on re-encoding.
     */
    public SmallClassFirstRoundPkResult(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.attendance = builder.attendance;
        this.contract = builder.contract;
        this.invitation = builder.invitation;
        this.pk_result = builder.pk_result;
        this.playback = builder.playback;
        this.sign_in = builder.sign_in;
        this.team_id = builder.team_id;
        this.team_name = builder.team_name;
        this.total_energy = builder.total_energy;
        this.win_round_count = builder.win_round_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.attendance = attendance;
        builder.contract = contract;
        builder.invitation = invitation;
        builder.pk_result = pk_result;
        builder.playback = playback;
        builder.sign_in = sign_in;
        builder.team_id = team_id;
        builder.team_name = team_name;
        builder.total_energy = total_energy;
        builder.win_round_count = win_round_count;
        // The fresh Builder starts with no unknown bytes, so this call gives it exactly the ones
        // this message carried, and build() then yields the same content.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Fields start at the Java defaults: 0 for the ints and null for team_name. Decoding fills in
     * only the tags it reads, so any tag missing from the input keeps its default.
     */
    public static final class Builder extends Message.Builder<SmallClassFirstRoundPkResult, Builder> {
        public int attendance;
        public int contract;
        public int invitation;
        public int pk_result;
        public int playback;
        public int sign_in;
        public int team_id;
        public String team_name;
        public int total_energy;
        public int win_round_count;

        public Builder() {
        }

        public Builder attendance(int attendance) {
            this.attendance = attendance;
            return this;
        }

        public Builder contract(int contract) {
            this.contract = contract;
            return this;
        }

        public Builder invitation(int invitation) {
            this.invitation = invitation;
            return this;
        }

        public Builder pk_result(int pk_result) {
            this.pk_result = pk_result;
            return this;
        }

        public Builder playback(int playback) {
            this.playback = playback;
            return this;
        }

        public Builder sign_in(int sign_in) {
            this.sign_in = sign_in;
            return this;
        }

        public Builder team_id(int team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder team_name(String team_name) {
            this.team_name = team_name;
            return this;
        }

        public Builder total_energy(int total_energy) {
            this.total_energy = total_energy;
            return this;
        }

        public Builder win_round_count(int win_round_count) {
            this.win_round_count = win_round_count;
            return this;
        }

        /**
         * Hands over this Builder's fields together with the unknown bytes collected so far.
         * Setting fields after build() has no effect on a message that was already built.
         */
        @Override
        public SmallClassFirstRoundPkResult build() {
            return new SmallClassFirstRoundPkResult(this, super.buildUnknownFields());
        }
    }
}
