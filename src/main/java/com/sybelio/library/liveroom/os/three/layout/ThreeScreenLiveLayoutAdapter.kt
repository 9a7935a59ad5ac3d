/*
 * Sets up the three-screen live room by registering one dialog builder and a fixed set of
 * interactive features, each placed on a board named by a FeatureEnum value. The constructor only
 * forwards the activity and the switchLayout flag to BaseLiveLayoutAdapter, and all the work
 * happens in init. init first notifies LiveRoomAspect, then registers a creator for the
 * lucky-address dialog under LayoutType.THREE, then registers features in the order written.
 * Global config controls a few registrations: two features are added only outside production, and
 * the study-pet pair is added only when the live info enables pets. type reports THREE_SCREEN for
 * this layout.
 */
package com.sybelio.library.liveroom.os.three.layout

import android.app.Activity

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.advert.AdvertFeature
import com.sybelio.library.liveroom.os.feature.card.CardFeature
import com.sybelio.library.liveroom.os.feature.continueright.ContinueRightAndTotalRightFeature
import com.sybelio.library.liveroom.os.feature.danmuku.DanmukuFeature
import com.sybelio.library.liveroom.os.feature.gift.GiftFeature
import com.sybelio.library.liveroom.os.feature.homeworkpraise.HomeWorkPraiseFeature
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewBuilder
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewCreater
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewLoader
import com.sybelio.library.liveroom.os.feature.loader.LayoutType
import com.sybelio.library.liveroom.os.feature.loader.LoaderType
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagFeature
import com.sybelio.library.liveroom.os.feature.newadv.NewAdvFeature
import com.sybelio.library.liveroom.os.feature.notice.NoticeFeature
import com.sybelio.library.liveroom.os.feature.pendant.PendantFeature
import com.sybelio.library.liveroom.os.feature.questionanswer.QuestionAnswerFeature
import com.sybelio.library.liveroom.os.feature.quicklyanswer.QuicklyAnswerFeature
import com.sybelio.library.liveroom.os.feature.recommend.RecommendFeature
import com.sybelio.library.liveroom.os.feature.speakaudiovideo.SpeakAudioVideoFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.os.support.layout.BaseLiveLayoutAdapter
import com.sybelio.library.liveroom.os.support.ui.LuckAddressOpenClassDialog
import com.sybelio.library.liveroom.os.three.feature.answerpanel.AnswerPanelFeature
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
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.LiveRoomHaixingAwardListFeature
import com.sybelio.library.liveroom.os.three.feature.info.InfoFeature
import com.sybelio.library.liveroom.os.three.feature.input.InputFeature
import com.sybelio.library.liveroom.os.three.feature.lottery.LotteryFeature
import com.sybelio.library.liveroom.os.three.feature.luck.LuckFeature
import com.sybelio.library.liveroom.os.three.feature.monitor.MonitorFeature
import com.sybelio.library.liveroom.os.three.feature.mvp.MvpFeature
import com.sybelio.library.liveroom.os.three.feature.nav.NavBoardFeature
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardPopFeature
import com.sybelio.library.liveroom.os.three.feature.nobook.NoBookFeature
import com.sybelio.library.liveroom.os.three.feature.photowall.PhotoWallFeature
import com.sybelio.library.liveroom.os.three.feature.popwindow.PopWindowFeature
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank.PraiseRankFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.LiveRoomScoreRank3ScreenFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.mvp.LiveRoom3ScreenMVPAnimFeature
import com.sybelio.library.liveroom.os.three.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.three.feature.previewlog.PreviewLogFeature
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.three.feature.signing.SigningFeature
import com.sybelio.library.liveroom.os.three.feature.starred.LiveRoomStarRedFeature
import com.sybelio.library.liveroom.os.three.feature.studypet.StudyPetFeature
import com.sybelio.library.liveroom.os.three.feature.studypet.StudyPetGuideFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.LiveOpenMouthVoiceFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.StudentOpenMouthFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay.StudentOpenMouthAnimFeature
import com.sybelio.library.liveroom.os.three.feature.threetag.ThreeTagFeature
import com.sybelio.library.liveroom.os.three.feature.voiceread.VoiceReadFeature
import com.sybelio.library.liveroom.os.three.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.three.feature.vote.VoteFeature

/**
 * Holds no state of its own. The constructor parameters are not declared as properties, so the
 * activity that init reads comes from BaseLiveLayoutAdapter, and switchLayout is never read in
 * this class.
 */
