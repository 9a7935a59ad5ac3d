/*
 * GroupCompetitionGroup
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

public final class GroupCompetitionGroup extends Message<GroupCompetitionGroup, GroupCompetitionGroup.Builder> {
    public static final ProtoAdapter<GroupCompetitionGroup> ADAPTER = ProtoAdapter.newMessageAdapter(GroupCompetitionGroup.class);

    private static final long serialVersionUID = 0L;

    /**
     * GroupColor declares only the constant for 0, so a decoded value of 1 or more has no constant
     * to map to.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupColor#ADAPTER")
    public GroupColor group_color;

    /**
     * Null when tag 2 is missing from the input, and a null value is skipped when encoding.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String asistant_user_nickname;

    /**
     * Builder.build() calls this with the tags the builder collected but this class does not
     * declare, so those tags survive a decode and re-encode.
     */
    public GroupCompetitionGroup(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_color = builder.group_color;
        this.asistant_user_nickname = builder.asistant_user_nickname;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_color = group_color;
        builder.asistant_user_nickname = asistant_user_nickname;
        // Carrying unknownFields over lets newBuilder().build() keep undeclared tags. The String
        // and enum references are shared, which is harmless because both types are immutable.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GroupCompetitionGroup, Builder> {
        public GroupColor group_color;
        public String asistant_user_nickname;

        public Builder() {
        }

        public Builder group_color(GroupColor group_color) {
            this.group_color = group_color;
            return this;
        }

        public Builder asistant_user_nickname(String asistant_user_nickname) {
            this.asistant_user_nickname = asistant_user_nickname;
            return this;
        }

        @Override
        public GroupCompetitionGroup build() {
            return new GroupCompetitionGroup(this, super.buildUnknownFields());
        }
    }
}
