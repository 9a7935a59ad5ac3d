/*
 * SmallClassTeamAssignFinishedBroadcast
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

public final class SmallClassTeamAssignFinishedBroadcast extends Message<SmallClassTeamAssignFinishedBroadcast, SmallClassTeamAssignFinishedBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassTeamAssignFinishedBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassTeamAssignFinishedBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long max_delay_time;

    public SmallClassTeamAssignFinishedBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.max_delay_time = builder.max_delay_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.max_delay_time = max_delay_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassTeamAssignFinishedBroadcast, Builder> {
        public long max_delay_time;

        public Builder() {
        }

        public Builder max_delay_time(long max_delay_time) {
            this.max_delay_time = max_delay_time;
            return this;
        }

        @Override
        public SmallClassTeamAssignFinishedBroadcast build() {
            return new SmallClassTeamAssignFinishedBroadcast(this, super.buildUnknownFields());
        }
    }
}
