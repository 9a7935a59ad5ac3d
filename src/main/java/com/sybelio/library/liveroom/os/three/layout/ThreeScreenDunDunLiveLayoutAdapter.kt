/*
 * Builds the three-screen live-room layout by constructing each feature this layout uses and
 * registering it with a board. init first runs the layout interceptor, then registers a dialog
 * builder with FeatureViewLoader, then registers features one at a time or in batches. Each
 * feature is constructed with the activity, a FeatureEnum board and, for some features, an extra
 * integer passed through unchanged. The code comments group the batches by board, but each
 * feature's placement comes from its own board argument, not from the batch it is in. type()
 * reports which layout this adapter stands for.
 */
package com.sybelio.library.liveroom.os.three.layout

import android.app.Activity

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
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
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum.CONTAINER_BOARD
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum.NAV_FLOAT_CONTAINER_BOARD
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum.ROOT_BOARD
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum.STATUS_BOARD
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum.VIDEO_BOARD
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.os.support.layout.BaseLiveLayoutAdapter
import com.sybelio.library.liveroom.os.support.ui.LuckAddressOpenClassDialog
import com.sybelio.library.liveroom.os.three.feature.answerpanel.AnswerPanelFeature
import com.sybelio.library.liveroom.os.three.feature.clicker.feature.ClickerFeature
import com.sybelio.library.liveroom.os.three.feature.connectmic.ConnectMicrophoneFeature
import com.sybelio.library.liveroom.os.three.feature.connectmicnew.ConnectMicFeature
import com.sybelio.library.liveroom.os.three.feature.contract.ContractFeature
import com.sybelio.library.liveroom.os.three.feature.control.TripeScreenNavFeature
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.three.feature.dunduncard.DunDunCardFeature
import com.sybelio.library.liveroom.os.three.feature.dundunimmer.DunDunImmerFeature
import com.sybelio.library.liveroom.os.three.feature.dunduninfo.DunDunInfoFeature
import com.sybelio.library.liveroom.os.three.feature.encourage.EncourageFeature
import com.sybelio.library.liveroom.os.three.feature.energy.NativeEnergyNumFeature
import com.sybelio.library.liveroom.os.three.feature.examination.ExaminationFeature
import com.sybelio.library.liveroom.os.three.feature.examination.reward.ExaminationAnswerResultFeature
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.GroupPk3ScreenFeature
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.library.liveroom.os.three.feature.haixing.NativeHaixingNumFeature
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.LiveRoomHaixingAwardListFeature
import com.sybelio.library.liveroom.os.three.feature.input.InputFeature
import com.sybelio.library.liveroom.os.three.feature.lottery.LotteryFeature
import com.sybelio.library.liveroom.os.three.feature.luck.LuckFeature
import com.sybelio.library.liveroom.os.three.feature.monitor.MonitorFeature
import com.sybelio.library.liveroom.os.three.feature.mvp.MvpFeature
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardPopFeature
import com.sybelio.library.liveroom.os.three.feature.nobook.NoBookFeature
import com.sybelio.library.liveroom.os.three.feature.photowall.PhotoWallFeature
import com.sybelio.library.liveroom.os.three.feature.popwindow.PopWindowFeature
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank.PraiseRankFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.LiveRoomScoreRank3ScreenFeature
import com.sybelio.library.liveroom.os.three.feature.praiserank3screen.mvp.LiveRoom3ScreenMVPAnimFeature
import com.sybelio.library.liveroom.os.three.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.three.feature.signing.SigningFeature
import com.sybelio.library.liveroom.os.three.feature.starred.LiveRoomStarRedFeature
import com.sybelio.library.liveroom.os.three.feature.studypet.StudyPetFeature
import com.sybelio.library.liveroom.os.three.feature.studypet.StudyPetGuideFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.LiveOpenMouthVoiceFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.StudentOpenMouthFeature
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay.StudentOpenMouthAnimFeature
import com.sybelio.library.liveroom.os.three.feature.voiceread.VoiceReadFeature
import com.sybelio.library.liveroom.os.three.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.three.feature.vote.VoteFeature

/**
 * The constructor only forwards activity and switchLayout to BaseLiveLayoutAdapter; all feature
 * setup happens in init.
 */
