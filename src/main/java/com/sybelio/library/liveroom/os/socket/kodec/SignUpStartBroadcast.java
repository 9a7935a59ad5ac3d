/*
 * SignUpStartBroadcast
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
 * Wire message with three scalar fields. ADAPTER decodes bytes into a Builder and calls build().
 * newBuilder() copies a message back into a Builder so it can be changed and rebuilt.
 */
public final class SignUpStartBroadcast extends Message<SignUpStartBroadcast, SignUpStartBroadcast.Builder> {
    public static final ProtoAdapter<SignUpStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpStartBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 is a varint with key byte (1 << 3) | 0 = 8, and true is written as the value 1. When
     * the tag is absent the primitive stays false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean has_stake;

    /**
     * Tag 2 is length-delimited with key (2 << 3) | 2 = 18. If no tag 2 record is read, sign_up_id
     * stays null.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String sign_up_id;

    /**
     * When the tag is absent, stake_num stays 0. A negative int32 is sign-extended on the wire, so
     * -1 takes ten bytes instead of one.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int stake_num;

    /**
     * build() calls this constructor, and it copies the Builder's current values. Setter calls
     * made afterwards on the same Builder therefore leave this message unchanged.
     */
    public SignUpStartBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.has_stake = builder.has_stake;
        this.sign_up_id = builder.sign_up_id;
        this.stake_num = builder.stake_num;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.has_stake = has_stake;
        builder.sign_up_id = sign_up_id;
        builder.stake_num = stake_num;
        // Copying unknownFields keeps any tags this class does not declare, so a decode, edit and
        // re-encode round trip still carries them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpStartBroadcast, Builder> {
        public boolean has_stake;
        public String sign_up_id;
        public int stake_num;

        public Builder() {
        }

        public Builder has_stake(boolean has_stake) {
            this.has_stake = has_stake;
            return this;
        }

        public Builder sign_up_id(String sign_up_id) {
            this.sign_up_id = sign_up_id;
            return this;
        }

        public Builder stake_num(int stake_num) {
            this.stake_num = stake_num;
            return this;
        }

        @Override
        public SignUpStartBroadcast build() {
            // buildUnknownFields supplies the unknown bytes gathered in this Builder while
            // decoding or through addUnknownFields.
            return new SignUpStartBroadcast(this, super.buildUnknownFields());
        }
    }
}
