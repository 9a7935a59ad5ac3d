/*
 * SelfEnergy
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

public final class SelfEnergy extends Message<SelfEnergy, SelfEnergy.Builder> {
    public static final ProtoAdapter<SelfEnergy> ADAPTER = ProtoAdapter.newMessageAdapter(SelfEnergy.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    /**
     * Both int fields read as 0 when absent from the wire or never set, so a sent zero cannot be
     * told apart from a missing value.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int count;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    public SelfEnergy(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.count = builder.count;
        this.energy = builder.energy;
        this.name = builder.name;
        // Only plain values are copied here. With no list field, none needs the immutable copy a
        // repeated field gets.
        this.user_id = builder.user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.count = count;
        builder.energy = energy;
        builder.name = name;
        builder.user_id = user_id;
        // Unknown fields from a decoded message ride along, so re-encoding the built copy keeps
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SelfEnergy, Builder> {
        public String avatar_url;
        public int count;
        public int energy;
        public String name;
        public String user_id;

        public Builder() {
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder energy(int energy) {
            this.energy = energy;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public SelfEnergy build() {
            // Hands the builder's current values and gathered unknown-field bytes to the
            // constructor, which copies them, so later builder changes do not alter the returned
            // message.
            return new SelfEnergy(this, super.buildUnknownFields());
        }
    }
}
