/*
 * LuckyBagRewardTwo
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
 * Describes one reward entry: two int ids, three strings, a LuckyBagRewardType, a float weight and
 * a name. Lists of it appear in LuckyBagReward and LuckyBagRewardReportReq, and LuckyBagRewardUser
 * holds a single one, so all of those change when this layout does.
 */
public final class LuckyBagRewardTwo extends Message<LuckyBagRewardTwo, LuckyBagRewardTwo.Builder> {
    public static final ProtoAdapter<LuckyBagRewardTwo> ADAPTER = ProtoAdapter.newMessageAdapter(LuckyBagRewardTwo.class);

    private static final long serialVersionUID = 0L;

    /**
     * An int id; unset reads as 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int activity_id;

    /**
     * An int id; unset reads as 0, like activity_id.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int awards_id;

    /**
     * Keep the name as spelled: the field name is matched by reflection, and changing it changes
     * the Java API for every caller.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String bussiness_val;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String picture;

    /**
     * A String, not an int like the two id fields above, so it is passed through as text.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String turn_id;

    /**
     * Decoded through LuckyBagRewardType.ADAPTER into one of its constants; null on the builder
     * and on the message when absent.
     */
    @WireField(tag = 6, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardType#ADAPTER")
    public LuckyBagRewardType type;

    /**
     * FLOAT is protobuf's fixed 32-bit encoding, so the value always takes four bytes on the wire,
     * and fractions such as 0.25 pass through exactly.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public float weight;

    /**
     * Declared last with tag 8, after weight; the tag, not the place in the class, decides where
     * it sits on the wire.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    /**
     * Copies each of the eight values by assignment; the type constant and the strings are shared,
     * not copied.
     */
    public LuckyBagRewardTwo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.activity_id = builder.activity_id;
        this.awards_id = builder.awards_id;
        this.bussiness_val = builder.bussiness_val;
        this.picture = builder.picture;
        this.turn_id = builder.turn_id;
        this.type = builder.type;
        this.weight = builder.weight;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        // Covers all eight fields and the unknown fields, so changing only weight on a copy, e.g.
        // from 1.0 to 0.5, leaves the other fields as they were.
        Builder builder = new Builder();
        builder.activity_id = activity_id;
        builder.awards_id = awards_id;
        builder.bussiness_val = bussiness_val;
        builder.picture = picture;
        builder.turn_id = turn_id;
        builder.type = type;
        builder.weight = weight;
        builder.name = name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LuckyBagRewardTwo, Builder> {
        public int activity_id;
        public int awards_id;
        public String bussiness_val;
        public String picture;
        public String turn_id;
        public LuckyBagRewardType type;
        public float weight;
        public String name;

        public Builder() {
        }

        public Builder activity_id(int activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder awards_id(int awards_id) {
            this.awards_id = awards_id;
            return this;
        }

        public Builder bussiness_val(String bussiness_val) {
            this.bussiness_val = bussiness_val;
            return this;
        }

        public Builder picture(String picture) {
            this.picture = picture;
            return this;
        }

        public Builder turn_id(String turn_id) {
            this.turn_id = turn_id;
            return this;
        }

        public Builder type(LuckyBagRewardType type) {
            this.type = type;
            return this;
        }

        public Builder weight(float weight) {
            this.weight = weight;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public LuckyBagRewardTwo build() {
            // Each call makes a new message from the builder's current values, so one builder can
            // produce several entries.
            return new LuckyBagRewardTwo(this, super.buildUnknownFields());
        }
    }
}
