/*
 * Defines a protobuf message type built on the Wire runtime, with fifty numbered fields: strings,
 * unsigned ints, booleans, enums, nested messages and repeated lists. It has three parts: the
 * immutable LiveConfig value, a mutable Builder that collects field values, and a ProtoAdapter
 * that converts between the object and its binary form. Decoding reads each tag into a fresh
 * Builder, and build() hands that Builder to the constructor. The constructor freezes lists into
 * immutable copies and turns any string equal to "null", ignoring case, into a real null. Encoding
 * walks the fields in tag order and skips every null, zero, false or empty value. newBuilder()
 * copies an instance back into a Builder, and redact() uses it to strip unknown fields and redact
 * nested messages.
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
 * Immutable by convention only: every field is public and not final, and hashCode() caches its
 * result, so nothing should reassign a field after construction. Equality, hashing and encoding
 * all include the unknown fields kept from decoding, so two instances with the same known values
 * but different unrecognised tags are not equal.
 */
public final class LiveConfig extends Message<LiveConfig, LiveConfig.Builder> {

    /**
     * The single adapter instance for this type. The constructor passes it to Message, so
     * Message's own encode and byte helpers route through ProtoAdapter_LiveConfig below.
     */
    public static final ProtoAdapter<LiveConfig> ADAPTER = new ProtoAdapter_LiveConfig();
    /**
     * Message supports Java serialization, and this class pins its serial id to zero.
     */
    private static final long serialVersionUID = 0L;
    /**
     * These defaults match the proto3 zero values. The Builder constructor applies only the
     * boolean and int ones. The String constants are not read anywhere in this file, so an unset
     * string field stays null and is never an empty string.
     */
    public static final String DEFAULT_CDN_UPLOAD_FILE_HOST = "";
    public static final boolean DEFAULT_IS_ASSISTANT_STAGE_ENABLED = false;
    public static final String DEFAULT_EXAMINATION_TEACHER_WEB = "";
    public static final String DEFAULT_EXAMINATION_ASISTANT_WEB = "";
    public static final String DEFAULT_EXAMINATION_STUDENT_WEB = "";
    public static final String DEFAULT_REACTIVE_FRAMES_URL = "";
    public static final String DEFAULT_REACTIVE_HOST = "";
    public static final int DEFAULT_TEACHER_PORTRAIT_WIDTH = 0;
    public static final int DEFAULT_TEACHER_PORTRAIT_HEIGHT = 0;
    public static final int DEFAULT_TEACHER_SCREEN_WIDTH = 0;
    public static final int DEFAULT_TEACHER_SCREEN_HEIGHT = 0;
    public static final String DEFAULT_BASE_URL_AFTER_LIVE = "";
    public static final int DEFAULT_REWARD_RANK_LIST_DURATION = 0;
    public static final int DEFAULT_VOTE_RANK_LIST_DURATION = 0;
    public static final int DEFAULT_SMALL_CLASS_UPLOAD_IMG_CYCLE_MS = 0;
    public static final String DEFAULT_LOGICAL_SHORT_BASE_URL = "";
    public static final String DEFAULT_COURSEWARE_COMMON_ZIP_URL = "";
    public static final int DEFAULT_COULD_USE_PK_MAX_LIMIT = 0;
    public static final boolean DEFAULT_DT_HAS_SEND_VOTE_RANKING_LIST = false;
    public static final boolean DEFAULT_DT_HAS_SEND_MVP_LIST = false;
    public static final boolean DEFAULT_SMALL_CLASS_PHOTO_WALL_ENABLED = false;
    public static final String DEFAULT_AREA_NAME_TAG = "";
    /**
     * Enum defaults are declared but the Builder never assigns them. An absent enum field
     * therefore stays null, and encode writes nothing for it instead of writing this constant.
     */
    public static final PraiseListStatus DEFAULT_PRAISE_LIST_STATUS = PraiseListStatus.HIDDEN;
    public static final boolean DEFAULT_USE_STARFISH_ACCOUNT = false;
    public static final PKStatus DEFAULT_PK_STATUS = PKStatus.PK_STATUS_DISABLED;
    public static final String DEFAULT_THUMBUP_TEXT_URL = "";
    public static final int DEFAULT_SMALL_CLASS_PHOTO_WALL_MAX_LIMIT = 0;
    public static final SmallClassPKStatus DEFAULT_SMALL_CLASS_PK_STATUS = SmallClassPKStatus.HAS_NOT_STARTED;
    public static final int DEFAULT_RTC_LEAVE_CHANNEL_DELAY = 0;
    public static final SignStakeStatus DEFAULT_STAKE_STATUS = SignStakeStatus.STATUS_DISABLED;
    public static final String DEFAULT_AUTH_TOKEN = "";
    public static final int DEFAULT_LIVE_JUMP_DELAY = 0;
    public static final String DEFAULT_TITLE_DESC = "";
    public static final int DEFAULT_NOTE_DISPLAY_STATUS = 0;
    /**
      * 流列表
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.StreamItem#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 1
    )
    @Nullable2
    public List<StreamItem> stream_items;
    /**
      * 用来初始化后台CDN文件上传的host
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable2
    public String cdn_upload_file_host;
    /**
      * 是否启用助教上台功能
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 3
    )
    public boolean is_assistant_stage_enabled;
    /**
      * 开始考试老师页地址
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    @Nullable2
    public String examination_teacher_web;
    /**
      * 考试助教页地址
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    @Nullable2
    public String examination_asistant_web;
    /**
      * 考试学生页地址
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    @Nullable2
    public String examination_student_web;
    /**
      * 加载ReactApplication的url
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    @Nullable2
    public String reactive_frames_url;
    /**
      * ReactApplication的host路径
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 8
    )
    @Nullable2
    public String reactive_host;
    /**
      * 老师小图宽度
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 9
    )
    public int teacher_portrait_width;
    /**
      * 老师小图高度
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 10
    )
    public int teacher_portrait_height;
    /**
      * 老师大图宽度
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 11
    )
    public int teacher_screen_width;
    /**
      * 老师大图高度
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 12
    )
    public int teacher_screen_height;
    /**
      * 直播课结束后，跳课到回放页面的基础路由。
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 13
    )
    @Nullable2
    public String base_url_after_live;
    /**
      * 语音转文本参数
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenRes#ADAPTER",
            tag = 14
    )
    @Nullable2
    public GetSmallClassAliVoiceTokenRes speech_to_text_token;
    /**
      * 点赞多轨配置
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteRewardType#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 15
    )
    @Nullable2
    public List<VoteRewardType> vote_reward;
    /**
      * 小班课打赏榜展示时长
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 16
    )
    public int reward_rank_list_duration;
    /**
      * 小班课点赞榜展示时长
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 17
    )
    public int vote_rank_list_duration;
    /**
     * UINT32 on tag 18, held in a signed Java int. A wire value above 2147483647 arrives as a
     * negative int: 3000000000, for example, reads back as -1294967296. Encode writes any non-zero
     * value, negative ones included, and never writes zero.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 18
    )
    public int small_class_upload_img_cycle_ms;
    /**
     * String on tag 19. Like every singular string here, it becomes null in the constructor when
     * it equals "null" ignoring case, so it is not encoded at all.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 19
    )
    @Nullable2
    public String logical_short_base_url;
    /**
     * String on tag 20. It follows the same null and "null" rules as the other singular strings,
     * so an empty string is encoded but a null one is omitted.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 20
    )
    @Nullable2
    public String courseware_common_zip_url;
    /**
      * 翻牌外显人数限制
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 21
    )
    public int could_use_pk_max_limit;
    /**
      * 考试打赏列表
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.ExaminaitonRewardType#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 22
    )
    @Nullable2
    public List<ExaminaitonRewardType> examination_reward;
    /**
      * 随堂测打赏列表
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareRewardType#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 23
    )
    @Nullable2
    public List<CoursewareRewardType> courseware_reward;
    /**
     * Boolean on tag 24. It is only written when true, so a sender's explicit false and an absent
     * field decode the same way.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 24
    )
    public boolean dt_has_send_vote_ranking_list;
    /**
     * Boolean on tag 25. Like the other booleans, false is the default and never goes on the wire.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 25
    )
    public boolean dt_has_send_mvp_list;
    /**
     * Boolean on tag 26. It is decoded through the Builder setter, so when the tag repeats, the
     * last value read wins.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 26
    )
    public boolean small_class_photo_wall_enabled;
    /**
      * 地域标签
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 27
    )
    @Nullable2
    public String area_name_tag;
    /**
     * Repeated UINT32 on tag 28. The constructor always makes an immutable copy, so after
     * construction this list is never null even though it lacks the nullable marker the other
     * lists carry. Decode appends one element for each value the reader yields.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED,
            tag = 28
    )
    public List<Integer> small_class_1v1_star_config;
    /**
     * Enum on tag 29. When decode meets a number with no matching constant, it keeps that number
     * as an unknown varint field and leaves this field null. Re-encoding then writes the raw
     * number back through the unknown-field bytes.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.PraiseListStatus#ADAPTER",
            tag = 29
    )
    @Nullable2
    public PraiseListStatus praise_list_status;
    /**
     * Nested message on tag 30. A later occurrence of the tag replaces an earlier one through the
     * setter instead of merging into it. redact() replaces this field with the nested adapter's
     * redacted copy.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.RedPacketInfo#ADAPTER",
            tag = 30
    )
    @Nullable2
    public RedPacketInfo red_packet_info;
    /**
     * Repeated strings on tag 31. The elements are copied as they are: the "null"-to-null rule for
     * singular strings does not apply to them, and a null element is rejected by the Builder
     * setter.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED,
            tag = 31
    )
    @Nullable2
    public List<String> micro_domains;
    /**
     * Boolean on tag 32. It is encoded only when true.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 32
    )
    public boolean use_starfish_account;
    /**
     * Repeated UINT32 on tag 33. Elements are boxed Integers, so the Builder setter refuses a list
     * that contains null. Values above the signed int range show up as negative numbers.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED,
            tag = 33
    )
    public List<Integer> small_classs_1v1_energy_courseware_multiple;
    /**
     * Enum on tag 34. Unrecognised numbers go to the unknown fields exactly as they do for tag 29.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.PKStatus#ADAPTER",
            tag = 34
    )
    @Nullable2
    public PKStatus pk_status;
    /**
      * 红包雨信息
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainInfo#ADAPTER",
            tag = 35
    )
    @Nullable2
    public SmallClassRedRainInfo red_rain_info;
    /**
      * 点赞气泡文案h5 url
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 36
    )
    @Nullable2
    public String thumbup_text_url;
    /**
     * Repeated nested messages on tag 37. redact() redacts each element in place in the Builder's
     * copy.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoiceRewardType#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 37
    )
    @Nullable2
    public List<VoiceRewardType> voice_reward;
    /**
     * UINT32 on tag 38. A zero value is not written, so a reader cannot tell zero from absent.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 38
    )
    public int small_class_photo_wall_max_limit;
    /**
     * Enum on tag 39. Unknown numbers are diverted to the unknown fields, and the field itself
     * stays null.
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus#ADAPTER",
            tag = 39
    )
    @Nullable2
    public SmallClassPKStatus small_class_pk_status;
    /**
      * 热更新配置
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration#ADAPTER",
            tag = 40
    )
    @Nullable2
    public HotUpdateConfiguration configuration;
    /**
      * 道具气氛值爆棚动画
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteRewardType#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 41
    )
    @Nullable2
    public List<VoteRewardType> vote_atmosphere_reward1;
    /**
      * 道具气氛值爆棚动画
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.VoteRewardType#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 42
    )
    @Nullable2
    public List<VoteRewardType> vote_atmosphere_reward2;
    /**
     * UINT32 on tag 43. Decode sets it through the Builder, so when the tag appears twice, the
     * last value wins.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 43
    )
    public int rtc_leave_channel_delay;
    /**
      * 是否开启质押
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.SignStakeStatus#ADAPTER",
            tag = 44
    )
    @Nullable2
    public SignStakeStatus stake_status;
    /**
      * 老师信息
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.TeacherData#ADAPTER",
            tag = 45
    )
    @Nullable2
    public TeacherData teacher_data;
    /**
     * String on tag 46. toString() prints it in full when it is non-null, and redact() keeps it,
     * because only nested messages and unknown fields are touched there.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 46
    )
    @Nullable2
    public String auth_token;
    /**
      * 是否弹窗提醒老师，是否继续正在讲的课程
     */
    @WireField(
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.ContinueRightData#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 47
    )
    @Nullable2
    public List<ContinueRightData> continue_right_data;
    /**
     * UINT32 on tag 48. It follows the zero-is-omitted rule of the other unsigned fields.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 48
    )
    public int live_jump_delay;
    /**
     * String on tag 49. It becomes null in the constructor when it equals "null" ignoring case.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 49
    )
    @Nullable2
    public String title_desc;
    /**
     * UINT32 on tag 50, the highest tag. Its key takes two bytes on the wire, because 50 shifted
     * left by three is 400, which needs a two-byte varint.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 50
    )
    public int note_display_status;

    /**
     * Called by Builder.build() and by nothing else in this file. It copies each Builder field
     * once, so later changes to the Builder do not reach the built message. The exception is
     * nested message objects, which are shared by reference.
     */
    public LiveConfig(Builder builder, ByteString unknownFields) {
        // Message keeps the adapter and the raw unknown-field bytes here. equals, hashCode and
        // encode read them back through unknownFields().
        super(ADAPTER, unknownFields);
        // Makes an immutable snapshot of the Builder's list. The name argument labels the error if
        // the Builder list was set to null. Because of this copy, equals can call
        // stream_items.equals without a null check.
        this.stream_items = Internal.immutableCopyOf("stream_items", builder.stream_items);
        // The null test comes first, so toLowerCase never runs on a null reference. Any casing of
        // the four-letter text "null" ("NULL", "Null") becomes a real null, which encode then
        // omits. Other text, such as "nullable", is kept unchanged.
        this.cdn_upload_file_host = builder.cdn_upload_file_host == null || "null".equals(builder.cdn_upload_file_host.toLowerCase()) ? null : builder.cdn_upload_file_host;
        this.is_assistant_stage_enabled = builder.is_assistant_stage_enabled;
        this.examination_teacher_web = builder.examination_teacher_web == null || "null".equals(builder.examination_teacher_web.toLowerCase()) ? null : builder.examination_teacher_web;
        this.examination_asistant_web = builder.examination_asistant_web == null || "null".equals(builder.examination_asistant_web.toLowerCase()) ? null : builder.examination_asistant_web;
        this.examination_student_web = builder.examination_student_web == null || "null".equals(builder.examination_student_web.toLowerCase()) ? null : builder.examination_student_web;
        this.reactive_frames_url = builder.reactive_frames_url == null || "null".equals(builder.reactive_frames_url.toLowerCase()) ? null : builder.reactive_frames_url;
        this.reactive_host = builder.reactive_host == null || "null".equals(builder.reactive_host.toLowerCase()) ? null : builder.reactive_host;
        this.teacher_portrait_width = builder.teacher_portrait_width;
        this.teacher_portrait_height = builder.teacher_portrait_height;
        this.teacher_screen_width = builder.teacher_screen_width;
        this.teacher_screen_height = builder.teacher_screen_height;
        this.base_url_after_live = builder.base_url_after_live == null || "null".equals(builder.base_url_after_live.toLowerCase()) ? null : builder.base_url_after_live;
        // Nested messages are not copied. Wire messages are immutable by convention, so sharing
        // the reference with the Builder is what the generated pattern relies on.
        this.speech_to_text_token = builder.speech_to_text_token;
        // Every repeated field gets the same immutable copy, so no list of a built instance can be
        // changed through the Builder that made it.
        this.vote_reward = Internal.immutableCopyOf("vote_reward", builder.vote_reward);
        this.reward_rank_list_duration = builder.reward_rank_list_duration;
        this.vote_rank_list_duration = builder.vote_rank_list_duration;
        this.small_class_upload_img_cycle_ms = builder.small_class_upload_img_cycle_ms;
        this.logical_short_base_url = builder.logical_short_base_url == null || "null".equals(builder.logical_short_base_url.toLowerCase()) ? null : builder.logical_short_base_url;
        this.courseware_common_zip_url = builder.courseware_common_zip_url == null || "null".equals(builder.courseware_common_zip_url.toLowerCase()) ? null : builder.courseware_common_zip_url;
        this.could_use_pk_max_limit = builder.could_use_pk_max_limit;
        this.examination_reward = Internal.immutableCopyOf("examination_reward", builder.examination_reward);
        this.courseware_reward = Internal.immutableCopyOf("courseware_reward", builder.courseware_reward);
        this.dt_has_send_vote_ranking_list = builder.dt_has_send_vote_ranking_list;
        this.dt_has_send_mvp_list = builder.dt_has_send_mvp_list;
        this.small_class_photo_wall_enabled = builder.small_class_photo_wall_enabled;
        this.area_name_tag = builder.area_name_tag == null || "null".equals(builder.area_name_tag.toLowerCase()) ? null : builder.area_name_tag;
        this.small_class_1v1_star_config = Internal.immutableCopyOf("small_class_1v1_star_config", builder.small_class_1v1_star_config);
        // Enum values pass straight through. Null stays null here, because the Builder never fills
        // in the DEFAULT_ enum constants.
        this.praise_list_status = builder.praise_list_status;
        this.red_packet_info = builder.red_packet_info;
        this.micro_domains = Internal.immutableCopyOf("micro_domains", builder.micro_domains);
        this.use_starfish_account = builder.use_starfish_account;
        this.small_classs_1v1_energy_courseware_multiple = Internal.immutableCopyOf("small_classs_1v1_energy_courseware_multiple", builder.small_classs_1v1_energy_courseware_multiple);
        this.pk_status = builder.pk_status;
        this.red_rain_info = builder.red_rain_info;
        this.thumbup_text_url = builder.thumbup_text_url == null || "null".equals(builder.thumbup_text_url.toLowerCase()) ? null : builder.thumbup_text_url;
        this.voice_reward = Internal.immutableCopyOf("voice_reward", builder.voice_reward);
        this.small_class_photo_wall_max_limit = builder.small_class_photo_wall_max_limit;
        this.small_class_pk_status = builder.small_class_pk_status;
        this.configuration = builder.configuration;
        this.vote_atmosphere_reward1 = Internal.immutableCopyOf("vote_atmosphere_reward1", builder.vote_atmosphere_reward1);
        this.vote_atmosphere_reward2 = Internal.immutableCopyOf("vote_atmosphere_reward2", builder.vote_atmosphere_reward2);
        this.rtc_leave_channel_delay = builder.rtc_leave_channel_delay;
        this.stake_status = builder.stake_status;
        this.teacher_data = builder.teacher_data;
        this.auth_token = builder.auth_token == null || "null".equals(builder.auth_token.toLowerCase()) ? null : builder.auth_token;
        this.continue_right_data = Internal.immutableCopyOf("continue_right_data", builder.continue_right_data);
        this.live_jump_delay = builder.live_jump_delay;
        this.title_desc = builder.title_desc == null || "null".equals(builder.title_desc.toLowerCase()) ? null : builder.title_desc;
        // note_display_status is the last field and matches tag 50. Any field added later must
        // also be added to equals, hashCode, toString, newBuilder, encodedSize, encode, decode and
        // the Builder, or round trips will silently drop it.
        this.note_display_status = builder.note_display_status;
    }

