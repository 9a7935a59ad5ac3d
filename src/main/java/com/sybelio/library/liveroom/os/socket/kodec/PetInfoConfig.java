/*
 * PetInfoConfig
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
 * Holds thirteen fields: nested messages, flags, strings, ints and one repeated list of the nested
 * PetState. When decoding, the adapter creates a Builder, appends each pet_states entry to the
 * builder's list in the order read, and then calls build().
 */
public final class PetInfoConfig extends Message<PetInfoConfig, PetInfoConfig.Builder> {
    /**
     * Reflective adapter. Field names here must match the public fields of Builder, because
     * decoding writes straight into them by name.
     */
    public static final ProtoAdapter<PetInfoConfig> ADAPTER = ProtoAdapter.newMessageAdapter(PetInfoConfig.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string names a class and its static ADAPTER field, which is looked up by
     * reflection. The nested message stays null when its tag is absent.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration#ADAPTER")
    public HotUpdateConfiguration configuration;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo#ADAPTER")
    public GroupPKInfo group_pk_info;

    /**
     * Primitive booleans cannot be null, so an absent tag reads as false and cannot be told apart
     * from an explicit false.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_auto_switch_enabled;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_http_dns_enabled;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_show_pet;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String opponent_team_info;

    /**
     * A primitive int, so a message without this tag gives 0 rather than null.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_all;

    /**
     * The $ is the binary name of the nested class, which Class.forName needs for the lookup; a
     * dot in its place would not resolve.
     */
    @WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig$PetState#ADAPTER", label = WireField.Label.REPEATED)
    public List<PetInfoConfig.PetState> pet_states;

    @WireField(tag = 9, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKInfo#ADAPTER")
    public SmallClassPKInfo small_class_pk_info;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String small_class_team_info;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String team_info;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String pet_id;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_type;

    /**
     * Copies fields in declared order. Scalars, strings and nested messages are taken as they are;
     * only the list goes through a checked copy.
     */
    public PetInfoConfig(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.configuration = builder.configuration;
        this.group_pk_info = builder.group_pk_info;
        this.is_auto_switch_enabled = builder.is_auto_switch_enabled;
        this.is_http_dns_enabled = builder.is_http_dns_enabled;
        this.is_show_pet = builder.is_show_pet;
        this.opponent_team_info = builder.opponent_team_info;
        this.pet_reward_all = builder.pet_reward_all;
        // Stores an unmodifiable copy, so later edits to the builder's list do not reach this
        // message. It throws NullPointerException naming pet_states if the builder's list is null.
        // That can only happen if the public field was set to null directly, because the
        // constructor starts with a list and the setter rejects null.
        this.pet_states = Internal.immutableCopyOf("pet_states", builder.pet_states);
        this.small_class_pk_info = builder.small_class_pk_info;
        this.small_class_team_info = builder.small_class_team_info;
        this.team_info = builder.team_info;
        this.pet_id = builder.pet_id;
        this.pet_type = builder.pet_type;
    }

    /**
     * Returns a builder primed with every value, so newBuilder().is_show_pet(true).build() matches
     * this message except for is_show_pet, unknown bytes included.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Nested messages are handed over as the same references; only pet_states gets a new list.
        builder.configuration = configuration;
        builder.group_pk_info = group_pk_info;
        builder.is_auto_switch_enabled = is_auto_switch_enabled;
        builder.is_http_dns_enabled = is_http_dns_enabled;
        builder.is_show_pet = is_show_pet;
        builder.opponent_team_info = opponent_team_info;
        builder.pet_reward_all = pet_reward_all;
        // Gives the builder its own mutable copy, so adding to it after newBuilder() leaves this
        // message's list unchanged.
        builder.pet_states = Internal.copyOf("pet_states", pet_states);
        builder.small_class_pk_info = small_class_pk_info;
        builder.small_class_team_info = small_class_team_info;
        builder.team_info = team_info;
        builder.pet_id = pet_id;
        builder.pet_type = pet_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PetInfoConfig, Builder> {
        public HotUpdateConfiguration configuration;
        public GroupPKInfo group_pk_info;
        public boolean is_auto_switch_enabled;
        public boolean is_http_dns_enabled;
        public boolean is_show_pet;
        public String opponent_team_info;
        public int pet_reward_all;
        public List<PetInfoConfig.PetState> pet_states;
        public SmallClassPKInfo small_class_pk_info;
        public String small_class_team_info;
        public String team_info;
        public String pet_id;
        public int pet_type;

        public Builder() {
            // Starts with an empty list that accepts add(). Decoding appends repeated entries one
            // at a time, and build() would throw on a null list.
            pet_states = Internal.newMutableList();
        }

        public Builder configuration(HotUpdateConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder group_pk_info(GroupPKInfo group_pk_info) {
            this.group_pk_info = group_pk_info;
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

        public Builder is_show_pet(boolean is_show_pet) {
            this.is_show_pet = is_show_pet;
            return this;
        }

        public Builder opponent_team_info(String opponent_team_info) {
            this.opponent_team_info = opponent_team_info;
            return this;
        }

        public Builder pet_reward_all(int pet_reward_all) {
            this.pet_reward_all = pet_reward_all;
            return this;
        }

        /**
         * Throws NullPointerException for a null list or any null element; for example,
         * Arrays.asList(state, null) fails at index 1. The caller's list itself is kept, not
         * copied, until build() copies it.
         */
        public Builder pet_states(List<PetInfoConfig.PetState> pet_states) {
            Internal.checkElementsNotNull(pet_states);
            this.pet_states = pet_states;
            return this;
        }

        public Builder small_class_pk_info(SmallClassPKInfo small_class_pk_info) {
            this.small_class_pk_info = small_class_pk_info;
            return this;
        }

        public Builder small_class_team_info(String small_class_team_info) {
            this.small_class_team_info = small_class_team_info;
            return this;
        }

        public Builder team_info(String team_info) {
            this.team_info = team_info;
            return this;
        }

        public Builder pet_id(String pet_id) {
            this.pet_id = pet_id;
            return this;
        }

        public Builder pet_type(int pet_type) {
            this.pet_type = pet_type;
            return this;
        }

        @Override
        public PetInfoConfig build() {
            // Unknown bytes gathered on this builder go into the new message, or an empty
            // ByteString if there are none.
            return new PetInfoConfig(this, super.buildUnknownFields());
        }
    }

    /**
     * The element type of pet_states, with two string fields. Its own ADAPTER works the same
     * reflective way and is reached through the $ name on the outer field.
     */
    public static final class PetState extends Message<PetState, PetState.Builder> {
        public static final ProtoAdapter<PetState> ADAPTER = ProtoAdapter.newMessageAdapter(PetState.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String resource;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String state_name;

        /**
         * Both strings stay null when unset; unread tags are kept in unknownFields.
         */
        public PetState(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.resource = builder.resource;
            this.state_name = builder.state_name;
        }

        @Override
        public Builder newBuilder() {
            // Copies both strings and the unknown bytes, so a rebuilt PetState encodes the same as
            // this one unless a setter changes it.
            Builder builder = new Builder();
            builder.resource = resource;
            builder.state_name = state_name;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PetState, Builder> {
            public String resource;
            public String state_name;

            public Builder() {
            }

            public Builder resource(String resource) {
                this.resource = resource;
                return this;
            }

            public Builder state_name(String state_name) {
                this.state_name = state_name;
                return this;
            }

            @Override
            public PetState build() {
                return new PetState(this, super.buildUnknownFields());
            }
        }
    }
}
