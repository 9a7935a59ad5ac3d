/*
 * UpPraiseList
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
 * A single record, not a collection: all five fields are singular. It pairs a user (avatar,
 * user_id, name) with two ints, position and up_count.
 */
public final class UpPraiseList extends Message<UpPraiseList, UpPraiseList.Builder> {
    public static final ProtoAdapter<UpPraiseList> ADAPTER = ProtoAdapter.newMessageAdapter(UpPraiseList.class);

    private static final long serialVersionUID = 0L;

    /**
     * avatar, user_id and name are strings that stay null unless set or decoded. Nothing here
     * requires any of them.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar;

    /**
     * position and up_count are primitive ints, so unset or absent values read as 0. A position of
     * 0 cannot be told apart from no position.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int position;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int up_count;

    /**
     * user_id uses tag 4 and name tag 5. These numbers, not the field order, decide what another
     * endpoint reads.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    /**
     * Copies the builder's fields one by one. The string references are shared, which is harmless
     * since Java strings are immutable.
     */
    public UpPraiseList(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar = builder.avatar;
        this.position = builder.position;
        this.up_count = builder.up_count;
        this.user_id = builder.user_id;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar = avatar;
        builder.position = position;
        builder.up_count = up_count;
        builder.user_id = user_id;
        builder.name = name;
        // Unknown tags gathered while decoding go into the new builder, so they survive an edit
        // followed by re-encoding.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UpPraiseList, Builder> {
        public String avatar;
        public int position;
        public int up_count;
        public String user_id;
        public String name;

        public Builder() {
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder up_count(int up_count) {
            this.up_count = up_count;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public UpPraiseList build() {
            // build() does no validation, so a record with every field at null or 0 is valid.
            return new UpPraiseList(this, super.buildUnknownFields());
        }
    }
}
