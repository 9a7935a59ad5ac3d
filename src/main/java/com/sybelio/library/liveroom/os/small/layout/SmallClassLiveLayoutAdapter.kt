/*
 * Sets up the small-class live room: it initializes the live-room aspect and the small-class RTC
 * logic, registers a small-class dialog builder with the view loader, and then builds and
 * registers dozens of features. All of this work happens in init(), and type() only reports the
 * SMALL_CLASS layout type. Each feature is constructed with the adapter's activity and a
 * FeatureEnum board, and some also get an extra number. Each is then handed to registerFeature or
 * registerFeatures in a fixed order. A few registrations depend on runtime checks: whether the
 * build is non-production, the pet flag in the live info, and whether a SMALL_PREVIEW feature is
 * already present.
 */
package com.sybelio.library.liveroom.os.small.layout

import android.app.Activity

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.advert.AdvertFeature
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
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.answerpanel.AnswerPanelFeature
import com.sybelio.library.liveroom.os.small.feature.clicker.feature.ClickerFeature
import com.sybelio.library.liveroom.os.small.feature.contract.ContractFeature
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.small.feature.encourage.EncourageFeature
import com.sybelio.library.liveroom.os.small.feature.focusmode.FocusModeFeature
import com.sybelio.library.liveroom.os.small.feature.gesturespot.GestureSpotFeature
import com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat.GreenScreenChatFeature
import com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat.GreenScreenChatGuideFeature
import com.sybelio.library.liveroom.os.small.feature.input.InputFeature
import com.sybelio.library.liveroom.os.small.feature.lottery.LotteryFeature
import com.sybelio.library.liveroom.os.small.feature.luck.LuckAddressSmallClassDialog
import com.sybelio.library.liveroom.os.small.feature.luck.LuckFeature
import com.sybelio.library.liveroom.os.small.feature.monitor.MonitorFeature
import com.sybelio.library.liveroom.os.small.feature.mvp.MvpFeature
import com.sybelio.library.liveroom.os.small.feature.mvp.smallclass.SmallClassMVPFeature
import com.sybelio.library.liveroom.os.small.feature.nav.NavBoardFeature
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardPopFeature
import com.sybelio.library.liveroom.os.small.feature.nobook.NoBookFeature
import com.sybelio.library.liveroom.os.small.feature.opencameratips.OpenCameraTipsFeature
import com.sybelio.library.liveroom.os.small.feature.permissiontips.PermissionTipsFeatures
import com.sybelio.library.liveroom.os.small.feature.photowall.PhotoWallFeature
import com.sybelio.library.liveroom.os.small.feature.popwindow.PopWindowFeature
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeature
import com.sybelio.library.liveroom.os.small.feature.praiserank.PraiseRankFeature
import com.sybelio.library.liveroom.os.small.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.small.feature.previewlog.PreviewLogFeature
import com.sybelio.library.liveroom.os.small.feature.redrain.LiveRoomRedRainFeature
import com.sybelio.library.liveroom.os.small.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.small.feature.signing.SigningFeature
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.GroupPkFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallClassStateToastFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallClassToastFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smalltag.SmallTagFeature
import com.sybelio.library.liveroom.os.small.feature.smooth.SmoothModeFeature
import com.sybelio.library.liveroom.os.small.feature.speaktogether.SpeakTogetherFeature
import com.sybelio.library.liveroom.os.small.feature.speechrecognizer.SpeechRecognizerFeature
import com.sybelio.library.liveroom.os.small.feature.studypet.StudyPetFeature
import com.sybelio.library.liveroom.os.small.feature.studypet.StudyPetGuideFeature
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.LiveOpenMouthVoiceFeature
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.StudentOpenMouthFeature
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.overlay.StudentOpenMouthAnimFeature
import com.sybelio.library.liveroom.os.small.feature.triplescreen.TripeScreenNavFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKLeaderFeature
import com.sybelio.library.liveroom.os.small.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.small.feature.vote.VoteFeature
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.os.support.layout.BaseLiveLayoutAdapter
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory

/**
 * 小班课直播间布局适配器
 */
class SmallClassLiveLayoutAdapter(activity: Activity?, switchLayout: Boolean) : BaseLiveLayoutAdapter(activity, switchLayout) {

