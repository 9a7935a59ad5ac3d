/*
 * VoiceGameAnswerBroadcast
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
 * Bundles a list of VoiceGameAnswer entries with one exercise id as an immutable Wire message. On
 * decode the adapter appends each tag-1 entry to the Builder's list in wire order, then build()
 * freezes that list into the message. newBuilder() gives back an editable copy. The list is copied
 * at both steps, so a built message never shares its list with a builder.
 */
public final class VoiceGameAnswerBroadcast extends Message<VoiceGameAnswerBroadcast, VoiceGameAnswerBroadcast.Builder> {
    public static final ProtoAdapter<VoiceGameAnswerBroadcast> ADAPTER = ProtoAdapter.newMessageAdapter(VoiceGameAnswerBroadcast.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string is resolved by reflection to VoiceGameAnswer's static ADAPTER field, so
     * that field must keep its name; each element goes on the wire as its own length-delimited
     * tag-1 record.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswer#ADAPTER", label = WireField.Label.REPEATED)
    public List<VoiceGameAnswer> answers;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_exercise_id;

    public VoiceGameAnswerBroadcast(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Throws if the list is null or holds a null, and the copy it keeps can't be modified.
        this.answers = Internal.immutableCopyOf("answers", builder.answers);
        this.courseware_exercise_id = builder.courseware_exercise_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.answers = Internal.copyOf("answers", answers);
        builder.courseware_exercise_id = courseware_exercise_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VoiceGameAnswerBroadcast, Builder> {
        public List<VoiceGameAnswer> answers;
        public String courseware_exercise_id;

        public Builder() {
            // Starts as an empty mutable list rather than null because decoding adds elements to
            // it one at a time.
            answers = Internal.newMutableList();
        }

        public Builder answers(List<VoiceGameAnswer> answers) {
            // Rejects a null list or one with a null element, then keeps the caller's list itself,
            // not a copy, until build() copies it.
            Internal.checkElementsNotNull(answers);
            this.answers = answers;
            return this;
        }

        public Builder courseware_exercise_id(String courseware_exercise_id) {
            this.courseware_exercise_id = courseware_exercise_id;
            return this;
        }

        @Override
        public VoiceGameAnswerBroadcast build() {
            return new VoiceGameAnswerBroadcast(this, super.buildUnknownFields());
        }
    }
}
