/*
 * SmallClassEndPKBroadcast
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
 * Three-field Wire message: two nested PKTeamScore messages at tags 1 and 3, with the string pk_id
 * at tag 2 between them.
 */
public final class SmallClassEndPKBroadcast extends Message<SmallClassEndPKBroadcast, SmallClassEndPKBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassEndPKBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassEndPKBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Length-delimited under key (1 << 3) | 2 = 10. It is null when tag 1 is missing.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore#ADAPTER")
    public PKTeamScore opponent_team_score;

    /**
     * Key (2 << 3) | 2 = 18. pk_id stays null when no tag 2 record is read.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * Key (3 << 3) | 2 = 26, the same PKTeamScore type as tag 1.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore#ADAPTER")
    public PKTeamScore team_score;

    /**
     * Copies the three references from the Builder unchecked, so any of them may be null.
     */
    public SmallClassEndPKBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.opponent_team_score = builder.opponent_team_score;
        this.pk_id = builder.pk_id;
        this.team_score = builder.team_score;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.opponent_team_score = opponent_team_score;
        builder.pk_id = pk_id;
        builder.team_score = team_score;
        // Keeps undeclared tags, so a decode, edit and re-encode round trip does not lose them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The Builder's field names must stay equal to the message's, because the reflective adapter
     * sets decoded values by name.
     */
    public static final class Builder extends Message.Builder<SmallClassEndPKBroadcast, Builder> {
        public PKTeamScore opponent_team_score;
        public String pk_id;
        public PKTeamScore team_score;

        public Builder() {
        }

        public Builder opponent_team_score(PKTeamScore opponent_team_score) {
            this.opponent_team_score = opponent_team_score;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder team_score(PKTeamScore team_score) {
            this.team_score = team_score;
            return this;
        }

        @Override
        public SmallClassEndPKBroadcast build() {
            // buildUnknownFields passes on the unknown bytes this Builder has gathered.
            return new SmallClassEndPKBroadcast(this, super.buildUnknownFields());
        }
    }
}
