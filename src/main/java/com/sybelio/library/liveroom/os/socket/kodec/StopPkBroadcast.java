/*
 * StopPkBroadcast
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
 * Holds thirteen values: two group ids and names (own and opponent_), two int scores, four rates
 * kept as strings, a pk_id string, an int pk_result and the has_right_answer flag. Data enters
 * through the nested Builder, either from calling code or from ADAPTER while decoding, and build()
 * copies it into a new message. newBuilder() runs the other way, so a received message can be
 * edited and built again. Both directions also carry unknownFields, the raw bytes of tags this
 * class does not declare, so those tags survive a round trip.
 */
public final class StopPkBroadcast extends Message<StopPkBroadcast, StopPkBroadcast.Builder> {
    public static final ProtoAdapter<StopPkBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(StopPkBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags are the wire numbers, so changing or reusing one makes bytes from peers that use the
     * old numbers decode into the wrong field. INT32 and BOOL fields are Java primitives, so a tag
     * missing from the bytes reads as 0 or false and cannot be told apart from one sent as 0 or
     * false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int group_id;

    /**
     * String fields stay null when their tag is absent, unlike the primitive fields.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String group_name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean has_right_answer;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_group_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String opponent_group_name;

    /**
     * Rates travel as text, so nothing here parses or range-checks them; they hold whatever string
     * the sender put in.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String opponent_right_rate;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_score;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String opponent_submit_rate;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    /**
     * A plain int code: this class gives its values no meaning and does no range check.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pk_result;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String right_rate;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int score;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String submit_rate;

    /**
     * Called by build(). Each builder value is copied once, so later setter calls on the same
     * Builder leave this message unchanged. Strings are shared by reference, which is harmless
     * because String is immutable.
     */
    public StopPkBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = builder.group_id;
        this.group_name = builder.group_name;
        this.has_right_answer = builder.has_right_answer;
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
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_id = group_id;
        builder.group_name = group_name;
        builder.has_right_answer = has_right_answer;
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
        // Without this step a rebuilt message would drop the undeclared tags the original carried.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * A fresh Builder has null strings, 0 ints and false. For example, new Builder().build() gives
     * score 0 and pk_id null.
     */
    public static final class Builder extends Message.Builder<StopPkBroadcast, Builder> {
        public int group_id;
        public String group_name;
        public boolean has_right_answer;
        public int opponent_group_id;
        public String opponent_group_name;
        public String opponent_right_rate;
        public int opponent_score;
        public String opponent_submit_rate;
        public String pk_id;
        public int pk_result;
        public String right_rate;
        public int score;
        public String submit_rate;

        public Builder() {
        }

        /**
         * Each setter only stores its argument and returns this for chaining. None checks ranges
         * or null; a null string leaves that field out when the message is encoded.
         */
        public Builder group_id(int group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder has_right_answer(boolean has_right_answer) {
            this.has_right_answer = has_right_answer;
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

        public Builder opponent_right_rate(String opponent_right_rate) {
            this.opponent_right_rate = opponent_right_rate;
            return this;
        }

        public Builder opponent_score(int opponent_score) {
            this.opponent_score = opponent_score;
            return this;
        }

        public Builder opponent_submit_rate(String opponent_submit_rate) {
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

        public Builder right_rate(String right_rate) {
            this.right_rate = right_rate;
            return this;
        }

        public Builder score(int score) {
            this.score = score;
            return this;
        }

        public Builder submit_rate(String submit_rate) {
            this.submit_rate = submit_rate;
            return this;
        }

        /**
         * Each call returns a new message from the current values plus the unknown bytes gathered
         * so far, so one Builder can yield several messages.
         */
        @Override
        public StopPkBroadcast build() {
            return new StopPkBroadcast(this, super.buildUnknownFields());
        }
    }
}
