/*
 * SmallClassPKInfo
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
 * State of a PK: its SmallClassPKStatus, two flags, two PKTeamScore nested messages for a team and
 * its opponent, and a PK id. The nested scores are encoded as length-delimited submessages through
 * their own ADAPTER.
 */
public final class SmallClassPKInfo extends Message<SmallClassPKInfo, SmallClassPKInfo.Builder> {
    public static final ProtoAdapter<SmallClassPKInfo> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassPKInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * An enum field that is null when absent, not HAS_NOT_STARTED. Code reading it must handle
     * null separately from the zero constant.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus#ADAPTER")
    public SmallClassPKStatus small_class_pk_status;

    /**
     * Defaults to false when tag 2 is absent.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean small_class_has_unit_team;

    /**
     * A nested message looked up by the adapter string. It is null when absent, and when present
     * it is written as a length-delimited record keyed (3 << 3) | 2 = 26.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore#ADAPTER")
    public PKTeamScore team_score;

    /**
     * Same type as team_score but at tag 4, key (4 << 3) | 2 = 34. Swapping the two tags would
     * swap which side each score belongs to on decode.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore#ADAPTER")
    public PKTeamScore opponent_team_score;

    /**
     * String id keyed (5 << 3) | 2 = 42, and null when absent.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * A tag-6 boolean that stays false when absent.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean has_get_pk_reward;

    /**
     * Nested PKTeamScore references are stored as given, not rebuilt, while unknown tags go to
     * super for re-encoding.
     */
    public SmallClassPKInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.small_class_pk_status = builder.small_class_pk_status;
        this.small_class_has_unit_team = builder.small_class_has_unit_team;
        this.team_score = builder.team_score;
        this.opponent_team_score = builder.opponent_team_score;
        this.pk_id = builder.pk_id;
        this.has_get_pk_reward = builder.has_get_pk_reward;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.small_class_pk_status = small_class_pk_status;
        builder.small_class_has_unit_team = small_class_has_unit_team;
        builder.team_score = team_score;
        builder.opponent_team_score = opponent_team_score;
        builder.pk_id = pk_id;
        builder.has_get_pk_reward = has_get_pk_reward;
        // Carries over unknown tags, so decode, newBuilder() and build() keep fields this class
        // does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Builder fields start at null or false. Decoding sets only the tags present in the input.
     */
    public static final class Builder extends Message.Builder<SmallClassPKInfo, Builder> {
        public SmallClassPKStatus small_class_pk_status;
        public boolean small_class_has_unit_team;
        public PKTeamScore team_score;
        public PKTeamScore opponent_team_score;
        public String pk_id;
        public boolean has_get_pk_reward;

        public Builder() {
        }

        public Builder small_class_pk_status(SmallClassPKStatus small_class_pk_status) {
            this.small_class_pk_status = small_class_pk_status;
            return this;
        }

        public Builder small_class_has_unit_team(boolean small_class_has_unit_team) {
            this.small_class_has_unit_team = small_class_has_unit_team;
            return this;
        }

        public Builder team_score(PKTeamScore team_score) {
            this.team_score = team_score;
            return this;
        }

        public Builder opponent_team_score(PKTeamScore opponent_team_score) {
            this.opponent_team_score = opponent_team_score;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder has_get_pk_reward(boolean has_get_pk_reward) {
            this.has_get_pk_reward = has_get_pk_reward;
            return this;
        }

        @Override
        public SmallClassPKInfo build() {
            // Builds from the current Builder fields and the unknown bytes collected so far.
            return new SmallClassPKInfo(this, super.buildUnknownFields());
        }
    }
}
