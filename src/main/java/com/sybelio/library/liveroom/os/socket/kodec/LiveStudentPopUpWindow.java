/*
 * LiveStudentPopUpWindow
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

public final class LiveStudentPopUpWindow extends Message<LiveStudentPopUpWindow, LiveStudentPopUpWindow.Builder> {
    public static final ProtoAdapter<LiveStudentPopUpWindow> ADAPTER = ProtoAdapter.newMessageAdapter(LiveStudentPopUpWindow.class);

    private static final long serialVersionUID = 0L;

    /**
     * This nested message is written length-delimited under key byte 0x0A, which is tag 1 shifted
     * left three bits plus wire type 2. PopRuleContent's own adapter writes the body.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PopRuleContent#ADAPTER")
    public PopRuleContent pop_rule_content;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String url;

    /**
     * The key byte is (3 << 3) | 2 = 26; url under tag 2 gets 18. A string's value follows its key
     * as a length and then UTF-8 bytes.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String name;

    /**
     * Copies the builder's three references as they stand, so a value left null in the builder
     * stays null here. unknownFields holds any tags this class has no field for.
     */
    public LiveStudentPopUpWindow(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pop_rule_content = builder.pop_rule_content;
        this.url = builder.url;
        this.name = builder.name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pop_rule_content = pop_rule_content;
        builder.url = url;
        builder.name = name;
        // Unknown fields are carried over, so a message that is decoded, rebuilt and re-encoded
        // still keeps tags this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LiveStudentPopUpWindow, Builder> {
        /**
         * These are listed in a different order from the message fields. The adapter pairs fields
         * by name, so this order has no effect on encoding.
         */
        public String name;
        public PopRuleContent pop_rule_content;
        public String url;

        public Builder() {
        }

        public Builder pop_rule_content(PopRuleContent pop_rule_content) {
            this.pop_rule_content = pop_rule_content;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public LiveStudentPopUpWindow build() {
            return new LiveStudentPopUpWindow(this, super.buildUnknownFields());
        }
    }
}
