/*
 * StartRedPacketBroadcast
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
 * Carries two ints, max_num and min_num, and a question_id string as a protocol message built
 * through the nested Builder and read or written by the static ADAPTER; build() and newBuilder()
 * copy the three values in opposite directions.
 */
public final class StartRedPacketBroadcast extends Message<StartRedPacketBroadcast, StartRedPacketBroadcast.Builder> {
    public static final ProtoAdapter<StartRedPacketBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(StartRedPacketBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Both ints are primitive, so a missing tag reads as 0; nothing here compares the two, so
     * min_num 5 with max_num 3 is stored and sent as given.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int max_num;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int min_num;

    /**
     * Unlike the two ints, question_id is null when its tag is absent.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    public StartRedPacketBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.max_num = builder.max_num;
        this.min_num = builder.min_num;
        this.question_id = builder.question_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.max_num = max_num;
        builder.min_num = min_num;
        builder.question_id = question_id;
        // Keeps the tags this class does not declare, so a decoded message passed through
        // newBuilder().build() re-encodes with them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StartRedPacketBroadcast, Builder> {
        public int max_num;
        public int min_num;
        public String question_id;

        public Builder() {
        }

        public Builder max_num(int max_num) {
            this.max_num = max_num;
            return this;
        }

        public Builder min_num(int min_num) {
            this.min_num = min_num;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        @Override
        public StartRedPacketBroadcast build() {
            return new StartRedPacketBroadcast(this, super.buildUnknownFields());
        }
    }
}
