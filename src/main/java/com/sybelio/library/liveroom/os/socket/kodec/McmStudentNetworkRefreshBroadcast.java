/*
 * McmStudentNetworkRefreshBroadcast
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
 * A decode through ADAPTER fills a fresh Builder tag by tag and calls build, so every decoded
 * message passes through the constructor below and gets an unmodifiable id list.
 */
public final class McmStudentNetworkRefreshBroadcast extends Message<McmStudentNetworkRefreshBroadcast, McmStudentNetworkRefreshBroadcast.Builder> {
    public static final ProtoAdapter<McmStudentNetworkRefreshBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(McmStudentNetworkRefreshBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String hands_up_nums;

    /**
     * Being REPEATED, each id is written as its own tag-2 string; an empty list writes nothing for
     * this tag.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> user_ids;

    public McmStudentNetworkRefreshBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.hands_up_nums = builder.hands_up_nums;
        // immutableCopyOf copies the builder's list into one that can't be changed, so later edits
        // to the builder, or to the list passed to user_ids(...), don't reach this message.
        this.user_ids = Internal.immutableCopyOf("user_ids", builder.user_ids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.hands_up_nums = hands_up_nums;
        // copyOf gives the builder its own mutable list, so adding ids to it leaves this message's
        // list as it was.
        builder.user_ids = Internal.copyOf("user_ids", user_ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<McmStudentNetworkRefreshBroadcast, Builder> {
        public String hands_up_nums;
        public List<String> user_ids;

        public Builder() {
            // Starting with an empty list means a builder whose user_ids is never set builds a
            // message with an empty list, not null.
            user_ids = Internal.newMutableList();
        }

        public Builder hands_up_nums(String hands_up_nums) {
            this.hands_up_nums = hands_up_nums;
            return this;
        }

        public Builder user_ids(List<String> user_ids) {
            // A list holding a null element is rejected here; the list itself is kept without
            // copying until build.
            Internal.checkElementsNotNull(user_ids);
            this.user_ids = user_ids;
            return this;
        }

        @Override
        public McmStudentNetworkRefreshBroadcast build() {
            return new McmStudentNetworkRefreshBroadcast(this, super.buildUnknownFields());
        }
    }
}
