/*
 * GetGroupCompetitionStudentConfigRes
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

public final class GetGroupCompetitionStudentConfigRes extends Message<GetGroupCompetitionStudentConfigRes, GetGroupCompetitionStudentConfigRes.Builder> {
    public static final ProtoAdapter<GetGroupCompetitionStudentConfigRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetGroupCompetitionStudentConfigRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupCompetitionConfig#ADAPTER")
    public GroupCompetitionConfig group_competition_config;

    public GetGroupCompetitionStudentConfigRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_competition_config = builder.group_competition_config;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_competition_config = group_competition_config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetGroupCompetitionStudentConfigRes, Builder> {
        public GroupCompetitionConfig group_competition_config;

        public Builder() {
        }

        public Builder group_competition_config(GroupCompetitionConfig group_competition_config) {
            this.group_competition_config = group_competition_config;
            return this;
        }

        @Override
        public GetGroupCompetitionStudentConfigRes build() {
            return new GetGroupCompetitionStudentConfigRes(this, super.buildUnknownFields());
        }
    }
}
