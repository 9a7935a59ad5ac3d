/*
 * Drives the student answer data panel: it takes a dashboard message, keeps its one payload in the
 * model, styles the like button and shows the panel, then passes the payload to the like unit once
 * the view says it is shown. Danmu texts for likes start from built-in defaults and are replaced
 * per key by a JSON document fetched at construction. Before showing, it checks several other
 * features for a reward view. If one exists, showing waits until that view detaches and posts a
 * notify that this agent subscribed to itself. Thumb-up messages and layout events are passed on
 * to the panel view.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel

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
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardDotMatrixPenP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.SmallClassPanelView
import com.sybelio.utils.GsonUtils
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Description: 数据面板
 */
class AnswerPanelFeatureLogicAgent(feature: AnswerPanelFeature?) : BaseLogicFeatureAgent<AnswerPanelFeature, AnswerPanelModel>(feature),
        CourseMsgObserver<MsgType>, CourseEventObserver, CourseNotifyObserver {

    /**
     * Compared with the payload's thumbup_type to set mIsRight; any other value, null included,
     * counts as not right.
     */
    val RIGHT = "right"

    /**
     * Matches each whitespace character, so format removes every space, tab and line break, inner
     * ones too: " you can " becomes "youcan".
     */
    private val pattern: Pattern = Pattern.compile("\\s*|\t|\r|\n")

    //数据面板点赞逻辑单元
    var mLikeLogicUnit: LikeLogicAgentUnit? = null

    //是否是针对正确答案的点赞
    private var mIsRight = false

    //是否存在打赏View
    private var hasRewardView = false

    //是否是针对正确答案的点赞
    val isRight: Boolean
            get() = mIsRight

    /**
     * These subscriptions route thumb-up messages, the two layout events and the after-reward
     * notify to the handleMessage overloads below; the like unit is created here before any of
     * them can need it.
     */
    init {
        //直接注入点赞数据
        CourseMessageDispatch
                .withMsg()
                .subscribe(this, MsgType.STUDENT_DASHBOARD_THUMB_UP_P2P)
        //监听布局切换事件
        CourseMessageDispatch.withEvent()
                .subscribe(this, CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN)
        //订阅打赏结束后显示面板的通知
        CourseMessageDispatch
                .withNotify()
                .subscribe(this, ShowAnswerPanelAfterRewardNotify::class.java)

        //点赞逻辑单元实例化
        mLikeLogicUnit = LikeLogicAgentUnit(this@AnswerPanelFeatureLogicAgent)
        // Defaults are written first so both keys hold texts. requestDanmuDoc overwrites a key
        // only with a non-empty fetched array, so a failed or empty download leaves these in
        // place.
        defaultDanmuDoc()
        requestDanmuDoc()
    }

    /**
     * Each call may set hasRewardView. Once one feature reports a view, the later calls return at
     * once, so only the first view found gets a detach listener.
     */
    private fun checkRewardView() {
        hasRewardView = false
        //依次检查各功能中是否存在打赏View
        hasRewardView(FeatureEnum.REWARD_POP)
        hasRewardView(FeatureEnum.VOICE_SCORE_BOARD)
        hasRewardView(FeatureEnum.COURSE_WARE)
        hasRewardView(FeatureEnum.EXAMINATION_REWARD)
        hasRewardView(FeatureEnum.EXAMINATION_BORAD)
        hasRewardView(FeatureEnum.B_PEN)
    }

    /**
     * 默认弹幕文案
     */
    private fun defaultDanmuDoc() {
        model?.danmuDataHolder?.danmuDocMap?.put("right", arrayOf("太棒了","最帅的就是你","看我羡慕的小眼神..."))
        model?.danmuDataHolder?.danmuDocMap?.put("wrong", arrayOf("下次一定对","加油加油，你最棒","稳住，我们能赢","同学，你可以的","再接再厉，you can"))
    }

    /**
     * 去除空白字符
     */
    private fun format(array: Array<String>): Array<String> {
        // Rewrites the array in place and returns the same instance.
        var i = 0
        val length = array.size
        while (i < length) {
            val m = pattern.matcher(array[i])
            array[i] = m.replaceAll("").trim()
            i++
        }
        return array
    }

    /**
     * 检查[featureEnum]中是否存在打赏View，存在时在其移除后通知显示数据面板
     */
    private fun hasRewardView(featureEnum: FeatureEnum, viewId : Int = R.id.live_os_three_id_reward_view) {
        // A feature that is not loaded, or that has no view with viewId, gives null and counts as
        // having no reward view.
        val view: View? = CourseFeatureManager.with(context).loadFeature(featureEnum.name)?.findViewById(viewId)
        val hasView = view != null
        LiveLog.d(this@AnswerPanelFeatureLogicAgent::class.java.simpleName,
                "hasRewardView(${featureEnum.name}): $hasView")
        // After a view has been found once, no more features are checked and no second listener is
        // attached.
        if (hasRewardView)
            return
        // This line is reached only while the flag is false, so the result equals hasView.
        hasRewardView = if (hasRewardView || hasView) true else false
        if (hasView)
            view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View?) {
                    LiveLog.d("AnswerPanelFeatureLogicAgent", "hasRewardView: detach")
                    // Detaching the reward view posts the notify subscribed in init; that handler
                    // then shows the panel that showMainLogicView held back.
                    CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ShowAnswerPanelAfterRewardNotify::class.java)
                }

                override fun onViewAttachedToWindow(v: View?) {
                }

            })
    }

    /**
     * 解析弹幕文案json
     */
    private fun processDanmuJson(fromJson: String) {
        LiveLog.d(AnswerPanelFeatureLogicAgent::class.java.simpleName,
                "processDanmuJson() $fromJson")
        try {
            // Expects an object with "right" and "wrong" arrays. A missing key or bad JSON throws
            // and is logged below, and both entries stay unchanged, even when the other key was
            // valid.
            val mainObject = JSONObject(fromJson)
            val rightArray = mainObject.getJSONArray("right")
            val wrongArray = mainObject.getJSONArray("wrong")
            val rightStringArray = GsonUtils.getGsson().fromJson<Array<String>>(rightArray.toString(), object : TypeToken<Array<String>>() {}.type)
            val wrongStringArray = GsonUtils.getGsson().fromJson<Array<String>>(wrongArray.toString(), object : TypeToken<Array<String>>() {}.type)
            // Each key is replaced on its own; a null or empty array keeps the current texts for
            // that key.
            if (rightStringArray != null && rightStringArray.isNotEmpty())
                model?.danmuDataHolder?.danmuDocMap?.put("right", format(rightStringArray))
            if (wrongStringArray != null && wrongStringArray.isNotEmpty())
                model?.danmuDataHolder?.danmuDocMap?.put("wrong", format(wrongStringArray))
        } catch (e: Throwable) {
            LiveLog.e(AnswerPanelFeatureLogicAgent::class.java.simpleName,
                    "processDanmuJson() error:" + e.message)
        }

    }

    /**
     * 请求 即时反馈 动态文档
     */
    private fun requestDanmuDoc() {
        // With no url in the config, no request is made and the defaults stay in use.
        val url = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.thumbup_text_url
        LiveLog.d(AnswerPanelFeatureLogicAgent::class.java.simpleName,
                "requestDanmuDoc() url: $url")
        if (url.isNullOrEmpty())
            return
        RequestTools.get(url, null, null,
                LiveCourseGlobalConfig.isProd, object : HttpCallback<String> {

            override fun onFailure(p0: Exception?) {
                LiveLog.e(javaClass.simpleName,
                        "requestDanmuDoc() fail: ${p0?.message}")
            }

            override fun onSuccess(p0: String?) {
                // A null body is ignored, so the current texts remain.
                if (p0 != null)
                    processDanmuJson(p0)
            }
        })
    }

    fun dismiss() {
        feature?.dismissFeatureView()
    }

    override fun onDestroy() {
        LiveLog.d(AnswerPanelFeatureLogicAgent::class.java.simpleName,
                "onDestroy")
        // Stops the like unit's interval handler before the base teardown runs.
        mLikeLogicUnit?.stopIntervalHandler()
        super.onDestroy()
    }

    /**
     * 本地发弹幕
     */
    fun pushLocalDanmu(thumbUps: StudentDashboardThumbUpP2P) {
        (featureLogicView() as SmallClassPanelView?)?.onReceiveDanmu(thumbUps)
    }

    /**
     * 更新面板点赞学生，剔除自己和已在面板中的学生
     */
    fun refreshLikeStudents(studentList: List<StudentDashboardUserInfo>) {
        // Students are added only to an existing list; when the model or its list is null, the
        // call does nothing.
        if (model != null && model?.dashBoardStudents != null) {
            //需要追加的数据
            val filter = ArrayList<StudentDashboardUserInfo>()
            // An incoming student is kept only if it is not the current user and not already on
            // the panel: with panel [A] and input [A, B, self], only B is added.
            studentList.forEach {
                //剔除自己
                if (!TextUtils.equals(it.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    //剔除重复
                    var repeated = false
                    model?.dashBoardStudents?.forEach { m ->
                        if (TextUtils.equals(it.user_id, m.user_id))
                            repeated = true
                    }
                    if (!repeated)
                        filter.add(it)
                }
            }
            // Nothing new means the view is not refreshed.
            if (filter.isEmpty())
                return
            // The whole merged list, not just the new entries, is passed to the view.
            model?.dashBoardStudents!!.addAll(filter)
            (featureLogicView() as SmallClassPanelView?)?.fetchPanelLikeData(model?.dashBoardStudents!!)
        }
    }

    /**
     * 本地发点赞
     */
    fun reportUserLike(position: Int) {
        // Stores the like at position, then logs a statistics event chosen by mIsRight from the
        // latest dashboard.
        mLikeLogicUnit?.storeUserLike(position)
        if (mIsRight)
            LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_like")
        else
            LiveRoomSdkStatisticsManager.onEventInfo("click_datapanel_encourage")
    }

    override fun showMainLogicView(messageData: MessageData<*>?) {
        // When config turns the dashboard off, nothing is stored or shown; only a statistics event
        // records the dropped message.
        if (!LiveCourseGlobalConfig.isShowDashBoard()) {
            LiveRoomSdkStatisticsManager.onEventInfo("datapanel_receive_but_gray_false")
            return
        }
        // The reward check runs before the branches so hasRewardView is current when deciding
        // whether to show the panel now.
        checkRewardView()
        var dashboard :StudentDashboardP2P? = null
        var dotMarix : StudentDashboardDotMatrixPenP2P? = null
        (messageData?.data as? MsgPackage)?.response?.let {
            // The response is matched against the two payload types. Anything else leaves both
            // null, so nothing is stored or shown, but the created event below is still logged.
            if (it is StudentDashboardP2P) {
                dashboard = it
            }
            else if (it is StudentDashboardDotMatrixPenP2P) {
                dotMarix = it
            }
        }
        //只保存一个，所以需要清除其余的数据
        if (dashboard != null) {
            LiveLog.d(this@AnswerPanelFeatureLogicAgent::class.java.simpleName, "StudentDashboardP2P: ${dashboard.toString()}")
            // The model keeps only one payload: storing this one clears the other before the base
            // class handles the message.
            model?.dashBoardP2PData = dashboard
            model?.dashBoardDotMatrixPenP2P = null
            super.showMainLogicView(messageData)
            //记录是否是答对
            mIsRight = TextUtils.equals(dashboard?.student_push_info?.thumbup_type, RIGHT)
            //设置点赞样式
            val view = featureLogicView() as SmallClassPanelView?
            val isLike = CourseToolSupport.changeBooleanToBool(dashboard?.is_enabled_thumbup)
            // isLike comes from the payload's is_enabled_thumbup; together with mIsRight it picks
            // the like button style.
            view?.setLikeStateStyle(isLike, mIsRight)
            //没有打赏View时显示数据面板
            if (!hasRewardView)
                // With a reward view present, the panel stays hidden here and is shown later by
                // the notify handler; initLikeLogic runs only when showPanel reports true.
                view?.showPanel { isShow ->
                    //创建完后设置数据
                    if (isShow)
                        mLikeLogicUnit?.initLikeLogic(model?.dashBoardP2PData)
                }
        } else if (dotMarix != null) {
            LiveLog.d(this@AnswerPanelFeatureLogicAgent::class.java.simpleName, "StudentDashboardDotMatrixPenP2P: ${dotMarix.toString()}")
            // Same order of steps as the dashboard branch, but this branch shows the panel without
            // checking hasRewardView.
            model?.dashBoardDotMatrixPenP2P = dotMarix
            model?.dashBoardP2PData = null
            super.showMainLogicView(messageData)
            //记录是否是答对
            mIsRight = TextUtils.equals(dotMarix?.student_push_info?.thumbup_type, RIGHT)
            //设置点赞样式
            val view = featureLogicView() as SmallClassPanelView?
            val isLike = CourseToolSupport.changeBooleanToBool(dotMarix?.is_enabled_thumbup)
            view?.setLikeStateStyle(isLike, mIsRight)
            //显示数据面板
            view?.showPanel { isShow ->
                //创建完后设置数据
                if (isShow)
                    // The like unit receives the dot matrix payload in this case.
                    mLikeLogicUnit?.initLikeLogic(model?.dashBoardDotMatrixPenP2P)
            }
        }
        // Logged for every message that passes the config gate.
        LiveRoomSdkStatisticsManager.onEventInfo("datapanel_created")
    }

    override fun handleMessage(tag: Class<out MessageNotify>?, t: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        // Only the after-reward notify is handled. It shows the panel and starts the like logic
        // with dashBoardP2PData from the model.
        if (tag == ShowAnswerPanelAfterRewardNotify::class.java) {
            LiveLog.i("KVO::AnswerPanelFeatureLogicAgent", "ShowAnswerPanelAfterRewardNotify Handler")
            (featureLogicView() as SmallClassPanelView?)?.showPanel { isShow ->
                //创建完后设置数据
                if (isShow)
                    mLikeLogicUnit?.initLikeLogic(model?.dashBoardP2PData)
            }
        }
    }

    override fun handleMessage(tag: Int, event: Any?, messageData: MessageData<Int>?) {
        when (tag) {
            // Both layout events make the panel view match its layout again; other tags are
            // ignored.
            CourseMessageEvent.ENTER_MASTER_FULL_SCREEN -> {
                (featureLogicView() as SmallClassPanelView?)?.changeLayoutMatch()
            }
            CourseMessageEvent.EXIT_MASTER_FULL_SCREEN -> {
                (featureLogicView() as SmallClassPanelView?)?.changeLayoutMatch()
            }
            else -> {
            }
        }
    }

    override fun handleMessage(messageType: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType>?) {
        // Same config gate as showMainLogicView; when it is off, thumb-ups are dropped.
        if (!LiveCourseGlobalConfig.isShowDashBoard()) return

        // Thumb-up payloads become danmu on the panel, the same call pushLocalDanmu makes for
        // local likes.
        if (messageType == MsgType.STUDENT_DASHBOARD_THUMB_UP_P2P) {
            LiveLog.i("KVO::AnswerPanelFeatureLogicAgent", "STUDENT_DASHBOARD_THUMB_UP_P2P Handler")
            (message as? StudentDashboardThumbUpP2P)?.let { p2p ->
                (featureLogicView() as SmallClassPanelView?)?.onReceiveDanmu(p2p)
            }
        }
    }

}
