/*
 * BubbleInfo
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
 * Describes one entry with a nickname, a RedPacketType, a user id and an int value.
 */
public final class BubbleInfo extends Message<BubbleInfo, BubbleInfo.Builder> {
    public static final ProtoAdapter<BubbleInfo> ADAPTER = ProtoAdapter.newMessageAdapter(BubbleInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    /**
     * The enum is coded by RedPacketType.ADAPTER, named only in this string, so renaming that enum
     * or its ADAPTER breaks the lookup at runtime.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RedPacketType#ADAPTER")
    public RedPacketType type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * The value's unit is not given here. As an int it reads as 0 when absent.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int value;

    /**
     * Assigning value first does not matter for encoding: the tags alone fix the field order on
     * the wire.
     */
    public BubbleInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.value = builder.value;
        this.nickname = builder.nickname;
        this.type = builder.type;
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies all four fields and the unknown bytes so a changed copy keeps data this class
        // does not declare.
        Builder builder = new Builder();
        builder.value = value;
        builder.nickname = nickname;
        builder.type = type;
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The setter order differs from the tag order without effect. build() leaves unset objects
     * null and value 0.
     */
    public static final class Builder extends Message.Builder<BubbleInfo, Builder> {
        public int value;
        public String nickname;
        public RedPacketType type;
        public String user_id;

        public Builder() {
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder value(int value) {
            this.value = value;
            return this;
        }

        public Builder type(RedPacketType type) {
            this.type = type;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public BubbleInfo build() {
            return new BubbleInfo(this, super.buildUnknownFields());
        }
    }
}
