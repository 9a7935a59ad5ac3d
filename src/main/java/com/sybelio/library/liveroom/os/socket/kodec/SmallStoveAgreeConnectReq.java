/*
 * SmallStoveAgreeConnectReq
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
 * Carries six string fields (avatar_url, channel_id, nickname, stage_id, teacher_id and user_id)
 * as one protocol message that is built through its nested Builder. Callers fill a Builder with
 * the chained setters and call build(), which passes the Builder's values and any collected
 * unknown tags to the constructor. newBuilder() copies the other way, so a received message can be
 * copied, edited and rebuilt. The static ADAPTER encodes and decodes by reflection over the tagged
 * fields, and it pairs each one with the Builder field and setter of the same name, so the three
 * lists of names must stay in step.
 */
public final class SmallStoveAgreeConnectReq extends Message<SmallStoveAgreeConnectReq, SmallStoveAgreeConnectReq.Builder> {
    /**
     * Created once for the class; the constructor hands it to the Message base, and each
     * instance's encode() and toString() go through it.
     */
    public static final ProtoAdapter<SmallStoveAgreeConnectReq> ADAPTER = ProtoAdapter.newMessageAdapter(SmallStoveAgreeConnectReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * All six tags hold strings, and a tag missing from the input leaves its field null rather
     * than empty, so readers must check for null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String channel_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String stage_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * Reads each value from the Builder once, so later changes to the Builder or reuse of it do
     * not reach this message, since strings are immutable.
     */
    public SmallStoveAgreeConnectReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.channel_id = builder.channel_id;
        this.nickname = builder.nickname;
        this.stage_id = builder.stage_id;
        this.teacher_id = builder.teacher_id;
        this.user_id = builder.user_id;
    }

    /**
     * Copies all six values back, plus the unknown tags, so decoding, changing one field and
     * re-encoding keeps tags this class does not declare.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.channel_id = channel_id;
        builder.nickname = nickname;
        builder.stage_id = stage_id;
        builder.teacher_id = teacher_id;
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Each setter returns this so that calls chain, as in new
     * Builder().user_id(u).stage_id(s).build(); a field that no setter touched stays null.
     */
    public static final class Builder extends Message.Builder<SmallStoveAgreeConnectReq, Builder> {
        public String avatar_url;
        public String channel_id;
        public String nickname;
        public String stage_id;
        public String teacher_id;
        public String user_id;

        public Builder() {
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder channel_id(String channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder stage_id(String stage_id) {
            this.stage_id = stage_id;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public SmallStoveAgreeConnectReq build() {
            // buildUnknownFields() returns the tags that arrived while decoding into this Builder
            // but matched none of its fields, so they travel with the built message.
            return new SmallStoveAgreeConnectReq(this, super.buildUnknownFields());
        }
    }
}
