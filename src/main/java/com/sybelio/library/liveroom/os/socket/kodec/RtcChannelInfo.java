/*
 * Defines the protobuf message for one RTC channel: its id, student lists, group number and name,
 * users with blocked video and the reasons, and at most one of three RTC parameter messages (tags
 * 3, 4 and 7). Each message type pairs a value object with a mutable Builder and a ProtoAdapter.
 * decode reads tags into a Builder, and build() copies the lists into immutable ones and checks
 * the one-of rule. encode and encodedSize write the fields back out. The nested StudentStatus and
 * ForbiddenVideoUserList types follow the same pattern and are used by the outer adapter for tags
 * 8 and 11. Unknown tags and unrecognised enum values are kept as unknown fields, so they survive
 * a decode and encode round trip.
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

/**
 * Value object whose fields are set once from a Builder. Its list fields are immutable copies, and
 * the three RTC parameter fields form a one-of, so at most one of them is non-null.
 */
public final class RtcChannelInfo extends Message<RtcChannelInfo, RtcChannelInfo.Builder> {
    /**
     * One shared adapter that every constructor hands to the Message base; it calls the nested
     * types' adapters for tags 8 and 11.
     */
    public static final ProtoAdapter<RtcChannelInfo> ADAPTER = new ProtoAdapter_RtcChannelInfo();

    private static final long serialVersionUID = 0L;

    /**
     * The encoder omits channel_id only when it is null, so an empty string is still written.
     */
    public static final String DEFAULT_CHANNEL_ID = "";

    public static final String DEFAULT_TEAM_NAME = "";

    /**
     * The encoder skips team_id exactly when it equals this value, so a group number of 0 never
     * appears on the wire and decodes back as the Builder default of 0.
     */
    public static final int DEFAULT_TEAM_ID = 0;

