/*
 * ContinueRightData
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
 * Eight independent fields travel together: four strings, two booleans and two ints. The
 * constructor and newBuilder move each one across by plain assignment, so builder and message hold
 * the same String references, and no field is derived from another.
 */
public final class ContinueRightData extends Message<ContinueRightData, ContinueRightData.Builder> {
    public static final ProtoAdapter<ContinueRightData> ADAPTER = ProtoAdapter.newMessageAdapter(ContinueRightData.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String id;

    /**
     * Both flags are primitives, so a flag missing from the decoded bytes reads as false, the same
     * as one sent as false.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_auto_switch_enabled;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_http_dns_enabled;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String line_id;

    /**
     * line_type and continue_right are plain INT32. A negative value is allowed, and under
     * protobuf's int32 rules it takes ten bytes on the wire.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int line_type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pic_url;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int continue_right;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String title;

    public ContinueRightData(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = builder.id;
        this.is_auto_switch_enabled = builder.is_auto_switch_enabled;
        this.is_http_dns_enabled = builder.is_http_dns_enabled;
        this.line_id = builder.line_id;
        this.line_type = builder.line_type;
        this.pic_url = builder.pic_url;
        this.continue_right = builder.continue_right;
        this.title = builder.title;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.is_auto_switch_enabled = is_auto_switch_enabled;
        builder.is_http_dns_enabled = is_http_dns_enabled;
        builder.line_id = line_id;
        builder.line_type = line_type;
        builder.pic_url = pic_url;
        builder.continue_right = continue_right;
        builder.title = title;
        // Unknown tags kept from decoding are handed back, so re-encoding a message rebuilt from
        // this one keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ContinueRightData, Builder> {
        public String id;
        public boolean is_auto_switch_enabled;
        public boolean is_http_dns_enabled;
        public String line_id;
        public int line_type;
        public String pic_url;
        public int continue_right;
        public String title;

        /**
         * The builder starts with null strings, false flags and zero ints, and build() checks
         * nothing, so a message can be built with every field unset.
         */
        public Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder is_auto_switch_enabled(boolean is_auto_switch_enabled) {
            this.is_auto_switch_enabled = is_auto_switch_enabled;
            return this;
        }

        public Builder is_http_dns_enabled(boolean is_http_dns_enabled) {
            this.is_http_dns_enabled = is_http_dns_enabled;
            return this;
        }

        public Builder line_id(String line_id) {
            this.line_id = line_id;
            return this;
        }

        public Builder line_type(int line_type) {
            this.line_type = line_type;
            return this;
        }

        public Builder pic_url(String pic_url) {
            this.pic_url = pic_url;
            return this;
        }

        public Builder continue_right(int continue_right) {
            this.continue_right = continue_right;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public ContinueRightData build() {
            return new ContinueRightData(this, super.buildUnknownFields());
        }
    }
}
