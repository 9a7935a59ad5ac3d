package com.sybenor.sybenor.helper

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppConfigStore
import android.widget.TextView
import app.study.api.StudyCourseApi
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.manager.message.CourseMessageQueue
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.base.BaseLibrary
import com.sybelio.library.liveroom.os.chat.EmojiHelper
import com.sybelio.library.liveroom.os.socket.kodec.Chat
import com.sybelio.library.liveroom.os.socket.kodec.ChatControl
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.socket.kodec.GiftDetail
import com.sybelio.library.liveroom.os.socket.kodec.LotteryType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.MvpPraiseList
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore
import com.sybelio.library.liveroom.os.socket.kodec.PresentGiftsStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat
import com.sybelio.library.liveroom.os.socket.kodec.PraiseListBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentP2P
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainRedEnvelopeConfig
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainUserConfig
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamUnitBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UpPraiseList
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.small.feature.gesturespot.view.GestureSpotView
import com.sybelio.library.liveroom.os.small.feature.gesturespot.view.MoveStar11AnimationListener
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.view.RollingTextView
import com.sybelio.library.liveroom.socket.manager.LiveSocketBaseClient
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.live.AliUploadInfo
import com.sybelio.library.liveroom.os.manager.oss.OssAsrUpload
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper
import com.sybelio.library.liveroom.os.manager.oss.base.OssConfigCallback
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionConfig
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.service.YQNotifyListenerService
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.utils.VideoUtils
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import master.flame.danmaku.ui.widget.DanmakuView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * A lesson open now (the seed's course 403, open at any hour) joins its room on the live-room server of this
 * machine (JOIN_ROOM answered), the room opens the layout of the lesson's video source with its features on the
 * boards, and a chat line sent comes back from the server and shows in the chat list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LiveRoomJoinTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    private var room: ActivityController<LiveOsRoomActivity>? = null

    @After
    fun leave() {
        room?.apply { get().finish(); pause().stop().destroy() }
        room = null
    }

    /** Enters the lesson as the study pages do (enterparams, then VideoUtils) and waits until it has joined. */
    private fun join(segmentLessonId: Long, layout: LiveRoomLayoutType): LiveOsRoomActivity {
        SignedInStudent.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*OpenClassPermissionConfig.PERMISSION_ALL)
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoUtils.openNativeLiveStream(page, StudyCourseApi.getEnterParams(segmentLessonId).result.toString())
        room = Robolectric.buildActivity(LiveOsRoomActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        val activity = room!!.get()
        await { LiveCourseGlobalConfig.layoutType == layout && shown(activity, "CourseNavView") }
        assertTrue("joined", LiveCourseGlobalConfig.LIVE_INFO.joinroom_token.isNotEmpty())
        assertEquals(layout, LiveCourseGlobalConfig.layoutType)
        return activity
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** Whether a view of that class is on the room's window. */
    private fun shown(activity: Activity, viewClass: String): Boolean =
        find(activity.window.decorView) { it.javaClass.simpleName == viewClass } != null

    private fun find(v: View, match: (View) -> Boolean): View? = if (match(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun assertFeatures(activity: Activity, vararg views: String) {
        for (v in views) assertTrue("$v on a board", shown(activity, v))
    }

    @Test
    fun aThreeScreenLessonJoinsAndAChatLineComesBack() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        assertFeatures(activity, "OpenClassLivePreviewView", "OpenClassLiveChatView", "DanmukuLogicView", "OpenClassInputView", "CourseNavView")

        activity.findViewById<View>(R.id.chat_input_text).performClick()
        activity.findViewById<TextView>(R.id.chat_real_input).text = "老师好"
        activity.findViewById<View>(R.id.rl_real_send).performClick()
        // the line waits in the list until the server confirms it
        val chat = activity.findViewById<TextView>(R.id.chat_input_text).rootView
        await { texts(chat).contains("我: 老师好") }
        assertTrue(texts(chat).contains("我: 老师好"))
    }

    @Test
    fun greenScreenAndSmallClassLessonsOpenTheirLayouts() {
        val green = join(60302, LiveRoomLayoutType.GREEN_SCREEN)
        assertFeatures(green, "OpenClassLivePreviewView", "OpenClassInputView", "GreenScreenGuideView", "CourseNavView")
        leave()

        val small = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        assertFeatures(small, "OpenClassLivePreviewView", "GreenScreenChatView", "DanmukuLogicView", "OpenClassInputView", "CourseNavView")
    }

    /** Entering the room tells the app it is in class (AppConfigStore.isInitialized), and the do-not-disturb clears a notice. */
    @Test
    fun enteringARoomTellsTheAppItIsInClass() {
        AppConfigStore.isInitialized = false
        BaseLibrary.acceptAuthLicence(true) // the user agreed to the licence: the app's live service is there
        join(60301, LiveRoomLayoutType.THREE_SCREEN)
        assertTrue(AppConfigStore.isInitialized)
        // A notice posted in class is cleared once the user switched 上课免打扰 on.
        AppConfigStore.setClassDisturb(true)
        val app = RuntimeEnvironment.getApplication()
        val notices = app.getSystemService(NotificationManager::class.java)
        notices.notify(1, Notification.Builder(app, "c").setContentTitle("一起爱学").build())
        val listener = Robolectric.buildService(YQNotifyListenerService::class.java).create().get()
        shadowOf(listener).addActiveNotification(notices.activeNotifications[0])
        listener.onNotificationPosted(notices.activeNotifications[0])
        assertEquals(0, listener.activeNotifications.size)
    }

    /** A vote the teacher starts is answered in the room, graded by the live-room server and its reward shown. */
    @Test
    fun aTeachersVoteIsAnsweredAndRewarded() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        answerVote(activity)
        assertEquals("2", activity.findViewById<TextView>(R.id.liveroom_starred_num_label_count_tv).text)
    }

    /** A survey on the older start broadcast (its type a number) shows the survey's 是/否 panel, not a graded one. */
    @Test
    fun aSurveyOnTheOlderStartShowsTheSurveyPanel() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        teacher(MsgType.VOTE_START_BROADCAST, ResponseMessage.Builder().vote_start_broadcast(ResponseMessage.VoteStartBroadcast.Builder().apply {
            question_id = "s1"; type = VoteType.NO_RIGHT_SURVEY.value; vote_description = "你喜欢哪个"
            options_array = listOf(VoteOption.Builder().apply { option_name = "A" }.build(), VoteOption.Builder().apply { option_name = "B" }.build())
        }.build()))
        await { shown(activity, "OpenClassVoteInvestigationView") }
        assertTrue(shown(activity, "OpenClassVoteInvestigationView"))
        assertFalse(shown(activity, "LiveRoomVoteView3s"))
    }

    /** Answers the teacher's vote q1 right (B) with the panel's 提交 and waits for its stars. */
    private fun answerVote(activity: Activity) {
        startVote()
        val root = activity.window.decorView
        await { texts(root).contains("B") }
        root.findViewWithText("B").performClick()
        root.findViewWithText("提交").performClick()
        val stars = activity.findViewById<TextView>(R.id.liveroom_starred_num_label_count_tv)
        await { stars.text == "2" }
    }

    private fun startVote() = teacher(MsgType.VOTE_START_BROADCAST, ResponseMessage.Builder().vote_start_broadcast(ResponseMessage.VoteStartBroadcast.Builder().apply {
        question_id = "q1"; type = VoteType.SIGNLE_RIGHT_FOUR_CHOICE.value
        options_array = listOf(VoteOption.Builder().apply { option_name = "A" }.build(),
            VoteOption.Builder().apply { option_name = "B"; is_right = true }.build())
    }.build()))

    /** The small class's vote: B chosen (its option's clickable row) and submitted. */
    private fun answerSmallClassVote(activity: Activity) {
        startVote()
        val root = activity.window.decorView
        await { texts(root).contains("B") }
        generateSequence(root.findViewWithText("B")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        activity.findViewById<View>(R.id.live_tx_submit_vote).performClick()
    }

    /** A vote's answer pop in the small class: its card where its movie's img_content is, with the answer; it closes by itself. */
    @Test
    fun aVotesAnswerPopShowsAndClosesByItself() {
        ShadowChoreographer.setPaused(true) // the pop's movie takes its time, as on a device
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        answerSmallClassVote(activity)
        val card = { activity.findViewById<View>(R.id.reward_content)?.takeIf { it.isShown && it.top > 0 } }
        await { card() != null }
        assertEquals("B", card()!!.findViewById<TextView>(R.id.tv_my_answer).text.toString())
        await { card() == null }
        assertTrue(card() == null)
    }

    /** In the green room (its live has the question dashboard) a vote's result shows the stars of a right answer and closes by itself. */
    @Test
    fun aGreenRoomVoteShowsItsResultAndClosesByItself() {
        ShadowChoreographer.setPaused(true) // the result's movie takes its time, as on a device
        val activity = join(60302, LiveRoomLayoutType.GREEN_SCREEN)
        startVote()
        val root = activity.window.decorView
        await { texts(root).contains("B") }
        root.findViewWithText("B").performClick()
        activity.findViewById<View>(R.id.live_tx_submit_vote).performClick()
        val stars = { activity.findViewById<TextView>(R.id.liveroom_question_result_num_tv)?.takeIf { it.isShown } }
        await { stars() != null }
        assertEquals("2", stars()!!.text.toString())
        await { stars() == null }
        assertTrue(stars() == null)
    }

    /** The clicker (a vote of the atmosphere scene): its options in a row above the submit button; B chosen and submitted is graded right. */
    @Test
    fun theClickerIsAnsweredAndGraded() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        teacher(MsgType.VOTE_START_BROADCAST, ResponseMessage.Builder().vote_start_broadcast(ResponseMessage.VoteStartBroadcast.Builder().apply {
            question_id = "c1"; type = VoteType.SIGNLE_RIGHT_FOUR_CHOICE.value; vote_scene_type = VoteSceneType.VOTE_SCENE_ATMOSPHERE; vote_label = "单选"
            options_array = listOf(VoteOption.Builder().apply { option_name = "A" }.build(),
                VoteOption.Builder().apply { option_name = "B"; is_right = true }.build())
        }.build()))
        val options = { activity.findViewById<ViewGroup>(R.id.lLayoutClickerOptions) }
        await { options()?.childCount == 2 && options()!!.height > 0 }
        val a = options().getChildAt(0).findViewById<View>(R.id.imgOptions)
        val b = options().getChildAt(1).findViewById<View>(R.id.imgOptions)
        val submit = activity.findViewById<View>(R.id.imgClickerSubmit)
        assertTrue(right(b, a) && below(submit, b))
        b.performClick()
        submit.performClick()
        val stars = activity.findViewById<TextView>(R.id.liveroom_starred_num_label_count_tv)
        await { stars.text == "2" }
        assertEquals("2", stars.text)
    }

    private fun right(v: View, of: View): Boolean {
        val a = IntArray(2).also { v.getLocationOnScreen(it) }
        val b = IntArray(2).also { of.getLocationOnScreen(it) }
        return v.width > 0 && a[0] >= b[0] + of.width && a[1] == b[1]
    }

    /** The teacher's lottery: the box shows, the live-room server draws the one member, who gets the sea stars of the prize. */
    @Test
    fun theTeachersLotteryIsDrawnAndItsStarsShown() {
        ShadowChoreographer.setPaused(true) // the box's movies take their time, as on a device
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        teacher(MsgType.LOTTERY_BROADCAST, ResponseMessage.Builder().lottery_broadcast(ResponseMessage.LotteryBroadcast.Builder().apply {
            lottery_type = LotteryType.LOTTERY_REWARD; reward_count = 5; name = "海星大礼包"
        }.build()))
        await { activity.findViewById<View>(R.id.lottery)?.isShown == true }
        assertTrue(activity.findViewById<View>(R.id.lottery).height > 0)
        val count = { activity.findViewById<TextView>(R.id.tv_star_count)?.takeIf { it.isShown } }
        await { count()?.text == "5" }
        assertEquals("5", count()?.text)
        assertEquals("恭喜你抽中海星啦", activity.findViewById<TextView>(R.id.tv_reward_tip).text)
        assertTrue(below(count()!!, activity.findViewById(R.id.iv_reward_star)))
    }

    /** The small class's lottery: the drawn pupil's pop shows the prize's stars and words, closes by itself, and the stars go to the tile. */
    @Test
    fun theSmallClassLotteryShowsTheDrawnPupilsStars() {
        ShadowChoreographer.setPaused(true)
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        val tile = activity.findViewById<TextView>(R.id.tv_star_content)
        val stars = (tile.text.toString().toIntOrNull() ?: 0) + 6
        teacher(MsgType.LOTTERY_BROADCAST, ResponseMessage.Builder().lottery_broadcast(ResponseMessage.LotteryBroadcast.Builder().apply {
            lottery_type = LotteryType.LOTTERY_REWARD; reward_count = 6; name = "小班海星"
        }.build()))
        val count = { activity.findViewById<TextView>(R.id.tv_sea_star_count)?.takeIf { it.isShown } }
        await { count()?.text == "+6" }
        assertEquals("恭喜抽中海星6个！", activity.findViewById<TextView>(R.id.tv_center_text).text)
        await { count() == null && tile.text == "$stars" }
        assertEquals("$stars", tile.text)
    }

    /** In the small class the teacher's small emoji shows after the teacher's name in the chat list. */
    @Test
    fun theTeachersSmallEmojiShowsAfterTheNameInTheSmallClassChat() {
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        teacher(MsgType.STUDENT_CHAT_BROADCAST, ResponseMessage.Builder().chat_broadcast(Chat.Builder().apply {
            chat_id = 7; content = "[666]"; nickname = "王"; user_type = 3; user_id = "t1"
        }.build()))
        val line = { find(activity.window.decorView) { it is TextView && it.text.startsWith("王老师:") } as TextView? }
        await { line() != null }
        val text = line()!!.text as Spanned
        val emoji = text.getSpans(0, text.length, VerticalImageSpanUtils::class.java).single()
        assertEquals("王老师:".length, text.getSpanStart(emoji))
    }

    /**
     * The small class's group PK: the team, start and end messages each show their movie over the room, the tip's
     * lines stand one under another, and a tap on the win's box has the server give its stars, which reach the tile on
     * top of a vote's.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi") // the room's landscape screen, as the start command's
    fun theSmallClassGroupPkShowsItsMoviesAndTheWinsBoxPaysItsStars() {
        ShadowChoreographer.setPaused(true)
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        val tile = activity.findViewById<TextView>(R.id.tv_star_content)
        val stars = (tile.text.toString().toIntOrNull() ?: 0) + 2 + 5 // a vote answered right first, then the box
        val movie = { id: Int -> activity.findViewById<View>(id)?.takeIf { it.isShown && it.width > 0 && it.height > 0 } }
        answerSmallClassVote(activity)
        await { tile.text == "${stars - 5}" && activity.findViewById<View>(R.id.reward_content)?.isShown != true } // its pop closed
        await { LiveCourseGlobalConfig.LIVE_INFO.run { hasSmallClassTeamInfo && checkGroupPkHasTeamInfo() } } // its team, paired
        teacher(MsgType.SMALL_CLASS_TEAM_UNIT_BROADCAST, ResponseMessage.Builder().small_class_team_unit_broadcast(
            SmallClassTeamUnitBroadcast.Builder().right_score(2).submit_score(1).build()))
        await { movie(R.id.pk_divide_group) != null }
        assertTrue(movie(R.id.pk_divide_group) != null)
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS) // the division's three rounds, then the team's card
        val tip = { id: Int -> activity.findViewById<View>(id) }
        val apart = { tip(R.id.liveroom_svga_tips_tv_answer_right_number)?.let { // the tip's lines, one under another
            below(it, tip(R.id.liveroom_svga_tips_tv_title)) && below(tip(R.id.liveroom_svga_tips_tv_btn_ok), it) } == true }
        await { apart() }
        assertTrue(apart())
        teacher(MsgType.SMALL_CLASS_START_PK_BROADCAST, ResponseMessage.Builder().small_class_start_pk_broadcast(
            SmallClassStartPKBroadcast.Builder().pk_id("pk1").build()))
        await { movie(R.id.videoPkMatchGroupSvgaIv) != null }
        assertTrue(movie(R.id.videoPkMatchGroupSvgaIv) != null)
        val score = { total: Int -> PKTeamScore.Builder().total_score(total).build() }
        teacher(MsgType.SMALL_CLASS_END_PK_BROADCAST, ResponseMessage.Builder().small_class_end_pk_broadcast(
            SmallClassEndPKBroadcast.Builder().pk_id("pk1").team_score(score(8)).opponent_team_score(score(5)).build()))
        await { movie(R.id.liveroomPKendSvga) != null }
        assertTrue(movie(R.id.liveroomPKendSvga) != null)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS) // the result's movie, shown 3 s more
        // the win's box: a tap on its 打开宝箱 where the movie draws it
        val box = { activity.findViewById<SVGAImageView>(R.id.pk_start)?.takeIf { it.isShown } }
        await { box()?.dynamicEntity?.mClickMap?.get("img_buttontext1") != null }
        val area = box()!!.dynamicEntity!!.mClickMap["img_buttontext1"]!!
        val at = IntArray(2).also { box()!!.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(
            0, SystemClock.uptimeMillis(), action, at[0] + (area[0] + area[2]) / 2f, at[1] + (area[1] + area[3]) / 2f, 0))
        await { tile.text == "$stars" }
        assertEquals("$stars", tile.text)
    }

    @Suppress("UNCHECKED_CAST")
    private fun teacher(type: MsgType, message: ResponseMessage.Builder) =
        (System.getProperties()[Backend.TEACHER] as java.util.function.BiFunction<Int, ByteArray, Int>).apply(type.value, message.build().encode())

    /** The gifts the teacher opens in a three-screen room; a gift sent is paid with the student's sea stars. */
    @Test
    fun aGiftSentToTheTeacherIsPaidWithSeaStars() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        val gift = { id: String, name: String, price: Int -> GiftDetail.Builder().apply { this.id = id; this.name = name; gift_price = price }.build() }
        teacher(MsgType.PRESENT_GIFTS_START_BROADCAST, ResponseMessage.Builder().present_gifts_start_broadcast(PresentGiftsStartBroadcast.Builder().apply {
            present_gift_id = "pg1"; frequency = 2; gifts = listOf(gift("flower", "鲜花", 5))
        }.build()))
        await { activity.findViewById<View>(R.id.rl_gift_status_root) != null }
        activity.findViewById<View>(R.id.rl_gift_status_root).performClick()
        val balance = activity.findViewById<TextView>(R.id.tv_gift_value_count)
        await { balance.text.toString() != "0" && texts(activity.window.decorView).contains("鲜花") }
        val before = balance.text.toString().toInt()

        activity.findViewById<ViewGroup>(R.id.rv_gifts).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.tv_gift_send).performClick()
        await { balance.text.toString() == (before - 5).toString() }
        assertEquals((before - 5).toString(), balance.text.toString())
    }

    /** The teacher's praise list shows the class's rank, its members by votes answered right. */
    @Test
    fun theTeachersRankListsTheClassByRightAnswers() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        answerVote(activity)
        teacher(MsgType.PRAISE_LIST_BROADCAST, ResponseMessage.Builder().praise_list_broadcast(PraiseListBroadcast.Builder().build()))
        val root = activity.window.decorView
        await { texts(root).any { it.startsWith("答对") } }
        assertTrue(texts(root).contains(LiveCourseGlobalConfig.COURSE_DATA.nickname!!))
        // the first entry is laid out under its list's title, its name above its count
        val first = activity.findViewById<View>(R.id.liveroom_scorerank_3s_top1_view)
        val name = first.findViewById<View>(R.id.liveroom_afterclass_top3_user_name_tv)
        val title = activity.findViewById<View>(R.id.liveroom_after_class_rank_mvp_label_top_img)
        await { below(name, title) }
        assertTrue(below(name, title) && below(first.findViewById(R.id.liveroom_afterclass_top3_tip_tv), name))
        // the list sent again is shown again, its one member still once (the view is reused)
        val once = texts(root).count { it == LiveCourseGlobalConfig.COURSE_DATA.nickname }
        teacher(MsgType.PRAISE_LIST_BROADCAST, ResponseMessage.Builder().praise_list_broadcast(PraiseListBroadcast.Builder().build()))
        await { texts(root).count { it == LiveCourseGlobalConfig.COURSE_DATA.nickname } != once }
        assertEquals(once, texts(root).count { it == LiveCourseGlobalConfig.COURSE_DATA.nickname })
    }

    private fun below(v: View, over: View): Boolean {
        val a = IntArray(2).also { v.getLocationOnScreen(it) }
        val b = IntArray(2).also { over.getLocationOnScreen(it) }
        return v.height > 0 && a[1] >= b[1] + over.height
    }

    /** The small-class room's red-packet rain, its grab button tapped twice in the game; the reward is the tile's. */
    @Test
    fun theSmallClassRedRainIsCollectedByTaps() {
        ShadowChoreographer.setPaused(true) // the game's animations take their time, as on a device
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        teacher(MsgType.SMALL_CLASS_RED_RAIN_START_BROADCAST, ResponseMessage.Builder().small_class_red_rain_start_broadcast(
            SmallClassRedRainStartBroadcast.Builder().red_rain_id("r1").red_rain_time(8)
                .red_rain_user_config(SmallClassRedRainUserConfig.Builder().max_red_envelop_num(5).min_star_num(6).max_star_num(6).build())
                .red_rain_red_envelope_config(SmallClassRedRainRedEnvelopeConfig.Builder().min_star_num(1).max_star_num(3).build()).build()))
        await { activity.findViewById<View>(R.id.liveroom_redrain_grab_btn_img)?.isShown == true }
        repeat(2) { activity.findViewById<View>(R.id.liveroom_redrain_grab_btn_img).performClick() }
        val stars = activity.findViewById<TextView>(R.id.tv_star_content)
        await { stars.text == "6" }
        assertEquals("6", stars.text)
    }

    /** A courseware resumed from the exercise's status (a reconnect), one of its two questions answered for 3 sea stars: the teacher's stop shows them. */
    @Test
    fun aResumedCoursewareKeepsTheAnswersGivenBeforeTheReconnect() {
        ShadowChoreographer.setPaused(true) // the reward pop's movie takes its time, as on a device
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        val question = CoursewareQuestion.Builder().question_type("CHOICE").build()
        teacher(MsgType.CHECK_COURSEWARE_EXERCISE_STATUS_RES, ResponseMessage.Builder().check_courseware_exercise_status_res(
            CheckCoursewareExerciseStatusRes.Builder().courseware_exercise_id("e1").courseware_id("c1").page_num(1).countdown_seconds(60)
                .courseware_url(Backend.startForRun() + "/courseware/c1.html").courseware_questions(listOf(question, question))
                .answered_questions(listOf(CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer.Builder().question_index(0)
                    .courseware_exercise_answers(listOf("A")).reward_count(3).complete_level(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT).build())).build()))
        await { shown(activity, "CourseWareView") }
        teacher(MsgType.COURSEWARE_EXERCISE_STOP_BROADCAST, ResponseMessage.Builder().courseware_exercise_stop_broadcast(
            ResponseMessage.CoursewareExerciseStopBroadcast.Builder().courseware_exercise_id("e1").build()))
        val stars = { activity.findViewById<TextView>(R.id.tv_sea_star_count)?.takeIf { it.isShown } }
        await { stars() != null }
        assertEquals("3", stars()?.text.toString())
    }

    /** The teacher's praise of one student in a three-screen room shows the teacher's picture (the backend's, its words drawn on it). */
    @Test
    fun aTeachersPraiseShowsItsPicture() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        teacher(MsgType.PRAISE_STUDENT_P2P, ResponseMessage.Builder().praise_student_p2p(PraiseStudentP2P.Builder()
            .question_id("q1").emoji_url(Backend.startForRun() + "/liveroom/mall/praise-great.png").build()))
        val picture = { activity.findViewById<ImageView>(R.id.liveroom_praise_gif)?.takeIf { it.isShown && it.width > 0 && it.drawable != null } }
        await { picture() != null }
        assertTrue(picture() != null)
    }

    /**
     * The small class's speak-together shows its microphone panel over the main video until the teacher's stop;
     * what the host's microphone heard, recorded by the team's RTC engine, is uploaded and kept by the backend.
     */
    @Test
    fun theSmallClassSpeaksTogetherUntilTheTeachersStop() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                audioData.fill(0x11, offsetInBytes, offsetInBytes + sizeInBytes)
                return sizeInBytes
            }
        })
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        await { AgoraWorkerManager.instance?.rtcEngine != null } // the team's channel (the live server's team answer)
        teacher(MsgType.SMALL_CLASS_SPOKE_TOGETHER_START_BROADCAST, ResponseMessage.Builder().small_class_spoke_together_start_broadcast(
            SmallClassSpokeTogetherStartBroadcast.Builder().spoke_together_id("st1").left_voice_time(10).build()))
        val panel = { activity.findViewById<View>(R.id.speak_together_view_bottom) }
        await { panel()?.isShown == true }
        assertTrue(panel()!!.isShown && panel()!!.height > 0)
        assertTrue(activity.findViewById<View>(R.id.lspeak_togehter_mic_svga_view).width > 0)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) // the class speaks for three seconds
        val from = System.currentTimeMillis() / 1000
        teacher(MsgType.SMALL_CLASS_SPOKE_TOGETHER_STOP_BROADCAST, ResponseMessage.Builder().small_class_spoke_together_stop_broadcast(
            SmallClassSpokeTogetherStopBroadcast.Builder().spoke_together_id("st1").random_time(0).build()))
        // the recording is deleted once uploaded; the backend keeps it under the room's name for it (live, speak-together,
        // room, student, the upload's time)
        val recordings = File(LiveRoomCacheUtil.getFileStorageDir(), "speak_together")
        await { panel() == null && recordings.list().isNullOrEmpty() }
        assertTrue(panel() == null)
        val data = LiveCourseGlobalConfig.COURSE_DATA
        val kept = (from..System.currentTimeMillis() / 1000).map { Date(it * 1000) }.firstNotNullOfOrNull { at ->
            val day = SimpleDateFormat("yyyyMMdd").format(at)
            val name = "${data.liveId}_st1_${data.roomIndex}_${data.userId}_${SimpleDateFormat("HHmmss").format(at)}.aac"
            runCatching { URL("${Backend.startForRun()}/capture/objects/speaktogether/production/$day/$name").readBytes() }.getOrNull()
                ?.takeIf { it.isNotEmpty() && it.all { b -> b == 0x11.toByte() } }
        }
        assertTrue("the backend keeps the three seconds heard", kept != null && kept.size >= 3 * 32000 * 2)
    }

    /** A speak-together the teacher stops at once, before the room has its microphone check's result, does not open. */
    @Test
    fun aSpeakTogetherStoppedBeforeItsMicrophoneCheckStaysClosed() {
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        await { AgoraWorkerManager.instance?.rtcEngine != null }
        teacher(MsgType.SMALL_CLASS_SPOKE_TOGETHER_START_BROADCAST, ResponseMessage.Builder().small_class_spoke_together_start_broadcast(
            SmallClassSpokeTogetherStartBroadcast.Builder().spoke_together_id("st2").left_voice_time(10).build()))
        teacher(MsgType.SMALL_CLASS_SPOKE_TOGETHER_STOP_BROADCAST, ResponseMessage.Builder().small_class_spoke_together_stop_broadcast(
            SmallClassSpokeTogetherStopBroadcast.Builder().spoke_together_id("st2").random_time(0).build()))
        Thread.sleep(1000) // both reach the room before its main thread runs
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(activity.findViewById<View>(R.id.speak_together_view_bottom)?.isShown != true)
    }

    private fun View.findViewWithText(text: String): View =
        if (this is TextView && this.text == text) this else (this as ViewGroup).let { g ->
            (0 until g.childCount).map { g.getChildAt(it) }.first { texts(it).contains(text) }.findViewWithText(text) }

    /** The keyboard's send key on an empty chat line asks for words instead of sending. */
    @Test
    fun theSendKeyOnAnEmptyLineAsksForWords() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        activity.findViewById<View>(R.id.chat_input_text).performClick()
        val input = activity.findViewById<EditText>(R.id.chat_real_input)
        input.onEditorAction(input.imeOptions and EditorInfo.IME_MASK_ACTION)
        assertTrue(texts(ShadowToast.getLatestToast().view!!).contains("请输入文字再发送。"))
    }

    /** The frame panel lists the mall's danmaku frames; one chosen dresses the next line (a danmaku, the teacher has them on); expressions load. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    fun theFramePanelListsTheMallsFramesAndExpressions() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        teacher(MsgType.CHAT_CONTROL_BROADCAST, ResponseMessage.Builder().chat_control_broadcast(ChatControl.Builder().bullet_chat_op(1).build()))
        await { LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku() }
        activity.findViewById<View>(R.id.chat_input_text).performClick()
        activity.findViewById<View>(R.id.btn_head_border).performClick()
        activity.findViewById<View>(R.id.danmu_border_layout).performClick()
        val grid = activity.findViewById<RecyclerView>(R.id.danmu_border_grid)
        await { grid.adapter!!.itemCount == 2 && grid.childCount == 2 }
        assertEquals(2, grid.adapter!!.itemCount)
        grid.getChildAt(1).performClick()
        assertTrue(LiveCourseGlobalConfig.GRADING_CONFIG.danmuFrame.endsWith("/liveroom/mall/frame-rainbow.png"))
        assertEquals("#FF6A00", LiveCourseGlobalConfig.GRADING_CONFIG.boxRgb)
        activity.findViewById<TextView>(R.id.chat_real_input).text = "老师好"
        activity.findViewById<View>(R.id.rl_real_send).performClick()
        // the line flies in the frame's colour between its head and tail pictures (the backend's cards, #FFF1E6)
        val layer = find(activity.window.decorView) { it is DanmakuView }!!
        val framed = { Bitmap.createBitmap(layer.width, layer.height, Bitmap.Config.ARGB_8888).let { b -> layer.draw(Canvas(b))
            IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.toSet() }
            .containsAll(listOf(Color.parseColor("#FF6A00"), Color.rgb(0xFF, 0xF1, 0xE6))) }
        await(framed)
        assertTrue(framed())
        await { EmojiHelper.checkEmoji("[JIAYOU]") != null }
        assertTrue(EmojiHelper.checkEmoji("[JIAYOU]")!!.url!!.endsWith("/liveroom/mall/expression-jiayou.png"))
        // the chat's emoji board: three defaults, the mall's two, three defaults; [JIAYOU] picked is the next line, its picture shown
        activity.findViewById<View>(R.id.iv_emoji_label).performClick()
        val board = activity.findViewById<RecyclerView>(R.id.emoji_recycler_view)
        await { board.childCount == 8 }
        board.getChildAt(4).findViewById<View>(R.id.live_os_three_emoji_img).performClick()
        val picture = { find(activity.window.decorView) { it.id == R.id.tv_chat_gif && it.isShown && (it as ImageView).drawable != null } }
        await { picture() != null }
        assertTrue(picture() != null)
    }

    /** The room's device check is answered (a device reporting less memory than the seed's least is a low one). */
    @Test
    fun theRoomsDeviceCheckIsAnswered() {
        LiveCourseGlobalConfig.grayConfig.low_performance = false
        join(60301, LiveRoomLayoutType.THREE_SCREEN)
        await { LiveCourseGlobalConfig.grayConfig.low_performance }
        assertTrue(LiveCourseGlobalConfig.grayConfig.low_performance)
    }

    /** The study pet: a lesson with it (60304, before its start) shows the pet's welcome, then the pet (its suit the server's); a vote's pop shows the pet's face; in the three-screen pet room it comes back after a lottery's box. */
    @Test
    fun aPetRoomShowsThePetAndItsFaceOnAVotesPop() {
        ShadowChoreographer.setPaused(true) // the movies take their time, as on a device
        val activity = join(60304, LiveRoomLayoutType.SMALL_CLASS)
        val playing = { id: Int -> activity.findViewById<ImageView>(id)?.takeIf { it.isShown && it.width > 0 && it.drawable != null } }
        await { shown(activity, "StudyPetGuideView") && playing(R.id.pet_welcome) != null }
        assertTrue(playing(R.id.pet_welcome) != null)
        await { !shown(activity, "StudyPetGuideView") && playing(R.id.pet_show) != null }
        assertTrue(playing(R.id.pet_show) != null)
        assertEquals("WS-SUIT", LiveCourseGlobalConfig.LIVE_INFO.petType)
        answerSmallClassVote(activity)
        await { playing(R.id.pet_smile) != null }
        assertTrue(playing(R.id.pet_smile) != null)
        // in the three-screen pet room (60305) a lottery's box takes the pet away; when the box goes, the pet is back
        leave()
        val three = join(60305, LiveRoomLayoutType.THREE_SCREEN)
        val shows = { id: Int -> three.findViewById<ImageView>(id)?.takeIf { it.isShown && it.width > 0 && it.drawable != null } }
        await { shows(R.id.pet_show) != null }
        teacher(MsgType.LOTTERY_BROADCAST, ResponseMessage.Builder().lottery_broadcast(ResponseMessage.LotteryBroadcast.Builder().apply {
            lottery_type = LotteryType.LOTTERY_REWARD; reward_count = 5; name = "学宝海星"
        }.build()))
        await { shows(R.id.lottery_view) != null && shows(R.id.pet_show) == null }
        assertTrue(shows(R.id.pet_show) == null)
        await { shows(R.id.lottery_view) == null && shows(R.id.pet_show) != null }
        assertTrue(shows(R.id.pet_show) != null)
    }

    /** A gesture round's reward of one star: when the star lands, the success panel goes and the round is told to end (10015). */
    @Test
    fun aOneStarGestureRewardEndsTheRoundWhenItsStarLands() {
        val activity = join(60303, LiveRoomLayoutType.SMALL_CLASS)
        val ended = mutableListOf<Int>()
        CourseMessageDispatch.withEvent().subscribe(object : CourseEventObserver {
            override fun handleMessage(eventId: Int, data: Any?, notify: MessageData<Int>?) { ended.add(eventId) }
        }, CourseMessageEvent.SHOW_GESTURE_NO_REAL_STOP)
        val spot = GestureSpotView(activity, null)
        MoveStar11AnimationListener(spot, 0, Ref.IntRef().apply { element = 1 }, Ref.IntRef(), TextView(activity),
            arrayListOf(View(activity)), Ref.ObjectRef<String>().apply { element = "0" }).onAnimationEnd(null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, spot.liveroom_gesture_spot_sucess_rl!!.visibility)
        assertEquals(listOf(CourseMessageEvent.SHOW_GESTURE_NO_REAL_STOP), ended)
    }

    /** A group PK score that wraps its text, shown as 0 and then rolled to 15, takes the width of 15. */
    @Test
    fun aRollingScoreTakesTheWidthOfItsNewText() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val score = RollingTextView(page)
        page.setContentView(FrameLayout(page).apply { addView(score, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)) })
        score.setPreText("0")
        ShadowLooper.idleMainLooper()
        val narrow = score.width
        score.updateText("15")
        ShadowLooper.idleMainLooper()
        assertTrue("${score.width} > $narrow", score.width > narrow)
    }

    /** A late idle callback of a connection closed before (its old id) leaves the room's connection: the teacher's next vote shows. */
    @Test
    fun aLateCallbackOfAClosedConnectionLeavesTheRoomsConnection() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        (LiveSocketManager.getTcpClient() as LiveSocketBaseClient).onHeadBeat(null, "0")
        startVote()
        val root = activity.window.decorView
        await { texts(root).contains("B") }
        assertTrue(texts(root).contains("B"))
    }

    /** An upload that quits a second time (its key already gone) leaves the upload thread running for the next. */
    @Test
    fun anUploadQuitTwiceLeavesTheUploadThreadRunning() {
        val helper = OssUploadHelper()
        helper.quit("photo_wall-1")
        shadowOf(helper.handlerThread.looper).idle()
        assertTrue(helper.handlerThread.isAlive)
        helper.onDestroySelf()
    }

    /** A config answer without its "data" object (a server's error body) leaves the upload helper without credentials. */
    @Test
    fun anOssConfigErrorBodyLeavesNoCredentials() {
        val helper = OssUploadHelper()
        helper.saveAliOssConfig("{\"code\":500,\"message\":\"error\"}")
        assertNull(helper.aLiUploadInfo)
        helper.onDestroySelf()
    }

    /** A recording's upload still times out after its ten seconds when the upload it replaced succeeds late. */
    @Test
    fun aRecordingsUploadTimesOutThoughTheOneItReplacedSucceedsLate() {
        join(60301, LiveRoomLayoutType.THREE_SCREEN)
        val uploads = mutableListOf<OssUploadCallback>()
        val helper = object : OssUploadHelper() {
            override fun checkOSSConfig(callback: OssConfigCallback) = callback.onSuccess()
            override fun execOss(data: String?, path: String?, filePath: String?, callback: OssUploadCallback) { uploads.add(callback) }
        }
        helper.aLiUploadInfo = AliUploadInfo()
        val results = mutableListOf<String>()
        helper.add(OssAsrUpload("/sdcard/a.aac", "1") { ok, _, _ -> results.add("first $ok") })
        shadowOf(helper.handlerThread.looper).idle()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        helper.add(OssAsrUpload("/sdcard/b.aac", "2") { ok, _, _ -> results.add("second $ok") })
        shadowOf(helper.handlerThread.looper).idle()
        uploads[0].requestSuccess("a", "url-a")
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertEquals(listOf("second false"), results)
        helper.onDestroySelf()
    }

    /** An event queued behind a running one and taken back by its id does not fire when the running one finishes. */
    @Test
    fun aQueuedEventTakenBackDoesNotFire() {
        join(60301, LiveRoomLayoutType.THREE_SCREEN)
        val events = CourseMessageDispatch.withEvent()
        val fired = mutableListOf<Int>()
        events.subscribe(object : CourseEventObserver {
            override fun handleMessage(eventId: Int, data: Any?, notify: MessageData<Int>?) { fired.add(eventId) }
        }, 90001, 90002)
        val first = events.sendEmptyMessage(90001, CourseMessageQueue.REWARD)
        await { fired.isNotEmpty() }
        events.sendEmptyMessage(90002, CourseMessageQueue.REWARD)
        events.removeMessages(CourseMessageQueue.REWARD, 90002)
        events.finishedMessage(CourseMessageQueue.REWARD, first)
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        assertEquals(listOf(90001), fired)
    }

    /** The reconnecting notice a lost connection shows goes when the connection is back. */
    @Test
    fun theReconnectingNoticeGoesWhenTheConnectionIsBack() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        val notice = { find(activity.window.decorView) { it is TextView && it.text.toString() == "断网重连中" && it.isShown } }
        await { LiveCourseGlobalConfig.isFirstLoadingFinished } // the room has loaded: a lost connection shows the notice
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.BAD_NETWORK_STATE_POP_SHOW)
        await { notice() != null }
        assertTrue(notice() != null)
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.BAD_NETWORK_STATE_POP_CANCEL)
        await { notice() == null }
        assertTrue(notice() == null)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A vote's reward pop replaced by the next vote's within its five seconds: the first one's time running out leaves the second shown. */
    @Test
    fun aRewardPopReplacedByTheNextStaysForItsOwnTime() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        val pop = { find(activity.window.decorView) { it.javaClass.simpleName == "OpenClassNewRewardView" } }
        answerVote(activity)
        await { pop() != null }
        val first = pop()
        val firstDue = SystemClock.uptimeMillis() + 5000
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) // the next vote comes two seconds into the first pop's time
        teacher(MsgType.VOTE_START_BROADCAST, ResponseMessage.Builder().vote_start_broadcast(ResponseMessage.VoteStartBroadcast.Builder().apply {
            question_id = "q2"; type = VoteType.SIGNLE_RIGHT_FOUR_CHOICE.value
            options_array = listOf(VoteOption.Builder().apply { option_name = "A" }.build(),
                VoteOption.Builder().apply { option_name = "B"; is_right = true }.build())
        }.build()))
        val panel = { find(activity.window.decorView) { it.javaClass.simpleName == "LiveRoomVoteView3s" } }
        await { panel()?.let { texts(it).contains("B") } == true }
        panel()!!.findViewWithText("B").performClick()
        panel()!!.findViewWithText("提交").performClick()
        await { pop().let { it != null && it !== first } }
        val second = pop()!!
        ShadowLooper.idleMainLooper(firstDue + 100 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        assertTrue(pop() === second)
    }

    /** The rank's rows show the ranks of the list shown, also on a list that follows one ranked otherwise (two first places). */
    private fun assertRowRanksOfTheNextList(listId: Int, send: (name: String, positions: List<Int>) -> PraiseListBroadcast) {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        val rows = { activity.findViewById<ViewGroup>(listId)?.let { l -> (1 until l.childCount).map { l.getChildAt(it) } }.orEmpty() }
        val shown = { name: String -> rows().map { it.findViewById<TextView>(R.id.praise_rank_grade_list_item_nickname).text.toString() }.any { it.startsWith(name) } }
        teacher(MsgType.PRAISE_LIST_BROADCAST, ResponseMessage.Builder().praise_list_broadcast(send("甲", listOf(1, 1, 2, 3, 4))))
        await { shown("甲") }
        teacher(MsgType.PRAISE_LIST_BROADCAST, ResponseMessage.Builder().praise_list_broadcast(send("乙", listOf(1, 2, 3, 4, 5))))
        await { shown("乙") }
        assertEquals(listOf("4", "5"), rows().map { it.findViewById<TextView>(R.id.praise_rank_grade_list_item_rank_tv).text.toString() })
    }

    @Test
    fun theMvpRankRowsShowTheNextListsRanks() = assertRowRanksOfTheNextList(R.id.liveroom_score_rank_grade_list_ll) { name, positions ->
        PraiseListBroadcast.Builder().mvp_list(positions.mapIndexed { i, p ->
            MvpPraiseList.Builder().user_id("$name$i").name("$name$i").position(p).right_count(9 - p).is_mvp(p == 1).build() }).build()
    }

    @Test
    fun theProgressRankRowsShowTheNextListsRanks() = assertRowRanksOfTheNextList(R.id.liveroom_score_rank_progressive_list_ll) { name, positions ->
        PraiseListBroadcast.Builder().up_list(positions.mapIndexed { i, p ->
            UpPraiseList.Builder().user_id("$name$i").name("$name$i").position(p).up_count(9 - p).build() }).build()
    }

    /**
     * Group chat muted for everyone, then opened again, and the pupil goes to the private chat (the banner of the assistant's
     * message): when the room starts its chat anew (its loading done again), a tap on the input bar still opens the keyboard.
     */
    @Test
    fun aChatOpenedAgainAfterAMuteTakesTapsWhenTheRoomStartsItsChatAnew() {
        val activity = join(60301, LiveRoomLayoutType.THREE_SCREEN)
        await { LiveCourseGlobalConfig.isFirstLoadingFinished }
        val control = { op: Int -> teacher(MsgType.CHAT_CONTROL_BROADCAST, ResponseMessage.Builder().chat_control_broadcast(ChatControl.Builder().operation(op).build())) }
        control(1)
        await { LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled }
        control(0)
        await { !LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        teacher(MsgType.PRIVATE_MSG_P2P, ResponseMessage.Builder().private_msg_p2p(PrivateChat.Builder().content("你好").nickname("助教").build()))
        val banner = { activity.findViewById<View>(R.id.chat_notice).takeIf { it.isShown } }
        await { banner() != null }
        banner()!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.COURSE_SESSION_LOADING_SUCCESS)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue("the tap reaches the chat", activity.findViewById<View>(R.id.rlayout_chat_input_text).performClick())
    }
}
