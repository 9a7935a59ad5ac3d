/*
 * AutoStartPkBroadcast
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
 * Sent when a PK starts. It carries a FirstRoundPkResult for this group and for the opponent
 * group, plus the id of the PK.
 */
public final class AutoStartPkBroadcast extends Message<AutoStartPkBroadcast, AutoStartPkBroadcast.Builder> {
    /**
     * Both energy fields are coded by FirstRoundPkResult.ADAPTER, which is found by reflection
     * from the annotation strings, so that class must keep its public static ADAPTER field.
     */
    public static final ProtoAdapter<AutoStartPkBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(AutoStartPkBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.FirstRoundPkResult#ADAPTER")
    public FirstRoundPkResult group_energy;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.FirstRoundPkResult#ADAPTER")
    public FirstRoundPkResult opponent_group_energy;

    /**
     * Stays null when the sender leaves it unset. No code here fills in a default.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * The nested results are shared by reference with the builder, so later changes to those
     * objects through the builder also show in the built message.
     */
    public AutoStartPkBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_energy = builder.group_energy;
        this.opponent_group_energy = builder.opponent_group_energy;
        this.pk_id = builder.pk_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_energy = group_energy;
        builder.opponent_group_energy = opponent_group_energy;
        builder.pk_id = pk_id;
        // Bytes under tags this class does not declare are carried into the builder, so rebuilding
        // the message does not drop them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * build() runs no checks and does no copying, so unset object fields stay null.
     */
    public static final class Builder extends Message.Builder<AutoStartPkBroadcast, Builder> {
        public FirstRoundPkResult group_energy;
        public FirstRoundPkResult opponent_group_energy;
        public String pk_id;

        public Builder() {
        }

        public Builder group_energy(FirstRoundPkResult group_energy) {
            this.group_energy = group_energy;
            return this;
        }

        public Builder opponent_group_energy(FirstRoundPkResult opponent_group_energy) {
            this.opponent_group_energy = opponent_group_energy;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        @Override
        public AutoStartPkBroadcast build() {
            return new AutoStartPkBroadcast(this, super.buildUnknownFields());
        }
    }
}
