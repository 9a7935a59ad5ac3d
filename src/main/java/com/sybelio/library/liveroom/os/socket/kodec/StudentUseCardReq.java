/*
 * StudentUseCardReq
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
 * Immutable message with two ints, a string and a repeated list of Answer entries. It is built
 * through Builder and re-edited through newBuilder().
 */
public final class StudentUseCardReq extends Message<StudentUseCardReq, StudentUseCardReq.Builder> {
    public static final ProtoAdapter<StudentUseCardReq> ADAPTER = ProtoAdapter.newMessageAdapter(StudentUseCardReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * A primitive int, so it is 0 when tag 1 is missing and always written. The code applies no
     * range.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int card_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_id;

    /**
     * No range is checked, so a negative count builds and encodes, taking ten bytes as a varint.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int use_count;

    /**
     * Each element is written with Answer.ADAPTER under tag 4, keeping list order.
     */
    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.Answer#ADAPTER", label = WireField.Label.REPEATED)
    public List<Answer> answer_list;

    public StudentUseCardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.card_type = builder.card_type;
        this.question_id = builder.question_id;
        this.use_count = builder.use_count;
        // Throws NullPointerException if the builder's list is null, then freezes the entries
        // against later builder edits.
        this.answer_list = Internal.immutableCopyOf("answer_list", builder.answer_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.card_type = card_type;
        builder.question_id = question_id;
        builder.use_count = use_count;
        // Gives the new builder its own mutable list, so this message is not changed through it.
        builder.answer_list = Internal.copyOf("answer_list", answer_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentUseCardReq, Builder> {
        public int card_type;
        public String question_id;
        public int use_count;
        public List<Answer> answer_list;

        public Builder() {
            // Starts as an empty mutable list, because decoding appends each tag-4 entry to it.
            answer_list = Internal.newMutableList();
        }

        public Builder card_type(int card_type) {
            this.card_type = card_type;
            return this;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
            return this;
        }

        public Builder use_count(int use_count) {
            this.use_count = use_count;
            return this;
        }

        public Builder answer_list(List<Answer> answer_list) {
            // Fails on a null list or a null element. The list is stored by reference until
            // build() copies it.
            Internal.checkElementsNotNull(answer_list);
            this.answer_list = answer_list;
            return this;
        }

        @Override
        public StudentUseCardReq build() {
            return new StudentUseCardReq(this, super.buildUnknownFields());
        }
    }
}
