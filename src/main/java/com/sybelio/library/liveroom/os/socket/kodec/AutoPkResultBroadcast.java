/*
 * AutoPkResultBroadcast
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
 * Carries the PK result of this group and of the opponent group together with a flag. It is
 * created through Builder, and newBuilder turns a received copy back into a builder so a changed
 * copy can be made.
 */
public final class AutoPkResultBroadcast extends Message<AutoPkResultBroadcast, AutoPkResultBroadcast.Builder> {
    public static final ProtoAdapter<AutoPkResultBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(AutoPkResultBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupPkResult#ADAPTER")
    public GroupPkResult group_pk_result;

    /**
     * A primitive, so an unset value reads as false and cannot be told apart from an explicit
     * false.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean has_right_answer;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupPkResult#ADAPTER")
    public GroupPkResult opponent_group_pk_result;

    /**
     * References are copied as they are: the GroupPkResult objects are the same instances the
     * builder held, not copies.
     */
    public AutoPkResultBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_pk_result = builder.group_pk_result;
        this.has_right_answer = builder.has_right_answer;
        this.opponent_group_pk_result = builder.opponent_group_pk_result;
    }

    @Override
    public Builder newBuilder() {
        // Copying the unknown fields lets tags this class does not declare survive a decode,
        // change and re-encode round trip.
        Builder builder = new Builder();
        builder.group_pk_result = group_pk_result;
        builder.has_right_answer = has_right_answer;
        builder.opponent_group_pk_result = opponent_group_pk_result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The setters return the builder for chaining. build() checks nothing, so any field left unset
     * stays null or false.
     */
    public static final class Builder extends Message.Builder<AutoPkResultBroadcast, Builder> {
        public GroupPkResult group_pk_result;
        public boolean has_right_answer;
        public GroupPkResult opponent_group_pk_result;

        public Builder() {
        }

        public Builder group_pk_result(GroupPkResult group_pk_result) {
            this.group_pk_result = group_pk_result;
            return this;
        }

        public Builder has_right_answer(boolean has_right_answer) {
            this.has_right_answer = has_right_answer;
            return this;
        }

        public Builder opponent_group_pk_result(GroupPkResult opponent_group_pk_result) {
            this.opponent_group_pk_result = opponent_group_pk_result;
            return this;
        }

        @Override
        public AutoPkResultBroadcast build() {
            return new AutoPkResultBroadcast(this, super.buildUnknownFields());
        }
    }
}
