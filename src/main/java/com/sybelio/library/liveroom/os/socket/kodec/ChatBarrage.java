/*
 * ChatBarrage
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
 * Holds four optional strings at tags 1 to 4, built through Builder and encoded by ADAPTER.
 * Nothing in the class checks their content, so a color or image string is passed on exactly as it
 * was set. newBuilder() copies all four fields plus the unknown fields back into a fresh builder,
 * so an edited copy can be rebuilt without touching the original.
 */
public final class ChatBarrage extends Message<ChatBarrage, ChatBarrage.Builder> {
    public static final ProtoAdapter<ChatBarrage> ADAPTER = ProtoAdapter.newMessageAdapter(ChatBarrage.class);

    private static final long serialVersionUID = 0L;

    /**
     * All four fields are Strings. An unset one is null and is left out of the encoding rather
     * than being sent as an empty string.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_frame_url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String back_barrage_image;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String color;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String front_barrage_image;

    /**
     * Values are assigned exactly as the builder holds them: no trimming, defaulting or format
     * check is applied to the color or image strings.
     */
    public ChatBarrage(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_frame_url = builder.avatar_frame_url;
        this.back_barrage_image = builder.back_barrage_image;
        this.color = builder.color;
        this.front_barrage_image = builder.front_barrage_image;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_frame_url = avatar_frame_url;
        builder.back_barrage_image = back_barrage_image;
        builder.color = color;
        builder.front_barrage_image = front_barrage_image;
        // Copying the unknown fields means tags from a newer sender survive a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ChatBarrage, Builder> {
        public String avatar_frame_url;
        public String back_barrage_image;
        public String color;
        public String front_barrage_image;

        public Builder() {
        }

        /**
         * Setters only store the value and return this, so calls chain and a later call for the
         * same field replaces the earlier value.
         */
        public Builder avatar_frame_url(String avatar_frame_url) {
            this.avatar_frame_url = avatar_frame_url;
            return this;
        }

        public Builder back_barrage_image(String back_barrage_image) {
            this.back_barrage_image = back_barrage_image;
            return this;
        }

        public Builder color(String color) {
            this.color = color;
            return this;
        }

        public Builder front_barrage_image(String front_barrage_image) {
            this.front_barrage_image = front_barrage_image;
            return this;
        }

        @Override
        public ChatBarrage build() {
            return new ChatBarrage(this, super.buildUnknownFields());
        }
    }
}