class ThreeScreenLiveLayoutAdapter(activity: Activity?, switchLayout: Boolean) : BaseLiveLayoutAdapter(activity, switchLayout) {
    /**
     * Runs straight through with no early return, so each call registers the full set again. The
     * only branches are the isProd and petEnable checks, which together add up to four more
     * features. The non-null assertions on activity, first reached at PraiseRankFeature, throw
     * NullPointerException if activity is null, which leaves the earlier registrations in place
     * and the later ones undone.
     */
    override fun init() {
        // Runs before every loader and feature registration in this method, so moving it lower
        // would change that order.
        LiveRoomAspect.default.layoutInitial()
        // Ties the creator to the THREE layout and the LUCKY_ADDRESS_DIALOG key; no dialog is
        // built or shown at this point.
        FeatureViewLoader.registerLoader(LayoutType.THREE, LoaderType.LUCKY_ADDRESS_DIALOG, object : FeatureViewCreater {
            override fun builder(): FeatureViewBuilder {
                // activity is read from the adapter each time builder runs, not captured when the
                // creator is registered. Each new Builder therefore gets whatever activity the
                // adapter holds at that moment.
                return LuckAddressOpenClassDialog.Builder(activity)
            }

        })

        //根FeatureBoard 键盘
        registerFeature(InputFeature(activity, FeatureEnum.ROOT_BOARD))
        // NAV_FLOAT_CONTAINER_BOARD is shared with TripeScreenNavFeature below and, outside
        // production, with ThreeTagFeature.
        registerFeature(NavBoardFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD))
        //做视频或者学生互动相关的
        registerFeatures(PreviewFeature(activity, FeatureEnum.CONTAINER_BOARD, 98),
                NewAdvFeature(activity, FeatureEnum.CONTAINER_BOARD, 99),
                ConnectMicFeature(activity, FeatureEnum.CONTAINER_BOARD, 100),
                InfoFeature(activity, FeatureEnum.CONTAINER_BOARD, 101),
                DanmukuFeature(activity, FeatureEnum.CONTAINER_BOARD),
                LotteryFeature(activity, FeatureEnum.CONTAINER_BOARD),
                LuckFeature(activity, FeatureEnum.CONTAINER_BOARD),
                BPenFeature(activity, FeatureEnum.CONTAINER_BOARD, 102),
                MonitorFeature(activity, FeatureEnum.CONTAINER_BOARD),
                NoBookFeature(activity, FeatureEnum.CONTAINER_BOARD),
                AdvertFeature(activity, FeatureEnum.CONTAINER_BOARD),
                LiveOpenMouthVoiceFeature(activity, FeatureEnum.CONTAINER_BOARD),
                HomeWorkPraiseFeature(activity, FeatureEnum.CONTAINER_BOARD),
                RewardFeature(activity, FeatureEnum.CONTAINER_BOARD),
                SigningFeature(activity, FeatureEnum.CONTAINER_BOARD),
                ContractFeature(activity, FeatureEnum.CONTAINER_BOARD),
                NativeHaixingNumFeature(activity, FeatureEnum.CONTAINER_BOARD),
                ExaminationAnswerResultFeature(activity, FeatureEnum.CONTAINER_BOARD, 200),
                ExaminationFeature(activity, FeatureEnum.CONTAINER_BOARD, 103),
                VoiceScoreFeature(activity, FeatureEnum.CONTAINER_BOARD, 104),
                VoiceReadFeature(activity, FeatureEnum.CONTAINER_BOARD, 104),
                ClickerFeature(activity, FeatureEnum.CONTAINER_BOARD, 103),
                RewardPopFeature(activity, FeatureEnum.CONTAINER_BOARD, 105),
                CourseWareFeature(activity, FeatureEnum.CONTAINER_BOARD, 106),
                CardFeature(activity, FeatureEnum.CONTAINER_BOARD, 106),
                StudentOpenMouthAnimFeature(activity, FeatureEnum.CONTAINER_BOARD, 107),
                LuckyBagFeature(activity, FeatureEnum.CONTAINER_BOARD, 101),
                SpeakAudioVideoFeature(activity,FeatureEnum.CONTAINER_BOARD, 102),
                GiftFeature(activity,FeatureEnum.CONTAINER_BOARD, 102),
                AnswerPanelFeature(activity,FeatureEnum.CONTAINER_BOARD, 100)
        )
        /**
         * 存放一些触发状态，例如答题和连麦
         */
        registerFeatures(
                VoteFeature(activity, FeatureEnum.STATUS_BOARD),
                QuicklyAnswerFeature(activity, FeatureEnum.STATUS_BOARD),
                QuestionAnswerFeature(activity, FeatureEnum.STATUS_BOARD),
                ConnectMicrophoneFeature(activity, FeatureEnum.STATUS_BOARD),
                PendantFeature(activity, FeatureEnum.STATUS_BOARD),
                EncourageFeature(activity, FeatureEnum.STATUS_BOARD)
        )
        /**
         * 视频区的互动区域显示
         *
         */
        registerFeatures(
                StudentOpenMouthFeature(activity, FeatureEnum.VIDEO_BOARD),
                PraiseRankFeature(activity!!, FeatureEnum.VIDEO_BOARD))
        /**
         * 一些系统级别的互动
         */

