/*
 * Runs an in-lesson answer panel where a student either writes with a connected pen or takes or
 * picks a photo, then uploads the result and submits it over the live socket. init builds the
 * layout, starts a half-second elapsed-time ticker through CustomizeHandler and registers this
 * view as a pen-info callback. show() then fetches material info, which leads to showPenView
 * embedding a preview view supplied by JinshuLiveInfoManager; pen events arrive later through
 * notify(). The isCapture flag decides whether submitting goes through submitCapture (one image)
 * or submitPenData (pen page snapshots plus drawing data), and how close() ends the panel. Both
 * submit paths run on commonLiveScope behind the loading dialog, and on success they mark the
 * question done in shared preferences and fill the answer pager; close() and onDestroy() must
 * release the report logic, dialogs, camera and callback registration.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.imageselector.LiveRoomImageSelector
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity
import com.sybelio.library.liveroom.os.three.feature.bpen.BPenFeatureLogicAgent
import com.sybelio.library.liveroom.os.three.feature.bpen.HandwritingType
import com.sybelio.library.liveroom.os.three.feature.bpen.OssPenFileUpload
import com.sybelio.library.liveroom.os.three.feature.bpen.logic.BPenReportLogic
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.CameraCaptureView
import com.sybelio.library.liveroom.os.widget.FakeBoldTextView
import com.sybelio.library.liveroom.os.widget.FileUploadLoadingDialog
import com.sybelio.library.liveroom.os.widget.dialog.SelectImageDialog
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler
import com.sybelio.service.PostMan
import com.sybelio.service.ServiceCenterManager
import com.sybelio.view.toast.YQZYToast
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The two course observers let the panel reposition on layout refresh and close when the activity
 * goes to the background during a live lesson; the pen callback interface is what routes pen
 * events into notify().
 */
