/*
 * SmallClassRedRainSubmitResultBroadcast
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
 * Broadcast of one user's submitted result. It carries two display strings, the user_id, a
 * total_star_num, the red_rain_id it belongs to, and a nested SmallClassRedRainUserSubmitInfo.
 */
public final class SmallClassRedRainSubmitResultBroadcast extends Message<SmallClassRedRainSubmitResultBroadcast, SmallClassRedRainSubmitResultBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassRedRainSubmitResultBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassRedRainSubmitResultBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * The string fields are carried exactly as given; none is checked for being empty or well
     * formed.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String red_rain_id;

    /**
     * int32 under tag 4. As a Java int it can't be null and reads 0 when the field is left out.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_star_num;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * Nested message under tag 6. It is null when absent, and when present it is encoded as a
     * sub-message by its own ADAPTER.
     */
    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainUserSubmitInfo#ADAPTER")
    public SmallClassRedRainUserSubmitInfo user_submit_info;

    /**
     * Six direct copies from the builder. None depends on another, so their order does not matter.
     */
    public SmallClassRedRainSubmitResultBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.nickname = builder.nickname;
        this.red_rain_id = builder.red_rain_id;
        this.total_star_num = builder.total_star_num;
        this.user_id = builder.user_id;
        this.user_submit_info = builder.user_submit_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.nickname = nickname;
        builder.red_rain_id = red_rain_id;
        builder.total_star_num = total_star_num;
        builder.user_id = user_id;
        // The nested submit info is shared by reference between this message and the new builder.
        builder.user_submit_info = user_submit_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassRedRainSubmitResultBroadcast, Builder> {
        public String avatar_url;
        public String nickname;
        public String red_rain_id;
        public int total_star_num;
        public String user_id;
        public SmallClassRedRainUserSubmitInfo user_submit_info;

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

        public Builder red_rain_id(String red_rain_id) {
            this.red_rain_id = red_rain_id;
            return this;
        }

        public Builder total_star_num(int total_star_num) {
            this.total_star_num = total_star_num;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        /**
         * Passing null clears the nested info, so it is omitted when the message is encoded.
         */
        public Builder user_submit_info(SmallClassRedRainUserSubmitInfo user_submit_info) {
            this.user_submit_info = user_submit_info;
            return this;
        }

        @Override
        public SmallClassRedRainSubmitResultBroadcast build() {
            // Example: new Builder().user_id("u1").total_star_num(8).build() gives a message in
            // which every other string and the nested info are null.
            return new SmallClassRedRainSubmitResultBroadcast(this, super.buildUnknownFields());
        }
    }
}
