/*
 * Sets up which interactive features a small-class playback room shows, and which of them the
 * playback slider dismisses. init registers a small-class address dialog with FeatureViewLoader,
 * then registers features in groups, each tied to a FeatureEnum board. Some groups depend on
 * runtime config: the playback new-API flag and a non-production build each add more features.
 * playbackFlipSliderNotify passes a fixed list of feature names to the inherited exclusiveFeature.
 */
package com.sybelio.library.liveroom.os.small.layout

import android.app.Activity

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewBuilder
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewCreater
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewLoader
import com.sybelio.library.liveroom.os.feature.loader.LayoutType
import com.sybelio.library.liveroom.os.feature.loader.LoaderType
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagFeature
import com.sybelio.library.liveroom.os.feature.newadv.NewAdvFeature
import com.sybelio.library.liveroom.os.feature.pendant.PendantFeature
import com.sybelio.library.liveroom.os.feature.playbacktag.PlaybackTagFeature
import com.sybelio.library.liveroom.os.feature.playbacktoast.PlaybackToastFeature
import com.sybelio.library.liveroom.os.feature.recommend.RecommendFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.answerpanel.PlaybackAnswerPanelFeature
import com.sybelio.library.liveroom.os.small.feature.clicker.feature.ClickerFeature
import com.sybelio.library.liveroom.os.small.feature.contract.ContractFeature
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.small.feature.encourage.EncourageFeature
import com.sybelio.library.liveroom.os.small.feature.gesturespot.GestureSpotFeature
import com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat.GreenScreenChatFeature
import com.sybelio.library.liveroom.os.small.feature.lottery.LotteryFeature
import com.sybelio.library.liveroom.os.small.feature.luck.LuckAddressSmallClassDialog
import com.sybelio.library.liveroom.os.small.feature.luck.LuckFeature
import com.sybelio.library.liveroom.os.small.feature.mvp.smallclass.SmallClassMVPFeature
import com.sybelio.library.liveroom.os.small.feature.nav.NavBoardFeature
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardPopFeature
import com.sybelio.library.liveroom.os.small.feature.nobook.NoBookFeature
import com.sybelio.library.liveroom.os.small.feature.photowall.PhotoWallFeature
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeature
import com.sybelio.library.liveroom.os.small.feature.praiserank.PraiseRankFeature
import com.sybelio.library.liveroom.os.small.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.small.feature.previewlog.PreviewLogFeature
import com.sybelio.library.liveroom.os.small.feature.redrain.LiveRoomRedRainFeature
import com.sybelio.library.liveroom.os.small.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.small.feature.signing.SigningFeature
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.GroupPkFeature
import com.sybelio.library.liveroom.os.small.feature.speaktogether.SpeakTogetherFeature
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.LiveOpenMouthVoiceFeature
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.StudentOpenMouthFeature
import com.sybelio.library.liveroom.os.small.feature.triplescreen.TripeScreenNavFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.voiceread.VoiceReadFeature
import com.sybelio.library.liveroom.os.small.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.small.feature.vote.VoteFeature
import com.sybelio.library.liveroom.os.support.layout.BasePlaybackLayoutAdapter

/**
 * Playback layout adapter for small classes; the activity it passes on may be null, but some
 * features below require it non-null.
 */
