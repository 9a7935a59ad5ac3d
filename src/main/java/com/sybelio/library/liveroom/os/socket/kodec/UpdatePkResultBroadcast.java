/*
 * UpdatePkResultBroadcast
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
 * Broadcast with fifteen fields in two mirrored sets. group_id, group_name, score, right_rate and
 * submit_rate describe one group, and the opponent_ fields carry the same quantities for the other
 * group. pk_id, pk_result, has_right_answer, nickname and userId are carried alongside them.
 */
public final class UpdatePkResultBroadcast extends Message<UpdatePkResultBroadcast, UpdatePkResultBroadcast.Builder> {
    public static final ProtoAdapter<UpdatePkResultBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(UpdatePkResultBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * group_id and opponent_group_id are plain int32 values. When a tag is absent they read as 0,
     * so 0 cannot serve to mark a missing group.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int group_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String group_name;

    /**
     * A primitive boolean: absent or unset gives false, so a reader cannot tell "no right answer"
     * from "not sent".
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean has_right_answer;

    /**
     * nickname and userId are strings that remain null unless present. Code reading them needs a
     * null check.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_group_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String opponent_group_name;

    /**
     * The rate and score fields are raw int32 values with no range check here. Whatever scale the
     * sender uses passes through unchanged.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_right_rate;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_score;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_submit_rate;

    /**
     * pk_id uses tag 10 and, like the group names, is a STRING field that can be null.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * pk_result is a bare int32, not an enum. This class gives no meaning to its values, so
     * readers must agree on them elsewhere.
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pk_result;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int right_rate;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int score;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_rate;

    /**
     * userId is camelCase, unlike every other field here. The Builder field is named the same way,
     * which the reflective adapter requires.
     */
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String userId;

    /**
     * Copies all fifteen values in tag order. Primitive values are copied, and string references
     * are shared.
     */
    public UpdatePkResultBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = builder.group_id;
        this.group_name = builder.group_name;
        this.has_right_answer = builder.has_right_answer;
        this.nickname = builder.nickname;
        this.opponent_group_id = builder.opponent_group_id;
        this.opponent_group_name = builder.opponent_group_name;
        this.opponent_right_rate = builder.opponent_right_rate;
        this.opponent_score = builder.opponent_score;
        this.opponent_submit_rate = builder.opponent_submit_rate;
        this.pk_id = builder.pk_id;
        this.pk_result = builder.pk_result;
        this.right_rate = builder.right_rate;
        this.score = builder.score;
        this.submit_rate = builder.submit_rate;
        this.userId = builder.userId;
    }

    /**
     * Gives a builder with this message's values, ready for a few fields to be changed before
     * build().
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_id = group_id;
        builder.group_name = group_name;
        builder.has_right_answer = has_right_answer;
        builder.nickname = nickname;
        builder.opponent_group_id = opponent_group_id;
        builder.opponent_group_name = opponent_group_name;
        builder.opponent_right_rate = opponent_right_rate;
        builder.opponent_score = opponent_score;
        builder.opponent_submit_rate = opponent_submit_rate;
        builder.pk_id = pk_id;
        builder.pk_result = pk_result;
        builder.right_rate = right_rate;
        builder.score = score;
        builder.submit_rate = submit_rate;
        builder.userId = userId;
        // Without this line, a message rebuilt from the builder would silently drop any tags it
        // does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The builder's fields are public, so callers may assign them directly. This has the same
     * effect as the chained setters below.
     */
    public static final class Builder extends Message.Builder<UpdatePkResultBroadcast, Builder> {
        public int group_id;
        public String group_name;
        public boolean has_right_answer;
        public String nickname;
        public int opponent_group_id;
        public String opponent_group_name;
        public int opponent_right_rate;
        public int opponent_score;
        public int opponent_submit_rate;
        public String pk_id;
        public int pk_result;
        public int right_rate;
        public int score;
        public int submit_rate;
        public String userId;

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

        /**
         * Setters only store the value and return this builder, so calls can be chained in any
         * order.
         */
        public Builder has_right_answer(boolean has_right_answer) {
            this.has_right_answer = has_right_answer;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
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

        public Builder opponent_right_rate(int opponent_right_rate) {
            this.opponent_right_rate = opponent_right_rate;
            return this;
        }

        public Builder opponent_score(int opponent_score) {
            this.opponent_score = opponent_score;
            return this;
        }

        public Builder opponent_submit_rate(int opponent_submit_rate) {
            this.opponent_submit_rate = opponent_submit_rate;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder pk_result(int pk_result) {
            this.pk_result = pk_result;
            return this;
        }

        public Builder right_rate(int right_rate) {
            this.right_rate = right_rate;
            return this;
        }

        public Builder score(int score) {
            this.score = score;
            return this;
        }

        public Builder submit_rate(int submit_rate) {
            this.submit_rate = submit_rate;
            return this;
        }

        /**
         * userId is tag 15, the highest tag here. It still takes a one-byte field key, since
         * protobuf keys for tags 1 to 15 fit in one byte.
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public UpdatePkResultBroadcast build() {
            // No field is required, so build() succeeds even on an empty builder, giving zeros,
            // false and nulls.
            return new UpdatePkResultBroadcast(this, super.buildUnknownFields());
        }
    }
}
