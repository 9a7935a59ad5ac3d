/*
 * Runs a floating speak-along panel for a live or playback class: it checks microphone and
 * optional camera permission, shows a draggable panel with the student's avatar, an animated mic
 * and an optional camera preview, and records speech in repeated segments through
 * SpeakAudioVideoRecord. checkStart is the entry point: it schedules the close icon and an
 * automatic hide, then either calls play at once or shows a permission prompt whose button leads
 * back to play. Each finished segment raises speakCount and, in a live class, is uploaded and
 * reported, while voice-activity callbacks decide when encouragement tips appear. close stops
 * everything and, through showReward, either shows a no-speech reminder or requests a reward that
 * is announced as a course event and a chat line. Two main-looper handlers split the timing:
 * _handler holds the session timers, and myhandler holds tips, segment restarts, timeouts and
 * delayed removal.
 */
package com.sybelio.library.liveroom.os.feature.speakaudiovideo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.squareup.wire.Message
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.chat.ChatSendManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.manager.oss.OssAsrUpload
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.Result
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.support.widget.camera.CameraView
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker
import com.sybelio.library.liveroom.support.widget.GifImageView
import com.sybelio.library.liveroom.support.widget.common.LiveImageView
import com.sybelio.utils.SharedPreferencesManager

import java.io.IOException
import java.util.Random

/**
 * Acts as its own OnTouchListener, so dragging of rl_av_root is handled here. The logic agent
 * supplies the SpeakAudioVideoModel, which most methods read through a nullable cast; a missing
 * agent or model falls back to an empty id or false.
 */
class SpeakAudioVideoView(feature: SpeakAudioVideoFeature) : AbstractLogicRelativeLayout<SpeakAudioVideoLogicAgent>(feature), View.OnTouchListener {
    /**
     * Created fresh by each startRecord and cleared by stopRecord or onRelease, so it is null
     * between segments and after close.
     */
    private var audioVideoRecord: SpeakAudioVideoRecord? = null
    /**
     * Created only when play runs with a camera; stopped and cleared in onRelease.
     */
    private var cameraView: CameraView? = null
    private var rl_av_root: RelativeLayout? = null
    private var iv_close: ImageView? = null
    private var rl_preview: RelativeLayout? = null
    private var ivGif: GifImageView? = null
    private var rl_tips: RelativeLayout? = null
    private var iv_icon: LiveImageView? = null
    private var tv_tips_txt: TextView? = null
    private var tv_tips_btn: TextView? = null
    private var iv_tips_img: ImageView? = null
    private var iv_tips_close: ImageView? = null
    /**
     * Stays true until the first hideTipsAni or showTipsNotHide call. While it is true,
     * onVadFirstData ignores detected voice, so the opening prompt is not hidden by it.
     */
    private var isFirstTips = true
    /**
     * Cleared by close, so the timers already posted on _handler do nothing if they still fire.
     */
    private var isShow = true
    /**
     * Set when voice is detected after the first tips were hidden; from then on it suppresses
     * every encouragement tip.
     */
    private var isFirstVad = false
    /**
     * Holds only the close-icon and auto-hide timers from checkStart; close and onDestroy clear it
     * with removeCallbacksAndMessages.
     */
    private val _handler = Handler(Looper.getMainLooper())

    /**
     * Requests a reward of 10 when the model says a camera was used, else 5; a missing model
     * counts as no camera, giving 5. On success it posts a SpeakReward event, sends a chat line
     * and records a statistics event, in that order.
     */
    private fun getReward(fromServer: Boolean) {
        val reward =
            if ((logicAgent?.model as SpeakAudioVideoModel?)?.hasCamera == true) 10
            else 5
        LiveSocketManager.spokeTogetherStudentRewardReq(
            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
            reward,
            object : LiveSocketManager.SocketCallback {
                override fun onResponse(
                    msgType: MsgType?,
                    response: Message<*, *>?,
                    msgPackage: MsgPackage?
                ) {
                    // In a live class the reward is announced whatever msgPackage holds; a null
                    // package or result blocks the announcement only outside live.
                    if (LiveCourseGlobalConfig.isLiving) {
                        val event = CourseMessageDispatch.withEvent()
                        val spokeReward = SpeakReward()
                        spokeReward.rewardCount = reward
                        spokeReward.tips = "踊跃发言奖励"
                        event.sendAsyncMessage(
                            CourseMessageEvent.EVENT_MESSAGE_REWARD_SPEAK,
                            spokeReward
                        )
                        sendChat(reward)
                        tagChat(reward, fromServer)

                    } else {
                        // hasData becomes true only for a non-null package whose result code is 0;
                        // for example, a null result leaves the reward unannounced.
                        var hasData = false
                        if (msgPackage != null) {
                            val result: Result? = msgPackage.result
                            if (result != null) {
                                if (result.code == 0) {
                                    hasData = true
                                }
                            }
                        }
                        if (hasData) {
                            val event = CourseMessageDispatch.withEvent()
                            val spokeReward = SpeakReward()
                            spokeReward.rewardCount = reward
                            spokeReward.tips = "踊跃发言奖励"
                            event.sendAsyncMessage(
                                CourseMessageEvent.EVENT_MESSAGE_REWARD_SPEAK,
                                spokeReward
                            )
                            sendChat(reward)
                            tagChat(reward, fromServer)
                        }
                    }
                }
            })
    }

