/*
 * LuckyBagRewardReportReq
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
 * Sends a bag id together with the list of LuckyBagRewardTwo entries being reported, in the same
 * element type and tag-2 repeated layout that LuckyBagReward uses.
 */
public final class LuckyBagRewardReportReq extends Message<LuckyBagRewardReportReq, LuckyBagRewardReportReq.Builder> {
    public static final ProtoAdapter<LuckyBagRewardReportReq> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagRewardReportReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Null if the builder never sets it; nothing here requires it before build().
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lucky_bag_id;

    /**
     * Order is kept through encode and decode; an empty list encodes no tag-2 entries.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo#ADAPTER", label = WireField.Label.REPEATED)
    public List<LuckyBagRewardTwo> lucky_bag_reward_two;

    public LuckyBagRewardReportReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lucky_bag_id = builder.lucky_bag_id;
        // Takes an unmodifiable copy so a request built once cannot change if the builder's list
        // is reused for the next request.
        this.lucky_bag_reward_two = Internal.immutableCopyOf("lucky_bag_reward_two", builder.lucky_bag_reward_two);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lucky_bag_id = lucky_bag_id;
        // The copy lets a caller start from an earlier request and change its entries without
        // touching the original.
        builder.lucky_bag_reward_two = Internal.copyOf("lucky_bag_reward_two", lucky_bag_reward_two);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagRewardReportReq, Builder> {
        public String lucky_bag_id;
        public List<LuckyBagRewardTwo> lucky_bag_reward_two;

        public Builder() {
            // An empty list by default, so a request carrying only lucky_bag_id still builds.
            lucky_bag_reward_two = Internal.newMutableList();
        }

        public Builder lucky_bag_id(String lucky_bag_id) {
            this.lucky_bag_id = lucky_bag_id;
            return this;
        }

        public Builder lucky_bag_reward_two(List<LuckyBagRewardTwo> lucky_bag_reward_two) {
            // Catches a null element here rather than during encoding, e.g. [reward, null] fails
            // on this call.
            Internal.checkElementsNotNull(lucky_bag_reward_two);
            this.lucky_bag_reward_two = lucky_bag_reward_two;
            return this;
        }

        @Override
        public LuckyBagRewardReportReq build() {
            return new LuckyBagRewardReportReq(this, super.buildUnknownFields());
        }
    }
}
