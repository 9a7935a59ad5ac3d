/*
 * SmallClassMvpProgessBroadcast
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Broadcast carrying a repeated list of SmallClassMvpInfo entries, one SmallClassMvpType, a reward
 * count and a teacher id. Unlike the scalar messages, it copies its list when moving between
 * message and Builder.
 */
public final class SmallClassMvpProgessBroadcast extends Message<SmallClassMvpProgessBroadcast, SmallClassMvpProgessBroadcast.Builder> {
    public static final ProtoAdapter<SmallClassMvpProgessBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClassMvpProgessBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * Each list element is written as its own tag-1 record holding a length-delimited
     * SmallClassMvpInfo body with key (1 << 3) | 2 = 10. A list of two entries therefore appears
     * as two separate tag-1 records, and decoding appends them in order.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpInfo#ADAPTER", label = WireField.Label.REPEATED)
    public List<SmallClassMvpInfo> mvp_info;

    /**
     * The enum adapter is found by the name string. The field is null when absent, which is not
     * the same as the zero constant SMALL_CLASS_MVP.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType#ADAPTER")
    public SmallClassMvpType mvp_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    public SmallClassMvpProgessBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The message takes an immutable copy of the Builder's list, so later changes to the
        // Builder's list do not reach a built message.
        this.mvp_info = Internal.immutableCopyOf("mvp_info", builder.mvp_info);
        this.mvp_type = builder.mvp_type;
        this.reward_count = builder.reward_count;
        this.teacher_id = builder.teacher_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // newBuilder() hands out a fresh mutable copy, so adding to builder.mvp_info leaves this
        // message's list as it was.
        builder.mvp_info = Internal.copyOf("mvp_info", mvp_info);
        builder.mvp_type = mvp_type;
        builder.reward_count = reward_count;
        builder.teacher_id = teacher_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SmallClassMvpProgessBroadcast, Builder> {
        public List<SmallClassMvpInfo> mvp_info;
        public SmallClassMvpType mvp_type;
        public int reward_count;
        public String teacher_id;

        public Builder() {
            // Starts with an empty mutable list, so decoding can append entries without a list
            // being set first.
            mvp_info = Internal.newMutableList();
        }

        public Builder mvp_info(List<SmallClassMvpInfo> mvp_info) {
            // Checks the given list before storing it.
            Internal.checkElementsNotNull(mvp_info);
            // The caller's list itself is kept here, so the caller's later edits show up in the
            // Builder until build() copies it.
            this.mvp_info = mvp_info;
            return this;
        }

        public Builder mvp_type(SmallClassMvpType mvp_type) {
            this.mvp_type = mvp_type;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        @Override
        public SmallClassMvpProgessBroadcast build() {
            // Copies the list as of this call, together with the collected unknown bytes.
            return new SmallClassMvpProgessBroadcast(this, super.buildUnknownFields());
        }
    }
}