    /**
     * Builds the whole small-class feature set in one call, in a fixed order: aspect and RTC
     * setup, then the lucky-address dialog loader, then the navigation board and input box, then
     * the grouped features, and finally the conditional and single registrations. The order of the
     * register calls below is the order in which features reach the base adapter.
     */
    override fun init() {
        // The layout-initial hook on the default LiveRoomAspect and the small-class RTC setup both
        // run before any loader or feature is created below.
        LiveRoomAspect.default.layoutInitial()
        // After this, the first feature group registers education features. Most go on
        // CONTAINER_BOARD, but GestureSpotFeature goes on STATUS_BOARD and VideoPKLeaderFeature on
        // ROOT_BOARD. Several of them take a third numeric argument, which is passed straight to
        // their constructors.
        RtcFactory.initSmallClassLogic()
        //注册
        FeatureViewLoader.registerLoader(LayoutType.SMALL, LoaderType.LUCKY_ADDRESS_DIALOG, object : FeatureViewCreater {
            // The loader calls builder() when it needs the dialog, not at registration time, and
            // each call returns a new LuckAddressSmallClassDialog.Builder.
            override fun builder(): FeatureViewBuilder {
                // getActivity() is read when the builder is requested, so the dialog gets the
                // adapter's activity at that moment rather than a value captured during init.
                return LuckAddressSmallClassDialog.Builder(activity)
            }
        })

        //导航
        registerFeature(NavBoardFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD))
        //输入框
        registerFeature(InputFeature(activity, FeatureEnum.ROOT_BOARD))
        //插件
        registerFeatures(
                /*******************************edu相关插件===start*******************************/
                PreviewFeature(activity, FeatureEnum.CONTAINER_BOARD, 98),
                DanmukuFeature(activity, FeatureEnum.CONTAINER_BOARD),
                LotteryFeature(activity, FeatureEnum.CONTAINER_BOARD),
                LuckFeature(activity, FeatureEnum.CONTAINER_BOARD),
                MonitorFeature(activity, FeatureEnum.CONTAINER_BOARD),
                NoBookFeature(activity, FeatureEnum.CONTAINER_BOARD),
                AdvertFeature(activity, FeatureEnum.CONTAINER_BOARD),

                //小班课开口说
                LiveOpenMouthVoiceFeature(activity, FeatureEnum.CONTAINER_BOARD),
                HomeWorkPraiseFeature(activity, FeatureEnum.CONTAINER_BOARD),
                GroupPkFeature(activity, FeatureEnum.CONTAINER_BOARD),

                NewAdvFeature(activity, FeatureEnum.CONTAINER_BOARD, 100),
                VideoPKFeature(activity, FeatureEnum.CONTAINER_BOARD, 101),
                GestureSpotFeature(activity, FeatureEnum.STATUS_BOARD),
                VideoPKLeaderFeature(activity, FeatureEnum.ROOT_BOARD),
                RewardFeature(activity, FeatureEnum.CONTAINER_BOARD),
                SigningFeature(activity, FeatureEnum.CONTAINER_BOARD),
                ContractFeature(activity, FeatureEnum.CONTAINER_BOARD),
                VoiceScoreFeature(activity, FeatureEnum.CONTAINER_BOARD, 105),
                RewardPopFeature(activity, FeatureEnum.CONTAINER_BOARD, 106),
                CourseWareFeature(activity, FeatureEnum.CONTAINER_BOARD, 107),
                ClickerFeature(activity, FeatureEnum.CONTAINER_BOARD, 104),
                StudentOpenMouthAnimFeature(activity, FeatureEnum.CONTAINER_BOARD, 108),
                LuckyBagFeature(activity, FeatureEnum.CONTAINER_BOARD, 102),
                GiftFeature(activity, FeatureEnum.CONTAINER_BOARD, 103),
                AnswerPanelFeature(activity, FeatureEnum.CONTAINER_BOARD, 100),
                /*******************************edu相关插件===end*******************************/
        )

        // Second group: live-interaction features (vote, quick answer, question answer, pendant,
        // encourage), all attached to STATUS_BOARD.
        registerFeatures(
                /*******************************直播相关插件===start******************************************/
                VoteFeature(activity, FeatureEnum.STATUS_BOARD),
                QuicklyAnswerFeature(activity, FeatureEnum.STATUS_BOARD),
                QuestionAnswerFeature(activity, FeatureEnum.STATUS_BOARD),
                PendantFeature(activity, FeatureEnum.STATUS_BOARD),
                EncourageFeature(activity, FeatureEnum.STATUS_BOARD),
                /*******************************直播相关插件===end******************************************/
        )
        // Third group: small-class features across VIDEO_BOARD, ROOT_BOARD and CONTAINER_BOARD.
        // PraiseRankFeature takes getActivity()!!, so init throws a NullPointerException here if
        // the activity is null, while the other constructors in this group accept the nullable
        // value.
        registerFeatures(
                /*******************************小班课相关插件===start******************************************/
                StudentOpenMouthFeature(activity, FeatureEnum.VIDEO_BOARD),
                GreenScreenChatGuideFeature(activity, FeatureEnum.ROOT_BOARD),
                PraiseRankFeature(activity!!, FeatureEnum.VIDEO_BOARD),
                OpenCameraTipsFeature(activity, FeatureEnum.VIDEO_BOARD), //开启摄像头引导语
                PermissionTipsFeatures(activity, FeatureEnum.ROOT_BOARD),

                /**
                 * 专注模式 流畅模式
                 */
                FocusModeFeature(activity, FeatureEnum.CONTAINER_BOARD),
                SmoothModeFeature(activity, FeatureEnum.CONTAINER_BOARD),
                NoticeFeature(activity, FeatureEnum.CONTAINER_BOARD)

                /*******************************小班课相关插件===end******************************************/
        )

