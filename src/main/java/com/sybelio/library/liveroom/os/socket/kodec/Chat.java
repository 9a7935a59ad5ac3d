/*
 * Holds one live-room chat message as a Wire protobuf message and converts it to and from its wire
 * bytes. Instances come only from Builder.build(). Its constructor turns any string field that
 * reads "null" in any letter case into a real null. It also freezes the three repeated lists as
 * immutable copies. ProtoAdapter_Chat.decode fills a fresh Builder tag by tag and then builds.
 * encode and encodedSize walk the same fields in tag order with the same skip rules, so the two
 * must stay in step. equals, hashCode and toString cover every field, and equals and hashCode also
 * cover the raw bytes kept for tags this class does not recognise.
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
 * 聊天消息
 */
public final class Chat extends Message<Chat, Chat.Builder> {
    /**
     * Single codec used for all encoding and decoding of Chat. The constructor hands it to the
     * Message superclass, so every built message serializes through ProtoAdapter_Chat below.
     */
    public static final ProtoAdapter<Chat> ADAPTER = new ProtoAdapter_Chat();

    /**
     * An explicit zero keeps the Java-serialized form of this Message subclass from depending on a
     * computed class hash.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Scalar defaults serve two purposes. The Builder constructor starts the int and boolean
     * fields from them. encode and encodedSize also omit any field still equal to its default, so
     * a zero count or a false flag costs no bytes on the wire.
     */
    public static final int DEFAULT_CHAT_ID = 0;

    /**
     * The string defaults are empty, but the Builder never assigns them, and encode tests strings
     * only against null. An unset string therefore stays null and is left out, while an explicitly
     * empty string is still written with its tag.
     */
    public static final String DEFAULT_CONTENT = "";

    public static final int DEFAULT_TO = 0;

    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_AVATAR_URL = "";

    public static final int DEFAULT_USER_TYPE = 0;

    public static final int DEFAULT_DEVICE_TYPE = 0;

    public static final int DEFAULT_IP = 0;

    public static final String DEFAULT_ADORNMENT_URL = "";

    public static final boolean DEFAULT_IS_MVP = false;

    public static final int DEFAULT_CONTINUE_RIGHT_NUM = 0;

    public static final int DEFAULT_INNOFEELFORBIDLIST = 0;

    public static final String DEFAULT_ASISTANTID = "";

    public static final boolean DEFAULT_HAS_MASK = false;

    public static final int DEFAULT_TOTAL_RIGHT_NUM = 0;

    /**
     * Neither the Builder nor encode reads this value. chat_type starts null, and encode writes it
     * whenever it is non-null, even when it equals CHAT_DEFAULT.
     */
    public static final ChatType DEFAULT_CHAT_TYPE = ChatType.CHAT_DEFAULT;

    public static final boolean DEFAULT_TEACHER_MASK = false;

    public static final boolean DEFAULT_HAS_PRAISE = false;

    public static final String DEFAULT_EMOTICON_URL = "";

    public static final boolean DEFAULT_IS_MASK = false;

    /**
     * Tag 1 is read as an unsigned 32-bit varint into a Java int, so a wire value above 2147483647
     * shows up here as a negative number; for example 4294967295 decodes to -1. The same holds for
     * every UINT32 field in this class, including ip, user_type and the list elements.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 1
    )
    public int chat_id;

    /**
     * 文字
     */
    @Nullable2
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public String content;

    /**
     * 消息指向
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 3
    )
    public int to;

    /**
     * 发送消息用户的id
     */
    @Nullable2
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public String user_id;

    /**
     * 昵称
     */
    @Nullable2
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public String nickname;

    /**
     * 消息发送人的头像
     */
    @Nullable2
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public String avatar_url;