    /**
     * Compares field by field in tag order, after an identity shortcut and a type check. Singular
     * objects go through Internal.equals so that two nulls count as equal. Lists are compared
     * directly because the constructor guarantees they are non-null.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut: the same instance is always equal to itself without any field
        // comparison.
        if (other == this) return true;
        // instanceof also rejects null. Since the class is final, no subclass can break symmetry.
        if (!(other instanceof LiveConfig)) return false;
        LiveConfig o = (LiveConfig) other;
        // Unknown fields are compared first. Two decodes of bytes that differ only in unrecognised
        // tags are therefore not equal, even when every known field matches.
        return unknownFields().equals(o.unknownFields())
                && stream_items.equals(o.stream_items)
                && Internal.equals(cdn_upload_file_host, o.cdn_upload_file_host)
                && is_assistant_stage_enabled == o.is_assistant_stage_enabled
                && Internal.equals(examination_teacher_web, o.examination_teacher_web)
                && Internal.equals(examination_asistant_web, o.examination_asistant_web)
                && Internal.equals(examination_student_web, o.examination_student_web)
                && Internal.equals(reactive_frames_url, o.reactive_frames_url)
                && Internal.equals(reactive_host, o.reactive_host)
                && teacher_portrait_width == o.teacher_portrait_width
                && teacher_portrait_height == o.teacher_portrait_height
                && teacher_screen_width == o.teacher_screen_width
                && teacher_screen_height == o.teacher_screen_height
                && Internal.equals(base_url_after_live, o.base_url_after_live)
                && Internal.equals(speech_to_text_token, o.speech_to_text_token)
                && vote_reward.equals(o.vote_reward)
                && reward_rank_list_duration == o.reward_rank_list_duration
                && vote_rank_list_duration == o.vote_rank_list_duration
                && small_class_upload_img_cycle_ms == o.small_class_upload_img_cycle_ms
                && Internal.equals(logical_short_base_url, o.logical_short_base_url)
                && Internal.equals(courseware_common_zip_url, o.courseware_common_zip_url)
                && could_use_pk_max_limit == o.could_use_pk_max_limit
                && examination_reward.equals(o.examination_reward)
                && courseware_reward.equals(o.courseware_reward)
                && dt_has_send_vote_ranking_list == o.dt_has_send_vote_ranking_list
                && dt_has_send_mvp_list == o.dt_has_send_mvp_list
                && small_class_photo_wall_enabled == o.small_class_photo_wall_enabled
                && Internal.equals(area_name_tag, o.area_name_tag)
                && small_class_1v1_star_config.equals(o.small_class_1v1_star_config)
                && Internal.equals(praise_list_status, o.praise_list_status)
                && Internal.equals(red_packet_info, o.red_packet_info)
                && micro_domains.equals(o.micro_domains)
                && use_starfish_account == o.use_starfish_account
                && small_classs_1v1_energy_courseware_multiple.equals(o.small_classs_1v1_energy_courseware_multiple)
                && Internal.equals(pk_status, o.pk_status)
                && Internal.equals(red_rain_info, o.red_rain_info)
                && Internal.equals(thumbup_text_url, o.thumbup_text_url)
                && voice_reward.equals(o.voice_reward)
                && small_class_photo_wall_max_limit == o.small_class_photo_wall_max_limit
                && Internal.equals(small_class_pk_status, o.small_class_pk_status)
                && Internal.equals(configuration, o.configuration)
                && vote_atmosphere_reward1.equals(o.vote_atmosphere_reward1)
                && vote_atmosphere_reward2.equals(o.vote_atmosphere_reward2)
                && rtc_leave_channel_delay == o.rtc_leave_channel_delay
                && Internal.equals(stake_status, o.stake_status)
                && Internal.equals(teacher_data, o.teacher_data)
                && Internal.equals(auth_token, o.auth_token)
                && continue_right_data.equals(o.continue_right_data)
                && live_jump_delay == o.live_jump_delay
                && Internal.equals(title_desc, o.title_desc)
                && note_display_status == o.note_display_status;
    }

    /**
     * Computes a 37-based rolling hash over the unknown fields and every field in tag order, then
     * caches it in Message's hashCode field. A cached zero means "not computed yet", so an
     * instance whose hash really is 0 recomputes it on every call.
     */
    @Override
    public int hashCode() {
        // Reads the cache inherited from Message. It starts at zero, and the first call fills it.
        int result = hashCode;
        if (result == 0) {
            // The seed is the unknown-field bytes' hash, so unknown data changes the result the
            // same way it changes equals.
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, using 0 for null. Int
            // arithmetic wraps on overflow, which is expected. For example, an unknown-field hash
            // of 0 with an empty stream_items list gives 0*37+1, because an empty List hashes to
            // 1.
            result = result * 37 + (stream_items != null ? stream_items.hashCode() : 0);
            result = result * 37 + (cdn_upload_file_host != null ? cdn_upload_file_host.hashCode() : 0);
            // Booleans contribute 1 or 0, so flipping a single flag always changes the result. The
            // exception is when the product happens to wrap to the same value.
            result = result * 37 + (is_assistant_stage_enabled ? 1 : 0);
            result = result * 37 + (examination_teacher_web != null ? examination_teacher_web.hashCode() : 0);
            result = result * 37 + (examination_asistant_web != null ? examination_asistant_web.hashCode() : 0);
            result = result * 37 + (examination_student_web != null ? examination_student_web.hashCode() : 0);
            result = result * 37 + (reactive_frames_url != null ? reactive_frames_url.hashCode() : 0);
            result = result * 37 + (reactive_host != null ? reactive_host.hashCode() : 0);
            // Int fields are added as they are, so a negative value from a large UINT32 still
            // mixes in without any conversion.
            result = result * 37 + teacher_portrait_width;
            result = result * 37 + teacher_portrait_height;
            result = result * 37 + teacher_screen_width;
            result = result * 37 + teacher_screen_height;
            result = result * 37 + (base_url_after_live != null ? base_url_after_live.hashCode() : 0);
            result = result * 37 + (speech_to_text_token != null ? speech_to_text_token.hashCode() : 0);
            result = result * 37 + (vote_reward != null ? vote_reward.hashCode() : 0);
            result = result * 37 + reward_rank_list_duration;
            result = result * 37 + vote_rank_list_duration;
            result = result * 37 + small_class_upload_img_cycle_ms;
            result = result * 37 + (logical_short_base_url != null ? logical_short_base_url.hashCode() : 0);
            result = result * 37 + (courseware_common_zip_url != null ? courseware_common_zip_url.hashCode() : 0);
            result = result * 37 + could_use_pk_max_limit;
            result = result * 37 + (examination_reward != null ? examination_reward.hashCode() : 0);
            result = result * 37 + (courseware_reward != null ? courseware_reward.hashCode() : 0);
            result = result * 37 + (dt_has_send_vote_ranking_list ? 1 : 0);
            result = result * 37 + (dt_has_send_mvp_list ? 1 : 0);
            result = result * 37 + (small_class_photo_wall_enabled ? 1 : 0);
            result = result * 37 + (area_name_tag != null ? area_name_tag.hashCode() : 0);
            result = result * 37 + (small_class_1v1_star_config != null ? small_class_1v1_star_config.hashCode() : 0);
            result = result * 37 + (praise_list_status != null ? praise_list_status.hashCode() : 0);
            result = result * 37 + (red_packet_info != null ? red_packet_info.hashCode() : 0);
            result = result * 37 + (micro_domains != null ? micro_domains.hashCode() : 0);
            result = result * 37 + (use_starfish_account ? 1 : 0);
            result = result * 37 + (small_classs_1v1_energy_courseware_multiple != null ? small_classs_1v1_energy_courseware_multiple.hashCode() : 0);
            result = result * 37 + (pk_status != null ? pk_status.hashCode() : 0);
            result = result * 37 + (red_rain_info != null ? red_rain_info.hashCode() : 0);
            result = result * 37 + (thumbup_text_url != null ? thumbup_text_url.hashCode() : 0);
            result = result * 37 + (voice_reward != null ? voice_reward.hashCode() : 0);
            result = result * 37 + small_class_photo_wall_max_limit;
            result = result * 37 + (small_class_pk_status != null ? small_class_pk_status.hashCode() : 0);
            result = result * 37 + (configuration != null ? configuration.hashCode() : 0);
            result = result * 37 + (vote_atmosphere_reward1 != null ? vote_atmosphere_reward1.hashCode() : 0);
            result = result * 37 + (vote_atmosphere_reward2 != null ? vote_atmosphere_reward2.hashCode() : 0);
            result = result * 37 + rtc_leave_channel_delay;
            result = result * 37 + (stake_status != null ? stake_status.hashCode() : 0);
            result = result * 37 + (teacher_data != null ? teacher_data.hashCode() : 0);
            result = result * 37 + (auth_token != null ? auth_token.hashCode() : 0);
            result = result * 37 + (continue_right_data != null ? continue_right_data.hashCode() : 0);
            result = result * 37 + live_jump_delay;
            result = result * 37 + (title_desc != null ? title_desc.hashCode() : 0);
            result = result * 37 + note_display_status;
            // The cache is written only after the full computation. Concurrent first calls may
            // each compute the same value, which is harmless because the result is deterministic.
            hashCode = result;
        }
        return result;
    }