        registerFeatures(
                TripeScreenNavFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD),
                PopWindowFeature(activity, FeatureEnum.STATUS_BOARD),
                PraiseFeature(activity!!, FeatureEnum.STATUS_BOARD)
        )
        // PreviewLogFeature is added only when isProd is false, so production builds never put it
        // on VIDEO_BOARD. ThreeTagFeature at the end of the method uses the same check.
        if (!LiveCourseGlobalConfig.isProd) {
            registerFeature(PreviewLogFeature(activity, FeatureEnum.VIDEO_BOARD))
        }
        // MvpFeature and ContinueRightAndTotalRightFeature join STATUS_BOARD after the grouped
        // status features above, in the order written.
        registerFeature(MvpFeature(activity, FeatureEnum.STATUS_BOARD))
        registerFeature(ContinueRightAndTotalRightFeature(activity, FeatureEnum.STATUS_BOARD))
        // Sets the global fullscreen switch to false on every init, whatever switchLayout was. The
        // call sits between the STATUS_BOARD registrations above and the rank, PK and energy
        // features below.
        LiveCourseGlobalConfig.switchFullscrean(false)

        // The three-screen score rank goes on VIDEO_BOARD with StudentOpenMouthFeature and
        // PraiseRankFeature, while its MVP animation on the next line goes on STATUS_BOARD.
        registerFeature(LiveRoomScoreRank3ScreenFeature(activity!!, FeatureEnum.VIDEO_BOARD))
        registerFeature(LiveRoom3ScreenMVPAnimFeature(activity!!, FeatureEnum.STATUS_BOARD))
        // Passes 102 as the extra argument, the same value given to BPenFeature,
        // SpeakAudioVideoFeature and GiftFeature above. Several CONTAINER_BOARD features share a
        // value: for example, 104 goes to VoiceScoreFeature, VoiceReadFeature and
        // PhotoWallFeature, and 106 to CourseWareFeature and CardFeature.
        registerFeature(LiveRoomStarRedFeature(activity, FeatureEnum.CONTAINER_BOARD, 102))
        // GroupPk3ScreenFeature and NewGroupPkFeature are both registered unconditionally on
        // CONTAINER_BOARD, so every three-screen room gets both.
        registerFeature(GroupPk3ScreenFeature(activity!!, FeatureEnum.CONTAINER_BOARD))
        registerFeature(NewGroupPkFeature(activity!!, FeatureEnum.CONTAINER_BOARD))
        // The energy count and the haixing award list both go on CONTAINER_BOARD, the same board
        // as NativeHaixingNumFeature in the grouped registration above.
        registerFeature(NativeEnergyNumFeature(activity!!, FeatureEnum.CONTAINER_BOARD))
        registerFeature(LiveRoomHaixingAwardListFeature(activity!!, FeatureEnum.CONTAINER_BOARD))

        // Takes an explicit extra argument of 104. RecommendFeature and NoticeFeature below omit
        // it, as most features here do.
        registerFeature(PhotoWallFeature(activity, FeatureEnum.CONTAINER_BOARD,104))
        // RecommendFeature is the last STATUS_BOARD registration and NoticeFeature the last
        // unconditional CONTAINER_BOARD one.
        registerFeature(RecommendFeature(activity,FeatureEnum.STATUS_BOARD))
        registerFeature(NoticeFeature(activity,FeatureEnum.CONTAINER_BOARD))
        // Reads petEnable from LIVE_INFO once per init. When it is false, neither pet feature is
        // registered, and a later change to the flag has no effect here until init runs again.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable){
            registerFeature(StudyPetFeature(activity,FeatureEnum.CONTAINER_BOARD))
            // The guide goes to ROOT_BOARD, the board that also holds InputFeature, while the pet
            // itself sits on CONTAINER_BOARD.
            registerFeature(StudyPetGuideFeature(activity,FeatureEnum.ROOT_BOARD))
        }
        // This debug-only tag feature is registered last, and only outside production.
        if (!LiveCourseGlobalConfig.isProd) {
            // Uses 110 as its extra argument, a value that no other feature in this method uses.
            registerFeature(ThreeTagFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 110))
        }
    }

    /**
     * Always returns THREE_SCREEN, independent of the switchLayout flag and of every config check
     * in init.
     */
    override fun type(): LiveRoomLayoutType = LiveRoomLayoutType.THREE_SCREEN
}
