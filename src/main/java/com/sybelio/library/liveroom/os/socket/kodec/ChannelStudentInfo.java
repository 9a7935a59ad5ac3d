/*
 * ChannelStudentInfo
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
 * Holds one entry's display data: two strings, four flags, a user id and a nested
 * ChannelOpponentStudentInfo at tag 7, which ADAPTER reads and writes through that type's own
 * adapter. Data enters through the Builder setters and build(), and leaves again through
 * newBuilder() for editing. The constructor and newBuilder() each copy all eight fields by hand,
 * so a new field must be added to the class, to the Builder, to a setter and to both copy blocks,
 * or it is silently dropped on one path.
 */
public final class ChannelStudentInfo extends Message<ChannelStudentInfo, ChannelStudentInfo.Builder> {
    public static final ProtoAdapter<ChannelStudentInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ChannelStudentInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    /**
     * The four flags are primitive booleans, so an unset flag reads as false and cannot be told
     * apart from one that was sent as false.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_fmvp;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_mvp;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_progress;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_team_leader;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    /**
     * When null, tag 7 is left out of the encoding. When present, it is written as a
     * length-delimited nested message.
     */
    @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChannelOpponentStudentInfo#ADAPTER")
    public ChannelOpponentStudentInfo opponent_student;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * The constructor only reads the builder and never clears it, so the same builder can still be
     * changed and built again afterwards.
     */
    public ChannelStudentInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.is_fmvp = builder.is_fmvp;
        this.is_mvp = builder.is_mvp;
        this.is_progress = builder.is_progress;
        this.is_team_leader = builder.is_team_leader;
        this.nickname = builder.nickname;
        // Only the reference is copied here: this message and its builder share one
        // ChannelOpponentStudentInfo instance rather than deep copies.
        this.opponent_student = builder.opponent_student;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.is_fmvp = is_fmvp;
        builder.is_mvp = is_mvp;
        builder.is_progress = is_progress;
        builder.is_team_leader = is_team_leader;
        builder.nickname = nickname;
        // The nested message is shared with the new builder, not cloned, so any change to its
        // public fields shows up in both.
        builder.opponent_student = opponent_student;
        builder.user_id = user_id;
        // Keeping the unknown fields lets a rebuilt message still carry tags this class does not
        // declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChannelStudentInfo, Builder> {
        public String avatar_url;
        public boolean is_fmvp;
        public boolean is_mvp;
        public boolean is_progress;
        public boolean is_team_leader;
        public String nickname;
        public ChannelOpponentStudentInfo opponent_student;
        public String user_id;

        public Builder() {
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder is_fmvp(boolean is_fmvp) {
            this.is_fmvp = is_fmvp;
            return this;
        }

        public Builder is_mvp(boolean is_mvp) {
            this.is_mvp = is_mvp;
            return this;
        }

        public Builder is_progress(boolean is_progress) {
            this.is_progress = is_progress;
            return this;
        }

        public Builder is_team_leader(boolean is_team_leader) {
            this.is_team_leader = is_team_leader;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * Passing null is accepted and simply leaves tag 7 out of the next encoding.
         */
        public Builder opponent_student(ChannelOpponentStudentInfo opponent_student) {
            this.opponent_student = opponent_student;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public ChannelStudentInfo build() {
            return new ChannelStudentInfo(this, super.buildUnknownFields());
        }
    }
}
