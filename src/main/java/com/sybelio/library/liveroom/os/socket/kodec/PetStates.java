/*
 * PetStates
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

public final class PetStates extends Message<PetStates, PetStates.Builder> {
    public static final ProtoAdapter<PetStates> ADAPTER = ProtoAdapter.newMessageAdapter(PetStates.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pet_states_config_json;

    public PetStates(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pet_states_config_json = builder.pet_states_config_json;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pet_states_config_json = pet_states_config_json;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PetStates, Builder> {
        public String pet_states_config_json;

        public Builder() {
        }

        public Builder pet_states_config_json(String pet_states_config_json) {
            this.pet_states_config_json = pet_states_config_json;
            return this;
        }

        @Override
        public PetStates build() {
            return new PetStates(this, super.buildUnknownFields());
        }
    }
}