    /**
     * 频道id
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String channel_id;

    /**
     * Repeated tag 2: each ChannelStudentInfo is written as its own tag-2 entry, and decode
     * appends one element per entry in stream order.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChannelStudentInfo#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 2
    )
    @Nullable2
    public List<ChannelStudentInfo> channel_student_list;

    /**
     * 已被屏蔽的用户列表
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED,
            tag = 5
    )
    @Nullable2
    public List<String> forbidden_video_user_list;

    /**
     * 分组编号
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 6
    )
    public int team_id;

    /**
     * Repeated tag 8 of the nested StudentStatus type; the adapter string uses '$' because
     * StudentStatus is a nested class of RtcChannelInfo.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.RtcChannelInfo$StudentStatus#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 8
    )
    @Nullable2
    public List<StudentStatus> student_status_list;

    /**
     * 分组名称
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 9
    )
    @Nullable2
    public String team_name;
/**
 * 屏蔽原因
 */
@WireField(
        adapter = "com.sybelio.library.liveroom.os.socket.kodec.FORBIDDEN_REASON#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 10
)
@Nullable2
public List<FORBIDDEN_REASON> forbidden_reason;

/**
 * 已被屏蔽的用户列表
 */
@WireField(
        adapter = "com.sybelio.library.liveroom.os.socket.kodec.RtcChannelInfo$ForbiddenVideoUserList#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 11
)
@Nullable2
public List<ForbiddenVideoUserList> forbidden_video_user_list_new;

/**
 * 阿里直播协议参数
 */
@WireField(
        adapter = "com.sybelio.library.liveroom.os.socket.kodec.AliRtc#ADAPTER",
        tag = 3
)
@Nullable2
public AliRtc ali_rtc;

/**
 * 声网直播协议参数
 */
@WireField(
        adapter = "com.sybelio.library.liveroom.os.socket.kodec.ShengwangRtc#ADAPTER",
        tag = 4
)
@Nullable2
public ShengwangRtc shengwang_rtc;

/**
 * 即构直播协议参数
 */
@WireField(
        adapter = "com.sybelio.library.liveroom.os.socket.kodec.ZeGoRtc#ADAPTER",
        tag = 7
)
@Nullable2
public ZeGoRtc zego_rtc;

/**
 * Called from Builder.build() with the builder's collected unknown fields. Validation happens
 * here, so a Builder whose public fields were assigned directly is still checked.
 */
public RtcChannelInfo(Builder builder, ByteString unknownFields) {
    // The base Message keeps the adapter and the unknown-field bytes; unknownFields() returns them
    // later for equals, hashCode and encode.
    super(ADAPTER, unknownFields);
    // Enforces the one-of rule. The Builder setters clear the other two fields, but the public
    // fields can be assigned directly. Setting both ali_rtc and zego_rtc that way throws
    // IllegalArgumentException here, and no message is created.
    if (Internal.countNonNull(builder.ali_rtc, builder.shengwang_rtc, builder.zego_rtc) > 1) {
        throw new IllegalArgumentException("at most one of builder.ali_rtc, builder.shengwang_rtc, builder.zego_rtc may be non-null");
    }
    // A channel id spelled "null" in any letter case, such as "NULL" or "Null", is stored as null,
    // so it is neither encoded nor printed by toString. Values like "nullx" or "" are kept
    // unchanged.
    this.channel_id = builder.channel_id == null ? null : ("null".equals(builder.channel_id.toLowerCase()) ? null : builder.channel_id);
    // Lists are copied into immutable lists, so later changes to the builder's lists do not reach
    // this message. The Builder starts every list empty, so lists it never set come out empty
    // rather than null.
    this.channel_student_list = Internal.immutableCopyOf("channel_student_list", builder.channel_student_list);
    this.forbidden_video_user_list = Internal.immutableCopyOf("forbidden_video_user_list", builder.forbidden_video_user_list);
    this.team_id = builder.team_id;
    this.student_status_list = Internal.immutableCopyOf("student_status_list", builder.student_status_list);
    // team_name gets the same "null"-string normalisation as channel_id.
    this.team_name = builder.team_name == null ? null : ("null".equals(builder.team_name.toLowerCase()) ? null : builder.team_name);
    this.forbidden_reason = Internal.immutableCopyOf("forbidden_reason", builder.forbidden_reason);
    this.forbidden_video_user_list_new = Internal.immutableCopyOf("forbidden_video_user_list_new", builder.forbidden_video_user_list_new);
    // The one-of fields are stored as given; the check above guarantees that at most one is
    // non-null.
    this.ali_rtc = builder.ali_rtc;
    this.shengwang_rtc = builder.shengwang_rtc;
    this.zego_rtc = builder.zego_rtc;
}

@Override
public boolean equals(Object other) {
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised tags are not equal. The list fields are compared with equals
    // directly, which relies on them being non-null as built from a Builder.
    if (other == this) return true;
    if (!(other instanceof RtcChannelInfo)) return false;
    RtcChannelInfo o = (RtcChannelInfo) other;
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(channel_id, o.channel_id)
            && channel_student_list.equals(o.channel_student_list)
            && forbidden_video_user_list.equals(o.forbidden_video_user_list)
            && team_id == o.team_id
            && student_status_list.equals(o.student_status_list)
            && Internal.equals(team_name, o.team_name)
            && forbidden_reason.equals(o.forbidden_reason)
            && forbidden_video_user_list_new.equals(o.forbidden_video_user_list_new)
            && Internal.equals(ali_rtc, o.ali_rtc)
            && Internal.equals(shengwang_rtc, o.shengwang_rtc)
            && Internal.equals(zego_rtc, o.zego_rtc);
}

@Override
public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a real
    // hash of 0 is simply recomputed on each call. The cache assumes no field is reassigned after
    // the first call.
    int result = hashCode;
    if (result == 0) {
        result = unknownFields().hashCode();
        // Each field is folded in with the multiplier 37 in declaration order. For example, an
        // unknown-fields hash of 1 and a channel_id hash of 2 give 1*37+2 = 39 before the next
        // field is added.
        result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
        result = result * 37 + (channel_student_list != null ? channel_student_list.hashCode() : 0);
        result = result * 37 + (forbidden_video_user_list != null ? forbidden_video_user_list.hashCode() : 0);
        // team_id is added as its raw int value, which is negative for uint32 values above 2^31-1.
        result = result * 37 + team_id;
        result = result * 37 + (student_status_list != null ? student_status_list.hashCode() : 0);
        result = result * 37 + (team_name != null ? team_name.hashCode() : 0);
        result = result * 37 + (forbidden_reason != null ? forbidden_reason.hashCode() : 0);
        result = result * 37 + (forbidden_video_user_list_new != null ? forbidden_video_user_list_new.hashCode() : 0);
        result = result * 37 + (ali_rtc != null ? ali_rtc.hashCode() : 0);
        result = result * 37 + (shengwang_rtc != null ? shengwang_rtc.hashCode() : 0);
        result = result * 37 + (zego_rtc != null ? zego_rtc.hashCode() : 0);
        hashCode = result;
    }
    return result;
}