class ThreeScreenDunDunLiveLayoutAdapter constructor(activity: Activity?, switchLayout: Boolean)
    : BaseLiveLayoutAdapter(activity, switchLayout) {

    /**
     * The interceptor call runs before anything is registered, so it sees the layout before any
     * feature exists.
     */
    override fun init() {

        //拦截器
        LiveRoomAspect.default.layoutInitial()

        // The creator is stored under LayoutType.THREE and LUCKY_ADDRESS_DIALOG. builder() reads
        // activity each time it is called, not once at registration, and returns a new builder on
        // every call.
        FeatureViewLoader.registerLoader(LayoutType.THREE, LoaderType.LUCKY_ADDRESS_DIALOG, object : FeatureViewCreater {
            override fun builder(): FeatureViewBuilder {
                return LuckAddressOpenClassDialog.Builder(activity)
            }
        })

        // The input feature goes on ROOT_BOARD on its own, ahead of every other feature.
        registerFeature(InputFeature(activity, ROOT_BOARD))

        // DunDunInfoFeature is registered before the navigation feature that shares
        // NAV_FLOAT_CONTAINER_BOARD further down.
        registerFeature(DunDunInfoFeature(activity, NAV_FLOAT_CONTAINER_BOARD))

        // This batch is labelled as the container board, but DunDunImmerFeature inside it is given
        // ROOT_BOARD. Some entries get a third integer and others do not. The integers are passed
        // unchanged, and several values repeat, such as 104 for both voice features and 106 for
        // courseware and card.
        registerFeatures(
                //容器板

                PreviewFeature(activity, CONTAINER_BOARD, 98),

                NewAdvFeature(activity, CONTAINER_BOARD, 99),

                ConnectMicFeature(activity, CONTAINER_BOARD, 100),

                DunDunImmerFeature(activity, ROOT_BOARD, 98),

                DanmukuFeature(activity, CONTAINER_BOARD),

                LotteryFeature(activity, CONTAINER_BOARD),

                LuckFeature(activity, CONTAINER_BOARD),

                MonitorFeature(activity, CONTAINER_BOARD),

                NoBookFeature(activity, CONTAINER_BOARD),

                AdvertFeature(activity, CONTAINER_BOARD),

                LiveOpenMouthVoiceFeature(activity, CONTAINER_BOARD),

                HomeWorkPraiseFeature(activity, CONTAINER_BOARD),

                RewardFeature(activity, CONTAINER_BOARD),

                SigningFeature(activity, CONTAINER_BOARD),

                ContractFeature(activity, CONTAINER_BOARD),

                NativeHaixingNumFeature(activity, CONTAINER_BOARD),

                ExaminationAnswerResultFeature(activity, CONTAINER_BOARD, 200),

                ExaminationFeature(activity, CONTAINER_BOARD, 103),

                VoiceScoreFeature(activity, CONTAINER_BOARD, 104),

                VoiceReadFeature(activity, CONTAINER_BOARD, 104),

                ClickerFeature(activity, CONTAINER_BOARD, 103),

                // 悬浮弹窗
                RewardPopFeature(activity, CONTAINER_BOARD, 105),

                CourseWareFeature(activity, CONTAINER_BOARD, 106),
                CardFeature(activity, CONTAINER_BOARD, 106),

                StudentOpenMouthAnimFeature(activity, CONTAINER_BOARD, 107),

                LuckyBagFeature(activity, CONTAINER_BOARD, 101),
                GiftFeature(activity, CONTAINER_BOARD, 102),
                AnswerPanelFeature(activity, CONTAINER_BOARD, 100)

        )

        // Every feature in this batch is given STATUS_BOARD, and none takes the extra integer.
        registerFeatures(
                //状态板
                VoteFeature(activity, STATUS_BOARD),
                QuicklyAnswerFeature(activity, STATUS_BOARD),
                QuestionAnswerFeature(activity, STATUS_BOARD),
                ConnectMicrophoneFeature(activity, STATUS_BOARD),
                PendantFeature(activity, STATUS_BOARD),
                EncourageFeature(activity, STATUS_BOARD)
        )

        // PraiseRankFeature takes a non-null activity. If activity is null, activity!! throws
        // while the arguments are built, so this batch is never registered. The features
        // registered above it stay registered.
        registerFeatures(
                //视频板
                StudentOpenMouthFeature(activity, VIDEO_BOARD),
                PraiseRankFeature(activity!!, VIDEO_BOARD)
        )

        // This batch mixes boards: navigation on NAV_FLOAT_CONTAINER_BOARD, and the pop window and
        // praise features on STATUS_BOARD.
        registerFeatures(
                TripeScreenNavFeature(activity, NAV_FLOAT_CONTAINER_BOARD),
                PopWindowFeature(activity, STATUS_BOARD),
                PraiseFeature(activity!!, STATUS_BOARD)
        )

        //三分屏获得 mvp 的动画
        registerFeature(MvpFeature(activity, STATUS_BOARD))

        // Registered singly on STATUS_BOARD after the MVP feature.
        registerFeature(ContinueRightAndTotalRightFeature(activity, STATUS_BOARD))

        // This runs on every init and sits between registrations. The layout therefore always
        // starts with full screen switched off, whatever state an earlier layout left behind.
        LiveCourseGlobalConfig.switchFullscrean(false)

        registerFeature(LiveRoomScoreRank3ScreenFeature(activity!!, VIDEO_BOARD))

        registerFeature(LiveRoom3ScreenMVPAnimFeature(activity!!, STATUS_BOARD))

        // Registered on CONTAINER_BOARD with the integer 102, the same value given to GiftFeature.
        registerFeature(LiveRoomStarRedFeature(activity, CONTAINER_BOARD, 102))
        registerFeature(GroupPk3ScreenFeature(activity!!, CONTAINER_BOARD))
        registerFeature(NewGroupPkFeature(activity!!, CONTAINER_BOARD))
        registerFeature(NativeEnergyNumFeature(activity!!, CONTAINER_BOARD))
        registerFeature(LiveRoomHaixingAwardListFeature(activity!!, CONTAINER_BOARD))

        // Registered with 104, matching the voice score and voice read features.
        registerFeature(PhotoWallFeature(activity, CONTAINER_BOARD, 104))

        registerFeature(RecommendFeature(activity, STATUS_BOARD))

        // NoticeFeature and DunDunCardFeature are the last features registered on every init; only
        // the pet features can follow.
        registerFeature(NoticeFeature(activity, CONTAINER_BOARD))
        registerFeature(DunDunCardFeature(activity, CONTAINER_BOARD))

        // petEnable is read once, here during init. The pet feature on CONTAINER_BOARD and its
        // guide on ROOT_BOARD are registered together or not at all, and turning the flag on later
        // does not add them.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            registerFeature(StudyPetFeature(activity, CONTAINER_BOARD))
            registerFeature(StudyPetGuideFeature(activity, ROOT_BOARD))
        }
    }

    /**
     * Always reports THREE_SCREEN. This is a LiveRoomLayoutType, a different enum from the
     * LayoutType.THREE used when the dialog builder is registered.
     */
    override fun type(): LiveRoomLayoutType {
        return LiveRoomLayoutType.THREE_SCREEN
    }
}
