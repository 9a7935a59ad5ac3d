/*
 * CheckSmallClassSpokeTogetherStudentRes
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
 * Carries a string id at tag 1 and an int32 count at tag 2. It is built through Builder and read
 * or written by ADAPTER. newBuilder() copies both values and the unknown fields into a fresh
 * builder, so an edited copy never changes this instance.
 */
public final class CheckSmallClassSpokeTogetherStudentRes extends Message<CheckSmallClassSpokeTogetherStudentRes, CheckSmallClassSpokeTogetherStudentRes.Builder> {
    public static final ProtoAdapter<CheckSmallClassSpokeTogetherStudentRes> ADAPTER = ProtoAdapter.newMessageAdapter(CheckSmallClassSpokeTogetherStudentRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String spoke_together_id;

    /**
     * The field is a primitive int, so an unset value reads as 0 and cannot be told apart from a
     * sent 0. As with any protobuf int32, a negative value takes ten bytes on the wire.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int left_voice_time;

    /**
     * Values are taken from the builder unchecked, so a negative or zero time passes through
     * unchanged.
     */
    public CheckSmallClassSpokeTogetherStudentRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.spoke_together_id = builder.spoke_together_id;
        this.left_voice_time = builder.left_voice_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.spoke_together_id = spoke_together_id;
        builder.left_voice_time = left_voice_time;
        // Keeping the unknown fields lets a rebuilt copy still write tags this class does not
        // declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<CheckSmallClassSpokeTogetherStudentRes, Builder> {
        public String spoke_together_id;
        public int left_voice_time;

        public Builder() {
        }

        public Builder spoke_together_id(String spoke_together_id) {
            this.spoke_together_id = spoke_together_id;
            return this;
        }

        public Builder left_voice_time(int left_voice_time) {
            this.left_voice_time = left_voice_time;
            return this;
        }

        @Override
        public CheckSmallClassSpokeTogetherStudentRes build() {
            return new CheckSmallClassSpokeTogetherStudentRes(this, super.buildUnknownFields());
        }
    }
}
