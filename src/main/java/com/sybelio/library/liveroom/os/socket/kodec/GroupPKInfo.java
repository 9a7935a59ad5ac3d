/*
 * GroupPKInfo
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
 * Mixes primitive and boxed fields. group_id and opponent_group_id are int, so they are always
 * encoded. opponent_score, pk_result, score and has_get_reward are boxed and stay null until set,
 * which leaves them out of the output. Code that reads a boxed field must check for null before
 * unboxing, or a missing field throws NullPointerException.
 */
public final class GroupPKInfo extends Message<GroupPKInfo, GroupPKInfo.Builder> {
    public static final ProtoAdapter<GroupPKInfo> ADAPTER = ProtoAdapter.newMessageAdapter(GroupPKInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int group_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String group_name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_group_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String opponent_group_name;

    /**
     * Boxed, so an opponent score sent as 0 can be told apart from one that was never sent.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer opponent_score;

    /**
     * Boxed, unlike GroupPkResult.pk_result, so an absent result reads as null rather than 0.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer pk_result;

    /**
     * Null when tag 7 is missing. GroupPKStatus maps only 0, 1 and 2 to constants.
     */
    @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupPKStatus#ADAPTER")
    public GroupPKStatus pk_status;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public Integer score;

    /**
     * true is written as the key (9 << 3) | 0 = 72 followed by the byte 1, and false as 72 then 0.
     * A null value writes nothing.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public Boolean has_get_reward;

    /**
     * The order of these assignments has no effect. Each line copies one builder field, and the
     * builder is not read again afterwards.
     */
    public GroupPKInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.has_get_reward = builder.has_get_reward;
        this.group_id = builder.group_id;
        this.group_name = builder.group_name;
        this.opponent_group_id = builder.opponent_group_id;
        this.opponent_group_name = builder.opponent_group_name;
        this.opponent_score = builder.opponent_score;
        this.pk_result = builder.pk_result;
        this.pk_status = builder.pk_status;
        this.score = builder.score;
    }

    /**
     * Copies all nine fields plus the unknown tags, so newBuilder().build() yields a message with
     * the same content.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.has_get_reward = has_get_reward;
        builder.group_id = group_id;
        builder.group_name = group_name;
        builder.opponent_group_id = opponent_group_id;
        builder.opponent_group_name = opponent_group_name;
        builder.opponent_score = opponent_score;
        builder.pk_result = pk_result;
        builder.pk_status = pk_status;
        builder.score = score;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The field order here differs from the tag order, which does not matter because the adapter
     * pairs message and builder fields by name.
     */
    public static final class Builder extends Message.Builder<GroupPKInfo, Builder> {
        public Boolean has_get_reward;
        public int group_id;
        public String group_name;
        public int opponent_group_id;
        public String opponent_group_name;
        public Integer opponent_score;
        public Integer pk_result;
        public GroupPKStatus pk_status;
        public Integer score;

        public Builder() {
        }

        public Builder group_id(int group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder opponent_group_id(int opponent_group_id) {
            this.opponent_group_id = opponent_group_id;
            return this;
        }

        public Builder opponent_group_name(String opponent_group_name) {
            this.opponent_group_name = opponent_group_name;
            return this;
        }

        /**
         * Passing null clears the value, so opponent_score is omitted on the next encode.
         */
        public Builder opponent_score(Integer opponent_score) {
            this.opponent_score = opponent_score;
            return this;
        }

        public Builder pk_result(Integer pk_result) {
            this.pk_result = pk_result;
            return this;
        }

        public Builder pk_status(GroupPKStatus pk_status) {
            this.pk_status = pk_status;
            return this;
        }

        public Builder score(Integer score) {
            this.score = score;
            return this;
        }

        /**
         * Passing null, as opposed to false, leaves tag 9 out of the encoded bytes entirely.
         */
        public Builder has_get_reward(Boolean has_get_reward) {
            this.has_get_reward = has_get_reward;
            return this;
        }

        @Override
        public GroupPKInfo build() {
            // No field is required. A builder with nothing set yields group_id 0,
            // opponent_group_id 0 and null everywhere else.
            return new GroupPKInfo(this, super.buildUnknownFields());
        }
    }
}