@Override
public String toString() {
    // Every present field adds a part that starts with ", ", and the final replace swaps those
    // first two characters for "RtcChannelInfo{". Null strings and empty lists are left out, but
    // team_id is always printed, so the builder is never empty. For example, with only team_id=3
    // set, the result is "RtcChannelInfo{team_id=3}".
    StringBuilder builder = new StringBuilder();
    if (channel_id != null) builder.append(", channel_id=").append(channel_id);
    if (channel_student_list != null && !channel_student_list.isEmpty()) builder.append(", channel_student_list=").append(channel_student_list);
    if (forbidden_video_user_list != null && !forbidden_video_user_list.isEmpty()) builder.append(", forbidden_video_user_list=").append(forbidden_video_user_list);
    builder.append(", team_id=").append(team_id);
    if (student_status_list != null && !student_status_list.isEmpty()) builder.append(", student_status_list=").append(student_status_list);
    if (team_name != null) builder.append(", team_name=").append(team_name);
    if (forbidden_reason != null && !forbidden_reason.isEmpty()) builder.append(", forbidden_reason=").append(forbidden_reason);
    if (forbidden_video_user_list_new != null && !forbidden_video_user_list_new.isEmpty()) builder.append(", forbidden_video_user_list_new=").append(forbidden_video_user_list_new);
    if (ali_rtc != null) builder.append(", ali_rtc=").append(ali_rtc);
    if (shengwang_rtc != null) builder.append(", shengwang_rtc=").append(shengwang_rtc);
    if (zego_rtc != null) builder.append(", zego_rtc=").append(zego_rtc);
    return builder.replace(0, 2, "RtcChannelInfo{").append('}').toString();
}

@Override
public Builder newBuilder() {
    // Produces a Builder that reproduces this message. The lists are copied into new mutable
    // lists, so edits to the builder do not touch this instance. Unknown fields are carried over,
    // so build() returns an equal message.
    Builder builder = new Builder();
    builder.channel_id = channel_id;
    builder.channel_student_list = Internal.copyOf("channel_student_list", channel_student_list);
    builder.forbidden_video_user_list = Internal.copyOf("forbidden_video_user_list", forbidden_video_user_list);
    builder.team_id = team_id;
    builder.student_status_list = Internal.copyOf("student_status_list", student_status_list);
    builder.team_name = team_name;
    builder.forbidden_reason = Internal.copyOf("forbidden_reason", forbidden_reason);
    builder.forbidden_video_user_list_new = Internal.copyOf("forbidden_video_user_list_new", forbidden_video_user_list_new);
    // Fields are assigned directly instead of through the one-of setters, which would null the
    // other two; since at most one is non-null, the result is the same.
    builder.ali_rtc = ali_rtc;
    builder.shengwang_rtc = shengwang_rtc;
    builder.zego_rtc = zego_rtc;
    builder.addUnknownFields(unknownFields());
    return builder;
}

/**
 * Mutable builder for one RtcChannelInfo. The decoder adds repeated elements straight into its
 * public lists, and build() does all the validation and copying.
 */
public static final class Builder extends Message.Builder<RtcChannelInfo, Builder> {
    public String channel_id;

    public List<ChannelStudentInfo> channel_student_list;

    public List<String> forbidden_video_user_list;

    public int team_id;

    public List<StudentStatus> student_status_list;

    public String team_name;

    public List<FORBIDDEN_REASON> forbidden_reason;

