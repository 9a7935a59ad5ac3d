/*
 * GetPkRewardRes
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

public final class GetPkRewardRes extends Message<GetPkRewardRes, GetPkRewardRes.Builder> {
    public static final ProtoAdapter<GetPkRewardRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetPkRewardRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int next_reward_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_count;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * reward_count at tag 4 has the key (4 << 3) | 0 = 32. A count of 300 needs two seven-bit
     * varint groups, so it encodes as 20 AC 02.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    /**
     * Each value is copied from the builder as it is. A null pk_id is taken as is and left null.
     */
    public GetPkRewardRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.next_reward_type = builder.next_reward_type;
        this.pet_reward_count = builder.pet_reward_count;
        this.pk_id = builder.pk_id;
        this.reward_count = builder.reward_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.next_reward_type = next_reward_type;
        builder.pet_reward_count = pet_reward_count;
        builder.pk_id = pk_id;
        builder.reward_count = reward_count;
        builder.addUnknownFields(unknownFields());
        // Returning a fresh builder filled with this message's values lets a caller change one
        // field, such as reward_count, and build a new message. This message keeps its own values.
        return builder;
    }

    public static final class Builder extends Message.Builder<GetPkRewardRes, Builder> {
        public int next_reward_type;
        public int pet_reward_count;
        public String pk_id;
        public int reward_count;

        public Builder() {
        }

        public Builder next_reward_type(int next_reward_type) {
            this.next_reward_type = next_reward_type;
            return this;
        }

        public Builder pet_reward_count(int pet_reward_count) {
            this.pet_reward_count = pet_reward_count;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        @Override
        public GetPkRewardRes build() {
            // Unknown fields gathered on the builder go into the new message.
            return new GetPkRewardRes(this, super.buildUnknownFields());
        }
    }
}
