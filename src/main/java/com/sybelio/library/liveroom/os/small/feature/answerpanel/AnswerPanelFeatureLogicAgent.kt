/*
 * Drives the small-class answer dashboard panel. It takes the dashboard socket packet, stores it
 * in the model and shows the panel with like or encourage styling, unless a reward-type view from
 * another feature is on screen. When such a view detaches, it sends
 * ShowAnswerPanelAfterRewardNotify, which this agent also subscribes to, and the panel is shown
 * then. Thumb-up socket messages become danmu on the panel, and full-screen events relayout it.
 * Danmu text starts from built-in defaults and may be replaced by remote JSON fetched at
 * construction.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel

import android.text.TextUtils
import android.view.View

import com.google.gson.reflect.TypeToken
import com.squareup.wire.Message
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestTools
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ShowAnswerPanelAfterRewardNotify
import com.sybelio.library.liveroom.os.small.feature.answerpanel.view.SmallClassPanelView
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.utils.GsonUtils

import java.util.regex.Pattern

import org.json.JSONObject

class AnswerPanelFeatureLogicAgent(feature: AnswerPanelFeature?) :
        BaseLogicFeatureAgent<AnswerPanelFeature, AnswerPanelModel>(feature),
        CourseMsgObserver<MsgType>, CourseEventObserver, CourseNotifyObserver {

    /**
     * Created in init. It receives the stored dashboard data only after showPanel reports success,
     * and its timer is stopped in onDestroy.
     */
    var mLikeLogicUnit: LikeLogicAgentUnit? = null

    /**
     * Recomputed on every dashboard packet. reportUserLike uses it to choose between the like and
     * encourage statistics events.
     */
    private var mIsRight = false
    val isRight: Boolean
        get() = mIsRight

    /**
     * Compared against student_push_info.thumbup_type. Any other value, including null, counts as
     * not right.
     */
    val RIGHT = "right"


    /**
     * Cleared at the start of each checkRewardView, so it reflects only the reward views found
     * for the current packet.
     */
    private var hasRewardView = false

    /**
     * The first three features are searched for the default reward view id, and VIDEO_PK is
     * searched for R.id.root. Because hasRewardView returns early once the flag is true, only
     * views found up to and including the first hit get a detach listener.
     */
    private fun checkRewardView() {
        hasRewardView = false
        hasRewardView(FeatureEnum.REWARD_POP)
        hasRewardView(FeatureEnum.VOICE_SCORE_BOARD)
        hasRewardView(FeatureEnum.COURSE_WARE)
        hasRewardView(FeatureEnum.VIDEO_PK, R.id.root)
    }

    fun dismiss(){
        (feature as AnswerPanelFeature?)?.dismissFeatureView()
    }

    private fun defaultDanmuDoc(){
        // Both keys are filled before the remote request runs, so the map always has text even if
        // the fetch fails or is skipped.
        model?.danmuDataHolder?.danmuDocMap?.put("right", arrayOf("太棒了","最帅的就是你","看我羡慕的小眼神..."))
        model?.danmuDataHolder?.danmuDocMap?.put("wrong", arrayOf("下次一定对","加油加油，你最棒","稳住，我们能赢","同学，你可以的","再接再厉，you can"))
    }

    /**
     * The expression also matches empty strings, but replacing those changes nothing. The net
     * effect is that every whitespace character is removed, including spaces inside a phrase.
     */
    private val pattern = Pattern.compile("\\s*|\t|\r|\n")
    /**
     * Cleans the array in place and returns the same instance, so the caller's array is modified.
     */
    private fun format(array: Array<String>): Array<String>{
        val size = array.size
        (0 until size).forEach {
            val replaceAll = pattern.matcher(array[it]).replaceAll("")
            array[it] = replaceAll.trim()
        }
        return array
    }

    /**
     * Loads the feature by its enum name and looks for the given view id in it. A null result
     * means that feature has no reward view showing.
     */
    private fun hasRewardView(featureEnum: FeatureEnum, id: Int = R.id.live_os_small_id_reward_view) {
        val view = CourseFeatureManager.with(context)
                .loadFeature(featureEnum.name)
                .findViewById(id)
        val hasView = (view != null)
        LiveLog.d(javaClass.simpleName, "hasRewardView(${featureEnum.name}): $hasView")
        // The early return comes after the log, so every feature is still logged. No listener is
        // added once the flag is already set.
        if (hasRewardView) {
            return
        }
        hasRewardView = (hasRewardView || hasView)
        // Attached only when the view exists, because `view?` skips the null case.
        view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View?) {
            }

            override fun onViewDetachedFromWindow(v: View?) {
                LiveLog.d("AnswerPanelFeatureLogicAgent", "hasRewardView: detach")
                // Detaching the reward view is the signal to show the panel. The notify comes back
                // to this agent's notify handleMessage, which calls showPanel.
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ShowAnswerPanelAfterRewardNotify::class.java)
            }
        })
    }

    /**
     * Subscriptions are made first, then the like unit is created. The defaults are written before
     * the asynchronous request, so a response can only overwrite them.
     */
    init {
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.STUDENT_DASHBOARD_THUMB_UP_P2P)
        // ENTER_MASTER_FULL_SCREEN: 进入全屏, EXIT_MASTER_FULL_SCREEN: 退出全屏
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN)
        CourseMessageDispatch.withNotify().subscribe(this, ShowAnswerPanelAfterRewardNotify::class.java)
        mLikeLogicUnit = LikeLogicAgentUnit(this)

        // 弹幕文案
        defaultDanmuDoc()
        requestDanmuDoc()
    }

    private fun processDanmuJson(json: String){
        LiveLog.d(javaClass.simpleName, "processDanmuJson() $json")
        // Both keys must exist. getJSONArray throws on a missing key, and that happens before any
        // put, so the map keeps its previous arrays.
        try {
            val jsonObject = JSONObject(json)
            val right = jsonObject.getJSONArray("right")
            val wrong = jsonObject.getJSONArray("wrong")
            val rightArray = GsonUtils.getGsson()
                    .fromJson<Array<String>>(right.toString(),
                            object : TypeToken<Array<String>>() {
                            }.type)
            val wrongArray = GsonUtils.getGsson()
                    .fromJson<Array<String>>(wrong.toString(),
                            object : TypeToken<Array<String>>() {
                            }.type)
            // A null or empty array leaves the existing text for that key in place. For example,
            // `{"right":[],"wrong":["a b"]}` replaces only "wrong", and the stored value becomes
            // "ab".
            if (rightArray != null && rightArray.isNotEmpty()) {
                model?.danmuDataHolder?.danmuDocMap?.put("right", format(rightArray))
            }
            if (wrongArray != null && wrongArray.isNotEmpty()) {
                model?.danmuDataHolder?.danmuDocMap?.put("wrong", format(wrongArray))
            }
        } catch (e: Throwable) {
            LiveLog.e(javaClass.simpleName, "processDanmuJson() error:${e.message}")
        }
    }

    private fun requestDanmuDoc(){
        val url = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.thumbup_text_url
        LiveLog.d(javaClass.simpleName, "requestDanmuDoc() url: ${url}")
        // With no configured url, only the defaults are used.
        if (url.isNullOrEmpty()) {
            return
        }
        RequestTools.get(url, null, null, LiveCourseGlobalConfig.isProd,
                object : HttpCallback<String> {
                    override fun onFailure(exception: Exception?) {
                        LiveLog.e(javaClass.simpleName, "requestDanmuDoc() fail: ${exception?.message}")
                    }

                    override fun onSuccess(t: String?) {
                        // A null body is ignored silently, while a malformed body is logged by
                        // processDanmuJson.
                        if (t != null) {
                            processDanmuJson(t)
                        }
                    }
                })
    }


    override fun showMainLogicView(messageData: MessageData<*>?) {
        // When the dashboard switch is off, the packet is only counted in statistics, and neither
        // the model nor the view is touched.
        if (!LiveCourseGlobalConfig.isShowDashBoard()) {
            LiveRoomSdkStatisticsManager.onEventInfo("datapanel_receive_but_gray_false")
            return
        }
        // Runs before the panel decision so that hasRewardView is current when it is checked
        // below.
        checkRewardView()
        val response = (messageData?.data as? MsgPackage)?.response
        val p = SocketSupport.fixedValue(response as? Message<*, *>, StudentDashboardP2P::class.java)
        LiveLog.d(javaClass.simpleName, "StudentDashboardP2P: $p")
        // Stored before the super call and before showPanel, because both the notify path and the
        // showPanel callback read dashBoardP2PData from the model later.
        model?.dashBoardP2PData = p
        super.showMainLogicView(messageData)
        mIsRight = TextUtils.equals(p?.student_push_info?.thumbup_type, RIGHT)
        val view = featureLogicView() as SmallClassPanelView?
        val h = CourseToolSupport.changeBooleanToBool(p?.is_enabled_thumbup)
        view?.setLikeStateStyle(h, mIsRight)
        // When a reward view is present, the panel stays hidden here and is shown only when that
        // view detaches.
        if (!hasRewardView) {
            view?.showPanel { if (it) { mLikeLogicUnit?.initLikeLogic(model?.dashBoardP2PData) } }
        }
        LiveRoomSdkStatisticsManager.onEventInfo("datapanel_created")
    }

    override fun onDestroy() {
        LiveLog.d(javaClass.simpleName, "onDestroy")
        // 关闭定时器
        mLikeLogicUnit?.stopIntervalHandler()
        super.onDestroy()
    }

    /**
     * The position goes to the like unit whatever the answer state. Only the statistics event
     * depends on mIsRight.
     */
    fun reportUserLike(position: Int){
        mLikeLogicUnit?.storeUserLike(position)
        if (mIsRight) {
            LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_like")
        }else {
            LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_encourage")
        }
    }

    /**
     * Shows a locally built thumb-up as danmu, the same way a received socket message is shown.
     */
    fun pushLocalDanmu(thumbUps: StudentDashboardThumbUpP2P){
        (featureLogicView() as SmallClassPanelView?)?.onReceiveDanmu(thumbUps)
    }

    /**
     * Merges newly seen students into the model's list and refreshes the panel. It stops when
     * there is no model or no list yet.
     */
    fun refreshLikeStudents(studentList: List<StudentDashboardUserInfo>){
        if (model == null) {
            return
        }
        if (model?.dashBoardStudents == null) {
            return
        }
        val studentsBuilder = ArrayList<StudentDashboardUserInfo>()
        // 跳过自己，只添加列表中还没有的同学
        studentList.forEach { tmpStudent->
            if (!TextUtils.equals(tmpStudent.user_id,
                  LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                // 查找
                var hasStudent = false
                // Scans the whole existing list for each candidate. Repeated ids inside
                // studentList itself are all added, because only dashBoardStudents is checked.
                model?.dashBoardStudents?.forEach { existStudent->
                    if (TextUtils.equals(tmpStudent.user_id,
                          existStudent.user_id)) {
                        hasStudent = true
                    }
                }
                if (!hasStudent) {
                    studentsBuilder.add(tmpStudent)
                }
            }
        }
        // Avoids refreshing the panel when nothing new arrived. For example, a list holding only
        // the current user and students already present adds nothing.
        if (studentsBuilder.isEmpty()) {
            return
        }
        // The non-null assertions rely on the null checks made at the top of the method.
        model!!.dashBoardStudents.addAll(studentsBuilder)
        (featureLogicView() as SmallClassPanelView?)?.fetchPanelLikeData(model!!.dashBoardStudents)
    }


    override fun handleMessage(msgType: MsgType?,
                               msg: Message<out Message<*, *>, out Message.Builder<*, *>>?,
                               messageData: MessageData<MsgType>?) {
        // Thumb-up danmu uses the same dashboard switch as showMainLogicView, so with the switch
        // off no danmu is shown.
        if (!LiveCourseGlobalConfig.isShowDashBoard()) {
            return
        }
        if (msgType == MsgType.STUDENT_DASHBOARD_THUMB_UP_P2P) {
            LiveLog.i("KVO::AnswerPanelFeatureLogicAgent",
                    "STUDENT_DASHBOARD_THUMB_UP_P2P Handler")
            val danmu = msg as? StudentDashboardThumbUpP2P
            if (danmu != null) {
                (featureLogicView() as SmallClassPanelView?)?.onReceiveDanmu(danmu)
            }
        }
    }

    override fun handleMessage(tag: Int,
                               data: Any?,
                               messageData: MessageData<Int>?) {
        when (tag) {
            // Both full-screen tags make the same call, and the view decides the layout itself.
            CourseMessageEvent.ENTER_MASTER_FULL_SCREEN -> {
                LiveLog.i("KVO::AnswerPanelFeatureLogicAgent",
                        "ENTER_MASTER_FULL_SCREEN Handler")
                val view = featureLogicView() as SmallClassPanelView?
                view?.changeLayoutMatch()
            }
            CourseMessageEvent.EXIT_MASTER_FULL_SCREEN -> {
                LiveLog.i("KVO::AnswerPanelFeatureLogicAgent",
                        "EXIT_MASTER_FULL_SCREEN Handler")
                val view = featureLogicView() as SmallClassPanelView?
                view?.changeLayoutMatch()
            }
        }
    }

    override fun handleMessage(notifyClass: Class<out MessageNotify>?, data: Any?,
                               messageData: MessageData<Class<out MessageNotify>>?) {
        // Reached after a reward view detaches. It shows the panel and starts the like logic with
        // the model's stored data when showPanel reports true.
        if (notifyClass == ShowAnswerPanelAfterRewardNotify::class.java) {
            LiveLog.i("KVO::AnswerPanelFeatureLogicAgent",
                    "ShowAnswerPanelAfterRewardNotify Handler")
            val view = featureLogicView() as SmallClassPanelView?
            view?.showPanel { if (it) { mLikeLogicUnit?.initLikeLogic(model?.dashBoardP2PData) } }
        }
    }
}