    /**
     * Builds a string of ", name=value" pieces, then swaps the leading ", " for the class name.
     * Null strings, null messages, null enums and empty lists are left out. Booleans and ints are
     * always printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Empty lists are skipped to keep the output short. A list with elements prints through
        // List.toString, which in turn calls each element's toString.
        if (stream_items != null && !stream_items.isEmpty()) builder.append(", stream_items=").append(stream_items);
        if (cdn_upload_file_host != null) builder.append(", cdn_upload_file_host=").append(cdn_upload_file_host);
        // This boolean is always appended, so the buffer is never empty by the time replace runs
        // on the first two characters.
        builder.append(", is_assistant_stage_enabled=").append(is_assistant_stage_enabled);
        if (examination_teacher_web != null)
            builder.append(", examination_teacher_web=").append(examination_teacher_web);
        if (examination_asistant_web != null)
            builder.append(", examination_asistant_web=").append(examination_asistant_web);
        if (examination_student_web != null)
            builder.append(", examination_student_web=").append(examination_student_web);
        if (reactive_frames_url != null) builder.append(", reactive_frames_url=").append(reactive_frames_url);
        if (reactive_host != null) builder.append(", reactive_host=").append(reactive_host);
        builder.append(", teacher_portrait_width=").append(teacher_portrait_width);
        builder.append(", teacher_portrait_height=").append(teacher_portrait_height);
        builder.append(", teacher_screen_width=").append(teacher_screen_width);
        builder.append(", teacher_screen_height=").append(teacher_screen_height);
        if (base_url_after_live != null) builder.append(", base_url_after_live=").append(base_url_after_live);
        if (speech_to_text_token != null) builder.append(", speech_to_text_token=").append(speech_to_text_token);
        if (vote_reward != null && !vote_reward.isEmpty()) builder.append(", vote_reward=").append(vote_reward);
        builder.append(", reward_rank_list_duration=").append(reward_rank_list_duration);
        builder.append(", vote_rank_list_duration=").append(vote_rank_list_duration);
        builder.append(", small_class_upload_img_cycle_ms=").append(small_class_upload_img_cycle_ms);
        if (logical_short_base_url != null)
            builder.append(", logical_short_base_url=").append(logical_short_base_url);
        if (courseware_common_zip_url != null)
            builder.append(", courseware_common_zip_url=").append(courseware_common_zip_url);
        builder.append(", could_use_pk_max_limit=").append(could_use_pk_max_limit);
        if (examination_reward != null && !examination_reward.isEmpty())
            builder.append(", examination_reward=").append(examination_reward);
        if (courseware_reward != null && !courseware_reward.isEmpty())
            builder.append(", courseware_reward=").append(courseware_reward);
        builder.append(", dt_has_send_vote_ranking_list=").append(dt_has_send_vote_ranking_list);
        builder.append(", dt_has_send_mvp_list=").append(dt_has_send_mvp_list);
        builder.append(", small_class_photo_wall_enabled=").append(small_class_photo_wall_enabled);
        if (area_name_tag != null) builder.append(", area_name_tag=").append(area_name_tag);
        if (small_class_1v1_star_config != null && !small_class_1v1_star_config.isEmpty())
            builder.append(", small_class_1v1_star_config=").append(small_class_1v1_star_config);
        if (praise_list_status != null) builder.append(", praise_list_status=").append(praise_list_status);
        if (red_packet_info != null) builder.append(", red_packet_info=").append(red_packet_info);
        if (micro_domains != null && !micro_domains.isEmpty())
            builder.append(", micro_domains=").append(micro_domains);
        builder.append(", use_starfish_account=").append(use_starfish_account);
        if (small_classs_1v1_energy_courseware_multiple != null && !small_classs_1v1_energy_courseware_multiple.isEmpty())
            builder.append(", small_classs_1v1_energy_courseware_multiple=").append(small_classs_1v1_energy_courseware_multiple);
        if (pk_status != null) builder.append(", pk_status=").append(pk_status);
        if (red_rain_info != null) builder.append(", red_rain_info=").append(red_rain_info);
        if (thumbup_text_url != null) builder.append(", thumbup_text_url=").append(thumbup_text_url);
        if (voice_reward != null && !voice_reward.isEmpty())
            builder.append(", voice_reward=").append(voice_reward);
        builder.append(", small_class_photo_wall_max_limit=").append(small_class_photo_wall_max_limit);
        if (small_class_pk_status != null)
            builder.append(", small_class_pk_status=").append(small_class_pk_status);
        if (configuration != null) builder.append(", configuration=").append(configuration);
        if (vote_atmosphere_reward1 != null && !vote_atmosphere_reward1.isEmpty())
            builder.append(", vote_atmosphere_reward1=").append(vote_atmosphere_reward1);
        if (vote_atmosphere_reward2 != null && !vote_atmosphere_reward2.isEmpty())
            builder.append(", vote_atmosphere_reward2=").append(vote_atmosphere_reward2);
        builder.append(", rtc_leave_channel_delay=").append(rtc_leave_channel_delay);
        if (stake_status != null) builder.append(", stake_status=").append(stake_status);
        if (teacher_data != null) builder.append(", teacher_data=").append(teacher_data);
        if (auth_token != null) builder.append(", auth_token=").append(auth_token);
        if (continue_right_data != null && !continue_right_data.isEmpty())
            builder.append(", continue_right_data=").append(continue_right_data);
        builder.append(", live_jump_delay=").append(live_jump_delay);
        if (title_desc != null) builder.append(", title_desc=").append(title_desc);
        builder.append(", note_display_status=").append(note_display_status);
        // Replaces the first ", " with "LiveConfig{" and closes the brace. For a freshly built
        // default instance the output begins "LiveConfig{is_assistant_stage_enabled=false,
        // teacher_portrait_width=0", because the empty list and null string before it are skipped.
        return builder.replace(0, 2, "LiveConfig{").append('}').toString();
    }

    /**
     * Produces a Builder that starts from this instance's values so a caller can change a few
     * fields and build again. redact() relies on it to get a private, mutable copy.
     */
    @Override
    public LiveConfig.Builder newBuilder() {
        Builder builder = new Builder();
        // Internal.copyOf gives the Builder its own mutable list. Adding to or redacting the
        // Builder list therefore never touches this instance's immutable list.
        builder.stream_items = Internal.copyOf("stream_items", stream_items);
        // Strings, enums and nested messages are copied by reference, since all of them are
        // immutable.
        builder.cdn_upload_file_host = cdn_upload_file_host;
        builder.is_assistant_stage_enabled = is_assistant_stage_enabled;
        builder.examination_teacher_web = examination_teacher_web;
        builder.examination_asistant_web = examination_asistant_web;
        builder.examination_student_web = examination_student_web;
        builder.reactive_frames_url = reactive_frames_url;
        builder.reactive_host = reactive_host;
        builder.teacher_portrait_width = teacher_portrait_width;
        builder.teacher_portrait_height = teacher_portrait_height;
        builder.teacher_screen_width = teacher_screen_width;
        builder.teacher_screen_height = teacher_screen_height;
        builder.base_url_after_live = base_url_after_live;
        builder.speech_to_text_token = speech_to_text_token;
        builder.vote_reward = Internal.copyOf("vote_reward", vote_reward);
        builder.reward_rank_list_duration = reward_rank_list_duration;
        builder.vote_rank_list_duration = vote_rank_list_duration;
        builder.small_class_upload_img_cycle_ms = small_class_upload_img_cycle_ms;
        builder.logical_short_base_url = logical_short_base_url;
        builder.courseware_common_zip_url = courseware_common_zip_url;
        builder.could_use_pk_max_limit = could_use_pk_max_limit;
        builder.examination_reward = Internal.copyOf("examination_reward", examination_reward);
        builder.courseware_reward = Internal.copyOf("courseware_reward", courseware_reward);
        builder.dt_has_send_vote_ranking_list = dt_has_send_vote_ranking_list;
        builder.dt_has_send_mvp_list = dt_has_send_mvp_list;
        builder.small_class_photo_wall_enabled = small_class_photo_wall_enabled;
        builder.area_name_tag = area_name_tag;
        builder.small_class_1v1_star_config = Internal.copyOf("small_class_1v1_star_config", small_class_1v1_star_config);
        builder.praise_list_status = praise_list_status;
        builder.red_packet_info = red_packet_info;
        builder.micro_domains = Internal.copyOf("micro_domains", micro_domains);
        builder.use_starfish_account = use_starfish_account;
        builder.small_classs_1v1_energy_courseware_multiple = Internal.copyOf("small_classs_1v1_energy_courseware_multiple", small_classs_1v1_energy_courseware_multiple);
        builder.pk_status = pk_status;
        builder.red_rain_info = red_rain_info;
        builder.thumbup_text_url = thumbup_text_url;
        builder.voice_reward = Internal.copyOf("voice_reward", voice_reward);
        builder.small_class_photo_wall_max_limit = small_class_photo_wall_max_limit;
        builder.small_class_pk_status = small_class_pk_status;
        builder.configuration = configuration;
        builder.vote_atmosphere_reward1 = Internal.copyOf("vote_atmosphere_reward1", vote_atmosphere_reward1);
        builder.vote_atmosphere_reward2 = Internal.copyOf("vote_atmosphere_reward2", vote_atmosphere_reward2);
        builder.rtc_leave_channel_delay = rtc_leave_channel_delay;
        builder.stake_status = stake_status;
        builder.teacher_data = teacher_data;
        builder.auth_token = auth_token;
        builder.continue_right_data = Internal.copyOf("continue_right_data", continue_right_data);
        builder.live_jump_delay = live_jump_delay;
        builder.title_desc = title_desc;
        builder.note_display_status = note_display_status;
        // Carries the original unknown-field bytes over, so a modify-and-rebuild keeps
        // unrecognised tags unless the caller clears them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Encodes and decodes the message body as protobuf. The length-delimited encoding lets an
     * enclosing message embed it with a length prefix.
     */
    private static final class ProtoAdapter_LiveConfig extends ProtoAdapter<LiveConfig> {
        ProtoAdapter_LiveConfig() {
            // Registers this type with Wire as length-delimited. That is why a parent's
            // encodedSizeWithTag adds a length varint before this body.
            super(FieldEncoding.LENGTH_DELIMITED, LiveConfig.class);
        }

        /**
         * Returns the exact byte count that encode() will produce. It must skip the same fields
         * encode() skips, because ProtoWriter and enclosing messages use this number for length
         * prefixes. A mismatch corrupts the stream.
         */
        @Override
        public int encodedSize(LiveConfig value) {
            // Each term is key plus payload, or 0 for an omitted field. For a true
            // is_assistant_stage_enabled, the key is (3<<3)|0 = 24, which takes one byte, and the
            // value takes one, so the term is 2. A teacher_screen_width of 1280 on tag 11 costs
            // one key byte and two varint bytes, 3 in total. Repeated adapters return 0 for empty
            // lists.
            return StreamItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.stream_items)
                    + (value.cdn_upload_file_host != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.cdn_upload_file_host) : 0)
                    + (value.is_assistant_stage_enabled ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_assistant_stage_enabled) : 0)
                    + (value.examination_teacher_web != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.examination_teacher_web) : 0)
                    + (value.examination_asistant_web != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.examination_asistant_web) : 0)
                    + (value.examination_student_web != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.examination_student_web) : 0)
                    + (value.reactive_frames_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.reactive_frames_url) : 0)
                    + (value.reactive_host != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.reactive_host) : 0)
                    + (value.teacher_portrait_width != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.teacher_portrait_width) : 0)
                    + (value.teacher_portrait_height != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.teacher_portrait_height) : 0)
                    + (value.teacher_screen_width != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.teacher_screen_width) : 0)
                    + (value.teacher_screen_height != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(12, value.teacher_screen_height) : 0)
                    + (value.base_url_after_live != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.base_url_after_live) : 0)
                    + (value.speech_to_text_token != null ? GetSmallClassAliVoiceTokenRes.ADAPTER.encodedSizeWithTag(14, value.speech_to_text_token) : 0)
                    + VoteRewardType.ADAPTER.asRepeated().encodedSizeWithTag(15, value.vote_reward)
                    + (value.reward_rank_list_duration != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(16, value.reward_rank_list_duration) : 0)
                    + (value.vote_rank_list_duration != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(17, value.vote_rank_list_duration) : 0)
                    + (value.small_class_upload_img_cycle_ms != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(18, value.small_class_upload_img_cycle_ms) : 0)
                    + (value.logical_short_base_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(19, value.logical_short_base_url) : 0)
                    + (value.courseware_common_zip_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(20, value.courseware_common_zip_url) : 0)
                    + (value.could_use_pk_max_limit != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(21, value.could_use_pk_max_limit) : 0)
                    + ExaminaitonRewardType.ADAPTER.asRepeated().encodedSizeWithTag(22, value.examination_reward)
                    + CoursewareRewardType.ADAPTER.asRepeated().encodedSizeWithTag(23, value.courseware_reward)
                    + (value.dt_has_send_vote_ranking_list ? ProtoAdapter.BOOL.encodedSizeWithTag(24, value.dt_has_send_vote_ranking_list) : 0)
                    + (value.dt_has_send_mvp_list ? ProtoAdapter.BOOL.encodedSizeWithTag(25, value.dt_has_send_mvp_list) : 0)
                    + (value.small_class_photo_wall_enabled ? ProtoAdapter.BOOL.encodedSizeWithTag(26, value.small_class_photo_wall_enabled) : 0)
                    + (value.area_name_tag != null ? ProtoAdapter.STRING.encodedSizeWithTag(27, value.area_name_tag) : 0)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(28, value.small_class_1v1_star_config)
                    + (value.praise_list_status != null ? PraiseListStatus.ADAPTER.encodedSizeWithTag(29, value.praise_list_status) : 0)
                    + (value.red_packet_info != null ? RedPacketInfo.ADAPTER.encodedSizeWithTag(30, value.red_packet_info) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(31, value.micro_domains)
                    + (value.use_starfish_account ? ProtoAdapter.BOOL.encodedSizeWithTag(32, value.use_starfish_account) : 0)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(33, value.small_classs_1v1_energy_courseware_multiple)
                    + (value.pk_status != null ? PKStatus.ADAPTER.encodedSizeWithTag(34, value.pk_status) : 0)
                    + (value.red_rain_info != null ? SmallClassRedRainInfo.ADAPTER.encodedSizeWithTag(35, value.red_rain_info) : 0)
                    + (value.thumbup_text_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(36, value.thumbup_text_url) : 0)
                    + VoiceRewardType.ADAPTER.asRepeated().encodedSizeWithTag(37, value.voice_reward)
                    + (value.small_class_photo_wall_max_limit != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(38, value.small_class_photo_wall_max_limit) : 0)
                    + (value.small_class_pk_status != null ? SmallClassPKStatus.ADAPTER.encodedSizeWithTag(39, value.small_class_pk_status) : 0)
                    + (value.configuration != null ? HotUpdateConfiguration.ADAPTER.encodedSizeWithTag(40, value.configuration) : 0)
                    + VoteRewardType.ADAPTER.asRepeated().encodedSizeWithTag(41, value.vote_atmosphere_reward1)
                    + VoteRewardType.ADAPTER.asRepeated().encodedSizeWithTag(42, value.vote_atmosphere_reward2)
                    + (value.rtc_leave_channel_delay != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(43, value.rtc_leave_channel_delay) : 0)
                    + (value.stake_status != null ? SignStakeStatus.ADAPTER.encodedSizeWithTag(44, value.stake_status) : 0)
                    + (value.teacher_data != null ? TeacherData.ADAPTER.encodedSizeWithTag(45, value.teacher_data) : 0)
                    + (value.auth_token != null ? ProtoAdapter.STRING.encodedSizeWithTag(46, value.auth_token) : 0)
                    + ContinueRightData.ADAPTER.asRepeated().encodedSizeWithTag(47, value.continue_right_data)
                    + (value.live_jump_delay != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(48, value.live_jump_delay) : 0)
                    + (value.title_desc != null ? ProtoAdapter.STRING.encodedSizeWithTag(49, value.title_desc) : 0)
                    + (value.note_display_status != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(50, value.note_display_status) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order, using the same skip rules as encodedSize. The
         * unknown-field bytes come last, unchanged. The exact byte order is not needed for
         * decoding, which accepts tags in any order.
         */
        @Override
        public void encode(ProtoWriter writer, LiveConfig value) throws IOException {
            // Repeated fields are written without a presence check. The repeated adapter writes
            // one tagged element per list entry and nothing for an empty list.
            StreamItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.stream_items);
            // A null string is omitted. An empty but non-null string is still written, with a zero
            // length.
            if (value.cdn_upload_file_host != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cdn_upload_file_host);
            if (value.is_assistant_stage_enabled)
                ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_assistant_stage_enabled);
            if (value.examination_teacher_web != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.examination_teacher_web);
            if (value.examination_asistant_web != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.examination_asistant_web);
            if (value.examination_student_web != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.examination_student_web);
            if (value.reactive_frames_url != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.reactive_frames_url);
            if (value.reactive_host != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.reactive_host);
            // Zero ints are skipped, so a zero width reads back as the Builder's default of 0. The
            // round trip is unchanged, but nothing is on the wire.
            if (value.teacher_portrait_width != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.teacher_portrait_width);
            if (value.teacher_portrait_height != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.teacher_portrait_height);
            if (value.teacher_screen_width != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.teacher_screen_width);
            if (value.teacher_screen_height != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.teacher_screen_height);
            if (value.base_url_after_live != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.base_url_after_live);
            if (value.speech_to_text_token != null)
                GetSmallClassAliVoiceTokenRes.ADAPTER.encodeWithTag(writer, 14, value.speech_to_text_token);
            // Tag 15 is written between the singular tags 14 and 16, which keeps the output sorted
            // by tag number.
            VoteRewardType.ADAPTER.asRepeated().encodeWithTag(writer, 15, value.vote_reward);
            if (value.reward_rank_list_duration != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.reward_rank_list_duration);
            if (value.vote_rank_list_duration != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.vote_rank_list_duration);
            if (value.small_class_upload_img_cycle_ms != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.small_class_upload_img_cycle_ms);
            if (value.logical_short_base_url != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 19, value.logical_short_base_url);
            if (value.courseware_common_zip_url != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 20, value.courseware_common_zip_url);
            if (value.could_use_pk_max_limit != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 21, value.could_use_pk_max_limit);
            ExaminaitonRewardType.ADAPTER.asRepeated().encodeWithTag(writer, 22, value.examination_reward);
            CoursewareRewardType.ADAPTER.asRepeated().encodeWithTag(writer, 23, value.courseware_reward);
            if (value.dt_has_send_vote_ranking_list)
                ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.dt_has_send_vote_ranking_list);
            if (value.dt_has_send_mvp_list)
                ProtoAdapter.BOOL.encodeWithTag(writer, 25, value.dt_has_send_mvp_list);
            if (value.small_class_photo_wall_enabled)
                ProtoAdapter.BOOL.encodeWithTag(writer, 26, value.small_class_photo_wall_enabled);
            if (value.area_name_tag != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 27, value.area_name_tag);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 28, value.small_class_1v1_star_config);
            if (value.praise_list_status != null)
                PraiseListStatus.ADAPTER.encodeWithTag(writer, 29, value.praise_list_status);
            if (value.red_packet_info != null)
                RedPacketInfo.ADAPTER.encodeWithTag(writer, 30, value.red_packet_info);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 31, value.micro_domains);
            if (value.use_starfish_account)
                ProtoAdapter.BOOL.encodeWithTag(writer, 32, value.use_starfish_account);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 33, value.small_classs_1v1_energy_courseware_multiple);
            if (value.pk_status != null)
                PKStatus.ADAPTER.encodeWithTag(writer, 34, value.pk_status);
            if (value.red_rain_info != null)
                SmallClassRedRainInfo.ADAPTER.encodeWithTag(writer, 35, value.red_rain_info);
            if (value.thumbup_text_url != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 36, value.thumbup_text_url);
            VoiceRewardType.ADAPTER.asRepeated().encodeWithTag(writer, 37, value.voice_reward);
            if (value.small_class_photo_wall_max_limit != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 38, value.small_class_photo_wall_max_limit);
            if (value.small_class_pk_status != null)
                SmallClassPKStatus.ADAPTER.encodeWithTag(writer, 39, value.small_class_pk_status);
            if (value.configuration != null)
                HotUpdateConfiguration.ADAPTER.encodeWithTag(writer, 40, value.configuration);
            VoteRewardType.ADAPTER.asRepeated().encodeWithTag(writer, 41, value.vote_atmosphere_reward1);
            VoteRewardType.ADAPTER.asRepeated().encodeWithTag(writer, 42, value.vote_atmosphere_reward2);
            if (value.rtc_leave_channel_delay != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 43, value.rtc_leave_channel_delay);
            if (value.stake_status != null)
                SignStakeStatus.ADAPTER.encodeWithTag(writer, 44, value.stake_status);
            if (value.teacher_data != null)
                TeacherData.ADAPTER.encodeWithTag(writer, 45, value.teacher_data);
            if (value.auth_token != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 46, value.auth_token);
            ContinueRightData.ADAPTER.asRepeated().encodeWithTag(writer, 47, value.continue_right_data);
            if (value.live_jump_delay != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 48, value.live_jump_delay);
            if (value.title_desc != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 49, value.title_desc);
            if (value.note_display_status != 0)
                ProtoAdapter.UINT32.encodeWithTag(writer, 50, value.note_display_status);
            // Appends the raw bytes of tags this type did not recognise when it was decoded. This
            // lets newer senders' extra fields pass through an older reader unchanged.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the reader signals the end of this message, puts each known value into
         * a Builder, and keeps everything else as unknown fields. It then builds the result, and
         * the constructor applies its string and list rules. For a singular field, the last
         * occurrence wins.
         */
        @Override
        public LiveConfig decode(ProtoReader reader) throws IOException {
            // A fresh Builder supplies zero and false defaults and empty mutable lists, so fields
            // missing from the input keep those values.
            LiveConfig.Builder builder = new LiveConfig.Builder();
            // The token marks where this message's bytes end. endMessage later checks it, so a
            // nested message cannot read past its own length.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Repeated message tags add one element per occurrence. Three tag-1 entries in
                    // the input give a list of three stream items, in input order.
                    case 1:
                        builder.stream_items.add(StreamItem.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Singular fields go through the setter, so a duplicate tag simply
                        // overwrites the earlier value.
                        builder.cdn_upload_file_host(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.is_assistant_stage_enabled(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.examination_teacher_web(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.examination_asistant_web(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.examination_student_web(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.reactive_frames_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.reactive_host(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        // UINT32 decodes into a signed int. A wire value of 4294967295 becomes -1
                        // here.
                        builder.teacher_portrait_width(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.teacher_portrait_height(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        builder.teacher_screen_width(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 12:
                        builder.teacher_screen_height(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.base_url_after_live(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.speech_to_text_token(GetSmallClassAliVoiceTokenRes.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.vote_reward.add(VoteRewardType.ADAPTER.decode(reader));
                        break;
                    case 16:
                        builder.reward_rank_list_duration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 17:
                        builder.vote_rank_list_duration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 18:
                        builder.small_class_upload_img_cycle_ms(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 19:
                        builder.logical_short_base_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 20:
                        builder.courseware_common_zip_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 21:
                        builder.could_use_pk_max_limit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 22:
                        builder.examination_reward.add(ExaminaitonRewardType.ADAPTER.decode(reader));
                        break;
                    case 23:
                        builder.courseware_reward.add(CoursewareRewardType.ADAPTER.decode(reader));
                        break;
                    case 24:
                        builder.dt_has_send_vote_ranking_list(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 25:
                        builder.dt_has_send_mvp_list(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 26:
                        builder.small_class_photo_wall_enabled(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 27:
                        builder.area_name_tag(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 28:
                        builder.small_class_1v1_star_config.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 29:
                        // Decoding an enum throws when the number has no matching constant. The
                        // catch keeps the decode going instead of failing the whole message.
                        try {
                            builder.praise_list_status(PraiseListStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Stores the unmatched number as an unknown varint on the same tag, so
                            // encode writes it back out and the value is not lost.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 30:
                        builder.red_packet_info(RedPacketInfo.ADAPTER.decode(reader));
                        break;
                    case 31:
                        builder.micro_domains.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 32:
                        builder.use_starfish_account(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 33:
                        builder.small_classs_1v1_energy_courseware_multiple.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 34:
                        try {
                            builder.pk_status(PKStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 35:
                        builder.red_rain_info(SmallClassRedRainInfo.ADAPTER.decode(reader));
                        break;
                    case 36:
                        builder.thumbup_text_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 37:
                        builder.voice_reward.add(VoiceRewardType.ADAPTER.decode(reader));
                        break;
                    case 38:
                        builder.small_class_photo_wall_max_limit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 39:
                        try {
                            builder.small_class_pk_status(SmallClassPKStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 40:
                        builder.configuration(HotUpdateConfiguration.ADAPTER.decode(reader));
                        break;
                    case 41:
                        builder.vote_atmosphere_reward1.add(VoteRewardType.ADAPTER.decode(reader));
                        break;
                    case 42:
                        builder.vote_atmosphere_reward2.add(VoteRewardType.ADAPTER.decode(reader));
                        break;
                    case 43:
                        builder.rtc_leave_channel_delay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 44:
                        try {
                            builder.stake_status(SignStakeStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 45:
                        builder.teacher_data(TeacherData.ADAPTER.decode(reader));
                        break;
                    case 46:
                        builder.auth_token(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 47:
                        builder.continue_right_data.add(ContinueRightData.ADAPTER.decode(reader));
                        break;
                    case 48:
                        builder.live_jump_delay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 49:
                        builder.title_desc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 50:
                        builder.note_display_status(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Any tag that is not 1 to 50 lands here.
                    default:
                        // The wire type of the unknown tag decides how many bytes to consume.
                        // Reading the value this way keeps the reader aligned for the next tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw value is saved under its tag and wire type. build() turns these
                        // into the unknown-field bytes that encode appends later.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the nested read, restoring the reader's outer limit. This call must follow
            // the loop, before build.
            reader.endMessage(token);
            // The constructor runs here, so decoded strings equal to "null" in any casing come out
            // as null.
            return builder.build();
        }

        /**
         * Returns a copy in which every nested message and list of messages has gone through its
         * own adapter's redact, and all unknown fields are dropped. Strings, ints, booleans and
         * enums are copied unchanged.
         */
        @Override
        public LiveConfig redact(LiveConfig value) {
            // Works on a Builder copy, so the input instance is never changed.
            Builder builder = value.newBuilder();
            // Replaces each list element with its redacted form inside the Builder's mutable copy.
            Internal.redactElements(builder.stream_items, StreamItem.ADAPTER);
            // Singular nested messages are redacted only when present. Calling redact on null is
            // avoided.
            if (builder.speech_to_text_token != null) {
                builder.speech_to_text_token = GetSmallClassAliVoiceTokenRes.ADAPTER.redact(builder.speech_to_text_token);
            }
            Internal.redactElements(builder.vote_reward, VoteRewardType.ADAPTER);
            Internal.redactElements(builder.examination_reward, ExaminaitonRewardType.ADAPTER);
            Internal.redactElements(builder.courseware_reward, CoursewareRewardType.ADAPTER);
            if (builder.red_packet_info != null) {
                builder.red_packet_info = RedPacketInfo.ADAPTER.redact(builder.red_packet_info);
            }
            if (builder.red_rain_info != null) {
                builder.red_rain_info = SmallClassRedRainInfo.ADAPTER.redact(builder.red_rain_info);
            }
            Internal.redactElements(builder.voice_reward, VoiceRewardType.ADAPTER);
            if (builder.configuration != null) {
                builder.configuration = HotUpdateConfiguration.ADAPTER.redact(builder.configuration);
            }
            Internal.redactElements(builder.vote_atmosphere_reward1, VoteRewardType.ADAPTER);
            Internal.redactElements(builder.vote_atmosphere_reward2, VoteRewardType.ADAPTER);
            if (builder.teacher_data != null) {
                builder.teacher_data = TeacherData.ADAPTER.redact(builder.teacher_data);
            }
            Internal.redactElements(builder.continue_right_data, ContinueRightData.ADAPTER);
            // Unknown fields are dropped entirely, because their content cannot be inspected.
            builder.clearUnknownFields();
            // The constructor applies the usual copying rules, so the result is a normal immutable
            // instance.
            return builder.build();
        }
    }

    /**
     * Mutable staging area for one message. Decode and newBuilder write its public fields
     * directly, while other callers usually chain the setters. build() freezes the lists and
     * applies the string rules, so one Builder can be built more than once.
     */
    public static final class Builder extends Message.Builder<LiveConfig, Builder> {
        /**
         * Singular fields start at Java defaults: null for strings, enums and messages, unless the
         * constructor below assigns a default. Writing a field directly skips nothing, because the
         * setters do no checking for singular values.
         */
        public String cdn_upload_file_host;
        public boolean is_assistant_stage_enabled;
        public String examination_teacher_web;
        public String examination_asistant_web;
        public String examination_student_web;
        public String reactive_frames_url;
        public String reactive_host;
        public int teacher_portrait_width;
        public int teacher_portrait_height;
        public int teacher_screen_width;
        public int teacher_screen_height;
        public String base_url_after_live;
        public GetSmallClassAliVoiceTokenRes speech_to_text_token;
        public int reward_rank_list_duration;
        public int vote_rank_list_duration;
        public int small_class_upload_img_cycle_ms;
        public String logical_short_base_url;
        public String courseware_common_zip_url;
        public int could_use_pk_max_limit;
        public boolean dt_has_send_vote_ranking_list;
        public boolean dt_has_send_mvp_list;
        public boolean small_class_photo_wall_enabled;
        public String area_name_tag;
        public PraiseListStatus praise_list_status;
        public RedPacketInfo red_packet_info;
        public boolean use_starfish_account;
        public PKStatus pk_status;
        public SmallClassRedRainInfo red_rain_info;
        public String thumbup_text_url;
        public int small_class_photo_wall_max_limit;
        public SmallClassPKStatus small_class_pk_status;
        public HotUpdateConfiguration configuration;
        public int rtc_leave_channel_delay;
        public SignStakeStatus stake_status;
        public TeacherData teacher_data;
        public String auth_token;
        public int live_jump_delay;
        public String title_desc;
        public int note_display_status;
        /**
         * List fields are declared after the scalars but are always initialised in the
         * constructor. Decode calls add on them directly, so they must stay mutable.
         */
        public List<StreamItem> stream_items;
        public List<VoteRewardType> vote_reward;
        public List<ExaminaitonRewardType> examination_reward;
        public List<CoursewareRewardType> courseware_reward;
        public List<Integer> small_class_1v1_star_config;
        public List<String> micro_domains;
        public List<Integer> small_classs_1v1_energy_courseware_multiple;
        public List<VoiceRewardType> voice_reward;
        public List<VoteRewardType> vote_atmosphere_reward1;
        public List<VoteRewardType> vote_atmosphere_reward2;
        public List<ContinueRightData> continue_right_data;

        /**
         * Assigns the numeric and boolean defaults and creates an empty mutable list for each
         * repeated field. String, enum and nested-message fields stay null.
         */
        public Builder() {
            // These defaults are Java's zero values anyway. Assigning them explicitly keeps the
            // Builder tied to the DEFAULT_ constants if those ever change.
            is_assistant_stage_enabled = DEFAULT_IS_ASSISTANT_STAGE_ENABLED;
            teacher_portrait_width = DEFAULT_TEACHER_PORTRAIT_WIDTH;
            teacher_portrait_height = DEFAULT_TEACHER_PORTRAIT_HEIGHT;
            teacher_screen_width = DEFAULT_TEACHER_SCREEN_WIDTH;
            teacher_screen_height = DEFAULT_TEACHER_SCREEN_HEIGHT;
            reward_rank_list_duration = DEFAULT_REWARD_RANK_LIST_DURATION;
            vote_rank_list_duration = DEFAULT_VOTE_RANK_LIST_DURATION;
            small_class_upload_img_cycle_ms = DEFAULT_SMALL_CLASS_UPLOAD_IMG_CYCLE_MS;
            could_use_pk_max_limit = DEFAULT_COULD_USE_PK_MAX_LIMIT;
            dt_has_send_vote_ranking_list = DEFAULT_DT_HAS_SEND_VOTE_RANKING_LIST;
            dt_has_send_mvp_list = DEFAULT_DT_HAS_SEND_MVP_LIST;
            small_class_photo_wall_enabled = DEFAULT_SMALL_CLASS_PHOTO_WALL_ENABLED;
            use_starfish_account = DEFAULT_USE_STARFISH_ACCOUNT;
            small_class_photo_wall_max_limit = DEFAULT_SMALL_CLASS_PHOTO_WALL_MAX_LIMIT;
            rtc_leave_channel_delay = DEFAULT_RTC_LEAVE_CHANNEL_DELAY;
            live_jump_delay = DEFAULT_LIVE_JUMP_DELAY;
            note_display_status = DEFAULT_NOTE_DISPLAY_STATUS;
            // Each repeated field needs its own list. Sharing one list would make tags like 41 and
            // 42 land in the same collection during decode.
            stream_items = Internal.newMutableList();
            vote_reward = Internal.newMutableList();
            examination_reward = Internal.newMutableList();
            courseware_reward = Internal.newMutableList();
            small_class_1v1_star_config = Internal.newMutableList();
            micro_domains = Internal.newMutableList();
            small_classs_1v1_energy_courseware_multiple = Internal.newMutableList();
            voice_reward = Internal.newMutableList();
            vote_atmosphere_reward1 = Internal.newMutableList();
            vote_atmosphere_reward2 = Internal.newMutableList();
            continue_right_data = Internal.newMutableList();
        }

        /**
         * Replaces the whole list instead of appending to it. The caller's list is held as it is
         * until build() copies it, so changes made to it before build() still show up in the
         * result.
         */
        public LiveConfig.Builder stream_items(List<StreamItem> stream_items) {
            // Rejects the list if it is null or contains a null element, before it is stored.
            // Writing the field directly skips this check.
            Internal.checkElementsNotNull(stream_items);
            this.stream_items = stream_items;
            return this;
        }

        /**
         * Stores the value as given. The "null" text check happens only later, in the constructor.
         */
        public LiveConfig.Builder cdn_upload_file_host(String cdn_upload_file_host) {
            this.cdn_upload_file_host = cdn_upload_file_host;
            return this;
        }

        public LiveConfig.Builder is_assistant_stage_enabled(boolean is_assistant_stage_enabled) {
            this.is_assistant_stage_enabled = is_assistant_stage_enabled;
            return this;
        }

        public LiveConfig.Builder examination_teacher_web(String examination_teacher_web) {
            this.examination_teacher_web = examination_teacher_web;
            return this;
        }

        public LiveConfig.Builder examination_asistant_web(String examination_asistant_web) {
            this.examination_asistant_web = examination_asistant_web;
            return this;
        }

        public LiveConfig.Builder examination_student_web(String examination_student_web) {
            this.examination_student_web = examination_student_web;
            return this;
        }

        public LiveConfig.Builder reactive_frames_url(String reactive_frames_url) {
            this.reactive_frames_url = reactive_frames_url;
            return this;
        }

        public LiveConfig.Builder reactive_host(String reactive_host) {
            this.reactive_host = reactive_host;
            return this;
        }

        public LiveConfig.Builder teacher_portrait_width(int teacher_portrait_width) {
            this.teacher_portrait_width = teacher_portrait_width;
            return this;
        }

        public LiveConfig.Builder teacher_portrait_height(int teacher_portrait_height) {
            this.teacher_portrait_height = teacher_portrait_height;
            return this;
        }

        public LiveConfig.Builder teacher_screen_width(int teacher_screen_width) {
            this.teacher_screen_width = teacher_screen_width;
            return this;
        }

        public LiveConfig.Builder teacher_screen_height(int teacher_screen_height) {
            this.teacher_screen_height = teacher_screen_height;
            return this;
        }

        public LiveConfig.Builder base_url_after_live(String base_url_after_live) {
            this.base_url_after_live = base_url_after_live;
            return this;
        }

        public LiveConfig.Builder speech_to_text_token(GetSmallClassAliVoiceTokenRes speech_to_text_token) {
            this.speech_to_text_token = speech_to_text_token;
            return this;
        }

        /**
         * Like every list setter, this swaps in the caller's list. If that list is immutable, a
         * later decode into this Builder would fail on add.
         */
        public LiveConfig.Builder vote_reward(List<VoteRewardType> vote_reward) {
            Internal.checkElementsNotNull(vote_reward);
            this.vote_reward = vote_reward;
            return this;
        }

        public LiveConfig.Builder reward_rank_list_duration(int reward_rank_list_duration) {
            this.reward_rank_list_duration = reward_rank_list_duration;
            return this;
        }

        public LiveConfig.Builder vote_rank_list_duration(int vote_rank_list_duration) {
            this.vote_rank_list_duration = vote_rank_list_duration;
            return this;
        }

        public LiveConfig.Builder small_class_upload_img_cycle_ms(int small_class_upload_img_cycle_ms) {
            this.small_class_upload_img_cycle_ms = small_class_upload_img_cycle_ms;
            return this;
        }

        public LiveConfig.Builder logical_short_base_url(String logical_short_base_url) {
            this.logical_short_base_url = logical_short_base_url;
            return this;
        }

        public LiveConfig.Builder courseware_common_zip_url(String courseware_common_zip_url) {
            this.courseware_common_zip_url = courseware_common_zip_url;
            return this;
        }

        public LiveConfig.Builder could_use_pk_max_limit(int could_use_pk_max_limit) {
            this.could_use_pk_max_limit = could_use_pk_max_limit;
            return this;
        }

        public LiveConfig.Builder examination_reward(List<ExaminaitonRewardType> examination_reward) {
            Internal.checkElementsNotNull(examination_reward);
            this.examination_reward = examination_reward;
            return this;
        }

        public LiveConfig.Builder courseware_reward(List<CoursewareRewardType> courseware_reward) {
            Internal.checkElementsNotNull(courseware_reward);
            this.courseware_reward = courseware_reward;
            return this;
        }

        public LiveConfig.Builder dt_has_send_vote_ranking_list(boolean dt_has_send_vote_ranking_list) {
            this.dt_has_send_vote_ranking_list = dt_has_send_vote_ranking_list;
            return this;
        }

        public LiveConfig.Builder dt_has_send_mvp_list(boolean dt_has_send_mvp_list) {
            this.dt_has_send_mvp_list = dt_has_send_mvp_list;
            return this;
        }

        public LiveConfig.Builder small_class_photo_wall_enabled(boolean small_class_photo_wall_enabled) {
            this.small_class_photo_wall_enabled = small_class_photo_wall_enabled;
            return this;
        }

        public LiveConfig.Builder area_name_tag(String area_name_tag) {
            this.area_name_tag = area_name_tag;
            return this;
        }

        public LiveConfig.Builder small_class_1v1_star_config(List<Integer> small_class_1v1_star_config) {
            Internal.checkElementsNotNull(small_class_1v1_star_config);
            this.small_class_1v1_star_config = small_class_1v1_star_config;
            return this;
        }

        public LiveConfig.Builder praise_list_status(PraiseListStatus praise_list_status) {
            this.praise_list_status = praise_list_status;
            return this;
        }

        public LiveConfig.Builder red_packet_info(RedPacketInfo red_packet_info) {
            this.red_packet_info = red_packet_info;
            return this;
        }

        public LiveConfig.Builder micro_domains(List<String> micro_domains) {
            Internal.checkElementsNotNull(micro_domains);
            this.micro_domains = micro_domains;
            return this;
        }

        public LiveConfig.Builder use_starfish_account(boolean use_starfish_account) {
            this.use_starfish_account = use_starfish_account;
            return this;
        }

        public LiveConfig.Builder small_classs_1v1_energy_courseware_multiple(List<Integer> small_classs_1v1_energy_courseware_multiple) {
            Internal.checkElementsNotNull(small_classs_1v1_energy_courseware_multiple);
            this.small_classs_1v1_energy_courseware_multiple = small_classs_1v1_energy_courseware_multiple;
            return this;
        }

        public LiveConfig.Builder pk_status(PKStatus pk_status) {
            this.pk_status = pk_status;
            return this;
        }

        public LiveConfig.Builder red_rain_info(SmallClassRedRainInfo red_rain_info) {
            this.red_rain_info = red_rain_info;
            return this;
        }

        public LiveConfig.Builder thumbup_text_url(String thumbup_text_url) {
            this.thumbup_text_url = thumbup_text_url;
            return this;
        }

        public LiveConfig.Builder voice_reward(List<VoiceRewardType> voice_reward) {
            Internal.checkElementsNotNull(voice_reward);
            this.voice_reward = voice_reward;
            return this;
        }

        public LiveConfig.Builder small_class_photo_wall_max_limit(int small_class_photo_wall_max_limit) {
            this.small_class_photo_wall_max_limit = small_class_photo_wall_max_limit;
            return this;
        }

        public LiveConfig.Builder small_class_pk_status(SmallClassPKStatus small_class_pk_status) {
            this.small_class_pk_status = small_class_pk_status;
            return this;
        }

        public LiveConfig.Builder configuration(HotUpdateConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public LiveConfig.Builder vote_atmosphere_reward1(List<VoteRewardType> vote_atmosphere_reward1) {
            Internal.checkElementsNotNull(vote_atmosphere_reward1);
            this.vote_atmosphere_reward1 = vote_atmosphere_reward1;
            return this;
        }

        public LiveConfig.Builder vote_atmosphere_reward2(List<VoteRewardType> vote_atmosphere_reward2) {
            Internal.checkElementsNotNull(vote_atmosphere_reward2);
            this.vote_atmosphere_reward2 = vote_atmosphere_reward2;
            return this;
        }

        public LiveConfig.Builder rtc_leave_channel_delay(int rtc_leave_channel_delay) {
            this.rtc_leave_channel_delay = rtc_leave_channel_delay;
            return this;
        }

        public LiveConfig.Builder stake_status(SignStakeStatus stake_status) {
            this.stake_status = stake_status;
            return this;
        }

        public LiveConfig.Builder teacher_data(TeacherData teacher_data) {
            this.teacher_data = teacher_data;
            return this;
        }

        public LiveConfig.Builder auth_token(String auth_token) {
            this.auth_token = auth_token;
            return this;
        }

        public LiveConfig.Builder continue_right_data(List<ContinueRightData> continue_right_data) {
            Internal.checkElementsNotNull(continue_right_data);
            this.continue_right_data = continue_right_data;
            return this;
        }

        public LiveConfig.Builder live_jump_delay(int live_jump_delay) {
            this.live_jump_delay = live_jump_delay;
            return this;
        }

        public LiveConfig.Builder title_desc(String title_desc) {
            this.title_desc = title_desc;
            return this;
        }

        public LiveConfig.Builder note_display_status(int note_display_status) {
            this.note_display_status = note_display_status;
            return this;
        }

        /**
         * Collects the unknown fields added during decode or copied by newBuilder, then runs the
         * constructor. Each call makes a new independent instance.
         */
        @Override
        public LiveConfig build() {
            // buildUnknownFields turns the fields recorded through addUnknownField into the byte
            // string that the message keeps and later re-encodes.
            return new LiveConfig(this, super.buildUnknownFields());
        }
    }
}
