/*
 * Assembles the three-screen playback layout by registering its features and one dialog builder.
 * The base playback adapter drives it through three overrides. init registers a dialog creator
 * with FeatureViewLoader, then a fixed series of features on named boards. Some features are added
 * only when the playback new-API flag is set, and some only outside production.
 * playbackFlipSliderNotify hands a fixed list of feature names to exclusiveFeature, and type
 * reports the layout kind. Every feature receives the adapter's activity.
 */
package com.sybelio.library.liveroom.os.three.layout

import android.app.Activity

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.continueright.ContinueRightAndTotalRightFeature
import com.sybelio.library.liveroom.os.feature.danmuku.DanmukuFeature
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
import com.sybelio.library.liveroom.os.feature.speakaudiovideo.SpeakAudioVideoFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.os.support.layout.BasePlaybackLayoutAdapter
import com.sybelio.library.liveroom.os.support.ui.LuckAddressOpenClassDialog
import com.sybelio.library.liveroom.os.three.feature.answerpanel.PlaybackAnswerPanelFeature
import com.sybelio.library.liveroom.os.three.feature.bpen.BPenFeature
import com.sybelio.library.liveroom.os.three.feature.clicker.feature.ClickerFeature
import com.sybelio.library.liveroom.os.three.feature.connectmic.ConnectMicrophoneFeature
import com.sybelio.library.liveroom.os.three.feature.connectmicnew.ConnectMicFeature
import com.sybelio.library.liveroom.os.three.feature.contract.ContractFeature
import com.sybelio.library.liveroom.os.three.feature.control.TripeScreenNavFeature
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.three.feature.encourage.EncourageFeature
import com.sybelio.library.liveroom.os.three.feature.energy.NativeEnergyNumFeature
import com.sybelio.library.liveroom.os.three.feature.examination.ExaminationFeature
import com.sybelio.library.liveroom.os.three.feature.examination.reward.ExaminationAnswerResultFeature
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.GroupPk3ScreenFeature
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.library.liveroom.os.three.feature.haixing.NativeHaixingNumFeature
import com.sybelio.library.liveroom.os.three.feature.info.InfoFeature
import com.sybelio.library.liveroom.os.three.feature.input.InputFeature
import com.sybelio.library.liveroom.os.three.feature.lottery.LotteryFeature
import com.sybelio.library.liveroom.os.three.feature.luck.LuckFeature
import com.sybelio.library.liveroom.os.three.feature.nav.NavBoardFeature
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardPopFeature
import com.sybelio.library.liveroom.os.three.feature.nobook.NoBookFeature
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank.PraiseRankFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.LiveRoomScoreRank3ScreenFeature
import com.sybelio.library.liveroom.os.three.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.three.feature.previewlog.PreviewLogFeature
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.three.feature.signing.SigningFeature
import com.sybelio.library.liveroom.os.three.feature.starred.LiveRoomStarRedFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.LiveOpenMouthVoiceFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.StudentOpenMouthFeature
import com.sybelio.library.liveroom.os.three.feature.voiceread.VoiceReadFeature
import com.sybelio.library.liveroom.os.three.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.three.feature.vote.VoteFeature

/**
 * Takes a nullable Activity and hands it straight to BasePlaybackLayoutAdapter; all members below
 * read it back through the inherited activity property.
 */
class ThreeScreenPlaybackLayoutAdapter(activity: Activity?) : BasePlaybackLayoutAdapter(activity) {

