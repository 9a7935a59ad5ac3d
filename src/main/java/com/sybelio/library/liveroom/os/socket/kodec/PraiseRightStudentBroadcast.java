/*
 * PraiseRightStudentBroadcast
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
 * Holds a repeated string on tag 1 (emoji_urls) and a single question_id string on tag 2. Each URL
 * is written as its own tag-1 entry, in list order.
 */
public final class PraiseRightStudentBroadcast extends Message<PraiseRightStudentBroadcast, PraiseRightStudentBroadcast.Builder> {
    public static final ProtoAdapter<PraiseRightStudentBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(PraiseRightStudentBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> emoji_urls;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    public PraiseRightStudentBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Takes an unmodifiable snapshot, so changing the builder's list afterwards does not alter
        // this message. A null list here throws.
        this.emoji_urls = Internal.immutableCopyOf("emoji_urls", builder.emoji_urls);
        this.question_id = builder.question_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Returns an editable copy of the URL list, so the new builder can add to it or remove
        // from it without touching this message.
        builder.emoji_urls = Internal.copyOf("emoji_urls", emoji_urls);
        builder.question_id = question_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PraiseRightStudentBroadcast, Builder> {
        public List<String> emoji_urls;
        public String question_id;

        public Builder() {
            // Starts as an empty mutable list so decoding can append each tag-1 string as it is
            // read. With no URLs, the list stays empty.
            emoji_urls = Internal.newMutableList();
        }

        public Builder emoji_urls(List<String> emoji_urls) {
            // A null list, or one with a null entry such as ["x", null], throws. On success the
            // list replaces the old one, and nothing is merged.
            Internal.checkElementsNotNull(emoji_urls);
            this.emoji_urls = emoji_urls;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        @Override
        public PraiseRightStudentBroadcast build() {
            return new PraiseRightStudentBroadcast(this, super.buildUnknownFields());
        }
    }
}
