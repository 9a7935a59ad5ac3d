/*
 * LotteryActivitySubmitReq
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
 * Holds seven fields under tags 1 to 7, mixing INT32 and STRING. Ints default to 0 and strings to
 * null until they are set on the builder.
 */
public final class LotteryActivitySubmitReq extends Message<LotteryActivitySubmitReq, LotteryActivitySubmitReq.Builder> {
    public static final ProtoAdapter<LotteryActivitySubmitReq> ADAPTER = ProtoAdapter.newMessageAdapter(LotteryActivitySubmitReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * A varint under key 0x08. For example, activity_id 300 becomes 0x08 0xAC 0x02.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int activity_id;

    /**
     * bussiness_val keeps the name as spelled. The adapter looks up the builder field by that
     * exact name, so renaming it in only one of the two classes would break the pairing.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int bussiness_val;

    /**
     * lottery_draw_status and reward_type are plain strings with no enum adapter. Any text, or
     * null, passes through unchecked.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lottery_draw_status;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lottery_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String reward_type;

    /**
     * The key byte for tag 6 is (6 << 3) | 0 = 48. A negative turn_id costs ten varint bytes.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int turn_id;

    /**
     * This is the highest tag here: key byte (7 << 3) | 2 = 58, which is 0x3A.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    /**
     * Copies all seven values from the builder. The strings are shared references, which is
     * harmless because String is immutable.
     */
    public LotteryActivitySubmitReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.activity_id = builder.activity_id;
        this.bussiness_val = builder.bussiness_val;
        this.lottery_draw_status = builder.lottery_draw_status;
        this.lottery_id = builder.lottery_id;
        this.reward_type = builder.reward_type;
        this.turn_id = builder.turn_id;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.activity_id = activity_id;
        builder.bussiness_val = bussiness_val;
        builder.lottery_draw_status = lottery_draw_status;
        builder.lottery_id = lottery_id;
        builder.reward_type = reward_type;
        builder.turn_id = turn_id;
        builder.name = name;
        // Carrying the unknown fields keeps any extra tags intact through a newBuilder() and
        // build() round trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LotteryActivitySubmitReq, Builder> {
        public int activity_id;
        public int bussiness_val;
        public String lottery_draw_status;
        public String lottery_id;
        public String reward_type;
        public int turn_id;
        public String name;

        /**
         * Every int starts at 0 and every string at null. A field never set keeps that value in
         * the built message.
         */
        public Builder() {
        }

        public Builder activity_id(int activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder bussiness_val(int bussiness_val) {
            this.bussiness_val = bussiness_val;
            return this;
        }

        public Builder lottery_draw_status(String lottery_draw_status) {
            this.lottery_draw_status = lottery_draw_status;
            return this;
        }

        public Builder lottery_id(String lottery_id) {
            this.lottery_id = lottery_id;
            return this;
        }

        public Builder reward_type(String reward_type) {
            this.reward_type = reward_type;
            return this;
        }

        public Builder turn_id(int turn_id) {
            this.turn_id = turn_id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public LotteryActivitySubmitReq build() {
            // Each call builds a new message from the current builder state. The builder can be
            // reused afterwards.
            return new LotteryActivitySubmitReq(this, super.buildUnknownFields());
        }
    }
}