    /**
     * Registration order follows the statement order here: the unconditional groups first, then
     * the flag-gated block, then the nav and toast pair, then the non-production extras.
     */
    override fun init() {
        // Runs before any config reload or registration in this method.
        LiveRoomAspect.default.layoutInitial()
        // Reloaded before the isPlaybackNewApi and isProd checks further down, so those checks run
        // after the reload in the same init call.
        LiveCourseGlobalConfig.PAYBACK_INFO.reload()
        // The creator is keyed by the pair LayoutType.THREE and LoaderType.LUCKY_ADDRESS_DIALOG,
        // so the loader can build the dialog later on demand instead of the dialog being built
        // now.
        FeatureViewLoader.registerLoader(
            LayoutType.THREE,
            LoaderType.LUCKY_ADDRESS_DIALOG,
            object : FeatureViewCreater {
                // Each call returns a fresh LuckAddressOpenClassDialog.Builder and reads activity
                // at the moment builder() is called, not when the creator was registered.
                override fun builder(): FeatureViewBuilder {
                    return LuckAddressOpenClassDialog.Builder(activity)
                }
            })
        // The only feature placed on ROOT_BOARD, and it takes no third argument.
        registerFeature(InputFeature(activity, FeatureEnum.ROOT_BOARD))
        // Placed on NAV_FLOAT_CONTAINER_BOARD with the extra argument 100, the same board the nav
        // and toast features use later with 101.
        registerFeature(NavBoardFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 100))
        // All of these share CONTAINER_BOARD and go in with one registerFeatures call. Several
        // pass an equal third argument: ExaminationFeature and ClickerFeature both pass 101, while
        // VoiceScoreFeature, VoiceReadFeature and BPenFeature all pass 102. DanmukuFeature,
        // RecommendFeature, LiveOpenMouthVoiceFeature and NoBookFeature pass none.
        registerFeatures(
            PreviewFeature(
                activity, FeatureEnum.CONTAINER_BOARD,
                97
            ),
            NewAdvFeature(activity, FeatureEnum.CONTAINER_BOARD, 98),
            InfoFeature(activity, FeatureEnum.CONTAINER_BOARD, 99),
            DanmukuFeature(activity, FeatureEnum.CONTAINER_BOARD),
            RecommendFeature(activity, FeatureEnum.CONTAINER_BOARD),
            LiveOpenMouthVoiceFeature(activity, FeatureEnum.CONTAINER_BOARD),
            NoBookFeature(activity, FeatureEnum.CONTAINER_BOARD),
            PlaybackAnswerPanelFeature(activity, FeatureEnum.CONTAINER_BOARD, 100),
            ExaminationAnswerResultFeature(activity, FeatureEnum.CONTAINER_BOARD, 200),
            ExaminationFeature(activity, FeatureEnum.CONTAINER_BOARD, 101),
            VoiceScoreFeature(activity, FeatureEnum.CONTAINER_BOARD, 102),
            VoiceReadFeature(activity, FeatureEnum.CONTAINER_BOARD, 102),
            ClickerFeature(activity, FeatureEnum.CONTAINER_BOARD, 101),
            BPenFeature(activity, FeatureEnum.CONTAINER_BOARD, 102),
            LuckyBagFeature(activity, FeatureEnum.CONTAINER_BOARD, 109),
            SpeakAudioVideoFeature(activity, FeatureEnum.CONTAINER_BOARD, 110),
            RewardPopFeature(activity, FeatureEnum.CONTAINER_BOARD, 103),
            CourseWareFeature(activity, FeatureEnum.CONTAINER_BOARD, 104))
        // Registered whatever the API flag says: voting goes on STATUS_BOARD and the open-mouth
        // student view on VIDEO_BOARD.
        registerFeatures(
            VoteFeature(activity, FeatureEnum.STATUS_BOARD),
            StudentOpenMouthFeature(activity, FeatureEnum.VIDEO_BOARD))
        // When isPlaybackNewApi returns false, none of the eighteen features in this block are
        // registered, so the layout has only the unconditional groups plus the nav and toast pair.
        if (LiveCourseGlobalConfig.isPlaybackNewApi) {
            registerFeature(LiveRoomStarRedFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(NativeHaixingNumFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(RewardFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(SigningFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(ContractFeature(activity, FeatureEnum.CONTAINER_BOARD))
            // Uses activity!!, so a null activity throws here, while the features before it accept
            // the nullable value.
            registerFeature(PraiseRankFeature(activity!!, FeatureEnum.VIDEO_BOARD))
            registerFeature(LiveRoomScoreRank3ScreenFeature(activity!!, FeatureEnum.VIDEO_BOARD))
            // Both microphone features are registered, and both go on STATUS_BOARD.
            registerFeature(ConnectMicFeature(activity, FeatureEnum.STATUS_BOARD))
            registerFeature(ConnectMicrophoneFeature(activity, FeatureEnum.STATUS_BOARD))
            registerFeature(LotteryFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(LuckFeature(activity, FeatureEnum.CONTAINER_BOARD))
            registerFeature(PendantFeature(activity, FeatureEnum.STATUS_BOARD))
            // Both group-PK features go on CONTAINER_BOARD with a non-null activity.
            registerFeature(GroupPk3ScreenFeature(activity!!, FeatureEnum.CONTAINER_BOARD))
            registerFeature(NewGroupPkFeature(activity!!,FeatureEnum.CONTAINER_BOARD))
            registerFeature(NativeEnergyNumFeature(activity!!, FeatureEnum.CONTAINER_BOARD))
            registerFeature(PraiseFeature(activity!!, FeatureEnum.STATUS_BOARD))
            registerFeature(EncourageFeature(activity!!,FeatureEnum.STATUS_BOARD))
            registerFeature(ContinueRightAndTotalRightFeature(activity,FeatureEnum.STATUS_BOARD))
        }
        // Registered after the flag block under both flag values; each passes 101 on
        // NAV_FLOAT_CONTAINER_BOARD.
        registerFeatures(
            TripeScreenNavFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 101),
            PlaybackToastFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 101)
        )
        // On a production build neither the preview log nor the playback tag feature is
        // registered.
        if (!LiveCourseGlobalConfig.isProd) {
            registerFeature(PreviewLogFeature(activity, FeatureEnum.VIDEO_BOARD))
            // Uses 103 on NAV_FLOAT_CONTAINER_BOARD, beside the 100 and 101 values already used on
            // that board.
            registerFeature(PlaybackTagFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 103))
        }
    }

    /**
     * Passes twelve feature names to exclusiveFeature on every call, and the list is the same each
     * time. The names come from FeatureEnum.name, so renaming an enum constant changes the string
     * passed. Names for features registered only under the new-API flag, such as STAR_RED and
     * PRAISE_RANK, are passed even when that flag is off.
     */
    override fun playbackFlipSliderNotify() {
        this.exclusiveFeature(
            FeatureEnum.EXAMINATION_REWARD.name,
            FeatureEnum.EXAMINATION_BORAD.name,
            FeatureEnum.NOBOOK_BORAD.name,
            FeatureEnum.GESTURE_SPOT.name,
            FeatureEnum.COURSE_WARE.name,
            FeatureEnum.VOTE_BOARD.name,
            FeatureEnum.CLICKER.name,
            FeatureEnum.VOICE_SCORE_BOARD.name,
            FeatureEnum.VOICE_READ_BOARD.name,
            FeatureEnum.STAR_RED.name,
            FeatureEnum.PRAISE_RANK.name,
            FeatureEnum.ANSWER_PANEL.name
        )
    }

    /**
     * Always returns the THREE_SCREEN constant, whatever features init registered.
     */
    override fun type(): LiveRoomLayoutType {
        return LiveRoomLayoutType.THREE_SCREEN
    }

}
