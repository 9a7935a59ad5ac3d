/*
 * PrivateChat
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
 * Thirteen fields on tags 1 to 13, in the order they are declared. They are a mix of strings,
 * 32-bit ints, one 64-bit created_at and two enums, ChatType and PrivateChatSceneType, each
 * written with its own adapter.
 */
public final class PrivateChat extends Message<PrivateChat, PrivateChat.Builder> {
    public static final ProtoAdapter<PrivateChat> ADAPTER = ProtoAdapter.newMessageAdapter(PrivateChat.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    /**
     * chat_id is a primitive int, so an unset id reads as 0, the same as an id that really is 0.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int chat_id;

    /**
     * An enum reference, unlike the int fields, so it stays null when never set.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChatType#ADAPTER")
    public ChatType chat_type;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String content;

    /**
     * created_at is a 64-bit value written as INT64. It defaults to 0 when never set.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long created_at;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String emoticon_url;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    /**
     * room_index and user_type, below, are primitive ints that default to 0.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int room_index;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String scene_id;

    /**
     * Decoded and encoded through PrivateChatSceneType's own ADAPTER. It stays null if the builder
     * never set it.
     */
    @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType#ADAPTER")
    public PrivateChatSceneType scene_type;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String to_user_id;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int user_type;

    /**
     * Copies all thirteen builder fields in tag order with no checks. A message built from a fresh
     * Builder has null strings and enums and zero numbers.
     */
    public PrivateChat(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.chat_id = builder.chat_id;
        this.chat_type = builder.chat_type;
        this.content = builder.content;
        this.created_at = builder.created_at;
        this.emoticon_url = builder.emoticon_url;
        this.nickname = builder.nickname;
        this.room_index = builder.room_index;
        this.scene_id = builder.scene_id;
        this.scene_type = builder.scene_type;
        this.to_user_id = builder.to_user_id;
        this.user_id = builder.user_id;
        this.user_type = builder.user_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field, plus the unknown fields, into a new builder, so changing one value
        // and calling build() gives an otherwise identical message.
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.chat_id = chat_id;
        builder.chat_type = chat_type;
        builder.content = content;
        builder.created_at = created_at;
        builder.emoticon_url = emoticon_url;
        builder.nickname = nickname;
        builder.room_index = room_index;
        builder.scene_id = scene_id;
        builder.scene_type = scene_type;
        builder.to_user_id = to_user_id;
        builder.user_id = user_id;
        builder.user_type = user_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Every field is public, so code can assign it directly instead of calling a setter. The
     * setters below only store the value and return this, so calls can be chained.
     */
    public static final class Builder extends Message.Builder<PrivateChat, Builder> {
        public String avatar_url;
        public int chat_id;
        public ChatType chat_type;
        public String content;
        public long created_at;
        public String emoticon_url;
        public String nickname;
        public int room_index;
        public String scene_id;
        public PrivateChatSceneType scene_type;
        public String to_user_id;
        public String user_id;
        public int user_type;

        public Builder() {
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder chat_id(int chat_id) {
            this.chat_id = chat_id;
            return this;
        }

        public Builder chat_type(ChatType chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Takes a long, so an int argument widens to the 64-bit field.
         */
        public Builder created_at(long created_at) {
            this.created_at = created_at;
            return this;
        }

        public Builder emoticon_url(String emoticon_url) {
            this.emoticon_url = emoticon_url;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder room_index(int room_index) {
            this.room_index = room_index;
            return this;
        }

        public Builder scene_id(String scene_id) {
            this.scene_id = scene_id;
            return this;
        }

        /**
         * Accepts null, which leaves scene_type unset in the built message.
         */
        public Builder scene_type(PrivateChatSceneType scene_type) {
            this.scene_type = scene_type;
            return this;
        }

        public Builder to_user_id(String to_user_id) {
            this.to_user_id = to_user_id;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder user_type(int user_type) {
            this.user_type = user_type;
            return this;
        }

        @Override
        public PrivateChat build() {
            // Each call builds a new message from the builder's current thirteen values and
            // buffered unknown fields, so the builder can be reused.
            return new PrivateChat(this, super.buildUnknownFields());
        }
    }
}
