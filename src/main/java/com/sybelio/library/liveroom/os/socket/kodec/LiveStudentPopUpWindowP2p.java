/*
 * LiveStudentPopUpWindowP2p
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
 * Wraps a list of LiveStudentPopUpWindow entries. The message holds an immutable copy of the list,
 * while each builder holds its own mutable list.
 */
public final class LiveStudentPopUpWindowP2p extends Message<LiveStudentPopUpWindowP2p, LiveStudentPopUpWindowP2p.Builder> {
    public static final ProtoAdapter<LiveStudentPopUpWindowP2p> ADAPTER = ProtoAdapter.newMessageAdapter(LiveStudentPopUpWindowP2p.class);

    private static final long serialVersionUID = 0L;

    /**
     * In a repeated message field, each element is written as its own length-delimited record
     * under key 0x0A. For example, a list of three entries gives three records in list order, and
     * an empty list writes nothing.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindow#ADAPTER", label = WireField.Label.REPEATED)
    public List<LiveStudentPopUpWindow> student_pop_window_list;

    public LiveStudentPopUpWindowP2p(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Takes an immutable copy, so later edits to the builder's list do not reach this message.
        // A null list makes this throw.
        this.student_pop_window_list = Internal.immutableCopyOf("student_pop_window_list", builder.student_pop_window_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder a fresh mutable copy, so edits made through the returned builder leave
        // this message's list untouched.
        builder.student_pop_window_list = Internal.copyOf("student_pop_window_list", student_pop_window_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LiveStudentPopUpWindowP2p, Builder> {
        public List<LiveStudentPopUpWindow> student_pop_window_list;

        public Builder() {
            // The list starts empty, so build() works even if the setter is never called and
            // yields a message with no entries.
            student_pop_window_list = Internal.newMutableList();
        }

        public Builder student_pop_window_list(List<LiveStudentPopUpWindow> student_pop_window_list) {
            // Throws if the list itself or any element is null. Otherwise the list is stored by
            // reference, so edits to it show up until build() takes its copy.
            Internal.checkElementsNotNull(student_pop_window_list);
            this.student_pop_window_list = student_pop_window_list;
            return this;
        }

        @Override
        public LiveStudentPopUpWindowP2p build() {
            return new LiveStudentPopUpWindowP2p(this, super.buildUnknownFields());
        }
    }
}
