/*
 * SmallClassTeammateBroadcast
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

public final class SmallClassTeammateBroadcast extends Message<SmallClassTeammateBroadcast, SmallClassTeammateBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassTeammateBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassTeammateBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    /**
     * The adapter string points at ChannelOpponentStudentInfo's ADAPTER, so tag 3 holds that
     * message's whole encoding as a length-delimited field.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChannelOpponentStudentInfo#ADAPTER")
    public ChannelOpponentStudentInfo opponen_student;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    public SmallClassTeammateBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.nickname = builder.nickname;
        // The nested message is stored by reference, not copied.
        this.opponen_student = builder.opponen_student;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.nickname = nickname;
        // The same nested instance is shared between this message and the new Builder, so both see
        // one object.
        builder.opponen_student = opponen_student;
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassTeammateBroadcast, Builder> {
        public String avatar_url;
        public String nickname;
        public ChannelOpponentStudentInfo opponen_student;
        public String user_id;

        public Builder() {
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * A null here is stored as given, and a null nested message is left out when the broadcast
         * is encoded.
         */
        public Builder opponen_student(ChannelOpponentStudentInfo opponen_student) {
            this.opponen_student = opponen_student;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public SmallClassTeammateBroadcast build() {
            // A new broadcast is built from the Builder's current values and its unknown-field
            // bytes.
            return new SmallClassTeammateBroadcast(this, super.buildUnknownFields());
        }
    }
}
