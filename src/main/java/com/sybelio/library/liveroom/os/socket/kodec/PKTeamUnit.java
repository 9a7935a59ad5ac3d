/*
 * PKTeamUnit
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
 * Holds five fields (four strings and one int). Instances come either from Builder.build() or from
 * ADAPTER decoding, which fills a Builder tag by tag and then calls build().
 */
public final class PKTeamUnit extends Message<PKTeamUnit, PKTeamUnit.Builder> {
    public static final ProtoAdapter<PKTeamUnit> ADAPTER = ProtoAdapter.newMessageAdapter(PKTeamUnit.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String assistant_name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String img_addr;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String svga_addr;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int team_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String team_name;

    /**
     * Copies the builder's values as they are, with no null checks, so a string that was never set
     * stays null. unknownFields keeps the bytes of tags this class does not declare, so they are
     * written back out when the message is encoded again.
     */
    public PKTeamUnit(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.assistant_name = builder.assistant_name;
        this.img_addr = builder.img_addr;
        this.svga_addr = builder.svga_addr;
        this.team_id = builder.team_id;
        this.team_name = builder.team_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.assistant_name = assistant_name;
        builder.img_addr = img_addr;
        builder.svga_addr = svga_addr;
        builder.team_id = team_id;
        builder.team_name = team_name;
        // Because the unknown bytes are carried over, newBuilder().team_id(7).build() changes only
        // team_id and still emits every tag it could not read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PKTeamUnit, Builder> {
        public String assistant_name;
        public String img_addr;
        public String svga_addr;
        public int team_id;
        public String team_name;

        public Builder() {
        }

        public Builder assistant_name(String assistant_name) {
            this.assistant_name = assistant_name;
            return this;
        }

        public Builder img_addr(String img_addr) {
            this.img_addr = img_addr;
            return this;
        }

        public Builder svga_addr(String svga_addr) {
            this.svga_addr = svga_addr;
            return this;
        }

        public Builder team_id(int team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder team_name(String team_name) {
            this.team_name = team_name;
            return this;
        }

        @Override
        public PKTeamUnit build() {
            // Takes the unknown bytes collected on this builder, or an empty ByteString when none
            // were added.
            return new PKTeamUnit(this, super.buildUnknownFields());
        }
    }
}
