/*
 * SmallClass1v1PKOpponentResult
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
 * Two-field Wire message: an int32 at tag 1 and a nested CoursewareCompleteLevel message at tag 2.
 * ADAPTER fills the Builder, and build() copies it into this object.
 */
public final class SmallClass1v1PKOpponentResult extends Message<SmallClass1v1PKOpponentResult, SmallClass1v1PKOpponentResult.Builder> {
    public static final ProtoAdapter<SmallClass1v1PKOpponentResult> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClass1v1PKOpponentResult.class);

    private static final long serialVersionUID = 0L;

    /**
     * Varint with key byte (1 << 3) | 0 = 8. An absent tag leaves the primitive at 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int small_class_1v1_energy;

    /**
     * Length-delimited with key (2 << 3) | 2 = 18. It stays null when no tag 2 record is decoded.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel#ADAPTER")
    public CoursewareCompleteLevel complete_level;

    /**
     * Copies both Builder values as they stand when build() runs. complete_level is not checked,
     * so it may be null.
     */
    public SmallClass1v1PKOpponentResult(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.small_class_1v1_energy = builder.small_class_1v1_energy;
        this.complete_level = builder.complete_level;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.small_class_1v1_energy = small_class_1v1_energy;
        builder.complete_level = complete_level;
        // Keeps the tags this class does not declare, so they survive an edit and re-encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The Builder's field names must match the message's, because the reflective adapter writes
     * decoded values into the Builder by name.
     */
    public static final class Builder extends Message.Builder<SmallClass1v1PKOpponentResult, Builder> {
        public int small_class_1v1_energy;
        public CoursewareCompleteLevel complete_level;

        public Builder() {
        }

        public Builder small_class_1v1_energy(int small_class_1v1_energy) {
            this.small_class_1v1_energy = small_class_1v1_energy;
            return this;
        }

        public Builder complete_level(CoursewareCompleteLevel complete_level) {
            this.complete_level = complete_level;
            return this;
        }

        @Override
        public SmallClass1v1PKOpponentResult build() {
            // buildUnknownFields passes on the unknown bytes this Builder has gathered.
            return new SmallClass1v1PKOpponentResult(this, super.buildUnknownFields());
        }
    }
}
