/*
 * GroupCompetitionConfig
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

public final class GroupCompetitionConfig extends Message<GroupCompetitionConfig, GroupCompetitionConfig.Builder> {
    public static final ProtoAdapter<GroupCompetitionConfig> ADAPTER = ProtoAdapter.newMessageAdapter(GroupCompetitionConfig.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupCompetitionGroup#ADAPTER")
    public GroupCompetitionGroup group_one;

    public GroupCompetitionConfig(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_one = builder.group_one;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_one = group_one;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GroupCompetitionConfig, Builder> {
        public GroupCompetitionGroup group_one;

        public Builder() {
        }

        public Builder group_one(GroupCompetitionGroup group_one) {
            this.group_one = group_one;
            return this;
        }

        @Override
        public GroupCompetitionConfig build() {
            return new GroupCompetitionConfig(this, super.buildUnknownFields());
        }
    }
}
