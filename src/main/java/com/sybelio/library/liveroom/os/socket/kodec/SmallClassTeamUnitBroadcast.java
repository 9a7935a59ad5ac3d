/*
 * SmallClassTeamUnitBroadcast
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
 * Broadcasts two team scores, right_score and submit_score, as a Wire message. ADAPTER reads both
 * INT32 tags and, on decode, fills a fresh Builder before build() copies the values in. newBuilder
 * copies the values and unknown-field bytes back, so a changed copy can be re-encoded without
 * dropping tags this class does not declare.
 */
public final class SmallClassTeamUnitBroadcast extends Message<SmallClassTeamUnitBroadcast, SmallClassTeamUnitBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassTeamUnitBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassTeamUnitBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Both scores are primitives, so a score absent from the bytes decodes as 0 instead of null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int right_score;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int submit_score;

    public SmallClassTeamUnitBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.right_score = builder.right_score;
        this.submit_score = builder.submit_score;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.right_score = right_score;
        builder.submit_score = submit_score;
        // This keeps bytes under undeclared tags attached to any message rebuilt from the Builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassTeamUnitBroadcast, Builder> {
        public int right_score;
        public int submit_score;

        public Builder() {
        }

        /**
         * No check ties right_score to submit_score; any pair of ints is stored as given.
         */
        public Builder right_score(int right_score) {
            this.right_score = right_score;
            return this;
        }

        public Builder submit_score(int submit_score) {
            this.submit_score = submit_score;
            return this;
        }

        @Override
        public SmallClassTeamUnitBroadcast build() {
            // The new message is built from the Builder's values and its collected unknown fields.
            return new SmallClassTeamUnitBroadcast(this, super.buildUnknownFields());
        }
    }
}
