/*
 * PraiseListBroadcast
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

public final class PraiseListBroadcast extends Message<PraiseListBroadcast, PraiseListBroadcast.Builder> {
    public static final ProtoAdapter<PraiseListBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(PraiseListBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.InspireWords#ADAPTER")
    public InspireWords inspire_words;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.MvpPraiseList#ADAPTER", label = WireField.Label.REPEATED)
    public List<MvpPraiseList> mvp_list;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.UpPraiseList#ADAPTER", label = WireField.Label.REPEATED)
    public List<UpPraiseList> up_list;

    public PraiseListBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.inspire_words = builder.inspire_words;
        // immutableCopyOf gives the message its own unmodifiable snapshot, so later edits to the
        // builder's list do not show through. A null list left in the public builder field throws
        // here rather than at encode time.
        this.mvp_list = Internal.immutableCopyOf("mvp_list", builder.mvp_list);
        this.up_list = Internal.immutableCopyOf("up_list", builder.up_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.inspire_words = inspire_words;
        // The returned builder gets mutable copies, so it can be edited without touching this
        // message's unmodifiable lists. The unknown fields are copied too, so decoding, editing
        // and re-encoding keeps any tags this class does not declare.
        builder.mvp_list = Internal.copyOf("mvp_list", mvp_list);
        builder.up_list = Internal.copyOf("up_list", up_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PraiseListBroadcast, Builder> {
        public InspireWords inspire_words;
        public List<MvpPraiseList> mvp_list;
        public List<UpPraiseList> up_list;

        public Builder() {
            // The lists start empty and mutable because decoding appends repeated elements one at
            // a time. An empty list writes no bytes for its tag.
            mvp_list = Internal.newMutableList();
            up_list = Internal.newMutableList();
        }

        public Builder inspire_words(InspireWords inspire_words) {
            this.inspire_words = inspire_words;
            return this;
        }

        public Builder mvp_list(List<MvpPraiseList> mvp_list) {
            // The setter replaces the whole list instead of appending to it. A null list, or a
            // list such as [a, null], throws before anything is assigned.
            Internal.checkElementsNotNull(mvp_list);
            this.mvp_list = mvp_list;
            return this;
        }

        public Builder up_list(List<UpPraiseList> up_list) {
            Internal.checkElementsNotNull(up_list);
            this.up_list = up_list;
            return this;
        }

        @Override
        public PraiseListBroadcast build() {
            return new PraiseListBroadcast(this, super.buildUnknownFields());
        }
    }
}
