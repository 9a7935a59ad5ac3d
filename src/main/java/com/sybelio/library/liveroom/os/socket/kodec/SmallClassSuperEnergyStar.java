/*
 * SmallClassSuperEnergyStar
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
 * One user's entry in SmallClassRoundPKResultP2P's super_energy_star list, holding a score, a
 * submit time and a user id. Each element is decoded through this ADAPTER into a fresh Builder and
 * then built. newBuilder copies the three values and the unknown-field bytes back, so an entry can
 * be changed and rebuilt without losing undeclared tags.
 */
public final class SmallClassSuperEnergyStar extends Message<SmallClassSuperEnergyStar, SmallClassSuperEnergyStar.Builder> {
    public static final ProtoAdapter<SmallClassSuperEnergyStar> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassSuperEnergyStar.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int score;

    /**
     * The submit time is a 32-bit int, so any value the sender uses must fit in the int range.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_time;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * The values are taken from the Builder as they stand; a user_id never set stays null.
     */
    public SmallClassSuperEnergyStar(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.score = builder.score;
        this.submit_time = builder.submit_time;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.score = score;
        builder.submit_time = submit_time;
        builder.user_id = user_id;
        // Copying unknown fields keeps undeclared tags when an entry is rebuilt for a new list.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassSuperEnergyStar, Builder> {
        public int score;
        public int submit_time;
        public String user_id;

        public Builder() {
        }

        public Builder score(int score) {
            this.score = score;
            return this;
        }

        public Builder submit_time(int submit_time) {
            this.submit_time = submit_time;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public SmallClassSuperEnergyStar build() {
            // A new entry is made on each call from the Builder's values at that moment.
            return new SmallClassSuperEnergyStar(this, super.buildUnknownFields());
        }
    }
}
