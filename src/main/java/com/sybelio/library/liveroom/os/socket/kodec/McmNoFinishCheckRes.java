/*
 * McmNoFinishCheckRes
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
 * Response that carries a connect_id, an McmType, an McmOperationStatus, an int32
 * selected_ranking, a teacher_id and an int32 voice_status. Nothing is derived or checked: each
 * value moves field by field between the builder and the message.
 */
public final class McmNoFinishCheckRes extends Message<McmNoFinishCheckRes, McmNoFinishCheckRes.Builder> {
    public static final ProtoAdapter<McmNoFinishCheckRes> ADAPTER = ProtoAdapter.newMessageAdapter(McmNoFinishCheckRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String connect_id;

    /**
     * Both enum fields go through their own type's ADAPTER. When absent they stay null, not a zero
     * constant, because the builder never assigns a default.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmType#ADAPTER")
    public McmType mcm_type;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.McmOperationStatus#ADAPTER")
    public McmOperationStatus operation_status;

    /**
     * selected_ranking and voice_status are primitive ints, so an unset value reads 0 and cannot
     * be told apart from an explicit 0.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int selected_ranking;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int voice_status;

    /**
     * Each of the six fields is taken from the builder as is. No field is validated, so null
     * strings and null enums are accepted.
     */
    public McmNoFinishCheckRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.connect_id = builder.connect_id;
        this.mcm_type = builder.mcm_type;
        this.operation_status = builder.operation_status;
        this.selected_ranking = builder.selected_ranking;
        this.teacher_id = builder.teacher_id;
        this.voice_status = builder.voice_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // newBuilder copies all six fields plus the unknown fields. Calling build() on the result
        // gives the same content, and re-encoding it keeps tags this class does not recognise.
        builder.connect_id = connect_id;
        builder.mcm_type = mcm_type;
        builder.operation_status = operation_status;
        builder.selected_ranking = selected_ranking;
        builder.teacher_id = teacher_id;
        builder.voice_status = voice_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The runtime adapter finds builder fields and setters by the message's field names. Renaming
     * a field therefore means renaming it in the message, in the builder field and in the setter
     * together.
     */
    public static final class Builder extends Message.Builder<McmNoFinishCheckRes, Builder> {
        public String connect_id;
        public McmType mcm_type;
        public McmOperationStatus operation_status;
        public int selected_ranking;
        public String teacher_id;
        public int voice_status;

        public Builder() {
        }

        public Builder connect_id(String connect_id) {
            this.connect_id = connect_id;
            return this;
        }

        public Builder mcm_type(McmType mcm_type) {
            this.mcm_type = mcm_type;
            return this;
        }

        public Builder operation_status(McmOperationStatus operation_status) {
            this.operation_status = operation_status;
            return this;
        }

        public Builder selected_ranking(int selected_ranking) {
            this.selected_ranking = selected_ranking;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        public Builder voice_status(int voice_status) {
            this.voice_status = voice_status;
            return this;
        }

        @Override
        public McmNoFinishCheckRes build() {
            // The unknown fields collected by addUnknownFields go into the new message through
            // buildUnknownFields.
            return new McmNoFinishCheckRes(this, super.buildUnknownFields());
        }
    }
}
