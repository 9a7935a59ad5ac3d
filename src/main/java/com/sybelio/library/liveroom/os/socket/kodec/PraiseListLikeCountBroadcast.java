/*
 * PraiseListLikeCountBroadcast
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
 * Four scalar fields on tags 1 to 4. Here inspire_words, mvp_list and up_list are each a single
 * string, not a nested message or a repeated list, and like_count is a 32-bit int.
 */
public final class PraiseListLikeCountBroadcast extends Message<PraiseListLikeCountBroadcast, PraiseListLikeCountBroadcast.Builder> {
    public static final ProtoAdapter<PraiseListLikeCountBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(PraiseListLikeCountBroadcast.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String inspire_words;

    /**
     * like_count is a primitive int, so an unset value reads as 0 and cannot be told apart from a
     * sent zero. INT32 writes a negative count as a ten-byte varint.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int like_count;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String mvp_list;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String up_list;

    /**
     * Each field is copied by reference with no validation, so any of the three strings may be
     * null.
     */
    public PraiseListLikeCountBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.inspire_words = builder.inspire_words;
        this.like_count = builder.like_count;
        this.mvp_list = builder.mvp_list;
        this.up_list = builder.up_list;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.inspire_words = inspire_words;
        builder.like_count = like_count;
        builder.mvp_list = mvp_list;
        builder.up_list = up_list;
        // Copies the four values and the unknown fields, so a rebuilt message keeps tags this
        // class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PraiseListLikeCountBroadcast, Builder> {
        public String inspire_words;
        /**
         * Starts at 0 until like_count(int) is called or the field is assigned directly.
         */
        public int like_count;
        public String mvp_list;
        public String up_list;

        public Builder() {
        }

        public Builder inspire_words(String inspire_words) {
            this.inspire_words = inspire_words;
            return this;
        }

        public Builder like_count(int like_count) {
            this.like_count = like_count;
            return this;
        }

        public Builder mvp_list(String mvp_list) {
            this.mvp_list = mvp_list;
            return this;
        }

        public Builder up_list(String up_list) {
            this.up_list = up_list;
            return this;
        }

        @Override
        public PraiseListLikeCountBroadcast build() {
            return new PraiseListLikeCountBroadcast(this, super.buildUnknownFields());
        }
    }
}
