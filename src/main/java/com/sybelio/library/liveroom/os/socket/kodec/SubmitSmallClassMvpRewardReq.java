/*
 * SubmitSmallClassMvpRewardReq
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
 * Request pairing a SmallClassMvpType with a teacher_id string and an int32 value. It is built
 * through Builder and encoded by ADAPTER.
 */
public final class SubmitSmallClassMvpRewardReq extends Message<SubmitSmallClassMvpRewardReq, SubmitSmallClassMvpRewardReq.Builder> {
    public static final ProtoAdapter<SubmitSmallClassMvpRewardReq> ADAPTER = ProtoAdapter.newMessageAdapter(SubmitSmallClassMvpRewardReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * mvp_type and teacher_id are references, so they stay null until set. The runtime adapter
     * writes nothing for a field whose value is null.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType#ADAPTER")
    public SmallClassMvpType mvp_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    /**
     * value is a primitive int: left unset, or missing when decoding, it reads as 0.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int value;

    /**
     * Takes the builder's current values. The unknownFields argument comes from
     * buildUnknownFields, so it holds whatever unrecognised tags the builder collected.
     */
    public SubmitSmallClassMvpRewardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mvp_type = builder.mvp_type;
        this.teacher_id = builder.teacher_id;
        this.value = builder.value;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mvp_type = mvp_type;
        builder.teacher_id = teacher_id;
        builder.value = value;
        // Copying the unknown fields into the new builder lets a decoded message be changed and
        // re-encoded without losing tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SubmitSmallClassMvpRewardReq, Builder> {
        public SmallClassMvpType mvp_type;
        public String teacher_id;
        public int value;

        public Builder() {
        }

        public Builder mvp_type(SmallClassMvpType mvp_type) {
            this.mvp_type = mvp_type;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        public Builder value(int value) {
            this.value = value;
            return this;
        }

        @Override
        public SubmitSmallClassMvpRewardReq build() {
            // Each call creates a new message from the builder's present state, so one builder can
            // produce several messages with different values.
            return new SubmitSmallClassMvpRewardReq(this, super.buildUnknownFields());
        }
    }
}
