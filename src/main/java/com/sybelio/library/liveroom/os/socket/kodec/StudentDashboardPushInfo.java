/*
 * StudentDashboardPushInfo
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
 * Immutable value pairing one string with a list of StudentDashboardUserInfo entries. To change
 * one, call newBuilder(), edit the builder and call build(), which leaves the original message as
 * it was.
 */
public final class StudentDashboardPushInfo extends Message<StudentDashboardPushInfo, StudentDashboardPushInfo.Builder> {
    /**
     * The runtime adapter finds the nested class named Builder and its public fields by
     * reflection, so renaming either breaks decoding.
     */
    public static final ProtoAdapter<StudentDashboardPushInfo> ADAPTER = ProtoAdapter.newMessageAdapter(StudentDashboardPushInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String thumbup_type;

    /**
     * Each element is written with StudentDashboardUserInfo.ADAPTER under tag 2. After
     * construction this is never null, and it is empty when nothing was set or decoded.
     */
    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public List<StudentDashboardUserInfo> students;

    public StudentDashboardPushInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.thumbup_type = builder.thumbup_type;
        // immutableCopyOf throws NullPointerException if the builder's list was set to null. The
        // copy cannot be modified, so later edits to the builder do not reach this message.
        this.students = Internal.immutableCopyOf("students", builder.students);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.thumbup_type = thumbup_type;
        builder.students = Internal.copyOf("students", students);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentDashboardPushInfo, Builder> {
        public String thumbup_type;
        public List<StudentDashboardUserInfo> students;

        public Builder() {
            // While decoding, the adapter appends each tag-2 element to this list, so it has to
            // start non-null.
            students = Internal.newMutableList();
        }

        public Builder thumbup_type(String thumbup_type) {
            this.thumbup_type = thumbup_type;
            return this;
        }

        public Builder students(List<StudentDashboardUserInfo> students) {
            // Rejects a null list or a list holding a null element. The caller's list is stored as
            // it is and copied only in build().
            Internal.checkElementsNotNull(students);
            this.students = students;
            return this;
        }

        @Override
        public StudentDashboardPushInfo build() {
            return new StudentDashboardPushInfo(this, super.buildUnknownFields());
        }
    }
}
