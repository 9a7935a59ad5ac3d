/*
 * Builds the green-screen playback room: init binds a GreenAdapterObserver, then registers feature
 * modules onto the nav float layer, container, status and video boards. The set is close to the
 * live adapter's, but it has no input, chat, notice, advert, reward or pendant features and adds a
 * speed switcher. Lottery and luck are added only when the newer playback API is enabled, and a
 * playback tag panel only outside production. Unlike the live adapter, it fires no layout hook,
 * fullscreen switch or startup message.
 */
package com.sybelio.library.liveroom.os.green.layout

import android.app.Activity

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.playbacktag.PlaybackTagFeature
import com.sybelio.library.liveroom.os.feature.recommend.RecommendFeature
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.green.feature.examination.ExaminationFeature
import com.sybelio.library.liveroom.os.green.feature.examination.reward.ExaminationAnswerResultFeature
import com.sybelio.library.liveroom.os.green.feature.lottery.LotteryFeature
import com.sybelio.library.liveroom.os.green.feature.luck.LuckFeature
import com.sybelio.library.liveroom.os.green.feature.nav.NavBoardFeature
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardPopFeature
import com.sybelio.library.liveroom.os.green.feature.nobook.NoBookFeature
import com.sybelio.library.liveroom.os.green.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.green.feature.rank.RankFeature
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.LiveOpenMouthVoiceFeature
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.StudentOpenMouthFeature
import com.sybelio.library.liveroom.os.green.feature.switchline.SwitchLineFeature
import com.sybelio.library.liveroom.os.green.feature.switchspeed.SwitchSpeedFeature
import com.sybelio.library.liveroom.os.green.feature.voiceread.VoiceReadFeature
import com.sybelio.library.liveroom.os.green.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.green.feature.vote.VoteFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.support.layout.BasePlaybackLayoutAdapter

class GreenScreenPlaybackLayoutAdapter(activity: Activity?) : BasePlaybackLayoutAdapter(activity), GreenObserverCallBack {

    /**
     * This is the same observer as in the live adapter, so 70038 is answered with 70039 during
     * playback too, between init and onDestroy.
     */
    private val greenAdapterObserver = GreenAdapterObserver(this)

    override fun init() {
        greenAdapterObserver.binding(this)

        //主板
        val navFloatLayer = FeatureEnum.NAV_FLOAT_CONTAINER_BOARD
        registerFeature(NavBoardFeature(activity, navFloatLayer))


        //功能板
        val containerBoard = FeatureEnum.CONTAINER_BOARD
        // RecommendFeature sits on the container board here, whereas the live layout places it on
        // the status board.
        registerFeatures(
                PreviewFeature(activity, containerBoard),
                RecommendFeature(activity, containerBoard),
                //语音弹窗
                LiveOpenMouthVoiceFeature(activity,containerBoard),
                // 练习结果
                ExaminationAnswerResultFeature(activity, containerBoard),
                NoBookFeature(activity, containerBoard),
                // 直播练习
                ExaminationFeature(activity, containerBoard, 101),
                // 语音评测
                VoiceScoreFeature(activity, containerBoard, 102),
                RewardPopFeature(activity, containerBoard, 103),
                CourseWareFeature(activity, containerBoard, 104)
        )


        // 状态板
        val statusBoard = FeatureEnum.STATUS_BOARD
        // Only vote and voice-read are on the status board in playback; the live layout has three
        // more features here.
        registerFeatures(
                VoteFeature(activity, statusBoard),
                VoiceReadFeature(activity, statusBoard)
        )

        registerFeatures(
                //学生开麦弹窗
                StudentOpenMouthFeature(activity, FeatureEnum.VIDEO_BOARD)
        )

        // SwitchSpeedFeature exists only in playback and shares the nav float layer with
        // switch-line and rank.
        registerFeatures(
                SwitchLineFeature(activity, navFloatLayer),
                RankFeature(activity, navFloatLayer),
                SwitchSpeedFeature(activity, navFloatLayer)
        )

        // Lottery and luck are the last container features registered, and only when
        // isPlaybackNewApi is true; otherwise the playback room has neither.
        if (LiveCourseGlobalConfig.isPlaybackNewApi) {
            registerFeatures(
                    LotteryFeature(activity,containerBoard),
                    LuckFeature(activity,containerBoard)
            )
        }

        if (!LiveCourseGlobalConfig.isProd) {
            // The extra 110 is passed only to this tag feature, which is registered only outside
            // production.
            registerFeature(PlaybackTagFeature(activity, navFloatLayer, 110))
        }
    }

    override fun onDestroy() {
        // The observer is unbound first, so no 70039 replies are sent once the base class teardown
        // begins.
        greenAdapterObserver.unbinding()
        super.onDestroy()
    }

    /**
     * Playback reports the same GREEN_SCREEN layout type as the live adapter.
     */
    override fun type(): LiveRoomLayoutType {
        return LiveRoomLayoutType.GREEN_SCREEN
    }
}