class SmallClassPlaybackLayoutAdapter(activity: Activity?) :
    BasePlaybackLayoutAdapter(activity) {
    /**
     * Reports SMALL_CLASS so callers can tell this adapter apart from the other playback layouts.
     */
    override fun type(): LiveRoomLayoutType {
        return LiveRoomLayoutType.SMALL_CLASS
    }

    /**
     * Registration order follows the statements below: the loader entry first, then the fixed
     * feature groups, then the config-dependent groups.
     */
    override fun init() {
        // Binds LayoutType.SMALL with LoaderType.LUCKY_ADDRESS_DIALOG to a creator that builds a
        // fresh LuckAddressSmallClassDialog.Builder for the activity on every builder() call, so
        // no builder instance is shared.
        FeatureViewLoader.registerLoader(LayoutType.SMALL,
            LoaderType.LUCKY_ADDRESS_DIALOG,
            object : FeatureViewCreater {
                override fun builder(): FeatureViewBuilder {
                    return LuckAddressSmallClassDialog.Builder(activity)
                }
            })
        // The navigation board goes on NAV_FLOAT_CONTAINER_BOARD and is registered alone, before
        // the container group.
        registerFeature(NavBoardFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 100))
        // All of these share CONTAINER_BOARD. Some pass a third number and the rest omit it; equal
        // values occur, as with VoiceScoreFeature and VoiceReadFeature at 103, so these numbers
        // are not unique.
        registerFeatures(
            PreviewFeature(activity, FeatureEnum.CONTAINER_BOARD, 98),
            NewAdvFeature(activity, FeatureEnum.CONTAINER_BOARD, 99),
            RecommendFeature(activity, FeatureEnum.CONTAINER_BOARD),
            LiveOpenMouthVoiceFeature(activity, FeatureEnum.CONTAINER_BOARD),
            NoBookFeature(activity, FeatureEnum.CONTAINER_BOARD),
            GestureSpotFeature(activity, FeatureEnum.CONTAINER_BOARD),
            SigningFeature(activity, FeatureEnum.CONTAINER_BOARD),
            ContractFeature(activity, FeatureEnum.CONTAINER_BOARD),
            PlaybackAnswerPanelFeature(activity, FeatureEnum.CONTAINER_BOARD, 100),
            ClickerFeature(activity, FeatureEnum.CONTAINER_BOARD, 102),
            VoiceScoreFeature(activity, FeatureEnum.CONTAINER_BOARD, 103),
            VoiceReadFeature(activity, FeatureEnum.CONTAINER_BOARD, 103),
            RewardPopFeature(activity, FeatureEnum.CONTAINER_BOARD, 104),
            LuckyBagFeature(activity, FeatureEnum.CONTAINER_BOARD, 109),
            CourseWareFeature(activity, FeatureEnum.CONTAINER_BOARD, 105)
        )
        // These two go on other boards: voting on the status board, student open-mouth voice on
        // the video board.
        registerFeatures(
            VoteFeature(activity, FeatureEnum.STATUS_BOARD),
            StudentOpenMouthFeature(activity, FeatureEnum.VIDEO_BOARD)
        )
        // Both nav-float features pass the same number, 101.
        registerFeatures(
            TripeScreenNavFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 101),
            PlaybackToastFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 101)
        )
        // 绿幕聊天特性
        registerFeature(GreenScreenChatFeature(activity, FeatureEnum.VIDEO_BOARD))
        // This group is added only when the playback new-API config flag is on; otherwise none of
        // these features is registered.
        if (LiveCourseGlobalConfig.isPlaybackNewApi) {
            // These constructors take the activity with !!, so if the adapter was built with a
            // null activity this branch throws NullPointerException.
            registerFeature(SpeakTogetherFeature(activity!!, FeatureEnum.CONTAINER_BOARD))
            registerFeature(LiveRoomRedRainFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(RewardFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(SmallClassMVPFeature(activity, FeatureEnum.STATUS_BOARD))
            registerFeature(PraiseRankFeature(activity!!, FeatureEnum.VIDEO_BOARD))
            registerFeature(PendantFeature(activity, FeatureEnum.STATUS_BOARD))
            registerFeature(PhotoWallFeature(activity, FeatureEnum.VIDEO_BOARD))
            registerFeature(LotteryFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(LuckFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(VideoPKFeature(activity, FeatureEnum.CONTAINER_BOARD, 101))
            registerFeature(GroupPkFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(EncourageFeature(activity!!, FeatureEnum.STATUS_BOARD))
            registerFeature(PraiseFeature(activity!!, FeatureEnum.STATUS_BOARD))
        }
        // Non-production builds only: these add a preview log on the video board and a playback
        // tag feature on the nav-float board.
        if (!LiveCourseGlobalConfig.isProd) {
            registerFeature(PreviewLogFeature(activity, FeatureEnum.VIDEO_BOARD))
            //标签功能
            registerFeature(PlaybackTagFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 110))
        }
    }

    /**
     * Called when the playback slider is flipped. It hands exclusiveFeature the names of the
     * interactive boards listed here; features not named, such as the nav boards and rewards, are
     * not passed.
     */
    override fun playbackFlipSliderNotify() {
        exclusiveFeature(
            FeatureEnum.NOBOOK_BORAD.name,
            FeatureEnum.GESTURE_SPOT.name,
            FeatureEnum.COURSE_WARE.name,
            FeatureEnum.VOTE_BOARD.name,
            FeatureEnum.VOICE_SCORE_BOARD.name,
            FeatureEnum.VOICE_READ_BOARD.name,
            FeatureEnum.RED_RAIN.name,
            FeatureEnum.SPEAK_ALL.name,
            FeatureEnum.SUBJECTIVE_VOICE_BOARD.name,
            FeatureEnum.CLICKER.name,
            FeatureEnum.PRAISE_RANK.name,
            FeatureEnum.ANSWER_PANEL.name,
        )
    }
}
