/*
 * LuckyBagRewardUsersListRes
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

/**
 * Response that carries two repeated lists of LuckyBagRewardUser. On the wire each element is its
 * own tagged entry, tag 1 for probability_reward_two_user_list and tag 2 for
 * probability_reward_user_list, and decoding appends the entries in the order they arrive.
 */
public final class LuckyBagRewardUsersListRes extends Message<LuckyBagRewardUsersListRes, LuckyBagRewardUsersListRes.Builder> {
    public static final ProtoAdapter<LuckyBagRewardUsersListRes> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagRewardUsersListRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * The tag numbers, not the Java names or the order of declaration, tie each field to the wire.
     * Changing a tag stops this class from reading messages that other peers encode with the old
     * tag.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUser#ADAPTER", label = WireField.Label.REPEATED)
    public List<LuckyBagRewardUser> probability_reward_two_user_list;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUser#ADAPTER", label = WireField.Label.REPEATED)
    public List<LuckyBagRewardUser> probability_reward_user_list;

    public LuckyBagRewardUsersListRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The lists are frozen with immutableCopyOf, so a builder that is changed or reused after
        // build() cannot alter this message. A null list coming from the builder is rejected here
        // instead of being stored.
        this.probability_reward_two_user_list = Internal.immutableCopyOf("probability_reward_two_user_list", builder.probability_reward_two_user_list);
        this.probability_reward_user_list = Internal.immutableCopyOf("probability_reward_user_list", builder.probability_reward_user_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // newBuilder hands out mutable copies, so edits to the new builder leave this message's
        // lists untouched. Unknown fields are carried over, so re-encoding keeps tags this class
        // does not know.
        builder.probability_reward_two_user_list = Internal.copyOf("probability_reward_two_user_list", probability_reward_two_user_list);
        builder.probability_reward_user_list = Internal.copyOf("probability_reward_user_list", probability_reward_user_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagRewardUsersListRes, Builder> {
        public List<LuckyBagRewardUser> probability_reward_two_user_list;
        public List<LuckyBagRewardUser> probability_reward_user_list;

        /**
         * Both lists start empty rather than null because the runtime adapter decodes a repeated
         * field by adding each entry to the builder's current list.
         */
        public Builder() {
            probability_reward_two_user_list = Internal.newMutableList();
            probability_reward_user_list = Internal.newMutableList();
        }

        public Builder probability_reward_two_user_list(List<LuckyBagRewardUser> probability_reward_two_user_list) {
            // A null list or a null element fails here, before build(). The caller's list object
            // is kept as given, so the caller's own later changes to it still show up at build().
            Internal.checkElementsNotNull(probability_reward_two_user_list);
            this.probability_reward_two_user_list = probability_reward_two_user_list;
            return this;
        }

        public Builder probability_reward_user_list(List<LuckyBagRewardUser> probability_reward_user_list) {
            Internal.checkElementsNotNull(probability_reward_user_list);
            this.probability_reward_user_list = probability_reward_user_list;
            return this;
        }

        @Override
        public LuckyBagRewardUsersListRes build() {
            return new LuckyBagRewardUsersListRes(this, super.buildUnknownFields());
        }
    }
}
