/*
 * Holds one mixed courseware configuration as an immutable Wire protobuf message and converts it
 * to and from bytes. Values collect in the Builder, which is filled either by hand or by the
 * adapter's decode loop. build() then hands the builder to the constructor, which normalises the
 * strings and freezes the three repeated lists. encodedSize and encode must apply the same skip
 * rules, so that the declared length matches the bytes written. newBuilder copies a message back
 * into a mutable builder; redact uses that copy to redact nested elements and drop unknown fields.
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

public final class MixedCoursewareConfig extends Message<MixedCoursewareConfig, MixedCoursewareConfig.Builder> {
    /**
     * One shared adapter instance. The WireField annotations below name the nested types' ADAPTER
     * fields by string, so those strings must stay in step with the classes they point at.
     */
    public static final ProtoAdapter<MixedCoursewareConfig> ADAPTER = new ProtoAdapter_MixedCoursewareConfig();
    private static final long serialVersionUID = 0;
    /**
     * These constants mirror proto3 defaults, but the string fields themselves start as null
     * rather than "". encode skips only null, so an empty string that has been set is still
     * written.
     */
    public static final String DEFAULT_CHANGE = "";
    public static final boolean DEFAULT_DISABLE = false;
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NAME = "";
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String id;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable2
    public String name;
    /**
     * Each repeated field is non-null on a built message, because the constructor replaces it with
     * an immutable copy. To change one of these lists, go through newBuilder and build again.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareConfig#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 3
    )
    @Nullable2
    public List<CoursewareConfig> courseware_list;
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.MixedCoursewareContent#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 4
    )
    @Nullable2
    public List<MixedCoursewareContent> content;
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.PptInfo#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 5
    )
    @Nullable2
    public List<PptInfo> ppt_info_list;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    @Nullable2
    public String change;
    /**
     * disable has no absent state. False is both the default and the value left off the wire, so
     * an explicit false and a missing tag 7 decode alike.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 7
    )
    public boolean disable;

    /**
     * Called from Builder.build() with the builder's collected unknown fields. Lowercasing is used
     * only for the "null" comparison, so any other string keeps its original case. Because decode
     * also goes through here, an id that arrives as "NULL" is stored as null, and field 1 is then
     * absent when the message is re-encoded.
     */
    public MixedCoursewareConfig(MixedCoursewareConfig.Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // the literal string "null" (any case) is treated as an absent value
        this.id = builder.id == null || "null".equals(builder.id.toLowerCase()) ? null : builder.id;
        this.name = builder.name == null || "null".equals(builder.name.toLowerCase()) ? null : builder.name;
        // immutableCopyOf detaches the message from the builder's list, so later edits to the
        // builder do not reach this message. The name string labels the error Wire raises if the
        // builder's list is null.
        this.courseware_list = Internal.immutableCopyOf("courseware_list", builder.courseware_list);
        this.content = Internal.immutableCopyOf("content", builder.content);
        this.ppt_info_list = Internal.immutableCopyOf("ppt_info_list", builder.ppt_info_list);
        this.change = builder.change == null || "null".equals(builder.change.toLowerCase()) ? null : builder.change;
        this.disable = builder.disable;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof MixedCoursewareConfig)) {
            return false;
        } else {
            MixedCoursewareConfig other = (MixedCoursewareConfig) o;
            // Unknown fields are compared first, then each field in declaration order. The chain
            // of negations yields false on the first mismatch and true only when every field
            // agrees. Lists compare element by element, so element order counts.
            return !this.unknownFields().equals(other.unknownFields()) || !Internal.equals(this.id, other.id) || !Internal.equals(this.name, other.name) || !this.courseware_list.equals(other.courseware_list) || !this.content.equals(other.content) || !this.ppt_info_list.equals(other.ppt_info_list) || !Internal.equals(this.change, other.change) || this.disable != other.disable ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 therefore recomputes on every call. Starting from the
        // unknown fields' hash, each field is folded in as result * 37 + fieldHash. A null string
        // adds 0, and disable adds 1 or 0.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            int temp = result * 37;
            String text = this.id;
            result = temp + (text != null ? text.hashCode() : 0);
            temp = result * 37;
            text = this.name;
            temp += text != null ? text.hashCode() : 0;
            result = temp * 37;
            List list = this.courseware_list;
            result += list != null ? list.hashCode() : 0;
            temp = result * 37;
            list = this.content;
            result = temp + (list != null ? list.hashCode() : 0);
            temp = result * 37;
            list = this.ppt_info_list;
            result += list != null ? list.hashCode() : 0;
            temp = result * 37;
            text = this.change;
            result = (temp + (text != null ? text.hashCode() : 0)) * 37 + (this.disable ? 1 : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", ", and replace(0, 2, ...) then swaps
        // the first separator for the class name. For example, id "a" with nothing else set gives
        // "MixedCoursewareConfig{id=a, disable=false}". Null strings and empty lists are left out.
        StringBuilder builder = new StringBuilder();
        if(this.id != null) {
            builder.append(", id=").append(this.id);
        }

        if(this.name != null) {
            builder.append(", name=").append(this.name);
        }

        if(this.courseware_list != null && !this.courseware_list.isEmpty()) {
            builder.append(", courseware_list=").append(this.courseware_list);
        }

        if(this.content != null && !this.content.isEmpty()) {
            builder.append(", content=").append(this.content);
        }

        if(this.ppt_info_list != null && !this.ppt_info_list.isEmpty()) {
            builder.append(", ppt_info_list=").append(this.ppt_info_list);
        }

        if(this.change != null) {
            builder.append(", change=").append(this.change);
        }

        // disable is always appended, so the buffer is never empty when replace(0, 2, ...) runs.
        builder.append(", disable=").append(this.disable);
        return builder.replace(0, 2, "MixedCoursewareConfig{").append('}').toString();
    }

    @Override
    public MixedCoursewareConfig.Builder newBuilder() {
        MixedCoursewareConfig.Builder builder = new MixedCoursewareConfig.Builder();
        builder.id = this.id;
        builder.name = this.name;
        // copyOf gives the builder its own mutable lists, so adding to them does not touch this
        // immutable message. The unknown fields are carried over so they survive a rebuild.
        builder.courseware_list = Internal.copyOf("courseware_list", this.courseware_list);
        builder.content = Internal.copyOf("content", this.content);
        builder.ppt_info_list = Internal.copyOf("ppt_info_list", this.ppt_info_list);
        builder.change = this.change;
        builder.disable = this.disable;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_MixedCoursewareConfig extends ProtoAdapter<MixedCoursewareConfig> {
        ProtoAdapter_MixedCoursewareConfig() {
            // LENGTH_DELIMITED means that, when this message is nested in another one, it is
            // written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, MixedCoursewareConfig.class);
        }

        @Override
        public int encodedSize(MixedCoursewareConfig mixedCoursewareConfig) {
            // This sum must follow encode exactly. Null strings and a false disable add nothing.
            // Each repeated list adds one tagged entry per element, or 0 when empty. The raw
            // unknown-field bytes are counted at their stored size.
            return (mixedCoursewareConfig.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, mixedCoursewareConfig.id) : 0) + (mixedCoursewareConfig.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, mixedCoursewareConfig.name) : 0) + CoursewareConfig.ADAPTER.asRepeated().encodedSizeWithTag(3, mixedCoursewareConfig.courseware_list) + MixedCoursewareContent.ADAPTER.asRepeated().encodedSizeWithTag(4, mixedCoursewareConfig.content) + PptInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, mixedCoursewareConfig.ppt_info_list) + (mixedCoursewareConfig.change != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, mixedCoursewareConfig.change) : 0) + (mixedCoursewareConfig.disable?ProtoAdapter.BOOL.encodedSizeWithTag(7, Boolean.TRUE):0) + mixedCoursewareConfig.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, MixedCoursewareConfig mixedCoursewareConfig) throws IOException {
            if (mixedCoursewareConfig.id != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, mixedCoursewareConfig.id);
            }

            if (mixedCoursewareConfig.name != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, mixedCoursewareConfig.name);
            }

            // Repeated fields are written as one tagged entry per element, in list order; an empty
            // list writes nothing.
            CoursewareConfig.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, mixedCoursewareConfig.courseware_list);
            MixedCoursewareContent.ADAPTER.asRepeated().encodeWithTag(protoWriter, 4, mixedCoursewareConfig.content);
            PptInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 5, mixedCoursewareConfig.ppt_info_list);
            if (mixedCoursewareConfig.change != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, mixedCoursewareConfig.change);
            }

            if (mixedCoursewareConfig.disable) {
                ProtoAdapter.BOOL.encodeWithTag(protoWriter, 7, Boolean.valueOf(mixedCoursewareConfig.disable));
            }

            // Unknown fields kept from decoding are written after the known ones, so fields from a
            // newer schema pass through unchanged.
            protoWriter.writeBytes(mixedCoursewareConfig.unknownFields());
        }

        @Override
        public MixedCoursewareConfig decode(ProtoReader protoReader) throws IOException {
            MixedCoursewareConfig.Builder builder = new MixedCoursewareConfig.Builder();
            // beginMessage and endMessage bracket the read. nextTag returns -1 once this message's
            // bytes are used up, and only then is the builder built.
            long token = protoReader.beginMessage();

            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // If a single-value tag appears more than once, each occurrence overwrites
                        // the last, so the final value wins.
                        builder.id(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 2:
                        builder.name(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        // Each tag 3 occurrence decodes one element and appends it to the
                        // builder's list, which starts empty. Wire order is therefore kept.
                        builder.courseware_list.add(CoursewareConfig.ADAPTER.decode(protoReader));
                        break;
                    case 4:
                        builder.content.add(MixedCoursewareContent.ADAPTER.decode(protoReader));
                        break;
                    case 5:
                        builder.ppt_info_list.add(PptInfo.ADAPTER.decode(protoReader));
                        break;
                    case 6:
                        builder.change(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 7:
                        builder.disable(ProtoAdapter.BOOL.decode(protoReader).booleanValue());
                        break;
                    default:
                        // A tag not listed above is read raw according to its wire encoding and
                        // stored in the builder's unknown fields, so that encode can write it out
                        // again.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                }
            }
        }

        @Override
        public MixedCoursewareConfig redact(MixedCoursewareConfig mixedCoursewareConfig) {
            // Works on a copy made by newBuilder. Each nested element is replaced by its adapter's
            // redacted form and the unknown fields are cleared. The string and boolean fields pass
            // through unchanged.
            MixedCoursewareConfig.Builder builder = mixedCoursewareConfig.newBuilder();
            Internal.redactElements(builder.courseware_list, CoursewareConfig.ADAPTER);
            Internal.redactElements(builder.content, MixedCoursewareContent.ADAPTER);
            Internal.redactElements(builder.ppt_info_list, PptInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields can be set directly or through the fluent setters. The list setters store the
     * caller's own list, not a copy, so that list stays shared with the builder until build()
     * copies it.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<MixedCoursewareConfig, MixedCoursewareConfig.Builder> {
        public List<MixedCoursewareContent> content;
        public List<CoursewareConfig> courseware_list;
        public boolean disable;
        public String id;
        public String change;
        public String name;
        public List<PptInfo> ppt_info_list;

        /**
         * The lists start empty and mutable so that decode can append to them directly. The
         * strings stay null until they are set.
         */
        public Builder() {
            this.disable = false;
            this.courseware_list = Internal.newMutableList();
            this.content = Internal.newMutableList();
            this.ppt_info_list = Internal.newMutableList();
        }

        public MixedCoursewareConfig.Builder change(String change) {
            this.change = change;
            return this;
        }

        public MixedCoursewareConfig.Builder content(List<MixedCoursewareContent> content) {
            // checkElementsNotNull rejects a list that contains a null element before the list is
            // stored.
            Internal.checkElementsNotNull(content);
            this.content = content;
            return this;
        }

        public MixedCoursewareConfig.Builder courseware_list(List<CoursewareConfig> courseware_list) {
            Internal.checkElementsNotNull(courseware_list);
            this.courseware_list = courseware_list;
            return this;
        }

        public MixedCoursewareConfig.Builder disable(boolean disable) {
            this.disable = disable;
            return this;
        }

        public MixedCoursewareConfig.Builder id(String id) {
            this.id = id;
            return this;
        }

        public MixedCoursewareConfig.Builder name(String name) {
            this.name = name;
            return this;
        }

        public MixedCoursewareConfig.Builder ppt_info_list(List<PptInfo> ppt_info_list) {
            Internal.checkElementsNotNull(ppt_info_list);
            this.ppt_info_list = ppt_info_list;
            return this;
        }

        @Override
        public MixedCoursewareConfig build() {
            // buildUnknownFields gathers the raw bytes added through addUnknownField and
            // addUnknownFields.
            return new MixedCoursewareConfig(this, super.buildUnknownFields());
        }
    }
}