    public List<ForbiddenVideoUserList> forbidden_video_user_list_new;

    public AliRtc ali_rtc;

    public ShengwangRtc shengwang_rtc;

    public ZeGoRtc zego_rtc;

    /**
     * Lists start as empty mutable lists, so decode can call add() on them without a null check.
     */
    public Builder() {
        this.team_id = 0;
        this.channel_student_list = Internal.newMutableList();
        this.forbidden_video_user_list = Internal.newMutableList();
        this.student_status_list = Internal.newMutableList();
        this.forbidden_reason = Internal.newMutableList();
        this.forbidden_video_user_list_new = Internal.newMutableList();
    }

    /**
     * 频道id
     */
    public Builder channel_id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public Builder channel_student_list(List<ChannelStudentInfo> channel_student_list) {
        // Rejects a list that contains a null element. The list is kept by reference until build()
        // copies it, so changing it before build() changes what gets built.
        Internal.checkElementsNotNull(channel_student_list);
        this.channel_student_list = channel_student_list;
        return this;
    }

    /**
     * 已被屏蔽的用户列表
     */
    public Builder forbidden_video_user_list(List<String> forbidden_video_user_list) {
        // Same rule as channel_student_list: null elements are rejected, and the list is held by
        // reference until build().
        Internal.checkElementsNotNull(forbidden_video_user_list);
        this.forbidden_video_user_list = forbidden_video_user_list;
        return this;
    }

    /**
     * 分组编号
     */
    public Builder team_id(int team_id) {
        this.team_id = team_id;
        return this;
    }

    public Builder student_status_list(List<StudentStatus> student_status_list) {
        // Null elements are rejected here; elements that decode adds directly are never null,
        // because each comes from a successful decode.
        Internal.checkElementsNotNull(student_status_list);
        this.student_status_list = student_status_list;
        return this;
    }

    /**
     * 分组名称
     */
    public Builder team_name(String team_name) {
        this.team_name = team_name;
        return this;
    }

    /**
     * 屏蔽原因
     */
    public Builder forbidden_reason(List<FORBIDDEN_REASON> forbidden_reason) {
        // Null enum elements are rejected here; unknown numbers never reach this list, because
        // decode keeps them as unknown fields.
        Internal.checkElementsNotNull(forbidden_reason);
        this.forbidden_reason = forbidden_reason;
        return this;
    }

    /**
     * 已被屏蔽的用户列表
     */
    public Builder forbidden_video_user_list_new(List<ForbiddenVideoUserList> forbidden_video_user_list_new) {
        Internal.checkElementsNotNull(forbidden_video_user_list_new);
        this.forbidden_video_user_list_new = forbidden_video_user_list_new;
        return this;
    }

    /**
     * 阿里直播协议参数
     */
    public Builder ali_rtc(AliRtc ali_rtc) {
        // Choosing one RTC parameter set clears the other two, so the last setter called wins, and
        // passing null clears all three.
        this.ali_rtc = ali_rtc;
        this.shengwang_rtc = null;
        this.zego_rtc = null;
        return this;
    }

    /**
     * 声网直播协议参数
     */
    public Builder shengwang_rtc(ShengwangRtc shengwang_rtc) {
        // As with ali_rtc, calling this after another one-of setter discards that earlier value.
        this.shengwang_rtc = shengwang_rtc;
        this.ali_rtc = null;
        this.zego_rtc = null;
        return this;
    }

    /**
     * 即构直播协议参数
     */
    public Builder zego_rtc(ZeGoRtc zego_rtc) {
        this.zego_rtc = zego_rtc;
        this.ali_rtc = null;
        this.shengwang_rtc = null;
        return this;
    }

    @Override
    public RtcChannelInfo build() {
        // buildUnknownFields() returns the unknown tags added during decode or copied by
        // newBuilder. The constructor throws if the one-of rule was broken by direct field
        // assignment.
        return new RtcChannelInfo(this, super.buildUnknownFields());
    }
}

/**
 * Nested message that pairs a user id (tag 1) with a status number (tag 2, uint32), encoded under
 * the same omit-if-null-or-zero rules as the outer message.
 */