class BPenView : AbstractLogicRelativeLayout<BPenFeatureLogicAgent>,CourseRefreshLayoutObserver,
    CourseActivityEnterbackgroundObserver,JinshuLiveInfoManager.LivePenInfoCallback {
    /**
     * The view whose margins resetLocation rewrites so the panel sits over the course video area.
     */
    private var rootLayout: ConstraintLayout? = null
    private var mainLayout: ConstraintLayout? = null
    private var leftCtrLayout: ConstraintLayout? = null
    private var imgOpenLabel: ImageView? = null
    private var textOpenLabel: TextView? = null
    private var rightPadLayout: ConstraintLayout? = null
    private var tvTime: TextView? = null
    private var switchPadLayout: LinearLayout? = null
    private var tvSwitchPad: TextView? = null
    private var penPreviewLayout: ConstraintLayout? = null
    private var penPreview: ConstraintLayout? = null
    private var tvBlank: TextView? = null
    private var penStatusLayout: ConstraintLayout? = null
    private var ivPenStatus: ImageView? = null
    private var ivPenStatusSmall: ImageView? = null
    private var tvPenStatus: TextView? = null
    private var ivCaptureView: ImageView? = null
    private var ivCapture: ImageView? = null
    private var tvReCapture: TextView? = null
    private var capturePreview: ConstraintLayout? = null
    private var tvSubmit: FakeBoldTextView? = null
    private var tvNotSubmit: TextView? = null
    var rightSubmit: ConstraintLayout? = null
    var rightAnswer: ConstraintLayout? = null
    var tvAnswerPagerSwitch: ConstraintLayout? = null
    private var ivAnswerSwitchLeft: ImageView? = null
    private var tvAnswerCur: FakeBoldTextView? = null
    private var tvAnswerTotal: FakeBoldTextView? = null
    private var ivAnswerSwitchRight: ImageView? = null
    var toastView: View? = null

    /**
     * Drives the elapsed-time display. Each MSG_SHOW calls showTime, which posts the next
     * MSG_SHOW, so the loop keeps running until stopTimer clears the queue or the view is
     * detached. The view arrives through the weak-reference base class, and a null view is
     * skipped.
     */
    class CustomizeHandler(_view: BPenView?) : AbstractWeakReferenceHandler<BPenView>(_view) {
        override fun handleMessage(msg: Message, _view: BPenView?) {
            when (msg.what) {
                MSG_SHOW -> {
                    if (_view != null) {
                        _view.showTime()
                    }
                }
            }
        }
    }

    /**
     * Created in init before startTimer runs; while it is null, startTimer, stopTimer and the
     * repost in showTime do nothing.
     */
    private var customizeHandler: CustomizeHandler? = null
    private var tvAnswerPager: ViewPager2? = null
    private var tvAnswerClose: ImageView? = null
    /**
     * Path of the photo taken or the first item picked from the gallery. It stays null until one
     * is chosen, and submitCapture refuses to submit while it is null.
     */
    private var captureImageUrl: String? = null
    /**
     * True while photo mode is on. The submit button, the not-submit button and close() all branch
     * on it, and the mode-switch button flips it.
     */
    private var isCapture = false

    /**
     * Start of the activity in epoch milliseconds, read from the model in init. showTime subtracts
     * it from the current time, and showPenView passes it on to the pen library.
     */
    private var startTime: Long = 0

    private var mLoadingDialog: FileUploadLoadingDialog? = null

    /**
     * Only one camera window is kept; openCamera destroys the previous one before creating
     * another.
     */
    private var cameraWindow: CameraCaptureView? = null

    var imagePagerAdapter: ImagePagerAdapter? = null

    private var selectContentDialog: SelectImageDialog? = null

    /**
     * Done flag used only in playback. checkDonePenData reads this field instead of shared
     * preferences there, so the done state lasts only as long as this view.
     */
    private var isSubmit = false

    companion object {
        const val MSG_SHOW = 1001
    }

    private var reportLogic: BPenReportLogic? = null

    /**
     * Image paths shown in the answer pager. Each submit assigns a new list to it rather than
     * clearing the old one, and showMyAnswerImages hands the current list to the adapter.
     */
    var showImages: MutableList<String> = ArrayList()

    private var imageSelector: LiveRoomImageSelector? = null

    private var lastClick = 0

    constructor(context: Context?, logicAgent: BPenFeatureLogicAgent) : super(context, logicAgent)

    constructor(feature: AbstractLogicFeature?) : super(feature)

    constructor(context: Context?, data: MessageData<*>?, logicAgent: BPenFeatureLogicAgent) : super(
        context,
        data,
        logicAgent
    )

    constructor(
        feature: AbstractLogicFeature?,
        data: MessageData<*>?
    ) : super(feature, data)

    /**
     * Builds the panel and sets its starting state: pen mode, answer pager hidden, pen badge
     * showing disconnected and the timer at 00:00. It also starts the timer, creates the report
     * logic and registers for pen events. The last step, a delayed check, restores the answer
     * pager when the question was already submitted.
     */
    override fun init(context: Context?) {
        super.init(context)

        // Pad and phone layouts are picked at runtime. Any id missing from the chosen layout gives
        // a null field, and the ?. calls further down then skip it.
        val root: View = if (LiveCourseGlobalConfig.isPadLayout) {
            View.inflate(context, R.layout.live_os_three_bpen_pad_view, null)
        } else {
            View.inflate(context, R.layout.live_os_three_bpen_view, null)
        }
        rootLayout = root.findViewById(R.id.rootLayout)
        mainLayout = root.findViewById(R.id.mainLayout)
        leftCtrLayout = root.findViewById(R.id.leftCtrLayout)
        imgOpenLabel = root.findViewById(R.id.imgOpenLabel)
        textOpenLabel = root.findViewById(R.id.textOpenLabel)
        rightPadLayout = root.findViewById(R.id.rightPadLayout)
        tvTime = root.findViewById(R.id.tvTime)
        switchPadLayout = root.findViewById(R.id.switchPadLayout)
        tvSwitchPad = root.findViewById(R.id.tvSwitchPad)
        penPreviewLayout = root.findViewById(R.id.penPreviewLayout)
        penPreview = root.findViewById(R.id.penPreview)
        tvBlank = root.findViewById(R.id.tvBlank)
        penStatusLayout = root.findViewById(R.id.penStatusLayout)
        ivPenStatus = root.findViewById(R.id.ivPenStatus)
        ivPenStatusSmall = root.findViewById(R.id.ivPenStatusSmall)
        tvPenStatus = root.findViewById(R.id.tvPenStatus)
        ivCaptureView = root.findViewById(R.id.ivCaptureView)
        ivCapture = root.findViewById(R.id.ivCapture)
        tvReCapture = root.findViewById(R.id.tvReCapture)
        capturePreview = root.findViewById(R.id.capturePreview)
        tvSubmit = root.findViewById(R.id.tvSubmit)
        tvNotSubmit = root.findViewById(R.id.tvNotSubmit)
        rightSubmit = root.findViewById(R.id.rightSubmit)
        rightAnswer = root.findViewById(R.id.rightAnswer)
        tvAnswerPager = root.findViewById(R.id.tvAnswerPager)
        tvAnswerClose = root.findViewById(R.id.tvAnswerClose)
        tvAnswerPagerSwitch = root.findViewById(R.id.tvAnswerPagerSwitch)
        ivAnswerSwitchLeft = root.findViewById(R.id.ivAnswerSwitchLeft)
        tvAnswerCur = root.findViewById(R.id.tvAnswerCur)
        tvAnswerTotal = root.findViewById(R.id.tvAnswerTotal)
        ivAnswerSwitchRight = root.findViewById(R.id.ivAnswerSwitchRight)
        toastView = root.findViewById(R.id.toastView)

        tvAnswerPager?.currentItem = 1

        // Next-page arrow. It moves forward only while a later page exists; with 3 items, an index
        // of 2 stays put. A single page returns early, and with no adapter the count is -1, so no
        // move happens.
        ivAnswerSwitchRight?.setOnClickListener {
            val itemCount = imagePagerAdapter?.itemCount ?: -1
            if (itemCount == 1)
                return@setOnClickListener

            val curIndex = tvAnswerPager?.currentItem ?: -1
            if (curIndex < itemCount - 1) {
                tvAnswerPager?.setCurrentItem(curIndex + 1)
            }

            checkItemSwitchState()
        }

        // Previous-page arrow; it moves back only when the current index is at least 1, and a
        // single page returns early.
        ivAnswerSwitchLeft?.setOnClickListener {
            val itemCount = imagePagerAdapter?.itemCount ?: -1
            if (itemCount == 1)
                return@setOnClickListener

            val curIndex = tvAnswerPager?.currentItem ?: -1
            if (curIndex >= 1) {
                tvAnswerPager?.setCurrentItem(curIndex - 1)
            }

            checkItemSwitchState()
        }


        imagePagerAdapter = ImagePagerAdapter()
        tvAnswerPager?.adapter = imagePagerAdapter
        // Swiping the pager also refreshes the page counter and arrow states, so they match what
        // the arrows set.
        tvAnswerPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                checkItemSwitchState()
            }
        })

        addView(root, RelativeLayout.LayoutParams(-1, -1))
        // Toggles the right-hand panel and swaps the handle icon and its vertical two-character
        // label to match the new state.
        leftCtrLayout?.setOnClickListener {
            if (View.INVISIBLE == rightPadLayout?.visibility) {
                rightPadLayout?.visibility = View.VISIBLE
                imgOpenLabel?.setImageResource(R.drawable.live_os_three_dpen_crt_open)
                textOpenLabel?.setText("收\n起")
            } else {
                rightPadLayout?.visibility = View.INVISIBLE
                imgOpenLabel?.setImageResource(R.drawable.live_os_three_dpen_crt_close)
                textOpenLabel?.setText("展\n开")
            }
        }
        textOpenLabel?.setText("收\n起")

        rightAnswer?.visibility = View.INVISIBLE
        tvAnswerClose?.setOnClickListener {
            closeView()
        }

        // Starts in pen mode. For NOTE questions the mode switch is hidden, so photo mode cannot
        // be entered, and the not-submit button is shown.
        capturePreview?.visibility = View.INVISIBLE
        penPreviewLayout?.visibility = View.VISIBLE
        tvSwitchPad?.setText("智慧笔模式")
        if (HandwritingType.NOTE == logicAgent?.model?.data?.type) {
            switchPadLayout?.visibility = View.INVISIBLE
            tvNotSubmit?.visibility = View.VISIBLE
        } else {
            tvNotSubmit?.visibility = View.INVISIBLE
        }
        tvBlank?.visibility = View.INVISIBLE
        // Entering photo mode shows the retake button only when an image is already chosen. Going
        // back to pen mode restarts the report timer when the model asks for picture reporting.
        switchPadLayout?.setOnClickListener {
            isCapture = !isCapture
            if (isCapture) {
                capturePreview?.visibility = View.VISIBLE
                penPreviewLayout?.visibility = View.INVISIBLE
                if (captureImageUrl.isNullOrEmpty()) {
                    tvReCapture?.visibility = View.INVISIBLE
                } else {
                    tvReCapture?.visibility = View.VISIBLE
                }
                tvSwitchPad?.setText("拍照模式")
            } else {
                capturePreview?.visibility = View.INVISIBLE
                penPreviewLayout?.visibility = View.VISIBLE
                tvSwitchPad?.setText("智慧笔模式")
                if (logicAgent?.model?.data?.reportPic == true) {
                    reportLogic?.startReportTimer(logicAgent?.model?.data?.reportTimeTnterval ?: 0)
                }
            }
        }

        // The badge starts as disconnected and is updated later by pen_status and pen_conn_close
        // events in notify().
        showPenStatus(false)
        // Opens the pen scan screen through the "live_sdk" service. showPenStatus enables this tap
        // only while the pen is disconnected. A missing service returns quietly, and any thrown
        // error is only printed.
        penStatusLayout?.setOnClickListener {
            try {
                val service =
                    ServiceCenterManager.getService("live_sdk")
                        ?: return@setOnClickListener
                val data = Bundle()
                service.openActivity(
                    LiveCourseGlobalConfig.activcity, PostMan(
                        "live_sdk_open_pen_scan"
                        , data
                    )
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        ivCapture?.setOnClickListener {
            captureImage()
        }

        tvReCapture?.setOnClickListener {
            captureImage()
        }

        // Routes to the photo submit or the pen submit by the current mode.
        tvSubmit?.setOnClickListener {
            if (isCapture) {
                submitCapture()
            } else {
                submitPenData()
            }
        }

        // Sends a pen submit with notes_progress 2, the same value close() uses. In photo mode
        // this button does nothing.
        tvNotSubmit?.setOnClickListener {
            if (!isCapture) {
                submitPenData(notes_progress = 2)
            }
        }


        // Without a start time in the model, startTime stays 0, so the timer shows time since the
        // epoch.
        logicAgent?.model?.data?.startTime?.let {
            startTime = it.toLong()
        }
        customizeHandler = CustomizeHandler(this)
        bingingObserverHandler(CourseCommonSessionObserver(this))
        tvTime?.setText("00:00")
        startTimer()

        // logicAgent.model must already be set here; the !! throws otherwise, before the pen
        // callback is registered.
        reportLogic = BPenReportLogic(logicAgent?.model!!)

        // Undone in both close() and onDestroy().
        JinshuLiveInfoManager.getInstance().addLivePenInfoCallback(this)

        connectPenIfNeed()

        // Waits 300 ms off the main thread, then fills the pager without revealing it (fromUser
        // false) if this question was already submitted. Any failure in this sequence dismisses
        // the panel.
        commonLiveScope.launch {
            runCatching {
                withContext(Dispatchers.Default) {
                    // give the layout time to settle before the pen view is attached
                    delay(300)
                }
                withContext(Dispatchers.Main) {
                    if (checkDonePenData(logicAgent?.model?.data?.questionId)) {
                        showMyAnswerImages(false)
                    }
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    closeView()
                }
            }
        }

    }

    fun getCustomizeHandler(): CustomizeHandler? {
        return this.customizeHandler
    }

    fun setCustomizeHandler(customizeHandler: CustomizeHandler?) {
        this.customizeHandler = customizeHandler
    }

    /**
     * Any course layout refresh recomputes the panel margins; the layout data argument itself is
     * not read.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData?, contorlColumn: Boolean) {
        resetLocation()
    }

    /**
     * Only during a live lesson: dialogs close and the agent dismisses the pen view. In playback
     * the panel stays open in the background.
     */
    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {
        if (LiveCourseGlobalConfig.isLiving) {
            dismissSelectDialog()
            dismessLoadingDialog()

            logicAgent?.dismissPenView()
        }
    }

    /**
     * Copies the course video margins onto rootLayout. The right margin leaves room for the second
     * column, whose width is landscapeSecondWidth. In master full screen, that width is split
     * across both sides: a left margin of 20 and a width of 300 give left 170 and right 150.
     */
    private fun resetLocation() {
        val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        var leftMargin: Int = layoutData.courseVideoMarin.left
        var rightMargin: Int = layoutData.landscapeSecondWidth
        val topMargin = layoutData.courseVideoMarin.top
        val bottomMargin = layoutData.courseVideoMarin.bottom

        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            leftMargin = layoutData.courseVideoMarin.left + layoutData.landscapeSecondWidth / 2
            rightMargin = layoutData.landscapeSecondWidth / 2
        }

        // Margins are changed only when rootLayout's params are RelativeLayout params.
        val lp = rootLayout?.layoutParams as? RelativeLayout.LayoutParams
        if (lp != null) {
            lp.leftMargin = leftMargin
            lp.rightMargin = rightMargin
            lp.topMargin = topMargin
            lp.bottomMargin = bottomMargin
        }

        rootLayout?.layoutParams = lp
    }

    /**
     * Shows the elapsed time since startTime and posts the next tick 500 ms later. For example,
     * 3,725,000 ms elapsed gives 3725 s, which displays as "1:02:05". The loop stops once the view
     * is detached.
     */
    private fun showTime() {
        if (this.isDetached()) {
            return
        }

        val elapsedMs = System.currentTimeMillis() - startTime
        tvTime?.text = timeStr(elapsedMs / 1000)
        customizeHandler?.sendEmptyMessageDelayed(MSG_SHOW, 500)
    }

    /**
     * Shows a 1-based page counter and enables or dims each arrow. A single page disables both
     * arrows. With 3 pages, index 0 disables only the left arrow and index 2 disables only the
     * right arrow. A disabled arrow is drawn at 0.6 alpha.
     */
    internal fun checkItemSwitchState() {
        val itemCount = imagePagerAdapter?.itemCount ?: -1
        val curIndex = tvAnswerPager?.currentItem ?: -1
        tvAnswerCur?.text = "${curIndex + 1}"
        tvAnswerTotal?.text = "${itemCount}"

        if (itemCount == 1) {
            ivAnswerSwitchLeft?.isEnabled = false
            ivAnswerSwitchLeft?.alpha = 0.6f

            ivAnswerSwitchRight?.isEnabled = false
            ivAnswerSwitchRight?.alpha = 0.6f
        } else {
            if (curIndex == 0) {
                ivAnswerSwitchLeft?.isEnabled = false
                ivAnswerSwitchLeft?.alpha = 0.6f
            } else {
                ivAnswerSwitchLeft?.isEnabled = true
                ivAnswerSwitchLeft?.alpha = 1f
            }

            if (itemCount == curIndex + 1) {
                ivAnswerSwitchRight?.isEnabled = false
                ivAnswerSwitchRight?.alpha = 0.6f
            } else {
                ivAnswerSwitchRight?.isEnabled = true
                ivAnswerSwitchRight?.alpha = 1f
            }
        }
    }

    /**
     * Sends a QUERY_MATERIAL call with the lesson, live and user ids. Its callback switches to
     * Main before calling showPenView, because showPenView adds views.
     */
    private fun loadMaterialInfo() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("segmentLessonId", LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId)
            jsonObject.put("liveId", LiveCourseGlobalConfig.COURSE_DATA.liveId)
            jsonObject.put("userId", LiveCourseGlobalConfig.COURSE_DATA.userId)
            LiveRoomService.call(
                "QUERY_MATERIAL", jsonObject
            ) { result ->
                commonLiveScope.launch {
                    withContext(Dispatchers.Main) {
                        showPenView(result)
                    }
                }
            }
        } catch (throwable: Throwable) {
            // If building or sending the query throws, the pen view is still shown, with null in
            // place of a result.
            throwable.printStackTrace()
            commonLiveScope.launch {
                withContext(Dispatchers.Main) {
                    showPenView(null)
                }
            }
        }
    }

    /**
     * Submits the chosen photo. fromUser false fills the pager without revealing it. Steps: show
     * the loading dialog, tell the pen library to close the note (failures ignored), upload the
     * image, and send one HandwritingData through the request that matches the question type. The
     * done flag is saved only in the request's callback.
     */
    private fun submitCapture(fromUser: Boolean = true) {
        if (captureImageUrl == null) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(
                CourseMessageEvent.SHOW_TOAST,
                "请先选择图片"
            )
            return
        }

        commonLiveScope.launch {
            runCatching {
                withContext(Dispatchers.Main) {
                    showLoadingDialog()
                }
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("pen_close_note", true)
                    jsonObject.put("type", "pen_result")
                    LiveLog.d("BPenView", "call： $jsonObject")
                    // The pen library's reply is ignored on this path; only the uploaded photo is
                    // submitted.
                    JinshuLiveInfoManager.getInstance().call(jsonObject.toString())
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                // A fresh list, so after this submit the pager shows only this photo.
                showImages = ArrayList()
                val result = OssPenFileUpload.upload(
                    captureImageUrl!!,
                    "jpg",
                    logicAgent?.model?.data?.questionId ?: ""
                )
                // The result field is nullable, so only an explicit true counts as a successful
                // upload.
                if (result != null && result.result == true) {
                    showImages.add(captureImageUrl!!)
                    val handwritingList =
                        ArrayList<com.sybelio.library.liveroom.os.socket.kodec.HandwritingData>()
                    // The photo carries the first question detail's page id and no drawing data,
                    // unlike the per-page data that pen submits build.
                    val handwritingData =
                        com.sybelio.library.liveroom.os.socket.kodec.HandwritingData.Builder()
                            .pic_url(result.path)
                            .page_id(logicAgent?.model?.data?.question_detail?.firstOrNull()?.page_id)
                            .build()
                    handwritingList.add(handwritingData)
                    // Question types other than these four send no request, but the loading dialog
                    // is still dismissed below.
                    if (HandwritingType.COLLECT_NOTE == logicAgent?.model?.data?.type) {
                        LiveSocketManager.handwritingCollectSubmitReq(
                            logicAgent?.model?.data?.questionId ?: "", 2, handwritingList,
                            SubmitCaptureHandwritingCallback(this@BPenView, fromUser)
                        )
                    } else if (HandwritingType.COLLECT_QUESTION == logicAgent?.model?.data?.type) {
                        LiveSocketManager.interactiveQuestionSubmitReq(
                            logicAgent?.model?.data?.questionId ?: "",
                            logicAgent?.model?.data?.question_type
                                ?: DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT,
                            2,
                            handwritingList,
                            SubmitCaptureInteractiveCallback(this@BPenView, fromUser)
                        )
                    } else if (HandwritingType.QUESTION == logicAgent?.model?.data?.type) {
                        LiveSocketManager.interactiveQuestionSubmitReq(
                            logicAgent?.model?.data?.questionId ?: "",
                            logicAgent?.model?.data?.question_type
                                ?: DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT,
                            2,
                            handwritingList,
                            SubmitCaptureInteractiveCallback2(this@BPenView, fromUser)
                        )
                    } else if (HandwritingType.NOTE == logicAgent?.model?.data?.type) {
                        LiveSocketManager.noteDisplaySubmitReq(
                            logicAgent?.model?.data?.questionId ?: "", 1, 2, handwritingList,
                            SubmitCaptureNoteCallback(this@BPenView, fromUser)
                        )
                    }
                    // The dialog closes as soon as the request is sent; the done flag and pager
                    // update wait for that request's callback.
                    withContext(Dispatchers.Main) {
                        dismessLoadingDialog()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        dismessLoadingDialog()
                    }
                    // After a failed upload the panel stays open so the student can try again.
                    YQZYToast.getCustomToast("上传失败，请重新尝试").show()
                }
            }.onFailure {
                it.printStackTrace()
                withContext(Dispatchers.Main) {
                    dismessLoadingDialog()
                }
            }
        }
    }

    /**
     * Submits pen writing. notes_progress 1 is a normal submit; 2 comes from the not-submit button
     * and from close(). The pen library is asked to close the note and returns a JSON array with
     * one object per page, and each page's snapshot and drawing data are uploaded. Any missing
     * path or failed upload stops the whole submit, closes the panel and clears the library's
     * files through reportLogic.
     */
    private fun submitPenData(fromUser: Boolean = true, notes_progress: Int = 1) {
        commonLiveScope.launch {
            runCatching {
                // NOTE questions in playback with progress 2 close without asking the pen library
                // for anything or submitting.
                if (HandwritingType.NOTE == logicAgent?.model?.data?.type
                    && LiveCourseGlobalConfig.isPlayback
                    && notes_progress == 2
                ) {
                    closeViewSuspend()
                    return@runCatching
                }
                val jsonObject = JSONObject()
                jsonObject.put("pen_close_note", true)
                jsonObject.put("type", "pen_result")
                LiveLog.d("BPenView", "call： $jsonObject")
                val result = JinshuLiveInfoManager.getInstance().call(jsonObject.toString())
                LiveLog.d("BPenView", "result： $result")
                // A reply that is not a JSON array throws here and ends in onFailure, which closes
                // the panel.
                val penDotsArray = JSONArray(result)
                // With no writing, a user-pressed normal submit only shows a prompt and keeps the
                // panel open. Non-NOTE questions otherwise close with a message. A NOTE question
                // with no writing falls through and still submits its pages.
                if (checkPenWriteCountZero(penDotsArray)) {
                    if (fromUser && notes_progress == 1) {
                        CourseMessageDispatch.withEvent().sendAsyncMessage(
                            CourseMessageEvent.SHOW_TOAST,
                            "未检测到笔迹，请书写后提交"
                        )
                        reportLogic?.clearAllFiles(penDotsArray)
                        dismessLoadingView()
                        return@runCatching
                    }
                    if (HandwritingType.NOTE != logicAgent?.model?.data?.type) {
                        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "未作答")
                        closeViewSuspend()
                        reportLogic?.clearAllFiles(penDotsArray)
                        return@runCatching
                    }
                }
                withContext(Dispatchers.Main) {
                    showLoadingDialog()
                }

                val handwritingList =
                    ArrayList<com.sybelio.library.liveroom.os.socket.kodec.HandwritingData>()
                showImages = ArrayList()
                // Each array item is one written page. Its snapshot path, drawing-data path, page
                // id and answer-area info become one HandwritingData.
                val length = penDotsArray.length()
                for (i in 0 until length) {
                    val item = penDotsArray.optJSONObject(i)
                    val handwritingCount = item.optInt("handwritingCount", 0)
                    // Stops the report logic before any upload. It is called again on every page,
                    // and later calls repeat the stop.
                    reportLogic?.onDestroy()
                    val snapImagePath = item.optString("snapImagePath")
                    if (StringUtil.isEmpty(snapImagePath)) {
                        closeViewSuspend()
                        reportLogic?.clearAllFiles(penDotsArray)
                        return@runCatching
                    }
                    showImages.add(snapImagePath.toString())
                    val snapResult = OssPenFileUpload.upload(
                        snapImagePath,
                        "jpg",
                        logicAgent?.model?.data?.questionId ?: ""
                    )
                    if (snapResult == null || snapResult.result != true) {
                        closeViewSuspend()
                        reportLogic?.clearAllFiles(penDotsArray)
                        return@runCatching
                    }
                    val drawDataPath = item.optString("drawDataPath")
                    if (StringUtil.isEmpty(drawDataPath)) {
                        closeViewSuspend()
                        reportLogic?.clearAllFiles(penDotsArray)
                        return@runCatching
                    }
                    var handwritingUrl: String? = null
                    val file = File(drawDataPath)
                    // The drawing data is uploaded only when its file is not empty. When
                    // it is empty, handwriting_url stays null and the page is still submitted.
                    if (file.length().toInt() != 0) {
                        val drawResult = OssPenFileUpload.upload(
                            drawDataPath,
                            "json",
                            logicAgent?.model?.data?.questionId ?: ""
                        )
                        if (drawResult == null || drawResult.result != true) {
                            closeViewSuspend()
                            reportLogic?.clearAllFiles(penDotsArray)
                            return@runCatching
                        }
                        handwritingUrl = drawResult.path
                    }

                    val pumaPageId = item.optString("pumaPageId")
                    // Unparseable or empty gap info leaves an empty object, which yields no
                    // answer-area images.
                    val gapDataInfo = item.optString("gapDataInfo") ?: "{}"
                    var gapData = JSONObject()
                    try {
                        if (StringUtil.isNotEmpty(gapDataInfo)) {
                            gapData = JSONObject(gapDataInfo)
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }

                    // crop each answer area out of the uploaded snapshot
                    val answerAreaPics =
                        ArrayList<com.sybelio.library.liveroom.os.socket.kodec.HandwritingData.AnswerAreaPic>()
                    // Each area becomes a crop request appended to the uploaded snapshot path. For
                    // example, x 10, y 20, w 100, h 50 gives path +
                    // "?x-oss-process=image/crop,x_10,y_20,w_100,h_50"; missing fields count as 0.
                    val answerRelative = gapData.optJSONArray("answer_relative")
                    if (answerRelative != null) {
                        for (j in 0 until answerRelative.length()) {
                            val area = answerRelative.optJSONObject(j)
                            val x = area.optInt("x", 0)
                            val y = area.optInt("y", 0)
                            val w = area.optInt("w", 0)
                            val h = area.optInt("h", 0)
                            val pic_url = snapResult.path + "?x-oss-process=image/crop,x_" + x +
                                    ",y_" + y + ",w_" + w + ",h_" + h
                            val pic =
                                com.sybelio.library.liveroom.os.socket.kodec.HandwritingData.AnswerAreaPic.Builder()
                                    .pic_url(pic_url).build()
                            answerAreaPics.add(pic)
                        }
                    }

                    val handwritingData =
                        com.sybelio.library.liveroom.os.socket.kodec.HandwritingData.Builder()
                            .pic_url(snapResult.path)
                            .handwriting_url(handwritingUrl)
                            .handwriting_count(handwritingCount)
                            .page_id(pumaPageId)
                            .answer_area_pics(answerAreaPics)
                            .build()
                    handwritingList.add(handwritingData)
                }

                // The same type dispatch as submitCapture, but with the per-page list. The NOTE
                // request also passes notes_progress, so a not-submit reaches the server as 2.
                if (HandwritingType.COLLECT_NOTE == logicAgent?.model?.data?.type) {
                    LiveSocketManager.handwritingCollectSubmitReq(
                        logicAgent?.model?.data?.questionId ?: "", 1, handwritingList,
                        SubmitPenDataHandwritingCallback(this@BPenView, fromUser)
                    )
                } else if (HandwritingType.COLLECT_QUESTION == logicAgent?.model?.data?.type) {
                    LiveSocketManager.interactiveQuestionSubmitReq(
                        logicAgent?.model?.data?.questionId ?: "",
                        logicAgent?.model?.data?.question_type
                            ?: DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT,
                        1,
                        handwritingList,
                        SubmitPenDataInteractiveCallback(this@BPenView, fromUser)
                    )
                } else if (HandwritingType.QUESTION == logicAgent?.model?.data?.type) {
                    LiveSocketManager.interactiveQuestionSubmitReq(
                        logicAgent?.model?.data?.questionId ?: "",
                        logicAgent?.model?.data?.question_type
                            ?: DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT,
                        1,
                        handwritingList,
                        SubmitPenDataInteractiveReplayCallback(this@BPenView, fromUser)
                    )
                } else if (HandwritingType.NOTE == logicAgent?.model?.data?.type) {
                    LiveSocketManager.noteDisplaySubmitReq(
                        logicAgent?.model?.data?.questionId ?: "",
                        notes_progress,
                        1,
                        handwritingList,
                        SubmitPenDataCallback(this@BPenView, fromUser)
                    )
                }
                withContext(Dispatchers.Main) {
                    dismessLoadingDialog()
                }
            }.onFailure {
                it.printStackTrace()
                closeView()
            }
        }
    }

    /**
     * Returns true when the pen library reported no pages, or when every page has a
     * handwritingCount of 0. Counts of [0, 3] return false.
     */
    private fun checkPenWriteCountZero(penDotsArray: JSONArray): Boolean {
        if (penDotsArray.length() == 0)
            return true

        for (i in 0 until penDotsArray.length()) {
            val item = penDotsArray.optJSONObject(i)
            val handWritingCount = item.optInt("handwritingCount", 0)
            if (handWritingCount != 0) {
                return false
            }
        }

        return true
    }

    /**
     * In live mode, the done state is a shared-preferences boolean keyed by
     * userId_liveId_bpen_questionId, so it outlasts this view. A null questionId makes the key end
     * in "null".
     */
    private fun checkDonePenData(questionId: String?): Boolean {
        if (LiveCourseGlobalConfig.isPlayback) {
            return isSubmit
        }

        val userId = LiveCourseGlobalConfig.COURSE_DATA.userId
        val strLiveId = LiveCourseGlobalConfig.COURSE_DATA.liveId
        val key = "${userId}_${strLiveId}_bpen_${questionId}"

        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(key, false)
    }

    /**
     * In playback it sets isSubmit and also writes the preference, even though the playback branch
     * of checkDonePenData reads only the field.
     */
    internal fun saveDonePenData(questionId: String?) {
        if (LiveCourseGlobalConfig.isPlayback) {
            isSubmit = true
        }

        val userId = LiveCourseGlobalConfig.COURSE_DATA.userId
        val strLiveId = LiveCourseGlobalConfig.COURSE_DATA.liveId
        val key = "${userId}_${strLiveId}_bpen_${questionId}"

        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(key, true)
    }

    /**
     * Positions the panel and starts the material query that leads to the pen view being embedded.
     * Exceptions are already handled inside loadMaterialInfo; this catch covers Errors only.
     */
    fun show() {
        resetLocation()
        try {
            loadMaterialInfo()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * Detaches the embedded pen view on Main; onDestroy calls it.
     */
    private fun hidePenView() {
        commonLiveScope.launch {
            withContext(Dispatchers.Main) {
                penPreview?.removeAllViews()
            }
        }
    }

    /**
     * Fire-and-forget dismissal for callers outside a coroutine. closeViewSuspend below does the
     * same work but suspends until it is done, so code after it in submitPenData runs only once
     * the panel is dismissed.
     */
    private fun closeView() {
        commonLiveScope.launch {
            runCatching {
                withContext(Dispatchers.Main) {
                    dismessLoadingDialog()
                    logicAgent?.dismissPenView()
                }
            }
        }
    }

    private suspend fun closeViewSuspend() {
        withContext(Dispatchers.Main) {
            dismessLoadingDialog()
            logicAgent?.dismissPenView()
        }
    }

    /**
     * Closes only the loading dialog; used when a submit is refused and the panel stays open.
     */
    private fun dismessLoadingView() {
        commonLiveScope.launch {
            runCatching {
                withContext(Dispatchers.Main) {
                    dismessLoadingDialog()
                }
            }
        }
    }

    /**
     * Asks the pen library for its preview view. The request carries startTime, the preview size
     * (1 when the container is missing), a noteType (COLLECT_NOTE 1, COLLECT_QUESTION 2, QUESTION
     * 3, NOTE 4), the first question's id and page id, and the room id. The returned view replaces
     * whatever penPreview held. It must run on Main because it touches views.
     */
    suspend fun showPenView(_jsonObject: JSONObject?) {
        try {
            val vWidth = penPreview?.width ?: 1
            val vHeight = penPreview?.height ?: 1
            val jsonObject = JSONObject()
            jsonObject.put("startTime", startTime)
            jsonObject.put("viewWidth", vWidth)
            jsonObject.put("viewHeight", vHeight)
            if (HandwritingType.COLLECT_NOTE == logicAgent?.model?.data?.type) {
                jsonObject.put("noteType", 1)
            } else if (HandwritingType.COLLECT_QUESTION == logicAgent?.model?.data?.type) {
                jsonObject.put("noteType", 2)
            } else if (HandwritingType.QUESTION == logicAgent?.model?.data?.type) {
                jsonObject.put("noteType", 3)
            } else if (HandwritingType.NOTE == logicAgent?.model?.data?.type) {
                jsonObject.put("noteType", 4)
            }
            jsonObject.put("questionId", logicAgent?.model?.data?.question_detail?.firstOrNull()?.question_id ?: "")
            jsonObject.put("pumaPageId", logicAgent?.model?.data?.question_detail?.firstOrNull()?.page_id ?: "")
            jsonObject.put("roomId", LiveCourseGlobalConfig.COURSE_DATA.liveId)
            LiveLog.d("BPenView", "getView： $jsonObject")
            val view = JinshuLiveInfoManager.getInstance()
                .getView(getContext()!!, jsonObject.toString(), null)
            LiveLog.d("BPenView", "获取view成功:$view")
            // Android throws when adding a view that already has a parent, so the view is first
            // removed from any earlier container; a failure here is only printed.
            try {
                val p = view?.parent
                var pParent: ViewGroup? = null
                if (p is ViewGroup)
                    pParent = p
                pParent?.removeView(view)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            penPreview?.removeAllViews()
            penPreview?.addView(view, 0)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // Starts periodic picture reporting only when the model requests it; the interval falls
        // back to 0 when missing.
        if (reportLogic != null) {
            if (logicAgent?.model?.data?.reportPic == true) {
                reportLogic?.startReportTimer(logicAgent?.model?.data?.reportTimeTnterval ?: 0)
            }
        }

        // Asks the library to resend the connection state, which arrives through notify() as
        // pen_status and updates the badge.
        try {
            JinshuLiveInfoManager.getInstance().sendPenConnectionStatus()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * Loads showImages into the pager and refreshes the counter and arrows. Only fromUser true
     * reveals the answer panel; restores and close-time submits fill it silently.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showMyAnswerImages(fromUser: Boolean = true) {
        commonLiveScope.launch {
            withContext(Dispatchers.Main) {
                imagePagerAdapter?.images = showImages
                imagePagerAdapter?.notifyDataSetChanged()
                checkItemSwitchState()
                if (fromUser) {
                    rightAnswer?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Replaces any existing camera window, then opens a new one. type 1 turns on the global
     * isSupportCamera1 flag and any other value turns it off, so the choice outlives this panel;
     * captureImage always passes 1. A finished capture with a file becomes captureImageUrl and is
     * previewed; a cancelled capture changes nothing.
     */
    private fun openCamera(type: Int) {
        if (cameraWindow != null) {
            cameraWindow?.onDestroy()
            cameraWindow = null
        }
        val config = LiveCourseGlobalConfig.SUPPORT_CONFIG
        if (type == 1) {
            config.isSupportCamera1 = true
        } else {
            config.isSupportCamera1 = false
        }
        LiveLog.d("setSupportCamera1", "" + config.isSupportCamera1)

        cameraWindow = CameraCaptureView(getContext())
        cameraWindow?.showAt(object : CameraCaptureView.CallBack {
            override fun finished(captured: Boolean, path: File?) {
                if (captured) {
                    if (path != null) {
                        LiveLog.d("self camera finished", path.toString())
                        captureImageUrl = path.toString()
                        showCapture(captureImageUrl!!)
                    } else {
                        YQZYToast.getCustomToast("拍照失败，请重新拍照").show()
                    }
                }
            }

        })
    }

    private fun closeCamera() {
        if (cameraWindow != null) {
            cameraWindow?.closeCamera()
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds. 65 becomes "01:05" and 3725 becomes
     * "1:02:05"; the hours part is not zero-padded.
     */
    private fun timeStr(time: Long): String {
        val h = time / 3600
        val mi = time % 3600 / 60
        val s = time % 3600 % 60
        return if (h > 0) {
            String.format("%d:%02d:%02d", h, mi, s)
        } else
            String.format("%02d:%02d", mi, s)
    }

    /**
     * Closes any open chooser before showing a new one, which offers the camera or the gallery.
     */
    private fun captureImage() {
        selectContentDialog?.dismiss()
        selectContentDialog = SelectImageDialog(getActivity()).setImagePickerListener(object : SelectImageDialog.ImagePickerListener {
            override fun openCapture() {
                openCamera(1)
            }

            override fun openImage() {
                chooseImage()
            }
        })
        selectContentDialog?.show()
    }

    /**
     * Runs a gallery pick through the hosting activity's request mechanism, which is available
     * only when the activity is a BaseLiveFragmentActivity. Only the first selected item is used.
     */
    fun chooseImage() {
        imageSelector = LiveRoomImageSelector(getActivity(), 2005).apply {
            callback = (object : LiveRoomImageSelector.Callback {
                override fun obtainResult(selected: Boolean, uris: MutableList<String>) {
                    if (selected) {
                        if (!uris.isNullOrEmpty()) {
                            captureImageUrl = uris[0]
                            showCapture(captureImageUrl!!)
                        }
                        YQZYToast.getCustomToast("选择成功〜！").show()
                    } else {
                        YQZYToast.getCustomToast("选择失败，请重新选择").show()
                    }
                }
            })
        }
        (getActivity() as? BaseLiveFragmentActivity)?.runActivityRequest(imageSelector)
    }

    /**
     * Swaps the capture button for the retake button and previews the image. getContext() must be
     * non-null here.
     */
    private fun showCapture(url: String) {
        ivCapture?.visibility = View.INVISIBLE
        tvReCapture?.visibility = View.VISIBLE
        ivCaptureView?.setImageDrawable(getBitmapDrawable(getContext()!!, url))
    }

    /**
     * Decodes the file at this path with ARGB_4444, which uses 2 bytes per pixel against 4 for
     * ARGB_8888. The argument is opened with FileInputStream, so it must be a plain file path. Any
     * exception or Error during decoding returns null, which leaves the preview empty.
     */
    private fun getBitmapDrawable(target: Context, uri: String): Drawable? {
        try {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_4444
            options.inPurgeable = true
            options.inInputShareable = true
            val bitmap = FileInputStream(uri).use { fis ->
                BitmapFactory.decodeStream(fis, null, options)
            }
            return BitmapDrawable(target.resources, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The badge's tap handler opens the pen scan screen, so the badge is enabled only while
     * disconnected.
     */
    fun showPenStatus(conn: Boolean) {
        if (conn) {

            tvPenStatus?.setText("已连接")
            ivPenStatusSmall?.setImageResource(R.drawable.live_os_three_dpen_pen_status_bg)
            ivPenStatus?.setImageResource(R.drawable.live_os_three_dpen_pen_status_open)
            penStatusLayout?.isEnabled = false

        } else {
            tvPenStatus?.setText("未连接")
            ivPenStatusSmall?.setImageResource(R.drawable.live_os_three_dpen_pen_status_dis_bg)
            ivPenStatus?.setImageResource(R.drawable.live_os_three_dpen_pen_status_close)
            penStatusLayout?.isEnabled = true
        }
    }

    /**
     * Asks the pen library to clear its current page, through the same call channel used for
     * pen_close_note.
     */
    suspend fun clearPenView() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", "pen_clear")
            LiveLog.d("BPenView", "call： $jsonObject")
            JinshuLiveInfoManager.getInstance().call(jsonObject.toString())
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Ends the panel. The report logic is always released and the pen callback is always removed.
     * With submit false, everything closes at once. In photo mode, the camera and dialogs close,
     * and the view is dismissed only when the question is not yet done. In pen mode, an unfinished
     * question is submitted silently with progress 2, and the submit path itself closes the panel.
     * A finished question dismisses the view only in playback.
     */
    fun close(submit: Boolean = true) {
        if (reportLogic != null) {
            reportLogic?.onDestroy()
            reportLogic = null
        }

        if (submit) {
            if (isCapture) {
                closeCamera()
                dismessLoadingDialog()
                dismissSelectDialog()

                if (!checkDonePenData(logicAgent?.model?.data?.questionId)) {
                    logicAgent?.dismissPenView()
                }
            } else {
                if (!checkDonePenData(logicAgent?.model?.data?.questionId)) {
                    submitPenData(false, 2)
                } else {
                    dismessLoadingDialog()
                    if (LiveCourseGlobalConfig.isPlayback) {
                        logicAgent?.dismissPenView()
                    }
                }
            }
        } else {
            closeCamera()
            dismessLoadingDialog()

            logicAgent?.dismissPenView()
        }
        JinshuLiveInfoManager.getInstance().removeLivePenInfoCallback(this)
    }

    /**
     * Posts the first tick; each later one is posted by showTime.
     */
    private fun startTimer() {
        customizeHandler?.sendEmptyMessage(MSG_SHOW)
    }

    /**
     * Removes every pending message, which ends the showTime loop.
     */
    private fun stopTimer() {
        customizeHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Lets the pen library reconnect a known pen; any failure is printed and ignored.
     */
    private fun connectPenIfNeed() {
        try {
            JinshuPenInfoManager.getInstance().autoConnectIfNeed(getContext()!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Handles pen events from the library. Connection events update the badge on Main, pen_first
     * starts report data, and pen_clear and unknown types are ignored. Parse errors are swallowed,
     * and the reply is always "{}".
     */
    override suspend fun notify(json: String): String {
        LiveLog.d("BPenView", "notify： $json")
        try {
            val jsonObject = JSONObject(json)
            val type = jsonObject.optString("type") ?: ""

            when (type) {
                "pen_conn_close" -> {
                    withContext(Dispatchers.Main) {
                        showPenStatus(false)
                    }
                }
                "pen_status" -> {
                    withContext(Dispatchers.Main) {
                        showPenStatus(jsonObject.optInt("penStatus") == 1)
                    }
                }
                "pen_first" -> {
                    if (reportLogic != null) {
                        reportLogic?.startReportData()
                    }
                }
                "pen_clear" -> {
                    // nothing to do when the pen page is cleared
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return "{}"
    }

    /**
     * Replaces any dialog already showing with a new non-cancellable one. The methods are
     * synchronized on this view because they are called from coroutines.
     */
    @Synchronized
    fun showLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }

        mLoadingDialog = FileUploadLoadingDialog(
            LiveCourseGlobalConfig.activcity,
            R.style.live_loading_dialog, false
        ) { dialog: DialogInterface ->
            dialog.dismiss()
        }
        mLoadingDialog?.setCancelable(false)
        mLoadingDialog?.show()
    }

    /**
     * The cancel listener is cleared before dismissing, so dismissing does not trigger it. With no
     * dialog, nothing happens.
     */
    @Synchronized
    fun dismessLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog?.setOnCancelListener(null)
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Closes the camera-or-gallery chooser, if one is open, and drops the reference.
     */
    @Synchronized
    fun dismissSelectDialog() {
        if (selectContentDialog != null) {
            selectContentDialog?.dismiss()
            selectContentDialog = null
        }
    }

    /**
     * Stops the ticker first, then detaches the pen view and releases the report logic, both
     * dialogs and the camera. The gallery selector is deactivated and its activity request
     * withdrawn before the reference is dropped, and the pen callback registration is removed
     * last.
     */
    override fun onDestroy() {
        super.onDestroy()

        stopTimer()

        hidePenView()

        if (reportLogic != null) {
            reportLogic?.onDestroy()
            reportLogic = null
        }

        dismissSelectDialog()

        dismessLoadingDialog()
        if (cameraWindow != null) {
            cameraWindow?.onDestroy()
            cameraWindow = null
        }

        imageSelector?.inactive()
        (getActivity() as? BaseLiveFragmentActivity)?.stopActivityRequest(imageSelector)
        imageSelector = null

        JinshuLiveInfoManager.getInstance().removeLivePenInfoCallback(this)
    }

}
