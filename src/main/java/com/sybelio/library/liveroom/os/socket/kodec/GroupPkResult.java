/*
 * GroupPkResult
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
 * Six int fields and one String. Because the ints are primitive, each is encoded even when it is
 * 0. A message built with only group_name set therefore still writes six zero-valued int fields,
 * each as a one-byte key plus a one-byte 0.
 */
public final class GroupPkResult extends Message<GroupPkResult, GroupPkResult.Builder> {
    public static final ProtoAdapter<GroupPkResult> ADAPTER = ProtoAdapter.newMessageAdapter(GroupPkResult.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int group_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String group_name;

    /**
     * An int32 value is sign-extended when encoded, so -1 takes ten varint bytes after the
     * one-byte key (4 << 3) | 0 = 32, eleven bytes in all. A value from 0 to 127 takes two bytes.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pk_result;

    /**
     * Nothing in this class limits the range. Any int value is stored and encoded as given.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int right_rate;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_rate;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int win_round_count;

    /**
     * Copies each builder field as it stands, with no validation or defaulting beyond Java's own 0
     * and null.
     */
    public GroupPkResult(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.energy = builder.energy;
        this.group_id = builder.group_id;
        this.group_name = builder.group_name;
        this.pk_result = builder.pk_result;
        this.right_rate = builder.right_rate;
        this.submit_rate = builder.submit_rate;
        this.win_round_count = builder.win_round_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.energy = energy;
        builder.group_id = group_id;
        builder.group_name = group_name;
        builder.pk_result = pk_result;
        builder.right_rate = right_rate;
        builder.submit_rate = submit_rate;
        builder.win_round_count = win_round_count;
        // Keeps undeclared tags, so they come back out when the rebuilt message is encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GroupPkResult, Builder> {
        public int energy;
        public int group_id;
        public String group_name;
        public int pk_result;
        public int right_rate;
        public int submit_rate;
        public int win_round_count;

        public Builder() {
        }

        public Builder energy(int energy) {
            this.energy = energy;
            return this;
        }

        public Builder group_id(int group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        /**
         * Takes a primitive, unlike GroupPKInfo.Builder.pk_result(Integer), so this message cannot
         * mark a result as absent. A missing tag decodes as 0.
         */
        public Builder pk_result(int pk_result) {
            this.pk_result = pk_result;
            return this;
        }

        public Builder right_rate(int right_rate) {
            this.right_rate = right_rate;
            return this;
        }

        public Builder submit_rate(int submit_rate) {
            this.submit_rate = submit_rate;
            return this;
        }

        public Builder win_round_count(int win_round_count) {
            this.win_round_count = win_round_count;
            return this;
        }

        @Override
        public GroupPkResult build() {
            // Hands over the unknown tags collected by the adapter or by addUnknownFields along
            // with the builder's fields.
            return new GroupPkResult(this, super.buildUnknownFields());
        }
    }
}
