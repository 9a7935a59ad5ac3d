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

public final class VoteOption extends Message<VoteOption, VoteOption.Builder> {
    public static final ProtoAdapter<VoteOption> ADAPTER = ProtoAdapter.newMessageAdapter(VoteOption.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String description;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String getOption;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String getView;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean isSelected;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_right;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String option_name;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String setSelected;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String setView;

    public VoteOption(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.description = builder.description;
        this.getOption = builder.getOption;
        this.getView = builder.getView;
        this.isSelected = builder.isSelected;
        this.is_right = builder.is_right;
        this.option_name = builder.option_name;
        this.setSelected = builder.setSelected;
        this.setView = builder.setView;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.description = description;
        builder.getOption = getOption;
        builder.getView = getView;
        builder.isSelected = isSelected;
        builder.is_right = is_right;
        builder.option_name = option_name;
        builder.setSelected = setSelected;
        builder.setView = setView;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoteOption, Builder> {
        public String description;
        public String getOption;
        public String getView;
        public boolean isSelected;
        public boolean is_right;
        public String option_name;
        public String setSelected;
        public String setView;

        public Builder() {
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder getOption(String getOption) {
            this.getOption = getOption;
            return this;
        }

        public Builder getView(String getView) {
            this.getView = getView;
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

        public Builder setSelected(String setSelected) {
            this.setSelected = setSelected;
            return this;
        }

        public Builder setView(String setView) {
            this.setView = setView;
            return this;
        }

        @Override
        public VoteOption build() {
            return new VoteOption(this, super.buildUnknownFields());
        }
    }
}
