/*
 * UserAndGroupInfo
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
 * Large state message with thirty-three fields. It mixes nested messages (team, pk, pet, photo
 * wall and configuration data), counters, flags and one repeated field, pet_states. Everything is
 * read and written through ADAPTER, and every value is set through Builder; pet_states is the only
 * field whose list is copied on the way in and out.
 */
public final class UserAndGroupInfo extends Message<UserAndGroupInfo, UserAndGroupInfo.Builder> {
    /**
     * The reflective adapter resolves each adapter string, the class name before '#', by name and
     * reads its static ADAPTER field. A renamed or moved nested type therefore breaks encoding.
     */
    public static final ProtoAdapter<UserAndGroupInfo> ADAPTER = ProtoAdapter.newMessageAdapter(UserAndGroupInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * complete_level, configuration and the other message-typed fields are null when their tag is
     * absent. They are decoded by their own adapters from length-delimited records.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel#ADAPTER")
    public CoursewareCompleteLevel complete_level;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration#ADAPTER")
    public HotUpdateConfiguration configuration;

    /**
     * continue_right_num, energy and the other int32 counters default to 0. A missing counter
     * therefore reads the same as a real zero.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int continue_right_num;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int energy;

    @WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo#ADAPTER")
    public GroupPKInfo group_pk_info;

    /**
     * The five is_ flags are primitive booleans, so any flag not sent reads as false.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_auto_switch_enabled;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_http_dns_enabled;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_show_pet;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_sign_in;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_stake_reward;

    /**
     * mvp_user_id is a plain string that may be null.
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String mvp_user_id;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_team_energy;

    /**
     * opponent_team_info and team_info use the same PKTeamUnit type under different tags, 13 and
     * 30. The tag alone tells the two sides apart on the wire.
     */
    @WireField(tag = 13, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit#ADAPTER")
    public PKTeamUnit opponent_team_info;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_team_score;

    @WireField(tag = 15, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig#ADAPTER")
    public PetInfoConfig pet_info_config;

    /**
     * From tag 16 onward each field key takes two bytes. For example, tag 16 as a varint field
     * gives key (16 << 3) | 0 = 128, which needs a second varint byte; tag 15 gives 120, which
     * fits in one.
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_all;

    /**
     * pet_reward_cout sits beside pet_reward_all with its own tag, 17. Both are int32 counters
     * defaulting to 0.
     */
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int pet_reward_cout;

    /**
     * The '$' gives the binary name of the nested PetState class, which loading by name needs.
     * REPEATED means each element is sent as its own tag-18 record, and decoded records are
     * appended in the order they arrive.
     */
    @WireField(tag = 18, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig$PetState#ADAPTER", label = WireField.Label.REPEATED)
    public List<PetInfoConfig.PetState> pet_states;

    /**
     * question_index is an int32 with no bounds check here.
     */
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int question_index;

    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_count;

    @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int reward_total;

    @WireField(tag = 22, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignUpInfo#ADAPTER")
    public SignUpInfo sign_up_info;

    @WireField(tag = 23, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int small_class_1v1_energy;

    @WireField(tag = 24, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWall#ADAPTER")
    public SmallClassPhotoWall small_class_photo_wall;

    @WireField(tag = 25, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKInfo#ADAPTER")
    public SmallClassPKInfo small_class_pk_info;

    @WireField(tag = 26, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus#ADAPTER")
    public SmallClassPKStatus small_class_pk_status;

    /**
     * small_class_team_info is typed RtcChannelInfo, not a team type. Readers must decode it with
     * that structure.
     */
    @WireField(tag = 27, adapter = "com.sybelio.library.liveroom.os.socket.kodec.RtcChannelInfo#ADAPTER")
    public RtcChannelInfo small_class_team_info;

    @WireField(tag = 28, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int starfish_count;

    @WireField(tag = 29, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int team_energy;

    @WireField(tag = 30, adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKTeamUnit#ADAPTER")
    public PKTeamUnit team_info;

    @WireField(tag = 31, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int team_score;

    @WireField(tag = 32, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int total_right_num;

    /**
     * homework_photo_wall is tag 33, so its key is (33 << 3) | 2 = 266. That value is above 127
     * and takes two bytes.
     */
    @WireField(tag = 33, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWall#ADAPTER")
    public HomeworkPhotoWall homework_photo_wall;

    /**
     * Copies every builder value. Only pet_states is copied as a list; the nested message
     * references are shared with the builder.
     */
    public UserAndGroupInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.complete_level = builder.complete_level;
        this.configuration = builder.configuration;
        this.continue_right_num = builder.continue_right_num;
        this.energy = builder.energy;
        this.group_pk_info = builder.group_pk_info;
        this.is_auto_switch_enabled = builder.is_auto_switch_enabled;
        this.is_http_dns_enabled = builder.is_http_dns_enabled;
        this.is_show_pet = builder.is_show_pet;
        this.is_sign_in = builder.is_sign_in;
        this.is_stake_reward = builder.is_stake_reward;
        this.mvp_user_id = builder.mvp_user_id;
        this.opponent_team_energy = builder.opponent_team_energy;
        this.opponent_team_info = builder.opponent_team_info;
        this.opponent_team_score = builder.opponent_team_score;
        this.pet_info_config = builder.pet_info_config;
        this.pet_reward_all = builder.pet_reward_all;
        this.pet_reward_cout = builder.pet_reward_cout;
        // Internal.immutableCopyOf takes an unmodifiable snapshot of the builder's list and
        // rejects a null list. Changes to the builder's list after build() therefore do not reach
        // this message.
        this.pet_states = Internal.immutableCopyOf("pet_states", builder.pet_states);
        this.question_index = builder.question_index;
        this.reward_count = builder.reward_count;
        this.reward_total = builder.reward_total;
        this.sign_up_info = builder.sign_up_info;
        this.small_class_1v1_energy = builder.small_class_1v1_energy;
        this.small_class_photo_wall = builder.small_class_photo_wall;
        this.small_class_pk_info = builder.small_class_pk_info;
        this.small_class_pk_status = builder.small_class_pk_status;
        this.small_class_team_info = builder.small_class_team_info;
        this.starfish_count = builder.starfish_count;
        this.team_energy = builder.team_energy;
        this.team_info = builder.team_info;
        this.team_score = builder.team_score;
        this.total_right_num = builder.total_right_num;
        this.homework_photo_wall = builder.homework_photo_wall;
    }

    /**
     * Returns a builder holding this message's values, plus its unknown fields.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.complete_level = complete_level;
        builder.configuration = configuration;
        builder.continue_right_num = continue_right_num;
        builder.energy = energy;
        builder.group_pk_info = group_pk_info;
        builder.is_auto_switch_enabled = is_auto_switch_enabled;
        builder.is_http_dns_enabled = is_http_dns_enabled;
        builder.is_show_pet = is_show_pet;
        builder.is_sign_in = is_sign_in;
        builder.is_stake_reward = is_stake_reward;
        builder.mvp_user_id = mvp_user_id;
        builder.opponent_team_energy = opponent_team_energy;
        builder.opponent_team_info = opponent_team_info;
        builder.opponent_team_score = opponent_team_score;
        builder.pet_info_config = pet_info_config;
        builder.pet_reward_all = pet_reward_all;
        builder.pet_reward_cout = pet_reward_cout;
        // Internal.copyOf gives the builder its own mutable list. Adding to or removing from it
        // leaves this message's pet_states unchanged.
        builder.pet_states = Internal.copyOf("pet_states", pet_states);
        builder.question_index = question_index;
        builder.reward_count = reward_count;
        builder.reward_total = reward_total;
        builder.sign_up_info = sign_up_info;
        builder.small_class_1v1_energy = small_class_1v1_energy;
        builder.small_class_photo_wall = small_class_photo_wall;
        builder.small_class_pk_info = small_class_pk_info;
        builder.small_class_pk_status = small_class_pk_status;
        builder.small_class_team_info = small_class_team_info;
        builder.starfish_count = starfish_count;
        builder.team_energy = team_energy;
        builder.team_info = team_info;
        builder.team_score = team_score;
        builder.total_right_num = total_right_num;
        builder.homework_photo_wall = homework_photo_wall;
        // Unrecognised tags from decoding are handed to the builder so that re-encoding keeps
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Holds the thirty-three values while a message is assembled or decoded. The reflective
     * adapter fills these same-named public fields when reading bytes.
     */
    public static final class Builder extends Message.Builder<UserAndGroupInfo, Builder> {
        public CoursewareCompleteLevel complete_level;
        public HotUpdateConfiguration configuration;
        public int continue_right_num;
        public int energy;
        public GroupPKInfo group_pk_info;
        public boolean is_auto_switch_enabled;
        public boolean is_http_dns_enabled;
        public boolean is_show_pet;
        public boolean is_sign_in;
        public boolean is_stake_reward;
        public String mvp_user_id;
        public int opponent_team_energy;
        public PKTeamUnit opponent_team_info;
        public int opponent_team_score;
        public PetInfoConfig pet_info_config;
        public int pet_reward_all;
        public int pet_reward_cout;
        public List<PetInfoConfig.PetState> pet_states;
        public int question_index;
        public int reward_count;
        public int reward_total;
        public SignUpInfo sign_up_info;
        public int small_class_1v1_energy;
        public SmallClassPhotoWall small_class_photo_wall;
        public SmallClassPKInfo small_class_pk_info;
        public SmallClassPKStatus small_class_pk_status;
        public RtcChannelInfo small_class_team_info;
        public int starfish_count;
        public int team_energy;
        public PKTeamUnit team_info;
        public int team_score;
        public int total_right_num;
        public HomeworkPhotoWall homework_photo_wall;

        /**
         * pet_states starts as an empty mutable list. build() then works even if the list is never
         * set, and decoding can append elements without a null check.
         */
        public Builder() {
            pet_states = Internal.newMutableList();
        }

        public Builder complete_level(CoursewareCompleteLevel complete_level) {
            this.complete_level = complete_level;
            return this;
        }

        public Builder configuration(HotUpdateConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder continue_right_num(int continue_right_num) {
            this.continue_right_num = continue_right_num;
            return this;
        }

        public Builder energy(int energy) {
            this.energy = energy;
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

        public Builder is_sign_in(boolean is_sign_in) {
            this.is_sign_in = is_sign_in;
            return this;
        }

        public Builder is_stake_reward(boolean is_stake_reward) {
            this.is_stake_reward = is_stake_reward;
            return this;
        }

        public Builder mvp_user_id(String mvp_user_id) {
            this.mvp_user_id = mvp_user_id;
            return this;
        }

        public Builder opponent_team_energy(int opponent_team_energy) {
            this.opponent_team_energy = opponent_team_energy;
            return this;
        }

        public Builder opponent_team_info(PKTeamUnit opponent_team_info) {
            this.opponent_team_info = opponent_team_info;
            return this;
        }

        public Builder opponent_team_score(int opponent_team_score) {
            this.opponent_team_score = opponent_team_score;
            return this;
        }

        public Builder pet_info_config(PetInfoConfig pet_info_config) {
            this.pet_info_config = pet_info_config;
            return this;
        }

        public Builder pet_reward_all(int pet_reward_all) {
            this.pet_reward_all = pet_reward_all;
            return this;
        }

        public Builder pet_reward_cout(int pet_reward_cout) {
            this.pet_reward_cout = pet_reward_cout;
            return this;
        }

        /**
         * Internal.checkElementsNotNull rejects a null list or one containing null. The list is
         * then stored as given, not copied, so changes the caller makes before build() still show
         * up in the message.
         */
        public Builder pet_states(List<PetInfoConfig.PetState> pet_states) {
            Internal.checkElementsNotNull(pet_states);
            this.pet_states = pet_states;
            return this;
        }

        public Builder question_index(int question_index) {
            this.question_index = question_index;
            return this;
        }

        public Builder reward_count(int reward_count) {
            this.reward_count = reward_count;
            return this;
        }

        public Builder reward_total(int reward_total) {
            this.reward_total = reward_total;
            return this;
        }

        public Builder sign_up_info(SignUpInfo sign_up_info) {
            this.sign_up_info = sign_up_info;
            return this;
        }

        /**
         * small_class_1v1_energy is separate from energy and team_energy. Setting one leaves the
         * others untouched.
         */
        public Builder small_class_1v1_energy(int small_class_1v1_energy) {
            this.small_class_1v1_energy = small_class_1v1_energy;
            return this;
        }

        public Builder small_class_photo_wall(SmallClassPhotoWall small_class_photo_wall) {
            this.small_class_photo_wall = small_class_photo_wall;
            return this;
        }

        public Builder small_class_pk_info(SmallClassPKInfo small_class_pk_info) {
            this.small_class_pk_info = small_class_pk_info;
            return this;
        }

        public Builder small_class_pk_status(SmallClassPKStatus small_class_pk_status) {
            this.small_class_pk_status = small_class_pk_status;
            return this;
        }

        /**
         * The argument is an RtcChannelInfo, matching the field's declared type.
         */
        public Builder small_class_team_info(RtcChannelInfo small_class_team_info) {
            this.small_class_team_info = small_class_team_info;
            return this;
        }

        public Builder starfish_count(int starfish_count) {
            this.starfish_count = starfish_count;
            return this;
        }

        public Builder team_energy(int team_energy) {
            this.team_energy = team_energy;
            return this;
        }

        public Builder team_info(PKTeamUnit team_info) {
            this.team_info = team_info;
            return this;
        }

        public Builder team_score(int team_score) {
            this.team_score = team_score;
            return this;
        }

        public Builder total_right_num(int total_right_num) {
            this.total_right_num = total_right_num;
            return this;
        }

        /**
         * The last setter, for tag 33. Like the others it does no check and returns this builder.
         */
        public Builder homework_photo_wall(HomeworkPhotoWall homework_photo_wall) {
            this.homework_photo_wall = homework_photo_wall;
            return this;
        }

        @Override
        public UserAndGroupInfo build() {
            // The constructor copies pet_states again at this point, so a builder reused after
            // build() cannot alter the list of a message it already produced.
            return new UserAndGroupInfo(this, super.buildUnknownFields());
        }
    }
}