    /**
     * 发送消息用户的类型
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 7
    )
    public int user_type;

    /**
     * 发送消息用户的终端类型
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 8
    )
    public int device_type;

    /**
     * 发送消息用户的ip地址
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 9
    )
    public int ip;

    /**
     * 装饰url
     */
    @Nullable2
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 10
    )
    public String adornment_url;

    /**
     * 当前用户是否为MVP
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 11
    )
    public boolean is_mvp;

    /**
     * 连对次数
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 12
    )
    public int continue_right_num;

    /**
     * 目标用户id列表
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED,
            tag = 13
    )
    @Nullable2
    public List<String> to_user_ids;

    /**
     * 需要发送的广播组
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED,
            tag = 14
    )
    public List<Integer> needSendBroadcastGroups;

    /**
     * Tag 15 is a single unsigned varint held as an int. Like the other scalars, it is written
     * only when it differs from DEFAULT_INNOFEELFORBIDLIST, which is 0.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 15
    )
    public int inNoFeelForbidList;

    /**
     * 助教id
     */
    @Nullable2
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 16
    )
    public String asistantId;

    /**
     * 分组id列表
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED,
            tag = 17
    )
    public List<Integer> group_list;

    /**
     * 是否禁言
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 18
    )
    public boolean has_mask;

    /**
     * 累计答对次数
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 19
    )
    public int total_right_num;

    /**
     * 弹幕内容
     */
    @Nullable2
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChatBarrage#ADAPTER",
            tag = 20
    )
    public ChatBarrage chat_barrage;

    /**
     * 聊天类型
     */
    @Nullable2
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChatType#ADAPTER",
            tag = 21
    )
    public ChatType chat_type;

    /**
     * 是否老师禁言
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 22
    )
    public boolean teacher_mask;

    /**
     * 是否点赞
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 23
    )
    public boolean has_praise;

    /**
     * 表情的url
     */
    @Nullable2
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 24
    )
    public String emoticon_url;

    /**
     * 拓展字段
     */
    @Nullable2
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.ExtendedFields#ADAPTER",
            tag = 25
    )
    public ExtendedFields extended_fields;

    /**
     * 是否禁言
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 26
    )
    public boolean is_mask;

    /**
     * Runs on every build(), and unknownFields are the bytes gathered for unrecognised tags. The
     * builder is only read, never changed, so calling build() twice on the same builder gives
     * equal messages. After this constructor the three lists cannot be modified, though the other
     * fields stay public and assignable.
     */
    public Chat(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.chat_id = builder.chat_id;
        // A string equal to "null" in any letter case, such as "NULL" or "Null", is stored as
        // null. Any other value is kept as is, including "" and " null" with a space. The same
        // rule is repeated for user_id, nickname, avatar_url, adornment_url, asistantId and
        // emoticon_url. A value caught by it is neither encoded nor printed, and the builder still
        // holds the original text.
        this.content = (null != builder.content && "null".equals(builder.content.toLowerCase())) ? null : builder.content;
        this.to = builder.to;
        this.user_id = (null != builder.user_id && "null".equals(builder.user_id.toLowerCase())) ? null : builder.user_id;
        this.nickname = (null != builder.nickname && "null".equals(builder.nickname.toLowerCase())) ? null : builder.nickname;
        this.avatar_url = (null != builder.avatar_url && "null".equals(builder.avatar_url.toLowerCase())) ? null : builder.avatar_url;
        this.user_type = builder.user_type;
        this.device_type = builder.device_type;
        this.ip = builder.ip;
        this.adornment_url = (null != builder.adornment_url && "null".equals(builder.adornment_url.toLowerCase())) ? null : builder.adornment_url;
        this.is_mvp = builder.is_mvp;
        this.continue_right_num = builder.continue_right_num;
        // Each repeated list is frozen as an immutable copy, so later edits to the builder's list
        // do not reach the message. List elements are not checked for the "null" text the way the
        // single strings are.
        this.to_user_ids = Internal.immutableCopyOf("to_user_ids", builder.to_user_ids);
        this.needSendBroadcastGroups = Internal.immutableCopyOf("needSendBroadcastGroups", builder.needSendBroadcastGroups);
        this.inNoFeelForbidList = builder.inNoFeelForbidList;
        this.asistantId = (null != builder.asistantId && "null".equals(builder.asistantId.toLowerCase())) ? null : builder.asistantId;
        this.group_list = Internal.immutableCopyOf("group_list", builder.group_list);
        this.has_mask = builder.has_mask;
        this.total_right_num = builder.total_right_num;
        // The nested messages and the enum are taken by reference, with no normalisation.
        this.chat_barrage = builder.chat_barrage;
        this.chat_type = builder.chat_type;
        this.teacher_mask = builder.teacher_mask;
        this.has_praise = builder.has_praise;
        this.emoticon_url = (null != builder.emoticon_url && "null".equals(builder.emoticon_url.toLowerCase())) ? null : builder.emoticon_url;
        this.extended_fields = builder.extended_fields;
        this.is_mask = builder.is_mask;
    }

    /**
     * Two messages are equal only when every field matches and their unknown-field bytes are
     * identical. So a message decoded with an extra unrecognised tag differs from one without it,
     * even if all known fields agree. Strings and nested values go through Internal.equals, which
     * treats two nulls as equal. Lists are compared element by element, in order.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Chat)) {
            return false;
        }
        Chat o = (Chat) other;
        return unknownFields().equals(o.unknownFields())
                && chat_id == o.chat_id
                && Internal.equals(content, o.content)
                && to == o.to
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(avatar_url, o.avatar_url)
                && user_type == o.user_type
                && device_type == o.device_type
                && ip == o.ip
                && Internal.equals(adornment_url, o.adornment_url)
                && is_mvp == o.is_mvp
                && continue_right_num == o.continue_right_num
                && to_user_ids.equals(o.to_user_ids)
                && needSendBroadcastGroups.equals(o.needSendBroadcastGroups)
                && inNoFeelForbidList == o.inNoFeelForbidList
                && Internal.equals(asistantId, o.asistantId)
                && group_list.equals(o.group_list)
                && has_mask == o.has_mask
                && total_right_num == o.total_right_num
                && Internal.equals(chat_barrage, o.chat_barrage)
                && Internal.equals(chat_type, o.chat_type)
                && teacher_mask == o.teacher_mask
                && has_praise == o.has_praise
                && Internal.equals(emoticon_url, o.emoticon_url)
                && Internal.equals(extended_fields, o.extended_fields)
                && is_mask == o.is_mask;
    }

    /**
     * The hash is computed once and cached in the inherited hashCode field, where 0 means "not yet
     * computed". A message whose folded hash really is 0 is therefore recomputed on every call.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Folds the fields in tag order with a multiplier of 37, letting int overflow wrap
            // around. For example, if the unknown-field bytes hash to h0 and chat_id is 5, the
            // running value is h0 * 37 + 5 before content is folded in. A null reference or false
            // adds 0, and true adds 1.
            result = result * 37 + chat_id;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + to;
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
            result = result * 37 + user_type;
            result = result * 37 + device_type;
            result = result * 37 + ip;
            result = result * 37 + (adornment_url != null ? adornment_url.hashCode() : 0);
            result = result * 37 + (is_mvp ? 1 : 0);
            result = result * 37 + continue_right_num;
            result = result * 37 + (to_user_ids != null ? to_user_ids.hashCode() : 0);
            result = result * 37 + (needSendBroadcastGroups != null ? needSendBroadcastGroups.hashCode() : 0);
            result = result * 37 + inNoFeelForbidList;
            result = result * 37 + (asistantId != null ? asistantId.hashCode() : 0);
            result = result * 37 + (group_list != null ? group_list.hashCode() : 0);
            result = result * 37 + (has_mask ? 1 : 0);
            result = result * 37 + total_right_num;
            result = result * 37 + (chat_barrage != null ? chat_barrage.hashCode() : 0);
            result = result * 37 + (chat_type != null ? chat_type.hashCode() : 0);
            result = result * 37 + (teacher_mask ? 1 : 0);
            result = result * 37 + (has_praise ? 1 : 0);
            result = result * 37 + (emoticon_url != null ? emoticon_url.hashCode() : 0);
            result = result * 37 + (extended_fields != null ? extended_fields.hashCode() : 0);
            result = result * 37 + (is_mask ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Scalars are always printed. Strings and nested values are printed only when non-null, and
     * lists only when non-empty.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", chat_id=").append(chat_id);
        if (content != null) builder.append(", content=").append(content);
        builder.append(", to=").append(to);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
        builder.append(", user_type=").append(user_type);
        builder.append(", device_type=").append(device_type);
        builder.append(", ip=").append(ip);
        if (adornment_url != null) builder.append(", adornment_url=").append(adornment_url);
        builder.append(", is_mvp=").append(is_mvp);
        builder.append(", continue_right_num=").append(continue_right_num);
        if (to_user_ids != null && !to_user_ids.isEmpty()) builder.append(", to_user_ids=").append(to_user_ids);
        if (needSendBroadcastGroups != null && !needSendBroadcastGroups.isEmpty()) builder.append(", needSendBroadcastGroups=").append(needSendBroadcastGroups);
        builder.append(", inNoFeelForbidList=").append(inNoFeelForbidList);
        if (asistantId != null) builder.append(", asistantId=").append(asistantId);
        if (group_list != null && !group_list.isEmpty()) builder.append(", group_list=").append(group_list);
        builder.append(", has_mask=").append(has_mask);
        builder.append(", total_right_num=").append(total_right_num);
        if (chat_barrage != null) builder.append(", chat_barrage=").append(chat_barrage);
        if (chat_type != null) builder.append(", chat_type=").append(chat_type);
        builder.append(", teacher_mask=").append(teacher_mask);
        builder.append(", has_praise=").append(has_praise);
        if (emoticon_url != null) builder.append(", emoticon_url=").append(emoticon_url);
        if (extended_fields != null) builder.append(", extended_fields=").append(extended_fields);
        builder.append(", is_mask=").append(is_mask);
        // Every piece starts with ", ", and chat_id is always appended first, so the first two
        // characters are always that separator. They are swapped for the "Chat{" prefix. With
        // chat_id 5 and to 0, the text begins "Chat{chat_id=5, to=0".
        return builder.replace(0, 2, "Chat{").append('}').toString();
    }

    /**
     * Returns an editable builder holding the current values; redact and any change to a decoded
     * message go through it. Lists are copied into new mutable lists, so adding to the builder
     * leaves this message untouched. Strings, nested messages and the enum are shared. A string
     * that the constructor turned into null stays null here.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_id = chat_id;
        builder.content = content;
        builder.to = to;
        builder.user_id = user_id;
        builder.nickname = nickname;
        builder.avatar_url = avatar_url;
        builder.user_type = user_type;
        builder.device_type = device_type;
        builder.ip = ip;
        builder.adornment_url = adornment_url;
        builder.is_mvp = is_mvp;
        builder.continue_right_num = continue_right_num;
        builder.to_user_ids = Internal.copyOf("to_user_ids", to_user_ids);
        builder.needSendBroadcastGroups = Internal.copyOf("needSendBroadcastGroups", needSendBroadcastGroups);
        builder.inNoFeelForbidList = inNoFeelForbidList;
        builder.asistantId = asistantId;
        builder.group_list = Internal.copyOf("group_list", group_list);
        builder.has_mask = has_mask;
        builder.total_right_num = total_right_num;
        builder.chat_barrage = chat_barrage;
        builder.chat_type = chat_type;
        builder.teacher_mask = teacher_mask;
        builder.has_praise = has_praise;
        builder.emoticon_url = emoticon_url;
        builder.extended_fields = extended_fields;
        builder.is_mask = is_mask;
        // Carries the unknown-field bytes across, so a message rebuilt from this builder still
        // re-encodes tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging area for a Chat. Fields can be set directly or through the chainable
     * setters, which return this. Nothing is checked except null elements in lists, and build()
     * can be called any number of times.
     */
    public static final class Builder extends Message.Builder<Chat, Builder> {
        public int chat_id;

        public String content;

        public int to;

        public String user_id;

        public String nickname;

        public String avatar_url;

        public int user_type;

        public int device_type;

        public int ip;

        public String adornment_url;

        public boolean is_mvp;

        public int continue_right_num;

        public List<String> to_user_ids;

        public List<Integer> needSendBroadcastGroups;

        public int inNoFeelForbidList;

        public String asistantId;

        public List<Integer> group_list;

        public boolean has_mask;

        public int total_right_num;

        public ChatBarrage chat_barrage;

        public ChatType chat_type;

        public boolean teacher_mask;

        public boolean has_praise;

        public String emoticon_url;

        public ExtendedFields extended_fields;

        public boolean is_mask;

        /**
         * Only scalars and lists get starting values. Strings, chat_barrage, chat_type and
         * extended_fields start null, so a builder that is never touched builds a message that
         * encodes to zero bytes.
         */
        public Builder() {
            chat_id = DEFAULT_CHAT_ID;
            to = DEFAULT_TO;
            user_type = DEFAULT_USER_TYPE;
            device_type = DEFAULT_DEVICE_TYPE;
            ip = DEFAULT_IP;
            is_mvp = DEFAULT_IS_MVP;
            continue_right_num = DEFAULT_CONTINUE_RIGHT_NUM;
            // Lists start empty and mutable so that decode can append repeated tags straight into
            // them, without going through the list setters.
            to_user_ids = Internal.newMutableList();
            needSendBroadcastGroups = Internal.newMutableList();
            inNoFeelForbidList = DEFAULT_INNOFEELFORBIDLIST;
            group_list = Internal.newMutableList();
            has_mask = DEFAULT_HAS_MASK;
            total_right_num = DEFAULT_TOTAL_RIGHT_NUM;
            teacher_mask = DEFAULT_TEACHER_MASK;
            has_praise = DEFAULT_HAS_PRAISE;
            is_mask = DEFAULT_IS_MASK;
        }

        public Builder chat_id(int chat_id) {
            this.chat_id = chat_id;
            return this;
        }

        /**
         * 消息内容
         */
        public Builder content(String content) {
            // Stores the text as given; a "null" value is turned into null only when build() runs
            // the constructor.
            this.content = content;
            return this;
        }

        public Builder to(int to) {
            this.to = to;
            return this;
        }

        public Builder user_id(String user_id) {
            // The same "null" text rule is applied to this value at build time.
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

        public Builder device_type(int device_type) {
            this.device_type = device_type;
            return this;
        }

        public Builder ip(int ip) {
            // Stored exactly as given; decode passes in the raw unsigned varint read as an int.
            this.ip = ip;
            return this;
        }

        public Builder adornment_url(String adornment_url) {
            this.adornment_url = adornment_url;
            return this;
        }

        public Builder is_mvp(boolean is_mvp) {
            this.is_mvp = is_mvp;
            return this;
        }

        /**
         * 连对次数
         */
        public Builder continue_right_num(int continue_right_num) {
            this.continue_right_num = continue_right_num;
            return this;
        }

        /**
         * 目标用户id列表
         */
        public Builder to_user_ids(List<String> to_user_ids) {
            // Rejects a list with null elements before storing it. The list is kept by reference,
            // not copied, so the caller's later changes show up until build() copies it. This
            // setter replaces the list rather than appending to it.
            Internal.checkElementsNotNull(to_user_ids);
            this.to_user_ids = to_user_ids;
            return this;
        }

        /**
         * 需要发送的广播组
         */
        public Builder needSendBroadcastGroups(List<Integer> needSendBroadcastGroups) {
            // Same rule as to_user_ids: null elements are rejected and the caller's list is stored
            // by reference until build() copies it.
            Internal.checkElementsNotNull(needSendBroadcastGroups);
            this.needSendBroadcastGroups = needSendBroadcastGroups;
            return this;
        }

        public Builder inNoFeelForbidList(int inNoFeelForbidList) {
            this.inNoFeelForbidList = inNoFeelForbidList;
            return this;
        }

        public Builder asistantId(String asistantId) {
            this.asistantId = asistantId;
            return this;
        }

        public Builder group_list(List<Integer> group_list) {
            // Replaces the whole list; decode bypasses this and appends to the existing list one
            // element at a time.
            Internal.checkElementsNotNull(group_list);
            this.group_list = group_list;
            return this;
        }

        /**
         * 是否有禁言
         */
        public Builder has_mask(boolean has_mask) {
            this.has_mask = has_mask;
            return this;
        }

        /**
         * 累计答对次数
         */
        public Builder total_right_num(int total_right_num) {
            this.total_right_num = total_right_num;
            return this;
        }

        /**
         * 弹幕
         */
        public Builder chat_barrage(ChatBarrage chat_barrage) {
            // Kept by reference. A null value leaves tag 20 out of the encoded bytes, and redact
            // later runs this message through ChatBarrage's own redact.
            this.chat_barrage = chat_barrage;
            return this;
        }

        public Builder chat_type(ChatType chat_type) {
            // A null value leaves tag 21 out of the output. Any non-null constant, including
            // CHAT_DEFAULT, is written.
            this.chat_type = chat_type;
            return this;
        }

        /**
         * 老师禁言
         */
        public Builder teacher_mask(boolean teacher_mask) {
            this.teacher_mask = teacher_mask;
            return this;
        }

        public Builder has_praise(boolean has_praise) {
            this.has_praise = has_praise;
            return this;
        }

        /**
         * 表情
         */
        public Builder emoticon_url(String emoticon_url) {
            this.emoticon_url = emoticon_url;
            return this;
        }

        /**
         * 扩展字段
         */
        public Builder extended_fields(ExtendedFields extended_fields) {
            // Kept by reference and, like chat_barrage, redacted through its own adapter.
            this.extended_fields = extended_fields;
            return this;
        }

        public Builder is_mask(boolean is_mask) {
            this.is_mask = is_mask;
            return this;
        }

        @Override
        public Chat build() {
            // Unknown fields gathered through addUnknownField while decoding become the message's
            // unknownFields.
            return new Chat(this, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED means that a Chat nested inside another message is written as a
     * length-prefixed block, whose length comes from encodedSize.
     */
    private static final class ProtoAdapter_Chat extends ProtoAdapter<Chat> {
        ProtoAdapter_Chat() {
            super(FieldEncoding.LENGTH_DELIMITED, Chat.class);
        }

        @Override
        public Chat decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once the loop finishes. It
            // marks where this message's bytes end, so decoding works the same whether Chat is at
            // the top level or nested in another message.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If a singular tag appears
            // more than once, the later value replaces the earlier one, because each case just
            // calls the setter again.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        builder.chat_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.content(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.to(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 4: {
                        builder.user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 5: {
                        builder.nickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 6: {
                        builder.avatar_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 7: {
                        builder.user_type(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 8: {
                        builder.device_type(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 9: {
                        builder.ip(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 10: {
                        builder.adornment_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 11: {
                        builder.is_mvp(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    case 12: {
                        builder.continue_right_num(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 13: {
                        // Repeated tags append to the builder's list in the order they arrive.
                        // Three tag-13 entries "a", "b", "a" give the list [a, b, a], with the
                        // duplicate kept.
                        builder.to_user_ids.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 14: {
                        builder.needSendBroadcastGroups.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 15: {
                        builder.inNoFeelForbidList(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 16: {
                        builder.asistantId(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 17: {
                        builder.group_list.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 18: {
                        builder.has_mask(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    case 19: {
                        builder.total_right_num(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 20: {
                        builder.chat_barrage(ChatBarrage.ADAPTER.decode(reader));
                        break;
                    }
                    case 21: {
                        // An enum number that ChatType does not define is not dropped. It is saved
                        // as a VARINT unknown field under tag 21, while chat_type stays null.
                        // encode then writes it back through unknownFields, so the number survives
                        // a decode and re-encode round trip.
                        try {
                            builder.chat_type(ChatType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 22: {
                        builder.teacher_mask(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    case 23: {
                        builder.has_praise(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    case 24: {
                        builder.emoticon_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 25: {
                        builder.extended_fields(ExtendedFields.ADAPTER.decode(reader));
                        break;
                    }
                    case 26: {
                        builder.is_mask(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    default: {
                        // Any other tag is read in its raw wire encoding and kept, so that encode
                        // can write it back unchanged. This lets the class accept messages from a
                        // sender that knows more fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Building applies the constructor's "null" text rule to decoded strings as well.
            return builder.build();
        }

        /**
         * Writes known fields in ascending tag order, skipping scalars equal to their defaults and
         * null references. Unknown-field bytes go last, so tags kept from decoding are written
         * after all known ones, whatever their original position.
         */
        @Override
        public void encode(ProtoWriter writer, Chat value) throws IOException {
            // Skipping by value means an explicit 0 is indistinguishable on the wire from an unset
            // field; both decode back to 0.
            if (value.chat_id != DEFAULT_CHAT_ID) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.chat_id);
            }
            if (value.content != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            }
            if (value.to != DEFAULT_TO) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.to);
            }
            if (value.user_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.user_id);
            }
            if (value.nickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.nickname);
            }
            if (value.avatar_url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.avatar_url);
            }
            if (value.user_type != DEFAULT_USER_TYPE) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.user_type);
            }
            if (value.device_type != DEFAULT_DEVICE_TYPE) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.device_type);
            }
            if (value.ip != DEFAULT_IP) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.ip);
            }
            if (value.adornment_url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.adornment_url);
            }
            if (value.is_mvp != DEFAULT_IS_MVP) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.is_mvp);
            }
            if (value.continue_right_num != DEFAULT_CONTINUE_RIGHT_NUM) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.continue_right_num);
            }
            // Repeated fields are written with no guard; an empty list produces no bytes, so the
            // result matches a skipped field.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.to_user_ids);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 14, value.needSendBroadcastGroups);
            if (value.inNoFeelForbidList != DEFAULT_INNOFEELFORBIDLIST) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.inNoFeelForbidList);
            }
            if (value.asistantId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 16, value.asistantId);
            }
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 17, value.group_list);
            if (value.has_mask != DEFAULT_HAS_MASK) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.has_mask);
            }
            if (value.total_right_num != DEFAULT_TOTAL_RIGHT_NUM) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 19, value.total_right_num);
            }
            if (value.chat_barrage != null) {
                ChatBarrage.ADAPTER.encodeWithTag(writer, 20, value.chat_barrage);
            }
            // Checked against null only, unlike the scalars, so CHAT_DEFAULT is still written with
            // tag 21.
            if (value.chat_type != null) {
                ChatType.ADAPTER.encodeWithTag(writer, 21, value.chat_type);
            }
            if (value.teacher_mask != DEFAULT_TEACHER_MASK) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.teacher_mask);
            }
            if (value.has_praise != DEFAULT_HAS_PRAISE) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.has_praise);
            }
            if (value.emoticon_url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 24, value.emoticon_url);
            }
            if (value.extended_fields != null) {
                ExtendedFields.ADAPTER.encodeWithTag(writer, 25, value.extended_fields);
            }
            if (value.is_mask != DEFAULT_IS_MASK) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 26, value.is_mask);
            }
            // Appends the raw bytes saved for unrecognised tags. That includes an undefined
            // chat_type number stored by decode, and it is how that value is sent again.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Must return exactly the number of bytes encode writes, using the same skip condition for
         * each field. If a condition changes in encode but not here, the length prefix in front of
         * a nested Chat no longer matches its body. Unknown fields add their raw byte count.
         */
        @Override
        public int encodedSize(Chat value) {
            return (value.chat_id != DEFAULT_CHAT_ID ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.chat_id) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
                    + (value.to != DEFAULT_TO ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.to) : 0)
                    + (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.user_id) : 0)
                    + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.nickname) : 0)
                    + (value.avatar_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.avatar_url) : 0)
                    + (value.user_type != DEFAULT_USER_TYPE ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.user_type) : 0)
                    + (value.device_type != DEFAULT_DEVICE_TYPE ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.device_type) : 0)
                    + (value.ip != DEFAULT_IP ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.ip) : 0)
                    + (value.adornment_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.adornment_url) : 0)
                    + (value.is_mvp != DEFAULT_IS_MVP ? ProtoAdapter.BOOL.encodedSizeWithTag(11, value.is_mvp) : 0)
                    + (value.continue_right_num != DEFAULT_CONTINUE_RIGHT_NUM ? ProtoAdapter.UINT32.encodedSizeWithTag(12, value.continue_right_num) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.to_user_ids)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(14, value.needSendBroadcastGroups)
                    + (value.inNoFeelForbidList != DEFAULT_INNOFEELFORBIDLIST ? ProtoAdapter.UINT32.encodedSizeWithTag(15, value.inNoFeelForbidList) : 0)
                    + (value.asistantId != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.asistantId) : 0)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(17, value.group_list)
                    + (value.has_mask != DEFAULT_HAS_MASK ? ProtoAdapter.BOOL.encodedSizeWithTag(18, value.has_mask) : 0)
                    + (value.total_right_num != DEFAULT_TOTAL_RIGHT_NUM ? ProtoAdapter.UINT32.encodedSizeWithTag(19, value.total_right_num) : 0)
                    + (value.chat_barrage != null ? ChatBarrage.ADAPTER.encodedSizeWithTag(20, value.chat_barrage) : 0)
                    + (value.chat_type != null ? ChatType.ADAPTER.encodedSizeWithTag(21, value.chat_type) : 0)
                    + (value.teacher_mask != DEFAULT_TEACHER_MASK ? ProtoAdapter.BOOL.encodedSizeWithTag(22, value.teacher_mask) : 0)
                    + (value.has_praise != DEFAULT_HAS_PRAISE ? ProtoAdapter.BOOL.encodedSizeWithTag(23, value.has_praise) : 0)
                    + (value.emoticon_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(24, value.emoticon_url) : 0)
                    + (value.extended_fields != null ? ExtendedFields.ADAPTER.encodedSizeWithTag(25, value.extended_fields) : 0)
                    + (value.is_mask != DEFAULT_IS_MASK ? ProtoAdapter.BOOL.encodedSizeWithTag(26, value.is_mask) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Returns a copy with both nested messages passed through their own redact and every
         * unknown field dropped. No Chat field is marked redacted, so all direct values, including
         * user_id, nickname and ip, are kept. Dropping unknown fields also discards an undefined
         * chat_type number that decode had saved.
         */
        @Override
        public Chat redact(Chat value) {
            Builder builder = value.newBuilder();
            if (builder.chat_barrage != null) builder.chat_barrage = ChatBarrage.ADAPTER.redact(builder.chat_barrage);
            if (builder.extended_fields != null) builder.extended_fields = ExtendedFields.ADAPTER.redact(builder.extended_fields);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
