/*
 * The head frame of every socket package: message type and number, sender, receiver, client.
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * The frame gathers one message's routing data: its type and number, sending and receiving user
 * ids, a nested ClientInfo, three ints and a string map. The map is the only field given special
 * handling on its way into and out of the builder; every other field is passed straight across.
 */
public final class CommunicationFrame extends Message<CommunicationFrame, CommunicationFrame.Builder> {
    /**
     * ADAPTER reads all nine tags reflectively. Tag 5 is handled by ClientInfo's own adapter, so
     * any change to ClientInfo's fields changes what this frame carries.
     */
    public static final ProtoAdapter<CommunicationFrame> ADAPTER = ProtoAdapter.newMessageAdapter(CommunicationFrame.class);

    private static final long serialVersionUID = 0L;

    /**
     * msg_type is decoded by MsgType's adapter. A null here means the tag was absent, not that the
     * message has some particular type.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.MsgType#ADAPTER")
    public MsgType msg_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String msg_no;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String msg_from_user_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String msg_to_user_id;

    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ClientInfo#ADAPTER")
    public ClientInfo client_info;

    /**
     * device_type, version and ip are primitives, so an unset one reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int device_type;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int version;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int ip;

    /**
     * A map field names both a key adapter and a value adapter; each entry goes on the wire as its
     * own tag-9 entry, with both key and value as strings.
     */
    @WireField(tag = 9, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public Map<String, String> extended_fields;

    public CommunicationFrame(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg_type = builder.msg_type;
        this.msg_no = builder.msg_no;
        this.msg_from_user_id = builder.msg_from_user_id;
        this.msg_to_user_id = builder.msg_to_user_id;
        this.client_info = builder.client_info;
        this.device_type = builder.device_type;
        this.version = builder.version;
        this.ip = builder.ip;
        // Unlike the other fields, which are plain assignments, the message's map is made through
        // Internal.immutableCopyOf, so entries are changed by going through newBuilder rather than
        // by editing the frame's map.
        this.extended_fields = Internal.immutableCopyOf("extended_fields", builder.extended_fields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg_type = msg_type;
        builder.msg_no = msg_no;
        builder.msg_from_user_id = msg_from_user_id;
        builder.msg_to_user_id = msg_to_user_id;
        builder.client_info = client_info;
        builder.device_type = device_type;
        builder.version = version;
        builder.ip = ip;
        // Going the other way, Internal.copyOf gives the builder a map it can add to, instead of
        // the read-only one the frame holds.
        builder.extended_fields = Internal.copyOf("extended_fields", extended_fields);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CommunicationFrame, Builder> {
        public MsgType msg_type;
        public String msg_no;
        public String msg_from_user_id;
        public String msg_to_user_id;
        public ClientInfo client_info;
        public int device_type;
        public int version;
        public int ip;
        public Map<String, String> extended_fields;

        public Builder() {
            // The builder starts with an empty mutable map, so entries can be put into
            // extended_fields before any setter is called, and a frame built without touching the
            // map gets an empty one.
            extended_fields = Internal.newMutableMap();
        }

        public Builder msg_type(MsgType msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_no(String msg_no) {
            this.msg_no = msg_no;
            return this;
        }

        public Builder msg_from_user_id(String msg_from_user_id) {
            this.msg_from_user_id = msg_from_user_id;
            return this;
        }

        public Builder msg_to_user_id(String msg_to_user_id) {
            this.msg_to_user_id = msg_to_user_id;
            return this;
        }

        public Builder client_info(ClientInfo client_info) {
            this.client_info = client_info;
            return this;
        }

        public Builder device_type(int device_type) {
            this.device_type = device_type;
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder ip(int ip) {
            this.ip = ip;
            return this;
        }

        public Builder extended_fields(Map<String, String> extended_fields) {
            // The check runs before the assignment, so a map with a null key or value is rejected
            // here and not at build or encode time. A map that passes is stored as given, so later
            // changes to it show up in the builder until build.
            Internal.checkElementsNotNull(extended_fields);
            this.extended_fields = extended_fields;
            return this;
        }

        @Override
        public CommunicationFrame build() {
            return new CommunicationFrame(this, super.buildUnknownFields());
        }
    }
}
