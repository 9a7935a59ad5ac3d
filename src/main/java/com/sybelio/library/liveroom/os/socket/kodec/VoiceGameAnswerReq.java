/*
 * VoiceGameAnswerReq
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
 * Carries an exercise id, a question index and a list of VoiceHit records as one immutable Wire
 * message. Decoding fills a Builder, appending each tag-3 record to words in wire order, and
 * build() hands it to the constructor with any unknown tags. newBuilder() copies everything back
 * out and gives words a fresh mutable list. Scalars are copied as they are, while words is copied
 * on each side of the builder.
 */
public final class VoiceGameAnswerReq extends Message<VoiceGameAnswerReq, VoiceGameAnswerReq.Builder> {
    public static final ProtoAdapter<VoiceGameAnswerReq> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceGameAnswerReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_exercise_id;

    /**
     * A primitive int, so an unset index reads 0 and 0 can't mean absent.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int question_index;

    /**
     * Elements are read and written with VoiceHit.ADAPTER, found by reflection from this string,
     * so renaming that field breaks this message at runtime.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceHit#ADAPTER", label = WireField.Label.REPEATED)
    public List<VoiceHit> words;

    public VoiceGameAnswerReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.courseware_exercise_id = builder.courseware_exercise_id;
        this.question_index = builder.question_index;
        // A null words list fails here with an exception naming the field; an empty list is
        // accepted and gives an empty, unmodifiable list.
        this.words = Internal.immutableCopyOf("words", builder.words);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.courseware_exercise_id = courseware_exercise_id;
        builder.question_index = question_index;
        // A mutable copy, so adding to the builder's words leaves this message's own list
        // unchanged.
        builder.words = Internal.copyOf("words", words);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceGameAnswerReq, Builder> {
        public String courseware_exercise_id;
        public int question_index;
        public List<VoiceHit> words;

        public Builder() {
            words = Internal.newMutableList();
        }

        public Builder courseware_exercise_id(String courseware_exercise_id) {
            this.courseware_exercise_id = courseware_exercise_id;
            return this;
        }

        public Builder question_index(int question_index) {
            this.question_index = question_index;
            return this;
        }

        public Builder words(List<VoiceHit> words) {
            // Both a null list and a null element are refused here, before anything is stored.
            Internal.checkElementsNotNull(words);
            this.words = words;
            return this;
        }

        @Override
        public VoiceGameAnswerReq build() {
            return new VoiceGameAnswerReq(this, super.buildUnknownFields());
        }
    }
}
