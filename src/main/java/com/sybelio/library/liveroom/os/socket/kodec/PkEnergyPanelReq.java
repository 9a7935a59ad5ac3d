/*
 * PkEnergyPanelReq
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
 * Holds three ints and one string. For example, new
 * Builder().pk_id(id).page_num(2).page_size(20).build() leaves query_range at 0 and carries no
 * unknown bytes.
 */
public final class PkEnergyPanelReq extends Message<PkEnergyPanelReq, PkEnergyPanelReq.Builder> {
    /**
     * Reflective adapter; decoding sets Builder fields by the same names as here.
     */
    public static final ProtoAdapter<PkEnergyPanelReq> ADAPTER = ProtoAdapter.newMessageAdapter(PkEnergyPanelReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Primitive int: an absent tag and an explicit 0 decode to the same value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int page_num;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int page_size;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pk_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int query_range;

    /**
     * Copies the four values as given; pk_id stays null if never set.
     */
    public PkEnergyPanelReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.page_num = builder.page_num;
        this.page_size = builder.page_size;
        this.pk_id = builder.pk_id;
        this.query_range = builder.query_range;
    }

    @Override
    public Builder newBuilder() {
        // Copies all four values plus the unknown bytes, so changing one field through the builder
        // keeps the rest.
        Builder builder = new Builder();
        builder.page_num = page_num;
        builder.page_size = page_size;
        builder.pk_id = pk_id;
        builder.query_range = query_range;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PkEnergyPanelReq, Builder> {
        public int page_num;
        public int page_size;
        public String pk_id;
        public int query_range;

        /**
         * No defaults are set, so the ints start at 0 and pk_id at null.
         */
        public Builder() {
        }

        public Builder page_num(int page_num) {
            this.page_num = page_num;
            return this;
        }

        public Builder page_size(int page_size) {
            this.page_size = page_size;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder query_range(int query_range) {
            this.query_range = query_range;
            return this;
        }

        @Override
        public PkEnergyPanelReq build() {
            return new PkEnergyPanelReq(this, super.buildUnknownFields());
        }
    }
}
