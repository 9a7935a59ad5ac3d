/*
 * SmallStoveGiveAuthorityReq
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
 * Carries avatar_url, nickname, stage_id and a stream_type value as one protocol message,
 * assembled through the nested Builder and read or written by the static ADAPTER. The three string
 * fields use the built-in string adapter, while stream_type goes through the adapter of the
 * STREAM_TYPE type, so this message depends on that type at run time. build() moves the values
 * from the Builder into the message and newBuilder() moves them back, and both keep unknown tags.
 */
public final class SmallStoveGiveAuthorityReq extends Message<SmallStoveGiveAuthorityReq, SmallStoveGiveAuthorityReq.Builder> {
    public static final ProtoAdapter<SmallStoveGiveAuthorityReq> ADAPTER = ProtoAdapter.newMessageAdapter(SmallStoveGiveAuthorityReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String stage_id;

    /**
     * The adapter is named by a string made of a class name and a static field name, and it is
     * resolved by reflection, so renaming or moving STREAM_TYPE or its ADAPTER field fails at run
     * time rather than at compile time.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.STREAM_TYPE#ADAPTER")
    public STREAM_TYPE stream_type;

    /**
     * Like the three strings, stream_type stays null when its tag was not sent.
     */
    public SmallStoveGiveAuthorityReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.nickname = builder.nickname;
        this.stage_id = builder.stage_id;
        this.stream_type = builder.stream_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.nickname = nickname;
        builder.stage_id = stage_id;
        builder.stream_type = stream_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallStoveGiveAuthorityReq, Builder> {
        public String avatar_url;
        public String nickname;
        public String stage_id;
        public STREAM_TYPE stream_type;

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

        public Builder stage_id(String stage_id) {
            this.stage_id = stage_id;
            return this;
        }

        /**
         * Passing null leaves the value unset, so it is left out when the message is encoded.
         */
        public Builder stream_type(STREAM_TYPE stream_type) {
            this.stream_type = stream_type;
            return this;
        }

        @Override
        public SmallStoveGiveAuthorityReq build() {
            return new SmallStoveGiveAuthorityReq(this, super.buildUnknownFields());
        }
    }
}
