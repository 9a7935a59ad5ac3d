/*
 * ExaminationAnswer
 * A Wire 2 message of the live-room socket protocol: one answered question of an examination
 * (GetExaminationByIdRes.examination_answers), with the fields the examination views read. No file
 * gives this type's own field numbers: they are numbered in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class ExaminationAnswer extends Message<ExaminationAnswer, ExaminationAnswer.Builder> {
    public static final ProtoAdapter<ExaminationAnswer> ADAPTER = ProtoAdapter.newMessageAdapter(ExaminationAnswer.class);

    private static final long serialVersionUID = 0L;

    /**
     * question_index is carried as text, not as a number; it is null when tag 1 is absent, and a
     * null value is not written.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String question_index;

    /**
     * Each option is written as its own tag-2 entry, and decoding appends to the Builder's list in
     * wire order, so options "A" then "B" come back as [A, B].
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> examination_options;

    /**
     * A BOOL takes a one-byte varint; when tag 3 is missing the value stays false, the same as an
     * explicit false.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_right;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String examination_answer;

    public ExaminationAnswer(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_index = builder.question_index;
        // immutableCopyOf throws a NullPointerException naming examination_options if the Builder
        // list is null; otherwise it freezes a copy, so later edits to the Builder list do not
        // reach this message.
        this.examination_options = Internal.immutableCopyOf("examination_options", builder.examination_options);
        this.is_right = builder.is_right;
        this.examination_answer = builder.examination_answer;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_index = question_index;
        // This is a mutable copy, so adding options on the returned Builder leaves this message's
        // frozen list unchanged.
        builder.examination_options = Internal.copyOf("examination_options", examination_options);
        builder.is_right = is_right;
        builder.examination_answer = examination_answer;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ExaminationAnswer, Builder> {
        public String question_index;
        public List<String> examination_options;
        public boolean is_right;
        public String examination_answer;

        public Builder() {
            // The list starts empty rather than null, because decoding appends each tag-2 value to
            // it and build copies it.
            examination_options = Internal.newMutableList();
        }

        public Builder question_index(String question_index) {
            this.question_index = question_index;
            return this;
        }

        public Builder examination_options(List<String> examination_options) {
            // This throws a NullPointerException for a null list or any null element before
            // storing it; the caller's list is kept as is, so edits made before build still show
            // up.
            Internal.checkElementsNotNull(examination_options);
            this.examination_options = examination_options;
            return this;
        }

        public Builder is_right(boolean is_right) {
            this.is_right = is_right;
            return this;
        }

        public Builder examination_answer(String examination_answer) {
            this.examination_answer = examination_answer;
            return this;
        }

        @Override
        public ExaminationAnswer build() {
            return new ExaminationAnswer(this, super.buildUnknownFields());
        }
    }
}
