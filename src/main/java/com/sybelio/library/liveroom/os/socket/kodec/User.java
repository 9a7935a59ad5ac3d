/*
 * Holds one user record as an immutable-by-convention Wire protobuf message with sixteen tagged
 * fields (strings, unsigned ints, a repeated int list and a nested Kickout), and converts it to
 * and from the wire format. Data enters through the Builder, either filled by hand or by the
 * adapter's decode, and build() passes it to the User constructor, which normalizes string fields
 * and freezes the list. ProtoAdapter_User serializes by skipping null strings and zero ints, then
 * appends preserved unknown bytes. equals, hashCode and toString all read the same field set, so
 * adding a field means touching the constructor, newBuilder, Builder, all three adapter methods
 * and these three methods together.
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

public final class User extends Message<User, User.Builder> {
    /**
     * Single shared adapter; the constructor hands it to Message, and other messages name it in
     * their own WireField annotations to embed a User.
     */
    public static final ProtoAdapter<User> ADAPTER = new ProtoAdapter_User();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_AVATAR_URL = "";

    public static final int DEFAULT_USER_TYPE = 0;

    public static final String DEFAULT_LIVE_ID = "";

    public static final String DEFAULT_APP_ID = "";

    public static final String DEFAULT_TOKEN = "";

    public static final int DEFAULT_DEVICE_TYPE = 0;

    public static final int DEFAULT_ROOM_INDEX = 0;

    public static final int DEFAULT_IP = 0;

    public static final String DEFAULT_LOGIN_ID = "";

    public static final int DEFAULT_LEAVE_TIME = 0;

    public static final int DEFAULT_LEAVE_COUNT = 0;

    public static final String DEFAULT_REMARK = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String user_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String nickname;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String avatar_url;

    /**
     * Unsigned on the wire but held in a signed int, so a wire value of 4294967295 reads back as
     * -1 and a negative int encodes as a five-byte varint; the same holds for every UINT32 field
     * below.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int user_type;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String live_id;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String app_id;

    /**
     * Repeated and unpacked here: each element is written as its own tag-7 entry, and an empty
     * list writes nothing.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public List<Integer> groups;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String token;

    /**
     * Nested message encoded through Kickout's own adapter; null means absent and nothing is
     * written for it.
     */
    @WireField(
            tag = 9,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.Kickout#ADAPTER"
    )
    @Nullable2
    public Kickout kickout;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int device_type;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int room_index;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int ip;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String login_id;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int leave_time;

    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int leave_count;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String remark;

    /**
     * Only build() calls this, so every decoded or hand-built User passes through the
     * normalization below before it is visible.
     */
    public User(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // strings equal to "null" in any case are stored as null
        this.user_id = (builder.user_id == null || "null".equals(builder.user_id.toLowerCase())) ? null : builder.user_id;
        this.nickname = (builder.nickname == null || "null".equals(builder.nickname.toLowerCase())) ? null : builder.nickname;
        this.avatar_url = (builder.avatar_url == null || "null".equals(builder.avatar_url.toLowerCase())) ? null : builder.avatar_url;
        this.user_type = builder.user_type;
        this.live_id = (builder.live_id == null || "null".equals(builder.live_id.toLowerCase())) ? null : builder.live_id;
        this.app_id = (builder.app_id == null || "null".equals(builder.app_id.toLowerCase())) ? null : builder.app_id;
        // Copies the builder's list into an unmodifiable one, so later changes to the Builder's
        // list do not reach this User and callers cannot add to groups.
        this.groups = Internal.immutableCopyOf("groups", builder.groups);
        this.token = (builder.token == null || "null".equals(builder.token.toLowerCase())) ? null : builder.token;
        // The Kickout reference is shared, not copied, between builder and message.
        this.kickout = builder.kickout;
        this.device_type = builder.device_type;
        this.room_index = builder.room_index;
        this.ip = builder.ip;
        this.login_id = (builder.login_id == null || "null".equals(builder.login_id.toLowerCase())) ? null : builder.login_id;
        this.leave_time = builder.leave_time;
        this.leave_count = builder.leave_count;
        this.remark = (builder.remark == null || "null".equals(builder.remark.toLowerCase())) ? null : builder.remark;
    }

    @Override
    public Builder newBuilder() {
        // Reads the already-normalized fields, so a round trip through newBuilder().build() keeps
        // null strings null.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.nickname = nickname;
        builder.avatar_url = avatar_url;
        builder.user_type = user_type;
        builder.live_id = live_id;
        builder.app_id = app_id;
        // Gives the builder its own mutable copy, so adding to builder.groups leaves this
        // message's list untouched.
        builder.groups = Internal.copyOf("groups", groups);
        builder.token = token;
        builder.kickout = kickout;
        builder.device_type = device_type;
        builder.room_index = room_index;
        builder.ip = ip;
        builder.login_id = login_id;
        builder.leave_time = leave_time;
        builder.leave_count = leave_count;
        builder.remark = remark;
        // Carries unknown bytes over so a rebuilt message re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof User)) return false;
        User o = (User) other;
        // Unknown fields take part in equality, so two Users with equal known fields but different
        // preserved unknown bytes are not equal; groups is compared directly because the
        // constructor always sets it to a list.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(avatar_url, o.avatar_url)
                && user_type == o.user_type
                && Internal.equals(live_id, o.live_id)
                && Internal.equals(app_id, o.app_id)
                && groups.equals(o.groups)
                && Internal.equals(token, o.token)
                && Internal.equals(kickout, o.kickout)
                && device_type == o.device_type
                && room_index == o.room_index
                && ip == o.ip
                && Internal.equals(login_id, o.login_id)
                && leave_time == o.leave_time
                && leave_count == o.leave_count
                && Internal.equals(remark, o.remark);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message; zero means not yet computed.
        int result = hashCode;
        // A genuine hash of 0 is indistinguishable from "not cached" and is recomputed on each
        // call, which gives the same answer.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, e.g. starting from 0 with only
            // user_type 2 set, the user_type step yields 0*37+2 = 2 and the later zero fields keep
            // multiplying it by 37.
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
            result = result * 37 + user_type;
            result = result * 37 + (live_id != null ? live_id.hashCode() : 0);
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (groups != null ? groups.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (kickout != null ? kickout.hashCode() : 0);
            result = result * 37 + device_type;
            result = result * 37 + room_index;
            result = result * 37 + ip;
            result = result * 37 + (login_id != null ? login_id.hashCode() : 0);
            result = result * 37 + leave_time;
            result = result * 37 + leave_count;
            result = result * 37 + (remark != null ? remark.hashCode() : 0);
            // Cached after the first computation; later calls return it without reading the fields
            // again.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every entry starts with ", " and user_type is always appended, so the buffer is never
        // empty and the replace at the end always has two characters to cut.
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
        builder.append(", user_type=").append(user_type);
        if (live_id != null) builder.append(", live_id=").append(live_id);
        if (app_id != null) builder.append(", app_id=").append(app_id);
        if (groups != null && !groups.isEmpty()) builder.append(", groups=").append(groups);
        if (token != null) builder.append(", token=").append(token);
        if (kickout != null) builder.append(", kickout=").append(kickout);
        builder.append(", device_type=").append(device_type);
        builder.append(", room_index=").append(room_index);
        builder.append(", ip=").append(ip);
        if (login_id != null) builder.append(", login_id=").append(login_id);
        builder.append(", leave_time=").append(leave_time);
        builder.append(", leave_count=").append(leave_count);
        if (remark != null) builder.append(", remark=").append(remark);
        // Swaps the first ", " for "User{", e.g. ", user_id=u1, user_type=0, ..." becomes
        // "User{user_id=u1, user_type=0, ...}"; token and other strings are printed as they are.
        return builder.replace(0, 2, "User{").append('}').toString();
    }

    private static final class ProtoAdapter_User extends ProtoAdapter<User> {
        ProtoAdapter_User() {
            // LENGTH_DELIMITED because a User embedded in another message is written as a length
            // prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        @Override
        public int encodedSize(User value) {
            // Must mirror encode exactly, using the same skip rules, since the result is used as
            // the length prefix when a User is nested; e.g. user_id "abc" costs 1 key byte + 1
            // length byte + 3 = 5, and tag 16 needs a 2-byte key because 16<<3|2 = 130 exceeds
            // 127.
            return (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id) : 0)
                    + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
                    + (value.avatar_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url) : 0)
                    + (value.user_type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.user_type) : 0)
                    + (value.live_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.live_id) : 0)
                    + (value.app_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.app_id) : 0)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(7, value.groups)
                    + (value.token != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.token) : 0)
                    + (value.kickout != null ? Kickout.ADAPTER.encodedSizeWithTag(9, value.kickout) : 0)
                    + (value.device_type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.device_type) : 0)
                    + (value.room_index != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.room_index) : 0)
                    + (value.ip != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(12, value.ip) : 0)
                    + (value.login_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.login_id) : 0)
                    + (value.leave_time != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(14, value.leave_time) : 0)
                    + (value.leave_count != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(15, value.leave_count) : 0)
                    + (value.remark != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.remark) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, User value) throws IOException {
            // Fields are written in ascending tag order, and a field at its default (null or 0) is
            // omitted, so decode restores it from the Builder's defaults instead of from the
            // stream.
            if (value.user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            if (value.avatar_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
            if (value.user_type != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.user_type);
            if (value.live_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.live_id);
            if (value.app_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.app_id);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 7, value.groups);
            if (value.token != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.token);
            if (value.kickout != null) Kickout.ADAPTER.encodeWithTag(writer, 9, value.kickout);
            if (value.device_type != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.device_type);
            if (value.room_index != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.room_index);
            if (value.ip != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.ip);
            if (value.login_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.login_id);
            if (value.leave_time != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.leave_time);
            if (value.leave_count != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.leave_count);
            if (value.remark != null) ProtoAdapter.STRING.encodeWithTag(writer, 16, value.remark);
            // Unknown fields always go after every known field, whatever their tag numbers were on
            // input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public User decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The returned token marks this message's bounds; endMessage below uses it to check
            // that the reader finished exactly at the end of those bounds.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are exhausted; fields may arrive in any
            // order and a repeated scalar tag simply overwrites, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.nickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.avatar_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.user_type(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 5:
                        builder.live_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.app_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        // Appends one element per tag-7 occurrence into the mutable list the
                        // Builder constructor created.
                        builder.groups.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.token(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        // A nested message is decoded in full by Kickout's adapter, which consumes
                        // its own length-delimited bytes.
                        builder.kickout(Kickout.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.device_type(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 11:
                        builder.room_index(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 12:
                        builder.ip(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 13:
                        builder.login_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.leave_time(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 15:
                        builder.leave_count(ProtoAdapter.UINT32.decode(reader).intValue());
                        break;
                    case 16:
                        builder.remark(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags this schema does not know are read with the raw adapter for their
                        // wire encoding and kept, so encode writes them back and data from a newer
                        // schema survives a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Goes through the constructor, so decoded strings equal to "null" in any case end up
            // as null fields.
            return builder.build();
        }

        @Override
        public User redact(User value) {
            Builder builder = value.newBuilder();
            // No field of User itself is marked redacted, so only the nested Kickout is passed to
            // its own adapter for redaction.
            if (builder.kickout != null) builder.kickout = Kickout.ADAPTER.redact(builder.kickout);
            // Unknown fields are dropped because their content cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object with public fields; decode fills it directly and build() produces the
     * User, with string fields starting as null.
     */
    public static final class Builder extends Message.Builder<User, Builder> {
        public String user_id;

        public String nickname;

        public String avatar_url;

        public int user_type;

        public String live_id;

        public String app_id;

        /**
         * Must not be null when build() or newBuilder copying runs, since the constructor copies
         * it with Internal.immutableCopyOf.
         */
        public List<Integer> groups;

        public String token;

        public Kickout kickout;

        public int device_type;

        public int room_index;

        public int ip;

        public String login_id;

        public int leave_time;

        public int leave_count;

        public String remark;

        /**
         * Only int fields and the list get explicit starting values; strings and kickout stay
         * null, which encode treats as absent.
         */
        public Builder() {
            user_type = DEFAULT_USER_TYPE;
            // Starts as a fresh mutable list so decode can call add on it without a prior setter
            // call.
            groups = Internal.newMutableList();
            device_type = DEFAULT_DEVICE_TYPE;
            room_index = DEFAULT_ROOM_INDEX;
            ip = DEFAULT_IP;
            leave_time = DEFAULT_LEAVE_TIME;
            leave_count = DEFAULT_LEAVE_COUNT;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder user_type(int user_type) {
            this.user_type = user_type;
            return this;
        }

        public Builder live_id(String live_id) {
            this.live_id = live_id;
            return this;
        }

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder groups(List<Integer> groups) {
            // Rejects lists containing null elements up front; the list is stored by reference and
            // only copied when build() runs.
            Internal.checkElementsNotNull(groups);
            this.groups = groups;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder kickout(Kickout kickout) {
            this.kickout = kickout;
            return this;
        }

        public Builder device_type(int device_type) {
            this.device_type = device_type;
            return this;
        }

        public Builder room_index(int room_index) {
            this.room_index = room_index;
            return this;
        }

        public Builder ip(int ip) {
            this.ip = ip;
            return this;
        }

        public Builder login_id(String login_id) {
            this.login_id = login_id;
            return this;
        }

        public Builder leave_time(int leave_time) {
            this.leave_time = leave_time;
            return this;
        }

        public Builder leave_count(int leave_count) {
            this.leave_count = leave_count;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        @Override
        public User build() {
            // buildUnknownFields collects anything added through addUnknownField or
            // addUnknownFields, e.g. tags skipped during decode or those copied in by newBuilder.
            return new User(this, buildUnknownFields());
        }
    }
}
