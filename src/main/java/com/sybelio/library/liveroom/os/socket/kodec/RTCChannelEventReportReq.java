/*
 * RTCChannelEventReportReq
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
 * Request holding three optional values, a string and two values with their own adapters; each
 * reference left null is left out of the encoding, and a decoded message that lacks a tag keeps
 * null there.
 */
public final class RTCChannelEventReportReq extends Message<RTCChannelEventReportReq, RTCChannelEventReportReq.Builder> {
    public static final ProtoAdapter<RTCChannelEventReportReq> ADAPTER = ProtoAdapter.newMessageAdapter(RTCChannelEventReportReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String by_subscribe_user_id;

    /**
     * The adapter strings for this field and the next must name each class's static ADAPTER field
     * exactly, since the runtime adapter looks them up by name.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RTCChannelEvent#ADAPTER")
    public RTCChannelEvent channel_event;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.EventReason#ADAPTER")
    public EventReason event_reason;

    /**
     * Copies the three builder values by reference; the unknown tags come from build().
     */
    public RTCChannelEventReportReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.by_subscribe_user_id = builder.by_subscribe_user_id;
        this.channel_event = builder.channel_event;
        this.event_reason = builder.event_reason;
    }

    /**
     * Returns a builder with the same three values plus the unknown tags, so a message decoded
     * with extra tags keeps them when edited and re-encoded.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.by_subscribe_user_id = by_subscribe_user_id;
        builder.channel_event = channel_event;
        builder.event_reason = event_reason;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RTCChannelEventReportReq, Builder> {
        public String by_subscribe_user_id;
        public RTCChannelEvent channel_event;
        public EventReason event_reason;

        public Builder() {
        }

        public Builder by_subscribe_user_id(String by_subscribe_user_id) {
            this.by_subscribe_user_id = by_subscribe_user_id;
            return this;
        }

        public Builder channel_event(RTCChannelEvent channel_event) {
            this.channel_event = channel_event;
            return this;
        }

        public Builder event_reason(EventReason event_reason) {
            this.event_reason = event_reason;
            return this;
        }

        /**
         * Checks no field, so a message with all three values null is valid and encodes to its
         * unknown tags alone, or to nothing.
         */
        @Override
        public RTCChannelEventReportReq build() {
            return new RTCChannelEventReportReq(this, super.buildUnknownFields());
        }
    }
}
