/*
 * SignUpInfo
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
 * Status holding two flags and an int total. The booleans default to false and the int to 0, so an
 * unset field and an explicit false or 0 look the same.
 */
public final class SignUpInfo extends Message<SignUpInfo, SignUpInfo.Builder> {
    public static final ProtoAdapter<SignUpInfo> ADAPTER = ProtoAdapter.newMessageAdapter(SignUpInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * BOOL maps to a primitive boolean, so a decoded message that lacks this field reads as false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_sign_in;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_stake_reward;

    /**
     * A signed 32-bit int. Neither the Builder nor the constructor checks its range, so a negative
     * total passes through unchanged.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_total;

    /**
     * Calls super first, as Java needs, then copies three primitives. None of them can be null, so
     * no check is needed.
     */
    public SignUpInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_sign_in = builder.is_sign_in;
        this.is_stake_reward = builder.is_stake_reward;
        this.reward_total = builder.reward_total;
    }

    @Override
    public Builder newBuilder() {
        // Makes a Builder with the same three values and the unknown fields, for a
        // change-and-rebuild cycle that keeps unrecognized data.
        Builder builder = new Builder();
        builder.is_sign_in = is_sign_in;
        builder.is_stake_reward = is_stake_reward;
        builder.reward_total = reward_total;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SignUpInfo, Builder> {
        public boolean is_sign_in;
        public boolean is_stake_reward;
        public int reward_total;

        /**
         * Needs no setup: the primitive fields already start at false, false and 0.
         */
        public Builder() {
        }

        public Builder is_sign_in(boolean is_sign_in) {
            this.is_sign_in = is_sign_in;
            return this;
        }

        public Builder is_stake_reward(boolean is_stake_reward) {
            this.is_stake_reward = is_stake_reward;
            return this;
        }

        public Builder reward_total(int reward_total) {
            this.reward_total = reward_total;
            return this;
        }

        @Override
        public SignUpInfo build() {
            // Passes the unknown fields collected on the Builder to the constructor, so fields the
            // decoder didn't recognize survive into the message.
            return new SignUpInfo(this, super.buildUnknownFields());
        }
    }
}
