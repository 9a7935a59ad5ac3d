/*
 * PraiseStudentListBroadcast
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
 * Holds only a repeated list of nested PraiseStudentInfo messages on tag 1. Each element is
 * written as a length-delimited submessage using the nested class's own ADAPTER, so the outer and
 * inner types each carry their own codec.
 */
public final class PraiseStudentListBroadcast extends Message<PraiseStudentListBroadcast, PraiseStudentListBroadcast.Builder> {
    public static final ProtoAdapter<PraiseStudentListBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(PraiseStudentListBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter is named by its binary class name, with '$' before the nested class, because the
     * runtime loads it from this string. Renaming or moving PraiseStudentInfo means updating this
     * text as well.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast$PraiseStudentInfo#ADAPTER", label = WireField.Label.REPEATED)
    public List<PraiseStudentListBroadcast.PraiseStudentInfo> praise_student_list;

    public PraiseStudentListBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Snapshots the builder's list into an unmodifiable one owned by this message. A null list
        // throws.
        this.praise_student_list = Internal.immutableCopyOf("praise_student_list", builder.praise_student_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the new builder a mutable copy of the student list plus the unknown fields, so it
        // can be edited and rebuilt without changing this message.
        builder.praise_student_list = Internal.copyOf("praise_student_list", praise_student_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PraiseStudentListBroadcast, Builder> {
        public List<PraiseStudentListBroadcast.PraiseStudentInfo> praise_student_list;

        public Builder() {
            // Starts empty and mutable because decoding appends one decoded PraiseStudentInfo per
            // tag-1 entry. An empty list writes nothing.
            praise_student_list = Internal.newMutableList();
        }

        public Builder praise_student_list(List<PraiseStudentListBroadcast.PraiseStudentInfo> praise_student_list) {
            // Rejects a null list, or a null element at any index, before replacing the current
            // list.
            Internal.checkElementsNotNull(praise_student_list);
            this.praise_student_list = praise_student_list;
            return this;
        }

        @Override
        public PraiseStudentListBroadcast build() {
            return new PraiseStudentListBroadcast(this, super.buildUnknownFields());
        }
    }

    /**
     * The nested element type, with nickname on tag 1 and user_id on tag 2, both strings. Its tag
     * numbers belong to this inner message, so its tag 1 does not clash with the outer list's tag
     * 1.
     */
    public static final class PraiseStudentInfo extends Message<PraiseStudentInfo, PraiseStudentInfo.Builder> {
        public static final ProtoAdapter<PraiseStudentInfo> ADAPTER = ProtoAdapter.newMessageAdapter(PraiseStudentInfo.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        /**
         * Copies both strings by reference. Either may be null, because nothing here checks them.
         */
        public PraiseStudentInfo(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.nickname = builder.nickname;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            // Copies both strings and the unknown fields into a fresh builder, so re-encoding an
            // edited element keeps tags it does not declare.
            Builder builder = new Builder();
            builder.nickname = nickname;
            builder.user_id = user_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<PraiseStudentInfo, Builder> {
            public String nickname;
            public String user_id;

            public Builder() {
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public PraiseStudentInfo build() {
                // Each call makes a new element from the builder's current nickname and user_id.
                // The element still has to be added to a list and passed to the outer builder to
                // be sent.
                return new PraiseStudentInfo(this, super.buildUnknownFields());
            }
        }
    }
}
