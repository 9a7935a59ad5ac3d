/*
 * SendPhotoToAssistantReq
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
 * Request with a group id, a group team id, an image URL, two enum values and a teacher id. No
 * field is checked, so any mix of values, including none set, builds.
 */
public final class SendPhotoToAssistantReq extends Message<SendPhotoToAssistantReq, SendPhotoToAssistantReq.Builder> {
    public static final ProtoAdapter<SendPhotoToAssistantReq> ADAPTER = ProtoAdapter.newMessageAdapter(SendPhotoToAssistantReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * An int field has no null, so 0 means both unset and a real zero. A reader can't tell the two
     * apart.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int group_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int group_team_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String img_url;

    /**
     * The enum adapter is found by reflection from this string. The field stays null when the
     * value is never set.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.KafKaMsgType#ADAPTER")
    public KafKaMsgType msg_type;

    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType#ADAPTER")
    public SmallClassMvpType mvp_type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    /**
     * Java needs super first; it stores the adapter and unknown fields before the six plain
     * assignments copy the Builder's values.
     */
    public SendPhotoToAssistantReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = builder.group_id;
        this.group_team_id = builder.group_team_id;
        this.img_url = builder.img_url;
        this.msg_type = builder.msg_type;
        this.mvp_type = builder.mvp_type;
        this.teacher_id = builder.teacher_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies each field back into a fresh Builder. The enum and string values are shared, not
        // copied.
        Builder builder = new Builder();
        builder.group_id = group_id;
        builder.group_team_id = group_team_id;
        builder.img_url = img_url;
        builder.msg_type = msg_type;
        builder.mvp_type = mvp_type;
        builder.teacher_id = teacher_id;
        // Carries over fields the decoder didn't recognize, so a decode, newBuilder, build cycle
        // sends them on instead of dropping them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SendPhotoToAssistantReq, Builder> {
        public int group_id;
        public int group_team_id;
        public String img_url;
        public KafKaMsgType msg_type;
        public SmallClassMvpType mvp_type;
        public String teacher_id;

        /**
         * Sets no defaults: the ints start at 0, and the strings and enums start at null.
         */
        public Builder() {
        }

        public Builder group_id(int group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder group_team_id(int group_team_id) {
            this.group_team_id = group_team_id;
            return this;
        }

        public Builder img_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public Builder msg_type(KafKaMsgType msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder mvp_type(SmallClassMvpType mvp_type) {
            this.mvp_type = mvp_type;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        @Override
        public SendPhotoToAssistantReq build() {
            // Reads the Builder's fields at this moment. Setters called afterwards change only the
            // next build, not this message.
            return new SendPhotoToAssistantReq(this, super.buildUnknownFields());
        }
    }
}