        // Navigation, pop-window and praise features. PraiseFeature also asserts a non-null
        // activity, so a null activity makes init throw at this point.
        registerFeatures(
                TripeScreenNavFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD),
                PopWindowFeature(activity, FeatureEnum.STATUS_BOARD),
                PraiseFeature(activity!!, FeatureEnum.STATUS_BOARD)
        )

        // PreviewLogFeature is added only when LiveCourseGlobalConfig.isProd() returns false, so
        // production builds never create it.
        if (!LiveCourseGlobalConfig.isProd) {
            registerFeature(PreviewLogFeature(activity, FeatureEnum.VIDEO_BOARD))
        }

        // The fullscreen switch is set to true on every init, with no condition. It runs after the
        // grouped registrations and before the green-screen chat feature is created.
        LiveCourseGlobalConfig.switchFullscrean(true)
        registerFeature(GreenScreenChatFeature(activity, FeatureEnum.VIDEO_BOARD))
        // SpeakTogetherFeature is another constructor that requires a non-null activity through
        // !!.
        registerFeature(SpeakTogetherFeature(activity!!, FeatureEnum.CONTAINER_BOARD))

        // The lookup uses the enum's name string. SmallPreviewFeature is created and registered
        // only when nothing is registered under the SMALL_PREVIEW name yet; if one is already
        // present, this step is skipped and no second instance is built.
        if (!hasFeature(FeatureEnum.SMALL_PREVIEW.name)) {
            registerFeature(SmallPreviewFeature(activity, FeatureEnum.CONTAINER_BOARD))
        }
        registerFeature(SmallClassToastFeature(activity, FeatureEnum.STATUS_BOARD))
        // Unlike its neighbours, this feature receives the board as FeatureEnum.STATUS_BOARD.name,
        // the String form, rather than the enum constant.
        registerFeature(SmallClassStateToastFeature(activity, FeatureEnum.STATUS_BOARD.name))
        // Speech recognition, the generic MVP feature and the continue-right/total-right counter
        // all attach to STATUS_BOARD.
        registerFeature(SpeechRecognizerFeature(activity, FeatureEnum.STATUS_BOARD))
        registerFeature(MvpFeature(activity, FeatureEnum.STATUS_BOARD))
        registerFeature(ContinueRightAndTotalRightFeature(activity, FeatureEnum.STATUS_BOARD))

        // Photo wall goes on VIDEO_BOARD, the small-class MVP feature on STATUS_BOARD (alongside
        // the generic MvpFeature registered above), red rain on CONTAINER_BOARD and
        // recommendations on STATUS_BOARD.
        registerFeature(PhotoWallFeature(activity, FeatureEnum.VIDEO_BOARD))
        registerFeature(SmallClassMVPFeature(activity, FeatureEnum.STATUS_BOARD))
        registerFeature(LiveRoomRedRainFeature(activity, FeatureEnum.CONTAINER_BOARD))
        registerFeature(RecommendFeature(activity, FeatureEnum.STATUS_BOARD))

        // The petEnable flag in LIVE_INFO gates both pet features together, so the pet and its
        // guide are either both registered or both absent.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            //学习宠物
            registerFeature(StudyPetFeature(activity, FeatureEnum.CONTAINER_BOARD))
            // The pet guide attaches to ROOT_BOARD, while the pet itself attaches to
            // CONTAINER_BOARD.
            registerFeature(StudyPetGuideFeature(activity, FeatureEnum.ROOT_BOARD))
        }

        // SmallTagFeature is the last registration in init. Like PreviewLogFeature, it is added
        // only outside production, on the floating navigation container board, with 110 passed as
        // its extra argument.
        if (!LiveCourseGlobalConfig.isProd) {
            registerFeature(SmallTagFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 110))
        }
    }

    /**
     * Reports SMALL_CLASS as this adapter's layout type. This and the feature set registered in
     * init are what set this adapter apart.
     */
    override fun type(): LiveRoomLayoutType {
        return LiveRoomLayoutType.SMALL_CLASS
    }
}
