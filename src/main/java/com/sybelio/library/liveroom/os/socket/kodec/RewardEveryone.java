/*
 * RewardEveryone
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class RewardEveryone extends Message<RewardEveryone, RewardEveryone.Builder> {
    public static final ProtoAdapter<RewardEveryone> ADAPTER = ProtoAdapter.newMessageAdapter(RewardEveryone.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int max_reward;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int min_reward;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String reward_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int group_id;

    /**
     * Repeated with no packed option, so each element is written as its own tag 6 entry, and an
     * empty list writes nothing.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
    public List<Integer> group_list;

    public RewardEveryone(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.max_reward = builder.max_reward;
        this.min_reward = builder.min_reward;
        this.reward_id = builder.reward_id;
        this.teacher_id = builder.teacher_id;
        this.group_id = builder.group_id;
        // Takes an immutable copy of the builder's list, so later edits to the builder or to the
        // caller's list leave this message unchanged.
        this.group_list = Internal.immutableCopyOf("group_list", builder.group_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.max_reward = max_reward;
        builder.min_reward = min_reward;
        builder.reward_id = reward_id;
        builder.teacher_id = teacher_id;
        builder.group_id = group_id;
        // A mutable copy, so adding to the new builder's list cannot reach this message's frozen
        // list.
        builder.group_list = Internal.copyOf("group_list", group_list);
        // Carries undecoded tags forward, so a rebuilt copy of a decoded message still writes
        // fields this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RewardEveryone, Builder> {
        public int max_reward;
        public int min_reward;
        public String reward_id;
        public String teacher_id;
        public int group_id;
        public List<Integer> group_list;

        public Builder() {
            // Starts as an empty list, so a message built without calling group_list holds an
            // empty list, not null.
            group_list = Internal.newMutableList();
        }

        public Builder max_reward(int max_reward) {
            this.max_reward = max_reward;
            return this;
        }

        public Builder min_reward(int min_reward) {
            this.min_reward = min_reward;
            return this;
        }

        public Builder reward_id(String reward_id) {
            this.reward_id = reward_id;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        public Builder group_id(int group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder group_list(List<Integer> group_list) {
            // Rejects null elements before storing. The list is kept by reference until build
            // copies it, so changes made to it in between end up in the message.
            Internal.checkElementsNotNull(group_list);
            this.group_list = group_list;
            return this;
        }

        @Override
        public RewardEveryone build() {
            return new RewardEveryone(this, super.buildUnknownFields());
        }
    }
}
