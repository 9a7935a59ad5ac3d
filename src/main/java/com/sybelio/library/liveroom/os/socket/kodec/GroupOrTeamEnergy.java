/*
 * GroupOrTeamEnergy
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
 * Both ints are primitive, so they read 0 whether they were sent as 0 or never sent. The encoder
 * also writes them in either case, since a primitive is never null.
 */
public final class GroupOrTeamEnergy extends Message<GroupOrTeamEnergy, GroupOrTeamEnergy.Builder> {
    public static final ProtoAdapter<GroupOrTeamEnergy> ADAPTER = ProtoAdapter.newMessageAdapter(GroupOrTeamEnergy.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int win_round_count;

    /**
     * A name of "ab" encodes as the key (3 << 3) | 2 = 26, a length byte of 2, then its two UTF-8
     * bytes. A null name writes nothing.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    /**
     * Plain copies from the builder, with no checks. Any field may stay 0 or null.
     */
    public GroupOrTeamEnergy(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = builder.id;
        this.win_round_count = builder.win_round_count;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.win_round_count = win_round_count;
        builder.name = name;
        // Keeps tags this class does not declare, so a message decoded and rebuilt through
        // newBuilder() re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GroupOrTeamEnergy, Builder> {
        public int id;
        public int win_round_count;
        public String name;

        public Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder win_round_count(int win_round_count) {
            this.win_round_count = win_round_count;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public GroupOrTeamEnergy build() {
            // Passes the unknown tags gathered during a decode, or added through addUnknownFields,
            // into the new message.
            return new GroupOrTeamEnergy(this, super.buildUnknownFields());
        }
    }
}
