/*
 * StudentDashboardThumbUpP2P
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
 * Immutable message carrying one repeated field of nested ThumbUpInfo entries. Build it through
 * Builder, and change it through newBuilder() followed by build().
 */
public final class StudentDashboardThumbUpP2P extends Message<StudentDashboardThumbUpP2P, StudentDashboardThumbUpP2P.Builder> {
    public static final ProtoAdapter<StudentDashboardThumbUpP2P> ADAPTER = ProtoAdapter.newMessageAdapter(StudentDashboardThumbUpP2P.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string uses the '$' binary name of the nested class, which resolves reflectively
     * to ThumbUpInfo.ADAPTER. Moving or renaming ThumbUpInfo needs this string changed to match.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P$ThumbUpInfo#ADAPTER", label = WireField.Label.REPEATED)
    public List<ThumbUpInfo> thumb_ups;

    public StudentDashboardThumbUpP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Throws NullPointerException if the builder's list is null. Otherwise it freezes the
        // entries, so a builder reused after build() cannot change this message.
        this.thumb_ups = Internal.immutableCopyOf("thumb_ups", builder.thumb_ups);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // copyOf hands the new builder its own mutable list, so adding to builder.thumb_ups leaves
        // this message's list untouched.
        builder.thumb_ups = Internal.copyOf("thumb_ups", thumb_ups);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentDashboardThumbUpP2P, Builder> {
        public List<ThumbUpInfo> thumb_ups;

        public Builder() {
            // Decoding appends each tag-1 entry to this list, so it must start non-null.
            thumb_ups = Internal.newMutableList();
        }

        public Builder thumb_ups(List<ThumbUpInfo> thumb_ups) {
            // Fails on a null list or a null element. The list is kept by reference until build()
            // copies it.
            Internal.checkElementsNotNull(thumb_ups);
            this.thumb_ups = thumb_ups;
            return this;
        }

        @Override
        public StudentDashboardThumbUpP2P build() {
            return new StudentDashboardThumbUpP2P(this, super.buildUnknownFields());
        }
    }

    /**
     * Element type of thumb_ups, made of three optional strings under tags 1 to 3, each null when
     * missing from the decoded bytes. It has its own adapter and Builder, so it can also be
     * encoded on its own.
     */
    public static final class ThumbUpInfo extends Message<ThumbUpInfo, ThumbUpInfo.Builder> {
        public static final ProtoAdapter<ThumbUpInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ThumbUpInfo.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String nickname;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String thumbup_type;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String user_id;

        public ThumbUpInfo(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.nickname = builder.nickname;
            this.thumbup_type = builder.thumbup_type;
            this.user_id = builder.user_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.nickname = nickname;
            builder.thumbup_type = thumbup_type;
            builder.user_id = user_id;
            // Copying the unknown fields means tags this class doesn't declare survive a decode,
            // newBuilder(), build(), encode round trip.
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<ThumbUpInfo, Builder> {
            public String nickname;
            public String thumbup_type;
            public String user_id;

            public Builder() {
            }

            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public Builder thumbup_type(String thumbup_type) {
                this.thumbup_type = thumbup_type;
                return this;
            }

            public Builder user_id(String user_id) {
                this.user_id = user_id;
                return this;
            }

            @Override
            public ThumbUpInfo build() {
                // buildUnknownFields() collects the bytes of tags the adapter did not recognise,
                // so they can be written back out unchanged.
                return new ThumbUpInfo(this, super.buildUnknownFields());
            }
        }
    }
}
