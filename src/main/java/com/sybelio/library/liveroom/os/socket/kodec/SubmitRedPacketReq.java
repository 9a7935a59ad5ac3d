/*
 * SubmitRedPacketReq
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
 * Outgoing request carrying a question_id string, a RedPacketType and two int32 values, used_time
 * and value. It is assembled with Builder and turned into bytes by ADAPTER.
 */
public final class SubmitRedPacketReq extends Message<SubmitRedPacketReq, SubmitRedPacketReq.Builder> {
    public static final ProtoAdapter<SubmitRedPacketReq> ADAPTER = ProtoAdapter.newMessageAdapter(SubmitRedPacketReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RedPacketType#ADAPTER")
    public RedPacketType type;

    /**
     * A primitive int cannot be null. A value never set on the builder, or a tag missing from
     * decoded bytes, reads as 0, so 0 and absent look the same.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int used_time;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int value;

    /**
     * Copies the builder's values as they stand. The String and RedPacketType references are
     * shared, and later changes to the builder do not reach this message.
     */
    public SubmitRedPacketReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_id = builder.question_id;
        this.type = builder.type;
        this.used_time = builder.used_time;
        this.value = builder.value;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        builder.type = type;
        builder.used_time = used_time;
        builder.value = value;
        // Passing unknownFields along keeps tags that this class does not declare. They were kept
        // from decoding and are written again when a message rebuilt from this builder is encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SubmitRedPacketReq, Builder> {
        public String question_id;
        public RedPacketType type;
        public int used_time;
        public int value;

        public Builder() {
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder type(RedPacketType type) {
            this.type = type;
            return this;
        }

        public Builder used_time(int used_time) {
            this.used_time = used_time;
            return this;
        }

        public Builder value(int value) {
            this.value = value;
            return this;
        }

        @Override
        public SubmitRedPacketReq build() {
            // buildUnknownFields hands over any unknown tags added to this builder, or an empty
            // ByteString if there are none.
            return new SubmitRedPacketReq(this, super.buildUnknownFields());
        }
    }
}