    /**
     * Decides what happens when the session ends. It returns true only when no segment was
     * recorded (speakCount 0), after showing a random reminder tip, and close then schedules a
     * hide. Otherwise it returns false and starts a reward: in playback it first asks checkSeaStar
     * and rewards only when that answers false; in a live class it rewards at once when
     * random_time is -1000, or else after a random delay.
     */
    private fun showReward(fromServer: Boolean, random_time: Int): Boolean {
        if (speakCount == 0) {
            val list = listOf(
                "下次要积极回答问题哦！",
                "下次要发言哦！",
                "期待听到你的声音"
            )
            val nextInt = Random().nextInt(list.size)
            val reason = list.get(nextInt)
            showTips(reason)

            return true
        } else {
            if (LiveCourseGlobalConfig.isPlayback) {
                PlaybackHttpManager.checkSeaStar(
                    (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
                    object : CheckSeaStarCallback {
                        override fun onFinished(grant: Boolean) {
                            // A grant of true means no reward is requested; only a no-reward
                            // message is dispatched.
                            if (!grant) {
                                getReward(fromServer)
                            } else {
                                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"非首次发言无奖励")
                            }
                        }

                    })
            } else {
                // -1000 is the value every close path in this class passes, so those closes
                // request the reward immediately.
                if (random_time != -1000) {
                    var random_time1 = random_time
                    // Out-of-range windows fall back to 5000 ms. For example, random_time 120000
                    // becomes 5000, and nextInt then picks a delay from 0 to 4999 ms; random_time
                    // 3000 picks from 0 to 2999 ms.
                    if (random_time1 <= 0 || random_time1 > 60000) {
                        random_time1 = 5000
                    }
                    val nextInt = Random().nextInt(random_time1)
                    // This is a new main-looper handler, so clearing _handler or myhandler in
                    // onDestroy does not cancel this pending reward.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(Runnable {
                        getReward(fromServer)
                    }, nextInt.toLong())
                } else {
                    getReward(fromServer)
                }
            }
            return false
        }
    }

    /**
     * Posted 8 s after each startRecord. If nothing has been recorded yet and neither voice nor an
     * earlier nudge was seen, it shows a tip that stays up. vadShow is the one-shot guard shared
     * with the VAD callbacks.
     */
    private val timeoutRunnable = Runnable {
        if (speakCount <= 0) {
            if (isFirstVad || vadShow) {
                return@Runnable
            } else {
                vadShow = true
            }
            val list = listOf(
                "说错了没关系",
                "勇敢尝试吧",
                "大声些",
                "大声说出你的答案吧"
            )
            val nextInt = Random().nextInt(list.size)
            val content = list.get(nextInt)
            showTipsNotHide(content)
        }
    }
    /**
     * Counts finished segments that have a non-empty local file. Zero selects the no-speech branch
     * in showReward and the first-segment flag that startRecord passes to the recorder.
     */
    var speakCount = 0
    /**
     * One-shot flag shared by timeoutRunnable, onVadStop and onVadBeforeNotSpeakTimeout, so only
     * one encouragement tip is shown per view.
     */
    var vadShow = false
    /**
     * Phrases that sendChat picks from at random to build the reward chat line.
     */
    private val rewardChat = listOf(
        "踊跃发言",
        "表达到位",
        "言之有物",
        "有理有据",
        "条理清晰",
        "思考深入",
        "勇气可嘉",
        "进步很大",
        "精彩表达",
        "抛砖引玉",
        "随便说说",
        "鞭辟入里",
        "切中肯綮",
        "振聋发聩",
        "醍醐灌顶",
        "洞见深刻",
        "逻辑缜密",
        "引经据典",
        "纵横捭阖",
        "抽丝剥茧",
        "字字珠玑",
        "舌灿金句",
        "相声附体",
        "脑洞炸裂",
        "语言蹦迪",
        "胡言妙语",
        "量子发言"
    )

    /**
     * Queues the recorded file on the OSS upload helper, keyed by the current time in
     * milliseconds. Only on success does it report the remote URL to the socket with the next chat
     * index, log a statistics event (video flag 1 when the model enables video) and write a debug
     * line; a failed upload triggers nothing here.
     */
    private fun uploadAsr(localUrl: String, source: String, msg: String) {
        OssUploadHelper.getInstance().add(
            OssAsrUpload(
                localUrl,
                System.currentTimeMillis().toString(),
                { success, remoteUrl, yyUrl ->
                    if (success) {
                        LiveSocketManager.spokeTogetherStudentFileReportReq(
                            ChatSendManager.DEFAULT.nextChatIndex(),
                            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
                            remoteUrl,
                            1
                        )
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "submit_audio_speaktogether",
                            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
                            if ((logicAgent?.model as SpeakAudioVideoModel?)?.is_enable_video == true) 1 else 0,
                            remoteUrl,
                            "audio"
                        )
                        LiveLog.d(
                            "speakRecord",
                            "statistics: source: $source, url: $remoteUrl, text: $msg"
                        );
                    }
                }
            )
        )
    }

    /**
     * Turns the finger position into new margins for rl_av_root. The drag offset from the
     * touch-down point is added to the panel's global rect, made relative to this view's rect,
     * then clamped to 0..maxX and 0..maxY. For example, with panel left 300, parent left 0,
     * touch-down at x 50 and the finger now at x 80, newX is 330.
     */
    private fun moveLocation(currentX: Int, currentY: Int) {
        // The bounds are computed once, as the parent width and height minus 157 dp and 108 dp,
        // and then kept in maxX and maxY.
        if (maxX == -1 || maxY == -1) {
            maxX = (prect?.width() ?: 0) - ScreenUtils.dp2px(context, 157f)
            maxY = (prect?.height() ?: 0) - ScreenUtils.dp2px(context, 108f)
        }
        var newX = currentX + (rect?.left ?: 0) - startX - (prect?.left ?: 0)
        var newY = currentY + (rect?.top ?: 0) - startY - (prect?.top ?: 0)
        val params: RelativeLayout.LayoutParams? = rl_av_root?.getLayoutParams() as? RelativeLayout.LayoutParams
        if (newX < 0) {
            newX = 0
        }
        if (newX > maxX) {
            newX = maxX
        }
        if (newY < 0) {
            newY = 0
        }
        if (newY > maxY) {
            newY = maxY
        }
        params?.leftMargin = newX
        params?.topMargin = newY
        rl_av_root?.layoutParams = params
    }

    /**
     * Last seen touch position, used to tell real motion from repeated events; -1 means no gesture
     * is in progress.
     */
    private var currentPreX = -1
    private var currentPreY = -1
    /**
     * Clears all drag state at the end of a gesture, so the next ACTION_DOWN re-tests whether it
     * starts on the panel and reads both rects again.
     */
    private fun resetMoveData() {
        currentPreX = -1
        currentPreY = -1
        hasMove = false
        rect = null
        prect = null
        startX = -1
        startY = -1
    }

    /**
     * Latches true at the first event whose position differs from the previous one; ACTION_UP uses
     * it to tell a tap from a drag.
     */
    private var hasMove = false
    /**
     * Once hasMove is true it stays true until resetMoveData runs or the next ACTION_DOWN resets
     * it.
     */
    private fun checkMove(currentX: Int, currentY: Int) {
        if (hasMove) {
            return
        }
        val check = currentX != currentPreX || currentY != currentPreY
        hasMove = check
    }

    /**
     * Hit-tests a point given in this view's coordinates against a child's global visible rect.
     * The child's rect is shifted by this view's left and top edges. A null view never matches.
     */
    private fun touchEventInView(v: View?, x: Float, y: Float): Boolean {
        if (v == null) {
            return false
        }
        val rect = Rect()
        v.getGlobalVisibleRect(rect)
        val otherRect = Rect()
        this.getGlobalVisibleRect(otherRect)
        rect.set(
            rect.left - otherRect.left, rect.top - otherRect.top, rect.right - otherRect.left,
            rect.bottom - otherRect.top
        )
        return rect.contains(x.toInt(), y.toInt())
    }

    /**
     * Checks against the library's activity rather than this view's context.
     */
    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(LiveRoomLibraryConfig.getActivity(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Shows the audio-only permission prompt: it hides the panel, shows the tip box with its
     * button and close icon, and on tap runs the checker. Success, or a failure that still leaves
     * RECORD_AUDIO granted, logs the outcome and continues into play without a camera. A failure
     * without audio only hides the tip, and the view then waits for close or the auto-hide timer.
     */
    fun showAudioPermission() {
        rl_av_root?.setVisibility(View.INVISIBLE)
        rl_tips?.setVisibility(View.VISIBLE)
        tv_tips_btn?.setVisibility(View.VISIBLE)
        iv_tips_close?.setVisibility(View.VISIBLE)
        iv_tips_close?.setOnClickListener {
            logicAgent?.hide(false, false, -1000)
        }
        // The text is set only when audio is missing; otherwise tv_tips_txt keeps whatever it
        // showed before.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            tv_tips_txt?.text = "开启麦克风权限，回答问题能获得🌟哦！"
        }
        showTipsAni()
        tv_tips_btn?.setOnClickListener {
            LiveRoomPermissionsChecker.checkPermissions(
                OpenClassPermissionState.AUDIO_IN_ACCEPT_SPOKE_AUDIO,
                object : LiveRoomPermissionCallback {
                    // Returns false after handling. The statistics use 1 for granted and 2 for
                    // denied audio, and the first 0 marks the audio-only variant.
                    override fun premissionFail(): Boolean {
                        val hasAudio = hasPermission(Manifest.permission.RECORD_AUDIO)
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "show_video_speaktogether",
                            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
                            0,
                            if (hasAudio) 1 else 2,
                            0
                        )
                        hideTipsAni()
                        if (hasAudio) {
                            play(false)
                        }
                        return false
                    }

                    override fun premissionSuccess() {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "show_video_speaktogether",
                            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
                            0,
                            1,
                            0
                        )
                        hideTipsAni()
                        play(false)
                    }

                })
        }
    }

    /**
     * Shows the audio-plus-camera prompt, picking its text by which permissions are missing. When
     * only the camera is missing it skips the prompt, shows a timed tip and starts audio-only
     * recording. Otherwise, on tap, the checker's result leads to play with the granted camera
     * state, play with a camera, or only hiding the tip when audio is still denied.
     */
    fun showAllPermission() {
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            if (!hasPermission(Manifest.permission.CAMERA)) {
                tv_tips_txt?.text = "开启音视频权限，回答问题能获得🌟哦！"
            } else {
                tv_tips_txt?.text = "开启麦克风权限，回答问题能获得🌟哦！"
            }
        } else {
            if (!hasPermission(Manifest.permission.CAMERA)) {
                showTips("开启摄像头权限，🌟奖励更多哦！")
                // showTips is false here, so the camera tip just shown is not replaced by a
                // speaking prompt.
                play(false,false)
                return
            }
        }
        rl_av_root?.setVisibility(View.INVISIBLE)
        rl_tips?.setVisibility(View.VISIBLE)
        tv_tips_btn?.setVisibility(View.VISIBLE)
        iv_tips_close?.setVisibility(View.VISIBLE)
        iv_tips_close?.setOnClickListener {
            logicAgent?.hide(false, false, -1000)
        }
        showTipsAni()
        tv_tips_btn?.setOnClickListener {
            LiveRoomPermissionsChecker.checkPermissions(
                OpenClassPermissionState.AUDIO_IN_ACCEPT_SPOKE,
                object : LiveRoomPermissionCallback {
                    override fun premissionFail(): Boolean {
                        val hasAudio = hasPermission(Manifest.permission.RECORD_AUDIO)
                        val hasCamera = hasPermission(Manifest.permission.CAMERA)
                        // The value 1 marks the camera variant, where checkStart logs 0 for
                        // audio-only. The next two values encode audio and camera as 1 for granted
                        // or 2 for denied.
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "show_video_speaktogether",
                            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
                            1,
                            if (hasAudio) 1 else 2,
                            if (hasCamera) 1 else 2
                        )
                        hideTipsAni()
                        if (hasAudio) {
                            play(hasCamera)
                        }
                        return false
                    }

                    override fun premissionSuccess() {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "show_video_speaktogether",
                            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "", 1, 1, 1
                        )
                        hideTipsAni()
                        play(true)
                    }

                })

        }
    }

    private val hideTipsRunnable = Runnable { hideTipsAni() }

    /**
     * Shows a tip without a button or close icon and schedules its hide 5 s later on myhandler.
     */
    fun showTips(text: String) {
        rl_tips?.setVisibility(View.VISIBLE)
        tv_tips_btn?.setVisibility(View.GONE)
        iv_tips_close?.setVisibility(View.GONE)
        tv_tips_txt?.text = text
        showTipsAni()
        myhandler.postDelayed(
            hideTipsRunnable,
            5000
        )
    }

    /**
     * Works like showTips but has no timed hide, so the tip stays until hideTipsAni runs, for
     * example on the first detected voice.
     */
    fun showTipsNotHide(text: String) {
        myhandler.removeCallbacks(hideTipsRunnable)
        isFirstTips = false
        rl_tips?.setVisibility(View.VISIBLE)
        tv_tips_btn?.setVisibility(View.GONE)
        iv_tips_close?.setVisibility(View.GONE)
        tv_tips_txt?.text = text
        showTipsAni()
    }

    /**
     * Clears isFirstTips on every call, even when nothing is visible, which lets later voice
     * detection hide tips. The tip box is set GONE as soon as the slide-out starts rather than
     * when it ends; a box that is already GONE is left alone.
     */
    fun hideTipsAni() {
        isFirstTips = false
        if (rl_tips != null && rl_tips!!.visibility == View.GONE) {
            return
        }
        rl_tips?.clearAnimation()
        val hideAni = AnimationUtils.loadAnimation(
            context,
            R.anim.live_os_common_slide_out_left
        )
        hideAni.setAnimationListener(object : android.view.animation.Animation.AnimationListener {
            override fun onAnimationStart(animation: android.view.animation.Animation?) {
                rl_tips?.setVisibility(View.GONE)
            }

            override fun onAnimationEnd(animation: android.view.animation.Animation?) {
            }

            override fun onAnimationRepeat(animation: android.view.animation.Animation?) {
            }
        })
        rl_tips?.startAnimation(hideAni)

    }

    /**
     * Always restarts the slide-in, even if the box was already showing.
     */
    fun showTipsAni() {
        rl_tips?.setVisibility(View.VISIBLE)
        val showAni = AnimationUtils.loadAnimation(
            context,
            R.anim.live_os_common_slide_in_from_left
        )
        rl_tips?.clearAnimation()
        rl_tips?.startAnimation(showAni)
    }

    /**
     * Routes to the combined prompt when a camera is wanted, and to the audio-only prompt
     * otherwise.
     */
    fun showPermission(hasCamera: Boolean) {
        if (hasCamera) {
            showAllPermission()
            return
        } else {
            showAudioPermission()
            return
        }
    }

    /**
     * Reads the duration metadata, in milliseconds, from the file. Any failure, or a missing or
     * non-numeric value, gives 0, and the retriever is released in every case.
     */
    @Throws(IOException::class)
    fun getAudioTime(path: String): Long {
        var rs = 0L
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(path)
            val value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            rs = value?.toLongOrNull() ?: 0
        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            mmr.release()
        }
        return rs
    }

    /**
     * Inflates the layout to fill this view, binds the child views, starts the mic GIF paused and
     * hidden, keeps the close icon invisible until showClose, and registers this view as its own
     * touch listener. The avatar falls back to the default student drawable.
     */
    override fun init(context: Context?) {
        super.init(context)
        val inflate = View.inflate(context, R.layout.live_os_common_speak_audio_video_view, null)
        addView(
            inflate, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        this.rl_av_root = findViewById<View>(R.id.rl_av_root) as RelativeLayout
        this.rl_preview = findViewById<View>(R.id.rl_preview) as RelativeLayout
        this.iv_icon = findViewById<View>(R.id.iv_icon) as LiveImageView
        this.rl_tips = findViewById<View>(R.id.rl_tips) as RelativeLayout
        this.tv_tips_txt = findViewById<View>(R.id.tv_tips_txt) as TextView
        this.tv_tips_btn = findViewById<View>(R.id.tv_tips_btn) as TextView
        this.iv_tips_img = findViewById<View>(R.id.iv_tips_img) as ImageView
        this.iv_tips_close = findViewById<View>(R.id.iv_tips_close) as ImageView
        this.iv_close = findViewById<View>(R.id.iv_close) as ImageView
        this.ivGif = findViewById<View>(R.id.iv_gif) as GifImageView
        ivGif?.setGifResource(R.drawable.live_os_common_speak_mic)
        ivGif?.pause()
        ivGif?.visibility = View.INVISIBLE;
        iv_close?.visibility = View.INVISIBLE
        // The close icon passes click true, unlike the permission prompts' close icon, which
        // passes false.
        iv_close?.setOnClickListener {
            logicAgent?.hide(true, false, -1000)
        }
        setOnTouchListener(this)
        ImageSupport.loadURL(
            iv_icon,
            LiveCourseGlobalConfig.COURSE_DATA.avatarUrl,
            R.drawable.live_os_default_student, R.drawable.live_os_default_student
        )
    }

    /**
     * Entry point for a session; both durations are in seconds. For example, left_voice_time 10
     * and left_time 30 show the close icon at 10 s and auto-hide at 30 s, unless close has already
     * run and set isShow to false. Recording starts at once only when every required permission is
     * already granted; otherwise the matching prompt is shown.
     */
    fun checkStart(hasCamera: Boolean, left_voice_time: Long, left_time: Long) {
        _handler.postDelayed({
            if (isShow) {
                showClose()
            }
        }, left_voice_time * 1000)
        _handler.postDelayed({
            if (isShow) {
                logicAgent?.hide(true, true, -1000)
            }
        }, left_time * 1000)
        // With a camera, both RECORD_AUDIO and CAMERA are required; without one, only RECORD_AUDIO
        // is.
        val hasPermission = if (hasCamera) hasPermission(Manifest.permission.RECORD_AUDIO) && hasPermission(
            Manifest.permission.CAMERA
        ) else hasPermission(Manifest.permission.RECORD_AUDIO)
        if (hasPermission) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "show_video_speaktogether",
                (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "", if (hasCamera) 1 else 0, 1, 1
            )
            play(hasCamera)
        } else {
            showPermission(hasCamera)
        }
    }

    fun showClose() {
        // Looks the icon up by id instead of using the iv_close field; both resolve R.id.iv_close.
        findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
    }

    /**
     * Stores the chosen camera state on the model first, because getReward later reads hasCamera
     * to pick 10 or 5. It then shows the panel and plays the GIF, adds a camera preview when
     * asked, optionally shows a random speaking prompt, and starts recording.
     */
    fun play(hasCamera: Boolean, showTips: Boolean = true) {
        (logicAgent?.model as SpeakAudioVideoModel?)?.hasCamera = hasCamera
        this.rl_av_root?.setVisibility(View.VISIBLE)
        ivGif?.visibility = View.VISIBLE
        ivGif?.play()
        if (hasCamera) {
            // The support config chooses between Camera1 and Camera2; initCameraView runs 300 ms
            // later, after the view has been added to rl_preview.
            cameraView =
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportCamera1) CameraView.create(
                    context,
                    CameraView.CameraType.CAMERA1
                )
                else CameraView.create(context, CameraView.CameraType.CAMERA2)
            rl_preview?.addView(cameraView)
            cameraView?.postDelayed(Runnable {
                cameraView?.initCameraView(1)
            }, 300)
        }
        if (showTips) {
            val list = listOf(
                "请发言！",
                "请大声回答！",
                "大声说出来"
            )
            val nextInt = Random().nextInt(list.size)
            val content = list.get(nextInt)
            showTips(content)
        }

        startRecord()
    }

    /**
     * Releases the engine and clears the field, so the next startRecord builds a new one.
     */
    fun stopRecord() {
        audioVideoRecord?.releaseRecordEngine()
        audioVideoRecord = null
    }

    /**
     * Handler for tips, segment restarts, timeouts and delayed removal. Only onDestroy clears it
     * entirely.
     */
    val myhandler = Handler(Looper.getMainLooper())
    /**
     * Time of the first startRecord in this view. The VAD callbacks measure their 8 s and 9 s
     * windows from it, not from the current segment.
     */
    var firstStartTime = -1L

    /**
     * Builds a new recorder and wires its callbacks. Each finished segment schedules stopRecord
     * and startRecord 10 ms later, so recording continues segment after segment. The recorder is
     * told whether this is the first segment (speakCount 0), and timeoutRunnable is posted 8 s
     * ahead on every start.
     */
    fun startRecord() {
        audioVideoRecord = SpeakAudioVideoRecord()
        audioVideoRecord?.init(activity, object : SpeakAudioVideoRecordDataCallBack {
            override fun onRecordFinish(
                result: Boolean,
                localPath: String?,
                url: String?
            ) {
                LiveLog.d("onRecordFinish", "localPath:$localPath")
                // Only successful segments with a non-empty path count, and they count even if the
                // later upload fails.
                if (result) {
                    if (StringUtil.isNotEmpty(localPath)) {
                        speakCount++

                        if (LiveCourseGlobalConfig.isLiving) {
                            uploadAsr(localPath ?: "", "4", "")
                        } else {
                            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                "submit_audio_speaktogether",
                                (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
                                if ((logicAgent?.model as SpeakAudioVideoModel?)?.is_enable_video == true) 1 else 0,
                                "",
                                "audio"
                            )

                        }
                    }

                }

                // The restart also runs after failed segments. It is posted rather than run
                // inline, so the old engine is released after its own callback returns.
                myhandler.postDelayed({
                    stopRecord()
                    if (isShow) {
                        startRecord()
                    }
                }, 10)
            }

            // Any detected voice cancels the pending timeout nudge. Before the first hideTipsAni
            // the callback returns at that point, so the opening prompt stays. Afterwards it sets
            // isFirstVad and hides the tip, which ends all later nudges.
            override fun onVadFirstData() {
                LiveLog.d("onVadFirstData", "onVadFirstData")
                myhandler.removeCallbacks(timeoutRunnable)
                if (isFirstTips) {
                    return
                }
                isFirstVad = true
                hideTipsAni()
            }

            // The speakCount parameter shadows the field and comes from the recorder. A timed tip
            // appears only when the recorder reports no speech, at least 8 s have passed since the
            // first start, no voice was seen and no nudge has been shown yet; for example, a stop
            // at 5 s returns early.
            override fun onVadStop(speakCount: Int) {
                if (speakCount > 0) {
                    return
                }
                if (System.currentTimeMillis() - firstStartTime < 8000
                ) {
                    return
                }
                if (isFirstVad) {
                    return
                }
                if (vadShow) {
                    return
                }
                vadShow = true
                myhandler.post {
                    val list = listOf(
                        "说错了没关系",
                        "勇敢尝试吧",
                        "大声些",
                        "大声说出你的答案吧"
                    )
                    val nextInt = Random().nextInt(list.size)
                    val content = list.get(nextInt)
                    showTips(content)
                }

            }

            // Mirrors onVadStop for the early window, but reads the field speakCount. Only within
            // the first 9 s, with no segment counted, no voice and no nudge yet, it shows a tip
            // that stays up and returns true; every other case returns false.
            override fun onVadBeforeNotSpeakTimeout(): Boolean {

                if (speakCount > 0) {
                    return false
                }
                if (System.currentTimeMillis() - firstStartTime
                    > 9000
                ) {
                    return false
                }

                if (isFirstVad) {
                    return false
                }
                if (vadShow) {
                    return false
                }
                vadShow = true
                myhandler.post {
                    val list = listOf(
                        "说错了没关系",
                        "勇敢尝试吧",
                        "大声些",
                        "大声说出你的答案吧"
                    )
                    val nextInt = Random().nextInt(list.size)
                    val content = list.get(nextInt)
                    showTipsNotHide(content)
                }
                return true
            }
        })
        // Set only once, so restarts keep the original start time.
        if (firstStartTime == -1L) {
            firstStartTime = System.currentTimeMillis()
        }
        audioVideoRecord?.startRecord(speakCount == 0)
        // Posted again for every segment, so the check reruns 8 s after each restart until vadShow
        // or isFirstVad stops it.
        myhandler.postDelayed(timeoutRunnable, 8000)
    }


    /**
     * Global visible rects of this view (prect) and of rl_av_root (rect), captured when a gesture
     * starts; both are null outside a gesture.
     */
    var prect: Rect? = null
    var rect: Rect? = null

    /**
     * The fourth value is 2 when the reward came from a server-triggered close and 1 otherwise;
     * the last value is the reward amount.
     */
    fun tagChat(rewardCount: Int, fromServer: Boolean) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "submit_video_speaktogether",
            (logicAgent?.model as SpeakAudioVideoModel?)?.id ?: "",
            if ((logicAgent?.model as SpeakAudioVideoModel?)?.is_enable_video == true) 1 else 0,
            if (fromServer) 2 else 1,
            rewardCount
        )
    }

    /**
     * Builds a line from a random rewardChat phrase and the amount; for example, phrase index 0
     * with reward 10 gives that phrase in quotes followed by 10. With danmaku enabled it
     * dispatches both a danmaku-built chat and a DanmukuChatMsg; otherwise it sends only a plain
     * chat message.
     */
    fun sendChat(rewardCount: Int) {
        val nextInt = Random().nextInt(rewardChat.size)
        val msg =
            "“" + rewardChat.get(nextInt) + "”海星+" + rewardCount
        if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
            CourseMessageDispatch.withEvent().sendMessage(
                CourseMessageEvent.SEND_CHAT,
                ChatSendManager.DEFAULT.buildDanMuMsg(msg)
            )
            CourseMessageDispatch.withEvent().sendMessage(
                CourseMessageEvent.SEND_LOCAL_DANMU,
                DanmukuChatMsg(msg)
            )
        } else {
            CourseMessageDispatch.withEvent().sendMessage(
                CourseMessageEvent.SEND_CHAT,
                ChatSendManager.DEFAULT.buildMsg(msg)
            )
        }
    }

    /**
     * Claims the gesture for onTouch whenever any pointer lands inside rl_av_root, so children
     * inside the panel do not receive those events directly and the close click is resolved in
     * onTouch instead.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val count = ev.getPointerCount()
        for (i in 0 until count) {
            val x = ev.getX(i)
            val y = ev.getY(i)
            if (touchEventInView(rl_av_root, x, y)) {
                return true
            }
        }
        return false
    }

    /**
     * Touch-down point that moveLocation measures drag offsets from; it is -1 until a gesture
     * starts on the panel.
     */
    private var startX = -1
    private var startY = -1
    /**
     * Coordinates are relative to this view. A gesture counts only if it starts inside rl_av_root;
     * otherwise false is returned. DOWN captures the start point and both rects, MOVE repositions
     * the panel when the position changed, UP without movement forwards a tap on the close icon,
     * and UP and CANCEL clear the state.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val currentX: Int = event.getX().toInt()
        val currentY: Int = event.getY().toInt()
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false
                if (startX == -1 || startY == -1) {
                    if (touchEventInView(rl_av_root, event.x, event.y)) {
                        startX = currentX
                        startY = currentY
                    } else {
                        return false;
                    }
                }
                currentPreX = currentX
                currentPreY = currentY
                rect = Rect()
                rl_av_root?.getGlobalVisibleRect(rect)
                prect = Rect()
                this.getGlobalVisibleRect(prect)
            }

            MotionEvent.ACTION_MOVE -> {
                if (startX == -1 || startY == -1) {
                    if (touchEventInView(rl_av_root, event.x, event.y)) {
                        startX = currentX
                        startY = currentY
                    } else {
                        return false;
                    }
                }

                // Fills the rects when no DOWN set them for this gesture, so moveLocation always
                // has them.
                if (rect == null) {
                    rect = Rect()
                    rl_av_root?.getGlobalVisibleRect(rect)
                    prect = Rect()
                    this.getGlobalVisibleRect(prect)
                }
                checkMove(currentX, currentY)
                if (currentX != currentPreX || currentY != currentPreY) {
                    // 移动播放视图窗口
                    moveLocation(currentX, currentY)
                }
                currentPreX = currentX
                currentPreY = currentY
            }

            MotionEvent.ACTION_UP -> {
                // A drag never triggers the close click, even if it ends over the icon.
                if (!hasMove) {
                    if (touchEventInView(iv_close, event.x, event.y)) {
                        iv_close?.callOnClick()
                    }
                }
                resetMoveData()
            }

            MotionEvent.ACTION_CANCEL -> resetMoveData()
        }
        return true
    }

    /**
     * Drag bounds, computed on the first move and then kept for the lifetime of this view.
     */
    private var maxX = -1
    private var maxY = -1

    /**
     * Detaches this view 5 s later on myhandler, through the logic agent when there is one.
     * Without an agent it removes itself from its parent and calls onDestroy. Errors are caught
     * and printed, so a failed removal does not propagate out of the posted task.
     */
    fun removeDelay() {
        myhandler.postDelayed(object : Runnable {
            override fun run() {
                try {

                    if (logicAgent != null) {
                        logicAgent?.removeView(this@SpeakAudioVideoView)
                    } else {
                        if (parent is ViewGroup) {
                            (parent as ViewGroup?)?.removeView(
                                this@SpeakAudioVideoView
                            )
                        }
                        onDestroy()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }, 5000)
    }

    /**
     * Ends a session: it cancels the checkStart timers, marks the view hidden, hides the panel and
     * GIF, and releases the camera and recorder before deciding the reward. When showReward
     * reports no speech, the agent's hide runs 6 s later, after the 5 s reminder tip has gone. A
     * click during a live class stores a true flag.
     */
    fun close(click: Boolean, fromServer: Boolean, random_time: Int) {
        _handler.removeCallbacksAndMessages(null)
        isShow = false
        rl_av_root?.setVisibility(View.INVISIBLE)
        ivGif?.visibility = View.INVISIBLE
        ivGif?.pause()
        onRelease()
        if (showReward(fromServer, random_time)) {
            myhandler.postDelayed({
                logicAgent?.hide(true,false,random_time)
            },6000)
        } else {
            onRelease()
        }
        if (click && LiveCourseGlobalConfig.isLiving) {
            // The key combines the course user id and the model id, so the flag is stored per user
            // and per question.
            SharedPreferencesManager.putBoolean(
                "shared_preferences_set",
                "${LiveCourseGlobalConfig.COURSE_DATA.userId}-${(logicAgent?.model as SpeakAudioVideoModel?)?.id}",
                true
            )
        }
    }

    /**
     * Clears both handlers before releasing, so no pending tip, restart or timeout runs after the
     * camera and recorder are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        _handler.removeCallbacksAndMessages(null)
        myhandler.removeCallbacksAndMessages(null)
        onRelease()
    }

    /**
     * Stops the camera, releases the recorder and removes this question from the playback data by
     * model id. Both fields are nulled, so a repeated call, as close and onDestroy make, skips the
     * camera and recorder steps.
     */
    fun onRelease() {
        if (cameraView != null) {
            cameraView?.stopAll()
            cameraView = null
        }
        audioVideoRecord?.releaseRecordEngine()
        audioVideoRecord = null
        PlaybackDataHelper.removeQuestion((logicAgent?.model as SpeakAudioVideoModel?)?.id)
    }
}
