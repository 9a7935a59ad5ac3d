/*
 * PhotoWallInfo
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
 * Holds six string fields and nothing else, so every unset field is null and a message built with
 * no setter calls is valid.
 */
public final class PhotoWallInfo extends Message<PhotoWallInfo, PhotoWallInfo.Builder> {
    /**
     * Decoding creates a Builder, sets the field whose tag it reads, then calls build(). A tag
     * with no matching field goes to the unknown bytes instead of failing.
     */
    public static final ProtoAdapter<PhotoWallInfo> ADAPTER = ProtoAdapter.newMessageAdapter(PhotoWallInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String adornment_url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String group_name;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String img_url;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * No checks are made: any field may be null. The unknown bytes are kept so that encoding this
     * message again writes them out unchanged.
     */
    public PhotoWallInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.adornment_url = builder.adornment_url;
        this.avatar_url = builder.avatar_url;
        this.group_name = builder.group_name;
        this.img_url = builder.img_url;
        this.nickname = builder.nickname;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        // Copy for edits: newBuilder().nickname(n).build() returns a new message that differs only
        // in nickname. The original is not changed.
        Builder builder = new Builder();
        builder.adornment_url = adornment_url;
        builder.avatar_url = avatar_url;
        builder.group_name = group_name;
        builder.img_url = img_url;
        builder.nickname = nickname;
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PhotoWallInfo, Builder> {
        public String adornment_url;
        public String avatar_url;
        public String group_name;
        public String img_url;
        public String nickname;
        public String user_id;

        /**
         * The adapter creates builders through this public no-argument constructor when decoding,
         * so it must stay.
         */
        public Builder() {
        }

        /**
         * Each setter returns this for chaining and accepts null, which clears the field.
         */
        public Builder adornment_url(String adornment_url) {
            this.adornment_url = adornment_url;
            return this;
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder img_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public PhotoWallInfo build() {
            // Folds in the unknown bytes collected on this builder, or an empty ByteString if
            // none.
            return new PhotoWallInfo(this, super.buildUnknownFields());
        }
    }
}
