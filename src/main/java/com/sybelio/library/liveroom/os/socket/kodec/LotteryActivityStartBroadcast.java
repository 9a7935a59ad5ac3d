/*
 * LotteryActivityStartBroadcast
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
 * A broadcast with the same four fields and tags as LotteryActivityQueryRes. Its ADAPTER still
 * decodes only into this class, so the decoder chosen sets which of the two Java types results.
 */
public final class LotteryActivityStartBroadcast extends Message<LotteryActivityStartBroadcast, LotteryActivityStartBroadcast.Builder> {
    public static final ProtoAdapter<LotteryActivityStartBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(LotteryActivityStartBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Written as a varint under key (1 << 3) | 0 = 8. An int left unset in the builder arrives
     * here as 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int activity_id;

    /**
     * The key byte is (2 << 3) | 2 = 18, followed by the UTF-8 length and bytes. The builder may
     * leave this null, and the constructor keeps it null.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String lottery_id;

    /**
     * max_delay_ms is taken as sent. Nothing in this class bounds it, so a negative value or 0
     * passes straight through to whoever reads the field.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int max_delay_ms;

    /**
     * The key byte for tag 4 is (4 << 3) | 0 = 32. For example, turn_id 2 is encoded as 0x20 0x02.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int turn_id;

    /**
     * Copies each builder field one to one. Later changes to the builder do not alter this
     * message.
     */
    public LotteryActivityStartBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.activity_id = builder.activity_id;
        this.lottery_id = builder.lottery_id;
        this.max_delay_ms = builder.max_delay_ms;
        this.turn_id = builder.turn_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.activity_id = activity_id;
        builder.lottery_id = lottery_id;
        builder.max_delay_ms = max_delay_ms;
        builder.turn_id = turn_id;
        // Keeps unknown fields, so a rebuilt copy can be re-encoded without dropping tags this
        // class lacks.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * This builder has public fields as well as chained setters, so callers can assign to them
     * directly. The result is the same either way.
     */
    public static final class Builder extends Message.Builder<LotteryActivityStartBroadcast, Builder> {
        public int activity_id;
        public String lottery_id;
        public int max_delay_ms;
        public int turn_id;

        public Builder() {
        }

        public Builder activity_id(int activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder lottery_id(String lottery_id) {
            this.lottery_id = lottery_id;
            return this;
        }

        public Builder max_delay_ms(int max_delay_ms) {
            this.max_delay_ms = max_delay_ms;
            return this;
        }

        public Builder turn_id(int turn_id) {
            this.turn_id = turn_id;
            return this;
        }

        @Override
        public LotteryActivityStartBroadcast build() {
            // Passes the builder together with its accumulated unknown-field bytes to the
            // constructor. Each call yields a new message.
            return new LotteryActivityStartBroadcast(this, super.buildUnknownFields());
        }
    }
}
