/*
 * Defines a protobuf message with a nested message at tag 1, two unsigned counters, an interactive
 * id, two flags and a repeated list of HandwritingPicData entries, each holding one picture URL.
 * The outer type and HandwritingPicData follow one pattern: a mutable Builder gathers values,
 * build() hands them with the collected unknown fields to the constructor, and a private
 * ProtoAdapter sizes, encodes, decodes and redacts. The outer adapter delegates tag 1 to
 * StudentDashboardPushInfo.ADAPTER and each tag-7 entry to HandwritingPicData.ADAPTER, so decoding
 * nests through both. Zero counters and false flags are never written.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

import annotations.Nullable2;

public final class StudentDashboardDotMatrixPenP2P extends Message<StudentDashboardDotMatrixPenP2P, StudentDashboardDotMatrixPenP2P.Builder> {
    public static final ProtoAdapter<StudentDashboardDotMatrixPenP2P> ADAPTER = new ProtoAdapter_StudentDashboardDotMatrixPenP2P();

    private static final long serialVersionUID = 0L;

    /**
     * The Builder starts both counters at these zeros; because encode skips zero counters, a
     * counter set to 0 and one never sent decode alike.
     */
    public static final int DEFAULT_THUMBS_INTERVAL = 0;

    public static final int DEFAULT_CLASSMATES_INTERVAL = 0;

    public static final String DEFAULT_INTERACTIVE_ID = "";

    /**
     * Starting values for the two flags; false is also what decode leaves when tags 5 or 6 are
     * absent, since encode writes a flag only when it is true.
     */
    public static final boolean DEFAULT_IS_ENABLED_THUMBUP = false;

    public static final boolean DEFAULT_IS_ENABLED_QUERY = false;

    @WireField(
            tag = 1,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardPushInfo#ADAPTER"
    )
    @Nullable2
    public StudentDashboardPushInfo student_push_info;

    /**
     * Declared UINT32 but held in a Java int; decode keeps the 32-bit pattern through intValue(),
     * so a wire value above Integer.MAX_VALUE shows up negative here.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int thumbs_interval;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int classmates_interval;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String interactive_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_enabled_thumbup;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_enabled_query;

    /**
     * Each entry travels as its own tag-7 record and decode appends them in wire order; the
     * builder's list starts empty rather than null.
     */
    @WireField(
            tag = 7,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardDotMatrixPenP2P$HandwritingPicData#ADAPTER",
            label = WireField.Label.REPEATED
    )
    @Nullable2
    public List<HandwritingPicData> handwriting_pics;

    /**
     * Reached from build() on both the hand-built and the decode path; counters and flags are
     * taken as they stand, with no range check.
     */
    public StudentDashboardDotMatrixPenP2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.student_push_info = builder.student_push_info;
        this.thumbs_interval = builder.thumbs_interval;
        this.classmates_interval = builder.classmates_interval;
        String interactive_id = builder.interactive_id;
        // A literal "null" string (any case) is treated as absent
        this.interactive_id = interactive_id == null || "null".equals(interactive_id.toLowerCase()) ? null : interactive_id;
        this.is_enabled_thumbup = builder.is_enabled_thumbup;
        this.is_enabled_query = builder.is_enabled_query;
        // The list goes through Internal.immutableCopyOf with the field name as its label, unlike
        // the other fields, which are assigned directly.
        this.handwriting_pics = Internal.immutableCopyOf("handwriting_pics", builder.handwriting_pics);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StudentDashboardDotMatrixPenP2P)) return false;
        StudentDashboardDotMatrixPenP2P o = (StudentDashboardDotMatrixPenP2P) other;
        // The list comparison is order-sensitive, so the same pictures in another order make two
        // messages unequal; unknown fields must match too, so equal known values are not enough.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(student_push_info, o.student_push_info)
                && thumbs_interval == o.thumbs_interval
                && classmates_interval == o.classmates_interval
                && Internal.equals(interactive_id, o.interactive_id)
                && is_enabled_thumbup == o.is_enabled_thumbup
                && is_enabled_query == o.is_enabled_query
                && handwriting_pics.equals(o.handwriting_pics);
    }

    @Override
    public int hashCode() {
        // Same caching as elsewhere: Message's hashCode field stays 0 until first computed. Flags
        // count as 1 or 0 and the ints are added as they are, so overflow simply wraps.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (student_push_info != null ? student_push_info.hashCode() : 0);
            result = result * 37 + thumbs_interval;
            result = result * 37 + classmates_interval;
            result = result * 37 + (interactive_id != null ? interactive_id.hashCode() : 0);
            result = result * 37 + (is_enabled_thumbup ? 1 : 0);
            result = result * 37 + (is_enabled_query ? 1 : 0);
            result = result * 37 + (handwriting_pics != null ? handwriting_pics.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (student_push_info != null) builder.append(", student_push_info=").append(student_push_info);
        // Counters and flags are printed even at their defaults, so a default message prints
        // "StudentDashboardDotMatrixPenP2P{thumbs_interval=0, classmates_interval=0,
        // is_enabled_thumbup=false, is_enabled_query=false}".
        builder.append(", thumbs_interval=").append(thumbs_interval);
        builder.append(", classmates_interval=").append(classmates_interval);
        if (interactive_id != null) builder.append(", interactive_id=").append(interactive_id);
        builder.append(", is_enabled_thumbup=").append(is_enabled_thumbup);
        builder.append(", is_enabled_query=").append(is_enabled_query);
        // An empty picture list is left out of the text, the same as a null field.
        if (handwriting_pics != null && !handwriting_pics.isEmpty()) builder.append(", handwriting_pics=").append(handwriting_pics);
        return builder.replace(0, 2, "StudentDashboardDotMatrixPenP2P{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.student_push_info = student_push_info;
        builder.thumbs_interval = thumbs_interval;
        builder.classmates_interval = classmates_interval;
        builder.interactive_id = interactive_id;
        builder.is_enabled_thumbup = is_enabled_thumbup;
        builder.is_enabled_query = is_enabled_query;
        // The message's list came from Internal.immutableCopyOf, so the builder is given one from
        // Internal.copyOf instead of that list itself.
        builder.handwriting_pics = Internal.copyOf("handwriting_pics", handwriting_pics);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentDashboardDotMatrixPenP2P, Builder> {
        public StudentDashboardPushInfo student_push_info;

        public int thumbs_interval;

        public int classmates_interval;

        public String interactive_id;

        public boolean is_enabled_thumbup;

        public boolean is_enabled_query;

        public List<HandwritingPicData> handwriting_pics;

        public Builder() {
            thumbs_interval = DEFAULT_THUMBS_INTERVAL;
            classmates_interval = DEFAULT_CLASSMATES_INTERVAL;
            is_enabled_thumbup = DEFAULT_IS_ENABLED_THUMBUP;
            is_enabled_query = DEFAULT_IS_ENABLED_QUERY;
            // Starts with an empty mutable list so decode can add tag-7 entries one at a time
            // without calling the setter.
            handwriting_pics = Internal.newMutableList();
        }

        public Builder student_push_info(StudentDashboardPushInfo student_push_info) {
            this.student_push_info = student_push_info;
            return this;
        }

        public Builder thumbs_interval(int thumbs_interval) {
            this.thumbs_interval = thumbs_interval;
            return this;
        }

        public Builder classmates_interval(int classmates_interval) {
            this.classmates_interval = classmates_interval;
            return this;
        }

        public Builder interactive_id(String interactive_id) {
            this.interactive_id = interactive_id;
            return this;
        }

        public Builder is_enabled_thumbup(boolean is_enabled_thumbup) {
            this.is_enabled_thumbup = is_enabled_thumbup;
            return this;
        }

        public Builder is_enabled_query(boolean is_enabled_query) {
            this.is_enabled_query = is_enabled_query;
            return this;
        }

        public Builder handwriting_pics(List<HandwritingPicData> handwriting_pics) {
            // The list is checked for null entries by Internal.checkElementsNotNull and then
            // stored as given, so changing the caller's list before build() changes what gets
            // built.
            Internal.checkElementsNotNull(handwriting_pics);
            this.handwriting_pics = handwriting_pics;
            return this;
        }

        @Override
        public StudentDashboardDotMatrixPenP2P build() {
            return new StudentDashboardDotMatrixPenP2P(this, super.buildUnknownFields());
        }
    }

    /**
     * One picture entry of the tag-7 list, encoded as its own length-delimited message with only
     * pic_url at tag 1 plus any unknown fields.
     */
    public static final class HandwritingPicData extends Message<HandwritingPicData, HandwritingPicData.Builder> {
        public static final ProtoAdapter<HandwritingPicData> ADAPTER = new ProtoAdapter_HandwritingPicData();

        private static final long serialVersionUID = 0L;

        public static final String DEFAULT_PIC_URL = "";

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        @Nullable2
        public String pic_url;

        public HandwritingPicData(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            String pic_url = builder.pic_url;
            // Follows the outer id's null rule: a pic_url of "Null" or "NULL" is stored as null
            // and is then left out by encode.
            this.pic_url = pic_url == null || "null".equals(pic_url.toLowerCase()) ? null : pic_url;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof HandwritingPicData)) return false;
            HandwritingPicData o = (HandwritingPicData) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(pic_url, o.pic_url);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (pic_url != null ? pic_url.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (pic_url != null) builder.append(", pic_url=").append(pic_url);
            return builder.replace(0, 2, "HandwritingPicData{").append('}').toString();
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.pic_url = pic_url;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<HandwritingPicData, Builder> {
            public String pic_url;

            public Builder() {
            }

            public Builder pic_url(String pic_url) {
                this.pic_url = pic_url;
                return this;
            }

            @Override
            public HandwritingPicData build() {
                return new HandwritingPicData(this, super.buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_HandwritingPicData extends ProtoAdapter<HandwritingPicData> {
            ProtoAdapter_HandwritingPicData() {
                super(FieldEncoding.LENGTH_DELIMITED, HandwritingPicData.class);
            }

            @Override
            public int encodedSize(HandwritingPicData value) {
                // Size and encode both skip a null pic_url, so an entry with no URL and no unknown
                // fields encodes as a zero-length body inside its tag-7 record.
                return (value.pic_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.pic_url) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, HandwritingPicData value) throws IOException {
                if (value.pic_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pic_url);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public HandwritingPicData decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        // Only tag 1 is known here; if tag 1 repeats, the setter overwrites
                        // pic_url and the last value read wins.
                        case 1: builder.pic_url(ProtoAdapter.STRING.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public HandwritingPicData redact(HandwritingPicData value) {
                // pic_url is not marked redacted, so only the unknown fields are dropped.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    private static final class ProtoAdapter_StudentDashboardDotMatrixPenP2P extends ProtoAdapter<StudentDashboardDotMatrixPenP2P> {
        ProtoAdapter_StudentDashboardDotMatrixPenP2P() {
            super(FieldEncoding.LENGTH_DELIMITED, StudentDashboardDotMatrixPenP2P.class);
        }

        @Override
        public int encodedSize(StudentDashboardDotMatrixPenP2P value) {
            // Mirrors encode term by term: a zero counter or false flag adds 0 bytes, and the
            // repeated term is 0 for an empty list. Example: with only thumbs_interval = 300 set,
            // this gives 1 key byte plus a 2-byte varint, 3 bytes in all.
            return (value.student_push_info != null ? StudentDashboardPushInfo.ADAPTER.encodedSizeWithTag(1, value.student_push_info) : 0)
                    + (value.thumbs_interval != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, Integer.valueOf(value.thumbs_interval)) : 0)
                    + (value.classmates_interval != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(3, Integer.valueOf(value.classmates_interval)) : 0)
                    + (value.interactive_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.interactive_id) : 0)
                    + (value.is_enabled_thumbup ? ProtoAdapter.BOOL.encodedSizeWithTag(5, Boolean.TRUE) : 0)
                    + (value.is_enabled_query ? ProtoAdapter.BOOL.encodedSizeWithTag(6, Boolean.TRUE) : 0)
                    + HandwritingPicData.ADAPTER.asRepeated().encodedSizeWithTag(7, value.handwriting_pics)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StudentDashboardDotMatrixPenP2P value) throws IOException {
            if (value.student_push_info != null) StudentDashboardPushInfo.ADAPTER.encodeWithTag(writer, 1, value.student_push_info);
            // Zero counters and false flags are skipped to match encodedSize, and a reader then
            // falls back to the builder's defaults.
            if (value.thumbs_interval != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.thumbs_interval);
            if (value.classmates_interval != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.classmates_interval);
            if (value.interactive_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.interactive_id);
            if (value.is_enabled_thumbup) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_enabled_thumbup);
            if (value.is_enabled_query) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_enabled_query);
            // Writes nothing for an empty list; otherwise it writes one tag-7 length-delimited
            // record per entry, in list order.
            HandwritingPicData.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.handwriting_pics);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StudentDashboardDotMatrixPenP2P decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Fields may arrive in any order; a repeated tag from 1 to 6 overwrites the earlier
            // value through its setter, while tag 7 appends.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.student_push_info(StudentDashboardPushInfo.ADAPTER.decode(reader)); break;
                    case 2: builder.thumbs_interval(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    case 3: builder.classmates_interval(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    case 4: builder.interactive_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.is_enabled_thumbup(ProtoAdapter.BOOL.decode(reader).booleanValue()); break;
                    case 6: builder.is_enabled_query(ProtoAdapter.BOOL.decode(reader).booleanValue()); break;
                    // Adds straight to the list created in the Builder constructor, keeping wire
                    // order.
                    case 7: builder.handwriting_pics.add(HandwritingPicData.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public StudentDashboardDotMatrixPenP2P redact(StudentDashboardDotMatrixPenP2P value) {
            Builder builder = value.newBuilder();
            // The nested push info is redacted through its own adapter, and each picture entry
            // through HandwritingPicData.ADAPTER, which for pictures only strips their unknown
            // fields.
            if (builder.student_push_info != null) builder.student_push_info = StudentDashboardPushInfo.ADAPTER.redact(builder.student_push_info);
            Internal.redactElements(builder.handwriting_pics, HandwritingPicData.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
