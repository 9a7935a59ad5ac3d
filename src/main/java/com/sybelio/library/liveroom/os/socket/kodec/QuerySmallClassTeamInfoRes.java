/*
 * QuerySmallClassTeamInfoRes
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
 * Response message whose twenty tagged fields Wire fills by reflection: the adapter creates a
 * Builder, sets the builder field whose name matches each decoded tag, then calls build(), and
 * encoding reads the public message fields back by name. Renaming a field in only one of the two
 * classes therefore breaks decoding or encoding for that tag.
 */
public final class QuerySmallClassTeamInfoRes extends Message<QuerySmallClassTeamInfoRes, QuerySmallClassTeamInfoRes.Builder> {
    public static final ProtoAdapter<QuerySmallClassTeamInfoRes> ADAPTER = ProtoAdapter.newMessageAdapter(QuerySmallClassTeamInfoRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 20 follow the alphabetical order of the field names; a tag is the field's identity
     * on the wire, so a new field needs an unused number rather than a renumbering of these.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String avatar_url;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String channel_id;

    /**
     * Repeated: each tag-3 entry in the stream is one element, so a payload with two such entries
     * decodes to a list of two ChannelStudentInfo in stream order; as constructed, the list is
     * never null.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChannelStudentInfo#ADAPTER", label = WireField.Label.REPEATED)
    public List<ChannelStudentInfo> channel_student_list;

    @WireField(tag = 4, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration#ADAPTER")
    public HotUpdateConfiguration configuration;

    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo#ADAPTER")
    public GroupPKInfo group_pk_info;

    /**
     * The booleans and ints here are primitives, so a decoded message that lacks the tag keeps
     * false or 0 and cannot be told apart from one that sent that value.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_auto_switch_enabled;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_http_dns_enabled;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_show_pet;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String nickname;

    @WireField(tag = 10, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ChannelOpponentStudentInfo#ADAPTER")
    public ChannelOpponentStudentInfo opponent_student;

    @WireField(tag = 11, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit#ADAPTER")
    public PKTeamUnit opponent_team_info;

    /**
     * Plain int32: a negative value is allowed and takes ten bytes on the wire as a sign-extended
     * varint.
     */
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_all;

    /**
     * Second repeated field, read like channel_student_list: one element per tag-13 entry, kept in
     * stream order.
     */
    @WireField(tag = 13, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig$PetState#ADAPTER", label = WireField.Label.REPEATED)
    public List<PetInfoConfig.PetState> pet_states;

    @WireField(tag = 14, adapter = "com.sybelio.library.liveroom.os.socket.kodec.ShengwangRtc#ADAPTER")
    public ShengwangRtc shengwang_rtc;

    @WireField(tag = 15, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKInfo#ADAPTER")
    public SmallClassPKInfo small_class_pk_info;

    @WireField(tag = 16, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RtcChannelInfo#ADAPTER")
    public RtcChannelInfo small_class_team_info;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int team_id;

    @WireField(tag = 18, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit#ADAPTER")
    public PKTeamUnit team_info;

    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String team_name;

    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String user_id;

    /**
     * Called by Builder.build() with the builder's unknown tags; the two lists go through
     * immutableCopyOf, which throws if a list or any element is null and leaves the message with a
     * copy the builder can no longer change, while every other field is shared by reference with
     * the builder's values.
     */
    public QuerySmallClassTeamInfoRes(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.avatar_url = builder.avatar_url;
        this.channel_id = builder.channel_id;
        // A null channel_student_list, possible only if the public builder field was set to null
        // directly, stops construction here with an exception naming the field.
        this.channel_student_list = Internal.immutableCopyOf("channel_student_list", builder.channel_student_list);
        this.configuration = builder.configuration;
        this.group_pk_info = builder.group_pk_info;
        this.is_auto_switch_enabled = builder.is_auto_switch_enabled;
        this.is_http_dns_enabled = builder.is_http_dns_enabled;
        this.is_show_pet = builder.is_show_pet;
        this.nickname = builder.nickname;
        this.opponent_student = builder.opponent_student;
        this.opponent_team_info = builder.opponent_team_info;
        this.pet_reward_all = builder.pet_reward_all;
        this.pet_states = Internal.immutableCopyOf("pet_states", builder.pet_states);
        this.shengwang_rtc = builder.shengwang_rtc;
        this.small_class_pk_info = builder.small_class_pk_info;
        this.small_class_team_info = builder.small_class_team_info;
        this.team_id = builder.team_id;
        this.team_info = builder.team_info;
        this.team_name = builder.team_name;
        this.user_id = builder.user_id;
    }

    /**
     * Returns a new Builder seeded with this message's values so a changed copy can be built; the
     * message itself is not altered.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.avatar_url = avatar_url;
        builder.channel_id = channel_id;
        // copyOf gives the builder its own mutable list, so adding elements through the builder
        // later does not reach this message's immutable list.
        builder.channel_student_list = Internal.copyOf("channel_student_list", channel_student_list);
        builder.configuration = configuration;
        builder.group_pk_info = group_pk_info;
        builder.is_auto_switch_enabled = is_auto_switch_enabled;
        builder.is_http_dns_enabled = is_http_dns_enabled;
        builder.is_show_pet = is_show_pet;
        builder.nickname = nickname;
        builder.opponent_student = opponent_student;
        builder.opponent_team_info = opponent_team_info;
        builder.pet_reward_all = pet_reward_all;
        builder.pet_states = Internal.copyOf("pet_states", pet_states);
        builder.shengwang_rtc = shengwang_rtc;
        builder.small_class_pk_info = small_class_pk_info;
        builder.small_class_team_info = small_class_team_info;
        builder.team_id = team_id;
        builder.team_info = team_info;
        builder.team_name = team_name;
        builder.user_id = user_id;
        // Carries tags this class does not declare into the builder, so a message decoded with
        // such tags and then rebuilt still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable accumulator whose public fields double as the slots the runtime adapter writes while
     * decoding.
     */
    public static final class Builder extends Message.Builder<QuerySmallClassTeamInfoRes, Builder> {
        public String avatar_url;
        public String channel_id;
        public List<ChannelStudentInfo> channel_student_list;
        public HotUpdateConfiguration configuration;
        public GroupPKInfo group_pk_info;
        public boolean is_auto_switch_enabled;
        public boolean is_http_dns_enabled;
        public boolean is_show_pet;
        public String nickname;
        public ChannelOpponentStudentInfo opponent_student;
        public PKTeamUnit opponent_team_info;
        public int pet_reward_all;
        public List<PetInfoConfig.PetState> pet_states;
        public ShengwangRtc shengwang_rtc;
        public SmallClassPKInfo small_class_pk_info;
        public RtcChannelInfo small_class_team_info;
        public int team_id;
        public PKTeamUnit team_info;
        public String team_name;
        public String user_id;

        /**
         * While decoding, the adapter appends each repeated element to these lists, so they must
         * start non-null; left null, the first tag-3 or tag-13 entry would fail.
         */
        public Builder() {
            channel_student_list = Internal.newMutableList();
            pet_states = Internal.newMutableList();
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder channel_id(String channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        /**
         * Rejects a null list or a null element at once rather than at build(); the list is stored
         * as given, so the caller's later edits before build() still show up in the built copy.
         */
        public Builder channel_student_list(List<ChannelStudentInfo> channel_student_list) {
            Internal.checkElementsNotNull(channel_student_list);
            this.channel_student_list = channel_student_list;
            return this;
        }

        public Builder configuration(HotUpdateConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder group_pk_info(GroupPKInfo group_pk_info) {
            this.group_pk_info = group_pk_info;
            return this;
        }

        public Builder is_auto_switch_enabled(boolean is_auto_switch_enabled) {
            this.is_auto_switch_enabled = is_auto_switch_enabled;
            return this;
        }

        public Builder is_http_dns_enabled(boolean is_http_dns_enabled) {
            this.is_http_dns_enabled = is_http_dns_enabled;
            return this;
        }

        public Builder is_show_pet(boolean is_show_pet) {
            this.is_show_pet = is_show_pet;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder opponent_student(ChannelOpponentStudentInfo opponent_student) {
            this.opponent_student = opponent_student;
            return this;
        }

        public Builder opponent_team_info(PKTeamUnit opponent_team_info) {
            this.opponent_team_info = opponent_team_info;
            return this;
        }

        public Builder pet_reward_all(int pet_reward_all) {
            this.pet_reward_all = pet_reward_all;
            return this;
        }

        /**
         * Same checks and the same sharing of the caller's list as channel_student_list, applied
         * to pet states.
         */
        public Builder pet_states(List<PetInfoConfig.PetState> pet_states) {
            Internal.checkElementsNotNull(pet_states);
            this.pet_states = pet_states;
            return this;
        }

        public Builder shengwang_rtc(ShengwangRtc shengwang_rtc) {
            this.shengwang_rtc = shengwang_rtc;
            return this;
        }

        public Builder small_class_pk_info(SmallClassPKInfo small_class_pk_info) {
            this.small_class_pk_info = small_class_pk_info;
            return this;
        }

        public Builder small_class_team_info(RtcChannelInfo small_class_team_info) {
            this.small_class_team_info = small_class_team_info;
            return this;
        }

        public Builder team_id(int team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder team_info(PKTeamUnit team_info) {
            this.team_info = team_info;
            return this;
        }

        public Builder team_name(String team_name) {
            this.team_name = team_name;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        /**
         * Each call constructs a separate message from the builder's current state together with
         * the unknown tags collected so far.
         */
        @Override
        public QuerySmallClassTeamInfoRes build() {
            return new QuerySmallClassTeamInfoRes(this, super.buildUnknownFields());
        }
    }
}
