/*
 * SmallClassFinalPkResult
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
 * Wire message of eleven fields: nine int32 values, the string team_name and a repeated list of
 * SmallClassMvpPkList. SmallClassAutoStopPkBroadcast uses it as the type of its tag 1 and tag 6
 * fields.
 */
public final class SmallClassFinalPkResult extends Message<SmallClassFinalPkResult, SmallClassFinalPkResult.Builder> {
    public static final ProtoAdapter<SmallClassFinalPkResult> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassFinalPkResult.class);

    private static final long serialVersionUID = 0L;

    /**
     * Each int32 field, from classroom_performance to win_round_count, stays 0 when its tag is
     * absent. The value 0 therefore also stands for a missing field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int classroom_performance;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int continue_right;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int first_round;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int invitation_supplement;

    /**
     * Repeated nested messages are never packed: each element is its own record under key (5 << 3)
     * | 2 = 42. Two MVP entries give two records, appended to the Builder's list in the order they
     * are read.
     */
    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpPkList#ADAPTER", label = WireField.Label.REPEATED)
    public List<SmallClassMvpPkList> mvp_list;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int participate_duration;

    /**
     * Key (7 << 3) | 0 = 56. A negative int32 here, as in every int32 field, takes ten bytes on
     * the wire.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pk_result;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int team_id;

    /**
     * Key (9 << 3) | 2 = 74. team_name stays null when no tag 9 record is read.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String team_name;

    /**
     * Key (10 << 3) | 0 = 80.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_energy;

    /**
     * Key (11 << 3) | 0 = 88. This is below 128, so the key still fits in one byte, as it does for
     * every tag up to 15.
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int win_round_count;

    /**
     * build() calls this constructor. Scalars and team_name are copied as they stand, and only
     * mvp_list is copied into a new list.
     */
    public SmallClassFinalPkResult(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.classroom_performance = builder.classroom_performance;
        this.continue_right = builder.continue_right;
        this.first_round = builder.first_round;
        this.invitation_supplement = builder.invitation_supplement;
        // immutableCopyOf throws NullPointerException for a null list and rejects null elements. A
        // built message therefore always has a non-null list, possibly empty, that cannot be
        // changed through it.
        this.mvp_list = Internal.immutableCopyOf("mvp_list", builder.mvp_list);
        this.participate_duration = builder.participate_duration;
        this.pk_result = builder.pk_result;
        this.team_id = builder.team_id;
        this.team_name = builder.team_name;
        this.total_energy = builder.total_energy;
        this.win_round_count = builder.win_round_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.classroom_performance = classroom_performance;
        builder.continue_right = continue_right;
        builder.first_round = first_round;
        builder.invitation_supplement = invitation_supplement;
        // copyOf gives the Builder a separate mutable list, so editing it leaves this message's
        // list unchanged.
        builder.mvp_list = Internal.copyOf("mvp_list", mvp_list);
        builder.participate_duration = participate_duration;
        builder.pk_result = pk_result;
        builder.team_id = team_id;
        builder.team_name = team_name;
        builder.total_energy = total_energy;
        builder.win_round_count = win_round_count;
        // Copying unknownFields keeps undeclared tags, so an edited copy still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging object. Setters return this for chaining, and its field names must match the
     * message's for the reflective adapter.
     */
    public static final class Builder extends Message.Builder<SmallClassFinalPkResult, Builder> {
        public int classroom_performance;
        public int continue_right;
        public int first_round;
        public int invitation_supplement;
        public List<SmallClassMvpPkList> mvp_list;
        public int participate_duration;
        public int pk_result;
        public int team_id;
        public String team_name;
        public int total_energy;
        public int win_round_count;

        public Builder() {
            // Starts with an empty mutable list so decoding can append MVP entries, and build()
            // gets a non-null list by default.
            mvp_list = Internal.newMutableList();
        }

        public Builder classroom_performance(int classroom_performance) {
            this.classroom_performance = classroom_performance;
            return this;
        }

        public Builder continue_right(int continue_right) {
            this.continue_right = continue_right;
            return this;
        }

        public Builder first_round(int first_round) {
            this.first_round = first_round;
            return this;
        }

        public Builder invitation_supplement(int invitation_supplement) {
            this.invitation_supplement = invitation_supplement;
            return this;
        }

        public Builder mvp_list(List<SmallClassMvpPkList> mvp_list) {
            // checkElementsNotNull rejects a null list or a null element here, at the setter,
            // rather than later in build().
            Internal.checkElementsNotNull(mvp_list);
            // Stores the caller's list without copying. The copy is made in build(), so changes to
            // that list before build() appear in the message.
            this.mvp_list = mvp_list;
            return this;
        }

        public Builder participate_duration(int participate_duration) {
            this.participate_duration = participate_duration;
            return this;
        }

        public Builder pk_result(int pk_result) {
            this.pk_result = pk_result;
            return this;
        }

        public Builder team_id(int team_id) {
            this.team_id = team_id;
            return this;
        }

        /**
         * Accepts null, which leaves tag 9 absent.
         */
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

        @Override
        public SmallClassFinalPkResult build() {
            // buildUnknownFields supplies the unknown bytes collected in this Builder.
            return new SmallClassFinalPkResult(this, super.buildUnknownFields());
        }
    }
}
