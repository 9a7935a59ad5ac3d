/*
 * McmNotHandsUpPermissionsReq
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
 * Request that carries int32 camera and microphone values for the connection named by connect_id.
 * Which numbers stand for which setting is not defined in this class.
 */
public final class McmNotHandsUpPermissionsReq extends Message<McmNotHandsUpPermissionsReq, McmNotHandsUpPermissionsReq.Builder> {
    public static final ProtoAdapter<McmNotHandsUpPermissionsReq> ADAPTER = ProtoAdapter.newMessageAdapter(McmNotHandsUpPermissionsReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 3 follow the order in which the fields are listed. A new field needs a new, unused
     * tag rather than a renumbering, or peers would read values into the wrong field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int camera;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String connect_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int microphone;

    /**
     * Values are copied without checks. A builder that never set camera or microphone produces 0
     * for them, and connect_id stays null.
     */
    public McmNotHandsUpPermissionsReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.camera = builder.camera;
        this.connect_id = builder.connect_id;
        this.microphone = builder.microphone;
    }

    @Override
    public Builder newBuilder() {
        // Copying all three fields and the unknown fields lets a message be changed in one field
        // and rebuilt without losing the others.
        Builder builder = new Builder();
        builder.camera = camera;
        builder.connect_id = connect_id;
        builder.microphone = microphone;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The builder's field and setter names must match the message's field names exactly, because
     * the runtime adapter looks them up by name.
     */
    public static final class Builder extends Message.Builder<McmNotHandsUpPermissionsReq, Builder> {
        public int camera;
        public String connect_id;
        public int microphone;

        public Builder() {
        }

        public Builder camera(int camera) {
            this.camera = camera;
            return this;
        }

        public Builder connect_id(String connect_id) {
            this.connect_id = connect_id;
            return this;
        }

        public Builder microphone(int microphone) {
            this.microphone = microphone;
            return this;
        }

        @Override
        public McmNotHandsUpPermissionsReq build() {
            return new McmNotHandsUpPermissionsReq(this, super.buildUnknownFields());
        }
    }
}
