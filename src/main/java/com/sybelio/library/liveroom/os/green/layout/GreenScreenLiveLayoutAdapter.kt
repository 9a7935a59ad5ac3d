/*
 * Builds the live green-screen room by registering feature modules onto named boards in a fixed
 * order inside init: the nav float layer, root, container, status and video boards. Before that,
 * init fires the LiveRoomAspect layout hook and binds a GreenAdapterObserver that replies to 70038
 * with 70039. A preview log panel is added only outside production. The layout is then switched to
 * fullscreen, chat and recommendation features are added, and event 60190 is sent with 110.
 * onDestroy unbinds the observer before the base class tears down.
 */
package com.sybelio.library.liveroom.os.green.layout

import android.app.Activity

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.manager.message.CourseMessageQueue
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.advert.AdvertFeature
import com.sybelio.library.liveroom.os.feature.notice.NoticeFeature
import com.sybelio.library.liveroom.os.feature.pendant.PendantFeature
import com.sybelio.library.liveroom.os.feature.questionanswer.QuestionAnswerFeature
import com.sybelio.library.liveroom.os.feature.quicklyanswer.QuicklyAnswerFeature
import com.sybelio.library.liveroom.os.feature.recommend.RecommendFeature
import com.sybelio.library.liveroom.os.green.feature.chat.GreenScreenChatFeature
import com.sybelio.library.liveroom.os.green.feature.chat.GreenScreenChatGuideFeature
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.green.feature.examination.ExaminationFeature
import com.sybelio.library.liveroom.os.green.feature.examination.reward.ExaminationAnswerResultFeature
import com.sybelio.library.liveroom.os.green.feature.input.InputFeature
import com.sybelio.library.liveroom.os.green.feature.lottery.LotteryFeature
import com.sybelio.library.liveroom.os.green.feature.luck.LuckFeature
import com.sybelio.library.liveroom.os.green.feature.nav.NavBoardFeature
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardPopFeature
import com.sybelio.library.liveroom.os.green.feature.nobook.NoBookFeature
import com.sybelio.library.liveroom.os.green.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.green.feature.previewlog.PreviewLogFeature
import com.sybelio.library.liveroom.os.green.feature.rank.RankFeature
import com.sybelio.library.liveroom.os.green.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.LiveOpenMouthVoiceFeature
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.StudentOpenMouthFeature
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.overlay.StudentOpenMouthAnimFeature
import com.sybelio.library.liveroom.os.green.feature.switchline.SwitchLineFeature
import com.sybelio.library.liveroom.os.green.feature.voiceread.VoiceReadFeature
import com.sybelio.library.liveroom.os.green.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.green.feature.vote.VoteFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.os.support.layout.BaseLiveLayoutAdapter

class GreenScreenLiveLayoutAdapter (activity: Activity?, switchLayout: Boolean) : BaseLiveLayoutAdapter(activity, switchLayout), GreenObserverCallBack {

    override fun type(): LiveRoomLayoutType {
        return LiveRoomLayoutType.GREEN_SCREEN
    }

    /**
     * The observer is built with this adapter as its subject at construction time, but it is bound
     * only in init and unbound in onDestroy, so it handles no events before init runs.
     */
    private val greenAdapterObserver = GreenAdapterObserver(this)

    override fun init() {

        // The layout-initial hook fires before any observer binding or feature registration
        // happens.
        LiveRoomAspect.default.layoutInitial()

        // Once bound, 70038 is answered for the whole life of the layout, until onDestroy unbinds
        // it.
        greenAdapterObserver.binding(this)

        //主板
        val navFloatLayer = FeatureEnum.NAV_FLOAT_CONTAINER_BOARD
        // The nav board goes first on the nav float layer; switch-line and rank features join this
        // same layer further down.
        registerFeature(NavBoardFeature(activity, navFloatLayer))

        // 输入板
        registerFeature(InputFeature(activity, FeatureEnum.ROOT_BOARD))


        //功能板
        val containerBoard = FeatureEnum.CONTAINER_BOARD
        // Only the later container features take a third integer argument, running from 101 to 105
        // in order; the rest use the two-argument form.
        registerFeatures(
                PreviewFeature(activity, containerBoard),
                LotteryFeature(activity, containerBoard),
                LuckFeature(activity, containerBoard),
                NoBookFeature(activity, containerBoard),
                AdvertFeature(activity, containerBoard),
                //语音弹窗
                LiveOpenMouthVoiceFeature(activity,containerBoard),
                // 直播的奖励弹窗
                RewardFeature(activity,containerBoard),
                // 练习结果
                ExaminationAnswerResultFeature(activity, containerBoard),
                // 直播练习
                ExaminationFeature(activity, containerBoard, 101),
                // 语音评测
                VoiceScoreFeature(activity, containerBoard, 102),
                RewardPopFeature(activity, containerBoard, 103),
                CourseWareFeature(activity, containerBoard, 104),
                StudentOpenMouthAnimFeature(activity, containerBoard,105)
        )

        // 状态板
        val statusBoard = FeatureEnum.STATUS_BOARD
        // The status-board features are registered as one batch; RecommendFeature joins this board
        // later, after chat.
        registerFeatures(
                VoteFeature(activity, statusBoard),
                VoiceReadFeature(activity, statusBoard),
                QuicklyAnswerFeature(activity, statusBoard),
                QuestionAnswerFeature(activity, statusBoard),
                PendantFeature(activity, statusBoard))


        // The video board is kept in a local because the student mic popup, the preview log panel
        // and chat all register onto it.
        val videoBoard = FeatureEnum.VIDEO_BOARD
        registerFeatures(
                //学生开麦弹窗
                StudentOpenMouthFeature(activity, videoBoard)
        )

        // Switch-line and rank share the nav float layer with NavBoardFeature, registered after
        // all the other boards.
        registerFeatures(
                SwitchLineFeature(activity, navFloatLayer),
                RankFeature(activity, navFloatLayer)
        )

        // NoticeFeature goes onto the container board separately, after the earlier container
        // batch.
        registerFeature(NoticeFeature(activity, containerBoard))

        // In production builds the preview log panel is never registered on the video board.
        if (!LiveCourseGlobalConfig.isProd) {
            registerFeature(PreviewLogFeature(activity, videoBoard))
        }

        // Fullscreen is switched on after most features are registered, but before chat and
        // recommendation are added.
        LiveCourseGlobalConfig.switchFullscrean(true);

        registerFeature(GreenScreenChatFeature(activity,videoBoard))
        // The chat guide listens for the 60190 sent below (as in the small-class room).
        registerFeature(GreenScreenChatGuideFeature(activity, FeatureEnum.ROOT_BOARD))

        registerFeature(RecommendFeature(activity, statusBoard))

        // This is the last step of init, so it runs only after every feature is registered. It
        // uses sendEmptyMessage with 110 as the second argument, not the async variant that the
        // observer uses.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SHOW_GREEN_CHAT_VIEW,CourseMessageQueue.DEFAULT)
    }

    override fun onDestroy() {
        // The observer is unbound before super.onDestroy, so it stops answering 70038 before the
        // base class teardown runs.
        greenAdapterObserver.unbinding()
        super.onDestroy()
    }
}
