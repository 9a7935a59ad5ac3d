/*
 * VoteOption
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
 * Holds one option as four tagged fields, two strings and two booleans; ADAPTER decodes by filling
 * a Builder and calling build(), and newBuilder copies the values and unknown-field bytes back so
 * that an edited copy re-encodes without losing tags it does not declare.
 */
public final class VoteOption extends Message<VoteOption, VoteOption.Builder> {
    public static final ProtoAdapter<VoteOption> ADAPTER = ProtoAdapter.newMessageAdapter(VoteOption.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 stays null when the sender leaves it out, so readers must allow null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String description;

    /**
     * Tags 2 and 3 are separate booleans; nothing here ties isSelected to is_right, and both read
     * false when absent.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean isSelected;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_right;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String option_name;

    /**
     * Called through build(); it copies the four Builder values at that moment, so later setter
     * calls on the same Builder do not change this message.
     */
    public VoteOption(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.description = builder.description;
        this.isSelected = builder.isSelected;
        this.is_right = builder.is_right;
        this.option_name = builder.option_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.description = description;
        builder.isSelected = isSelected;
        builder.is_right = is_right;
        builder.option_name = option_name;
        // Carries over the bytes of tags this class does not know, so they survive a re-encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoteOption, Builder> {
        public String description;
        public boolean isSelected;
        public boolean is_right;
        public String option_name;

        public Builder() {
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder isSelected(boolean isSelected) {
            this.isSelected = isSelected;
            return this;
        }

        public Builder is_right(boolean is_right) {
            this.is_right = is_right;
            return this;
        }

        public Builder option_name(String option_name) {
            this.option_name = option_name;
            return this;
        }

        @Override
        public VoteOption build() {
            return new VoteOption(this, super.buildUnknownFields());
        }
    }
}
