/*
 * PopRuleContent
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
 * Holds two nested values: rule_type and live_duration_rule. Each is encoded through the ADAPTER
 * of its own type, named in the tag's adapter string.
 */
public final class PopRuleContent extends Message<PopRuleContent, PopRuleContent.Builder> {
    public static final ProtoAdapter<PopRuleContent> ADAPTER = ProtoAdapter.newMessageAdapter(PopRuleContent.class);

    private static final long serialVersionUID = 0L;

    /**
     * Looked up by reflection from PopRuleType's static ADAPTER field; null when tag 1 is absent.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PopRuleType#ADAPTER")
    public PopRuleType rule_type;

    /**
     * Null when tag 2 is absent. No check ties its presence to rule_type.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveDurationRule#ADAPTER")
    public LiveDurationRule live_duration_rule;

    /**
     * Copies both references as given, null included, and keeps the unknown bytes for re-encoding.
     */
    public PopRuleContent(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rule_type = builder.rule_type;
        this.live_duration_rule = builder.live_duration_rule;
    }

    @Override
    public Builder newBuilder() {
        // Copies both references and the unknown bytes, so replacing one field through the builder
        // keeps the other and any unread tags.
        Builder builder = new Builder();
        builder.rule_type = rule_type;
        builder.live_duration_rule = live_duration_rule;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PopRuleContent, Builder> {
        public PopRuleType rule_type;
        public LiveDurationRule live_duration_rule;

        public Builder() {
        }

        public Builder rule_type(PopRuleType rule_type) {
            this.rule_type = rule_type;
            return this;
        }

        public Builder live_duration_rule(LiveDurationRule live_duration_rule) {
            this.live_duration_rule = live_duration_rule;
            return this;
        }

        @Override
        public PopRuleContent build() {
            return new PopRuleContent(this, super.buildUnknownFields());
        }
    }
}