public static final class StudentStatus extends Message<StudentStatus, StudentStatus.Builder> {
    public static final ProtoAdapter<StudentStatus> ADAPTER = new ProtoAdapter_StudentStatus();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_USER_ID = "";

    public static final int DEFAULT_STATUS = 0;

    /**
     * 用户id
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String user_id;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 2
    )
    public int status;

    public StudentStatus(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Same "null"-string normalisation as channel_id, so "NULL" becomes null.
        this.user_id = builder.user_id == null ? null : ("null".equals(builder.user_id.toLowerCase()) ? null : builder.user_id);
        this.status = builder.status;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StudentStatus)) return false;
        StudentStatus o = (StudentStatus) other;
        // Unknown fields count toward equality here as well.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && status == o.status;
    }

    @Override
    public int hashCode() {
        // Cached the same way as the outer hash, with 0 meaning not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + status;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // status is always printed, so replace(0, 2) always removes a real ", ". For example,
        // user_id "u1" with status 2 gives "StudentStatus{user_id=u1, status=2}".
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        builder.append(", status=").append(status);
        return builder.replace(0, 2, "StudentStatus{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        // Unknown fields are carried over so that building again yields an equal message.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.status = status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StudentStatus, Builder> {
        public String user_id;

        public int status;

        public Builder() {
            // A status of 0 is also what the encoder omits, so an unset status and a zero status
            // look the same on the wire.
            this.status = 0;
        }

        /**
         * 用户id
         */
        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        @Override
        public StudentStatus build() {
            return new StudentStatus(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StudentStatus extends ProtoAdapter<StudentStatus> {
        ProtoAdapter_StudentStatus() {
            super(FieldEncoding.LENGTH_DELIMITED, StudentStatus.class);
        }

        @Override
        public int encodedSize(StudentStatus value) {
            // Must agree byte for byte with encode: a null user_id and a zero status add nothing,
            // matching the conditions in encode. This size becomes the length prefix when a
            // StudentStatus is nested under tag 8.
            return (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id) : 0)
                    + (value.status != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.status) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StudentStatus value) throws IOException {
            // Unknown fields are appended as the raw bytes kept from decoding, after the known
            // fields.
            if (value.user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            if (value.status != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StudentStatus decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message, and the token must be passed back
            // to endMessage. nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated occurrence of tag 1 or 2 overwrites the earlier value, so the
                    // last one in the stream wins.
                    case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.status(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept as an unknown field, so encode writes it back.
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
        public StudentStatus redact(StudentStatus value) {
            // No known field is dropped; redaction here only clears the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}


private static final class ProtoAdapter_RtcChannelInfo extends ProtoAdapter<RtcChannelInfo> {
    ProtoAdapter_RtcChannelInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, RtcChannelInfo.class);
    }

    @Override
    public int encodedSize(RtcChannelInfo value) {
        // Scalar fields are counted only when non-null or non-zero, mirroring encode. Repeated
        // fields go through asRepeated(), which counts one tagged entry per element and 0 for an
        // empty list. Any field added to encode must be added here too, or the length prefix will
        // be wrong.
        return (value.channel_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.channel_id) : 0)
                + ChannelStudentInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.channel_student_list)
                + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.forbidden_video_user_list)
                + (value.team_id != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.team_id) : 0)
                + StudentStatus.ADAPTER.asRepeated().encodedSizeWithTag(8, value.student_status_list)
                + (value.team_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.team_name) : 0)
                + FORBIDDEN_REASON.ADAPTER.asRepeated().encodedSizeWithTag(10, value.forbidden_reason)
                + ForbiddenVideoUserList.ADAPTER.asRepeated().encodedSizeWithTag(11, value.forbidden_video_user_list_new)
                + (value.ali_rtc != null ? AliRtc.ADAPTER.encodedSizeWithTag(3, value.ali_rtc) : 0)
                + (value.shengwang_rtc != null ? ShengwangRtc.ADAPTER.encodedSizeWithTag(4, value.shengwang_rtc) : 0)
                + (value.zego_rtc != null ? ZeGoRtc.ADAPTER.encodedSizeWithTag(7, value.zego_rtc) : 0)
                + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcChannelInfo value) throws IOException {
        // Fields are written as tags 1, 2, 5, 6, 8, 9, 10 and 11, then the one-of tags 3, 4 and 7,
        // not in numeric order. Decode accepts tags in any order, so this affects only the byte
        // layout.
        if (value.channel_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.channel_id);
        ChannelStudentInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.channel_student_list);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.forbidden_video_user_list);
        // team_id is tested only against 0, so a uint32 value above 2^31-1, held as a negative
        // int, is still written.
        if (value.team_id != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.team_id);
        StudentStatus.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.student_status_list);
        if (value.team_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.team_name);
        FORBIDDEN_REASON.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.forbidden_reason);
        ForbiddenVideoUserList.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.forbidden_video_user_list_new);
        if (value.ali_rtc != null) AliRtc.ADAPTER.encodeWithTag(writer, 3, value.ali_rtc);
        if (value.shengwang_rtc != null) ShengwangRtc.ADAPTER.encodeWithTag(writer, 4, value.shengwang_rtc);
        if (value.zego_rtc != null) ZeGoRtc.ADAPTER.encodeWithTag(writer, 7, value.zego_rtc);
        writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcChannelInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Tags are read until nextTag returns -1, in whatever order they appear in the stream.
        for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
                case 1: builder.channel_id(ProtoAdapter.STRING.decode(reader)); break;
                // Repeated tags append straight to the builder's list, bypassing the setter, so
                // element order matches the stream.
                case 2: builder.channel_student_list.add(ChannelStudentInfo.ADAPTER.decode(reader)); break;
                case 5: builder.forbidden_video_user_list.add(ProtoAdapter.STRING.decode(reader)); break;
                // UINT32 values above 2^31-1 land in the int field as negative numbers.
                case 6: builder.team_id(ProtoAdapter.UINT32.decode(reader)); break;
                case 8: builder.student_status_list.add(StudentStatus.ADAPTER.decode(reader)); break;
                case 9: builder.team_name(ProtoAdapter.STRING.decode(reader)); break;
                // An enum number that FORBIDDEN_REASON does not know raises
                // EnumConstantNotFoundException. Instead of failing the whole message, the number
                // is kept as an unknown varint field under tag 10, and re-encoding writes it after
                // the known fields.
                case 10: {
                    try {
                        builder.forbidden_reason.add(FORBIDDEN_REASON.ADAPTER.decode(reader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                    }
                    break;
                }
                case 11: builder.forbidden_video_user_list_new.add(ForbiddenVideoUserList.ADAPTER.decode(reader)); break;
                // If more than one one-of tag appears in the stream, each setter clears the
                // others, so the last one read is kept and build() never sees two set.
                case 3: builder.ali_rtc(AliRtc.ADAPTER.decode(reader)); break;
                case 4: builder.shengwang_rtc(ShengwangRtc.ADAPTER.decode(reader)); break;
                case 7: builder.zego_rtc(ZeGoRtc.ADAPTER.decode(reader)); break;
                default: {
                    // Unrecognised tags are kept with their wire type, so a newer sender's extra
                    // fields pass through unchanged.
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
    public RtcChannelInfo redact(RtcChannelInfo value) {
        // Nested messages in the lists, and the one-of message if present, are passed through
        // their own adapters' redact. The channel id, team fields, string list and enum reasons
        // are kept as they are, and unknown fields are dropped at this level.
        Builder builder = value.newBuilder();
        Internal.redactElements(builder.channel_student_list, ChannelStudentInfo.ADAPTER);
        Internal.redactElements(builder.student_status_list, StudentStatus.ADAPTER);
        Internal.redactElements(builder.forbidden_video_user_list_new, ForbiddenVideoUserList.ADAPTER);
        // Assigning the field directly keeps the one-of intact, because only the member that is
        // already non-null is replaced.
        if (builder.ali_rtc != null) builder.ali_rtc = AliRtc.ADAPTER.redact(builder.ali_rtc);
        if (builder.shengwang_rtc != null) builder.shengwang_rtc = ShengwangRtc.ADAPTER.redact(builder.shengwang_rtc);
        if (builder.zego_rtc != null) builder.zego_rtc = ZeGoRtc.ADAPTER.redact(builder.zego_rtc);
        builder.clearUnknownFields();
        return builder.build();
    }
}

/**
 * Nested message for tag 11 that ties one user id (tag 1) to a list of FORBIDDEN_REASON values
 * (tag 2). This gives reasons per user, whereas the outer tag 5 holds only ids and tag 10 holds
 * reasons without ids.
 */
public static final class ForbiddenVideoUserList extends Message<ForbiddenVideoUserList, ForbiddenVideoUserList.Builder> {
    public static final ProtoAdapter<ForbiddenVideoUserList> ADAPTER = new ProtoAdapter_ForbiddenVideoUserList();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_USER_ID = "";

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable2
    public String user_id;

    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.FORBIDDEN_REASON#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 2
    )
    @Nullable2
    public List<FORBIDDEN_REASON> forbidden_reason;

    public ForbiddenVideoUserList(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // user_id gets the same "null"-string normalisation, and the reason list becomes an
        // immutable copy.
        this.user_id = builder.user_id == null ? null : ("null".equals(builder.user_id.toLowerCase()) ? null : builder.user_id);
        this.forbidden_reason = Internal.immutableCopyOf("forbidden_reason", builder.forbidden_reason);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ForbiddenVideoUserList)) return false;
        ForbiddenVideoUserList o = (ForbiddenVideoUserList) other;
        // Reasons are compared as ordered lists, so the same reasons in a different order make the
        // messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && forbidden_reason.equals(o.forbidden_reason);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (forbidden_reason != null ? forbidden_reason.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Both parts are optional, so the builder can be empty. StringBuilder.replace clamps the
        // end to the length, so an empty message still prints "ForbiddenVideoUserList{}".
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (forbidden_reason != null && !forbidden_reason.isEmpty()) builder.append(", forbidden_reason=").append(forbidden_reason);
        return builder.replace(0, 2, "ForbiddenVideoUserList{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        // A mutable copy, so adding reasons to the builder leaves this message unchanged.
        builder.forbidden_reason = Internal.copyOf("forbidden_reason", forbidden_reason);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ForbiddenVideoUserList, Builder> {
        public String user_id;

        public List<FORBIDDEN_REASON> forbidden_reason;

        public Builder() {
            // Starts empty so decode can append reasons directly.
            this.forbidden_reason = Internal.newMutableList();
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder forbidden_reason(List<FORBIDDEN_REASON> forbidden_reason) {
            // Rejects a list that contains a null reason; the list is held by reference until
            // build() copies it.
            Internal.checkElementsNotNull(forbidden_reason);
            this.forbidden_reason = forbidden_reason;
            return this;
        }

        @Override
        public ForbiddenVideoUserList build() {
            return new ForbiddenVideoUserList(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ForbiddenVideoUserList extends ProtoAdapter<ForbiddenVideoUserList> {
        ProtoAdapter_ForbiddenVideoUserList() {
            super(FieldEncoding.LENGTH_DELIMITED, ForbiddenVideoUserList.class);
        }

        @Override
        public int encodedSize(ForbiddenVideoUserList value) {
            // Each reason is counted as its own tagged varint through asRepeated(), matching
            // encode, and an empty list adds 0.
            return (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id) : 0)
                    + FORBIDDEN_REASON.ADAPTER.asRepeated().encodedSizeWithTag(2, value.forbidden_reason)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ForbiddenVideoUserList value) throws IOException {
            if (value.user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            FORBIDDEN_REASON.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.forbidden_reason);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ForbiddenVideoUserList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    // An unrecognised reason number is kept as an unknown varint field under tag 2
                    // instead of aborting the decode, so the user id and the known reasons are
                    // still delivered.
                    case 2: {
                        try {
                            builder.forbidden_reason.add(FORBIDDEN_REASON.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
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
        public ForbiddenVideoUserList redact(ForbiddenVideoUserList value) {
            // This message contains no nested messages, so redaction only drops the unknown
            // fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
}
