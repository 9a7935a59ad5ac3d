/*
 * AutoStopPkBroadcast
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
 * Sent when a PK ends. It carries a FinalPkResult for each side, a GroupPKInfo, both scores and
 * the id of the PK. It is built and rebuilt through Builder like the other messages in this
 * package.
 */
public final class AutoStopPkBroadcast extends Message<AutoStopPkBroadcast, AutoStopPkBroadcast.Builder> {
    /**
     * The three nested message fields are coded by the adapters named in their annotations, which
     * are looked up by reflection at runtime.
     */
    public static final ProtoAdapter<AutoStopPkBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(AutoStopPkBroadcast.class);

    /**
     * Wire messages are Serializable, and a fixed id keeps serialized copies readable as long as
     * the field set is unchanged.
     */
    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.FinalPkResult#ADAPTER")
    public FinalPkResult group_energy;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo#ADAPTER")
    public GroupPKInfo group_pk_info;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.FinalPkResult#ADAPTER")
    public FinalPkResult opponent_group_energy;

    /**
     * An int field, so a missing score reads as 0, the same as a real score of zero.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_score;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * Pairs with opponent_score. This message itself sets no order or tie rule between the two.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int score;

    /**
     * Copies six values from the builder. The objects are shared, not cloned, and the unknown
     * bytes go to the superclass.
     */
    public AutoStopPkBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_energy = builder.group_energy;
        this.group_pk_info = builder.group_pk_info;
        this.opponent_group_energy = builder.opponent_group_energy;
        this.opponent_score = builder.opponent_score;
        this.pk_id = builder.pk_id;
        this.score = builder.score;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field back, including the unknown ones, so toBuilder-style edits keep data
        // this class does not declare.
        Builder builder = new Builder();
        builder.group_energy = group_energy;
        builder.group_pk_info = group_pk_info;
        builder.opponent_group_energy = opponent_group_energy;
        builder.opponent_score = opponent_score;
        builder.pk_id = pk_id;
        builder.score = score;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Fields not set before build() keep Java defaults: null for the objects and the string, 0 for
     * both scores.
     */
    public static final class Builder extends Message.Builder<AutoStopPkBroadcast, Builder> {
        public FinalPkResult group_energy;
        public GroupPKInfo group_pk_info;
        public FinalPkResult opponent_group_energy;
        public int opponent_score;
        public String pk_id;
        public int score;

        public Builder() {
        }

        public Builder group_energy(FinalPkResult group_energy) {
            this.group_energy = group_energy;
            return this;
        }

        public Builder group_pk_info(GroupPKInfo group_pk_info) {
            this.group_pk_info = group_pk_info;
            return this;
        }

        public Builder opponent_group_energy(FinalPkResult opponent_group_energy) {
            this.opponent_group_energy = opponent_group_energy;
            return this;
        }

        public Builder opponent_score(int opponent_score) {
            this.opponent_score = opponent_score;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder score(int score) {
            this.score = score;
            return this;
        }

        @Override
        public AutoStopPkBroadcast build() {
            return new AutoStopPkBroadcast(this, super.buildUnknownFields());
        }
    }
}
