/*
 * Drives a lesson video screen: it holds the ExoPlayer instance, exposes LiveData flags and values
 * for the layout, and supplies the adapter for the section list. The first onResume calls
 * restoreLessonState, which picks the saved section and speed and calls loadSection; loadSection
 * prepares the source and starts playback through playOrPause. The player listener then updates
 * the loading flag, the total duration and a 500 ms progress poll. While playing, a per-second
 * loop adds elapsed time to playedDuration, and reportPlayTime sends it to StatsHelper and resets
 * it. Section index, speed and per-section progress are stored in SharedPreferences under suffixes
 * built by buildPreferenceKey.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.sybelio.logger.YrLogger
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.BR
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.CommonAlertDialogBinding
import com.sybenor.sybenor.databinding.StudyLessonPlayerSectionItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.StudyLessonVideoData
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.widget.BaseBindingDialog
import app.urls.SettingsConfig
import media.MediaSourceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.math.round

/**
 * 课程视频ViewModel
 */
class StudyLessonPlayerActivityViewModel : BaseViewModel(), LifecycleObserver {

    /**
     * Tag for every YrLogger call in this class.
     */
    var logTag = "StudyLessonPlayerViewModel"
    var lessonName = ""
    /**
     * resourcePackageId, scheduleId, unitId and subjectId must be set before the first onResume.
     * Each non-empty one becomes a segment of the preference key, so different values read and
     * write different saved state.
     */
    var resourcePackageId = ""
    var scheduleId = ""
    var unitId = ""
    var subjectId = ""

    /**
     * Milliseconds of playback gathered since the last successful report. Only reportPlayTime
     * resets it to 0.
     */
    var playedDuration = 0L
    /**
     * Timestamp of the last accumulation point; 0 means time is not being counted. The play loop
     * sets it, and pausing, a player error or onCleared (through reportPlayTime and pause) stop it
     * from growing.
     */
    internal var lastPlayStartTime = 0L
    /**
     * Only non-forced reports read this. It starts at 0, so the first periodic check always passes
     * the interval test.
     */
    private var lastReportTime = 0L
    private var periodicReportJob: Job? = null

    /**
     * Auto-hide timer for the control bar. It is cancelled on every toggle, so only one timer
     * hides the bar.
     */
    var controlLayoutJob: Job? = null
    private var playJob: Job? = null
    private var seekJob: Job? = null
    /**
     * While the seek bar is being dragged, the progress poll leaves mVoiceCurProgress alone so the
     * thumb is not pulled back.
     */
    var isTouchOn = false
    /**
     * loadSection sets this to true for every new source, so the total duration is read on the
     * first READY of each section.
     */
    var isInitialLoad = true
    var isFirstResume = true
    var currentSection: StudyLessonVideoData.Section? = null
    var player: SimpleExoPlayer? = null
    /**
     * Must equal one of mPlaySpeedParams. Otherwise indexOf returns -1, and onClickSpeed takes -1
     * < 3 and jumps to index 0 (0.75).
     */
    var playbackSpeed = 1f

    var lastInteractionTime = 0L

    val mIsPlaying by lazy { MutableLiveData<Boolean>(false) }
    val mIsShowLoading by lazy { MutableLiveData<Boolean>(false) }
    val mIsShowVideoControlLayout by lazy { MutableLiveData<Boolean>(false) }
    val mIsShowOverLayout by lazy { MutableLiveData<Boolean>(false) }
    /**
     * Current and total progress are player positions in milliseconds, converted to Int.
     */
    val mVoiceCurProgress by lazy { MutableLiveData<Int>(0) }
    val mVoiceTotalProgress by lazy { MutableLiveData<Int>(0) }
    val mScrollToPosition by lazy { MutableLiveData<Int>(0) }
    val mLessonAndSectionName by lazy { MutableLiveData<String>("") }
    val mLessonVideoData by lazy { MutableLiveData<StudyLessonVideoData>() }
    /**
     * A stream error stops playback and reporting and shows the empty state. READY hides the
     * loading indicator and starts the progress poll. ENDED pauses and offers next or retry
     * instead of advancing automatically.
     */
    val mPlayerListener: Player.EventListener by lazy {
        object : Player.EventListener {

            override fun onPlayerError(error: ExoPlaybackException) {
                YrLogger.d(logTag, error.message ?: "stream is error!")
                // Removed so later events from the failed source cannot change state; loadSection
                // adds it back for the next source.
                player?.removeListener(mPlayerListener)
                pausePlayer()
                stopPeriodicReport()
                // pausePlayer leaves the start mark in place, so it is cleared here to keep
                // reportPlayTime from counting time after the error.
                lastPlayStartTime = 0L
                mIsShowEmpty.value = true
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                YrLogger.d(logTag, "onPlayerStateChanged $playWhenReady  $playbackState")
                when (playbackState) {
                    Player.STATE_BUFFERING -> mIsShowLoading.value = true
                    Player.STATE_READY -> {
                        mIsShowLoading.value = false
                        if (isInitialLoad) {
                            isInitialLoad = false
                            mVoiceTotalProgress.value = player?.duration?.toInt() ?: 0
                        }
                        // 播放中同步进度条
                        seekJob?.cancel()
                        seekJob = launchInViewModel({
                            // The loop ends within 500 ms after playWhenReady goes false. Setting
                            // it true again fires this callback with READY, which starts a new
                            // poll.
                            while (player?.playWhenReady == true) {
                                if (!isTouchOn) {
                                    mVoiceCurProgress.value = player?.currentPosition?.toInt() ?: 0
                                }
                                delay(500)
                            }
                        })
                    }
                    Player.STATE_ENDED -> {
                        pausePlayer()
                        mIsShowContinueTipLayout.value = true
                    }
                }
            }
        }
    }
    val mIsShowEmpty by lazy { MutableLiveData<Boolean>(false) }
    /**
     * The order sets the cycle for onClickSpeed: 0.75 → 1 → 1.25 → 1.5 → back to 0.75.
     */
    val mPlaySpeedParams by lazy { arrayListOf<Float>(0.75f, 1f, 1.25f, 1.5f) }
    val mPlaySpeedActionStr by lazy { MutableLiveData<String>() }
    /**
     * Reads mLessonVideoData on every call, so callers must call notifyDataSetChanged after
     * changing the list or the selection (loadSection does).
     */
    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val mBinding = DataBindingUtil.inflate<StudyLessonPlayerSectionItemBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.study_lesson_player_section_item, parent, false
                )
                return StudyLessonPlayerSectionItem(mBinding)
            }

            override fun getItemCount(): Int {
                return mLessonVideoData.value?.lessons?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Positions with no section leave the holder unbound.
                val section = mLessonVideoData.value?.lessons?.getOrNull(position) ?: return
                if (holder is StudyLessonPlayerSectionItem) {
                    holder.bind(section)
                    // Binds the holder itself so the item layout can reach onItemClick and mData,
                    // and binds the ViewModel for shared state.
                    holder.binding.setVariable(BR.itemViewModel, holder)
                    holder.binding.setVariable(BR.viewModel, this@StudyLessonPlayerActivityViewModel)
                    holder.binding.executePendingBindings()
                }
            }
        }
    }
    val mIsShowContinueTipLayout by lazy { MutableLiveData<Boolean>(false) }

    fun onClickLessonList(v: View) {
        mIsShowOverLayout.value = true
        showOrCloseControlLayout(false)
        // indexOf compares by equality. With no current section it returns -1 and no scroll is
        // requested.
        val index = mLessonVideoData.value?.lessons?.indexOf(currentSection) ?: -1
        if (index >= 0) {
            mScrollToPosition.postValue(index)
        }
        StatsHelper.logEvent("aixueapp_video_study", "aixueapp_video_study_list_ck")
    }

    fun onClickPlay(v: View? = null) {
        showOrCloseControlLayout(false)
        // The status is taken before toggling, so "pause" is logged when the click pauses
        // playback.
        StatsHelper.logEvent(
            "aixueapp_video_study",
            "aixueapp_video_study_start_ck",
            hashMapOf("status" to if (mIsPlaying.value == true) "pause" else "start")
        )
        playOrPause()
    }

    fun onClickNext(v: View) {
        mIsShowContinueTipLayout.value = false
        lastInteractionTime = System.currentTimeMillis()
        // Starts the next section from 0 instead of its saved progress.
        playNextSection(false)
    }

    fun onClickRetry(v: View) {
        mIsShowContinueTipLayout.value = false
        lastInteractionTime = System.currentTimeMillis()
        // Reloads the current section from the start.
        loadSection(false)
    }

    fun onResume(context: Context?) {
        YrLogger.d(logTag, "onResume ")
        // Only the first resume restores state. Later resumes leave playback paused after onPause
        // until the user taps play.
        if (isFirstResume) {
            isFirstResume = false
            mIsShowLoading.value = true
            restoreLessonState()
        }
    }

    /**
     * 【倍速】切换
     */
    fun onClickSpeed(v: View) {
        showOrCloseControlLayout(false)
        val curSpeedIndex = mPlaySpeedParams.indexOf(playbackSpeed)
        if (curSpeedIndex < mPlaySpeedParams.size - 1) {
            playbackSpeed = mPlaySpeedParams[curSpeedIndex + 1]
        } else {
            playbackSpeed = mPlaySpeedParams[0]
        }
        mPlaySpeedActionStr.value = "倍速x${playbackSpeed}"
        player?.setPlaybackParameters(PlaybackParameters(playbackSpeed))
        // Saved under the lesson and student key; restoreLessonState reads it back.
        SharedPreferencesManager.putFloat(
            "shared_preferences_set",
            "SP_KEY_STUDY_LESSON_VIDEO_SPEED" + buildPreferenceKey(),
            playbackSpeed
        )
        StatsHelper.logEvent(
            "aixueapp_video_study",
            "aixueapp_video_study_speed_ck",
            hashMapOf("speed" to playbackSpeed.toString())
        )
    }

    fun onClickArea(v: View) {
        showOrCloseControlLayout(true)
    }

    /**
     * 课程或单曲播完，播放下一首
     */
    fun playNextSection(isNeedStoreProgress: Boolean) {
        // The ?: 0 applies only when the list is null. With a missing current section indexOf
        // gives -1, so curIdx + 1 = 0 selects the first section. At the last section nextSection
        // is null and nothing happens.
        val curIdx = mLessonVideoData.value?.lessons?.indexOf(currentSection) ?: 0
        val nextSection = mLessonVideoData.value?.lessons?.getOrNull(curIdx + 1)
        if (nextSection != null) {
            mLessonVideoData.value?.lessons?.forEach {
                it?._selected = false
            }
            nextSection._selected = true
            // Reported before currentSection changes, so the payload's url and position still
            // describe the section that was just played.
            reportPlayTime()
            currentSection = nextSection
            // restoreLessonState reads this index on the next first resume.
            SharedPreferencesManager.putInt(
                "shared_preferences_set",
                "SP_KEY_STUDY_LESSON_VIDEO_INDEX" + buildPreferenceKey(),
                curIdx + 1
            )
            loadSection(isNeedStoreProgress)
        }
    }


    /**
     * 进度调节
     */
    fun onProgressChanged(v: SeekBar, fromUser: Boolean, progress: Int) {
        // Only drags seek. Progress set by the poll or by seekTo arrives with fromUser false, so
        // it does not seek again.
        if (fromUser) {
            showOrCloseControlLayout(false)
            seekTo(progress, true, true)
        }
    }

    fun onTrackingTouch(v: SeekBar, isTouchOn: Boolean) {
        this.isTouchOn = isTouchOn
    }

    /**
     * Progress is in milliseconds. isSeekBar moves only the displayed thumb, and isSeekVoice moves
     * the player.
     */
    fun seekTo(progress: Int, isSeekVoice: Boolean, isSeekBar: Boolean) {
        if (isSeekBar) {
            mVoiceCurProgress.value = progress
        }
        if (isSeekVoice) {
            player?.seekTo(progress.toLong())
        }
    }

    /**
     * 暂停播放器并停止播放协程
     */
    private fun pausePlayer() {
        // Unlike the pause branch of playOrPause, this does not stop periodic reporting or clear
        // lastPlayStartTime; the error and ended paths handle that themselves.
        if (player?.playWhenReady == true) {
            player?.playWhenReady = false
        }
        mIsPlaying.value = false
        playJob?.cancel()
    }

    /**
     * 播放或暂停视频
     */
    fun playOrPause() {
        // Each call has its own copy, so a later pause cannot reach the copy captured by an
        // earlier job. The loop actually ends through playJob.cancel(), which makes isActive false
        // or interrupts delay.
        var shouldContinue: Boolean // 本地变量，一次点击只有一个，可能连续点击
        if (mIsPlaying.value == true) {
            //暂停
            mIsPlaying.value = false
            if (player?.playWhenReady == true) {
                player?.playWhenReady = false
            }
            shouldContinue = false
            playJob?.cancel()
            stopPeriodicReport()
            // Runs before lastPlayStartTime is cleared, so the time since the last one-second tick
            // is still added.
            reportPlayTime(true)
            lastPlayStartTime = 0L
        } else {
            //开始
            shouldContinue = true
            mIsPlaying.value = true
            // Started after mIsPlaying becomes true, because its loop checks that flag.
            startPeriodicReport()
            playJob = launchInViewModel({
                player?.playWhenReady = true
                withContext(Dispatchers.Main) {
                    // 累计播放时长
                    lastPlayStartTime = System.currentTimeMillis()
                    // Each tick moves the mark forward by the elapsed time. For example, 125 ticks
                    // add about 125000 ms, which a report rounds to 125 s.
                    while (shouldContinue && isActive) {
                        delay(1000)
                        val currentTime = System.currentTimeMillis()
                        if (lastPlayStartTime > 0L) {
                            playedDuration += currentTime - lastPlayStartTime
                            lastPlayStartTime = currentTime
                        }
                    }
                }
            })
        }
    }

    /**
     * With true on a visible bar, this hides the bar and the overlay. Otherwise it shows the bar
     * and restarts a 5 s timer, so every call with false pushes the auto-hide back by 5 s.
     */
    fun showOrCloseControlLayout(isRevert: Boolean) {
        controlLayoutJob?.cancel()
        if (isRevert && mIsShowVideoControlLayout.value == true) {
            mIsShowVideoControlLayout.value = false
            mIsShowOverLayout.value = false
        } else {
            // 显示控制栏，一段时间后自动隐藏
            controlLayoutJob = launchInViewModel({
                withContext(Dispatchers.Main) {
                    mIsShowVideoControlLayout.value = true
                }
                withContext(Dispatchers.IO) {
                    delay(5000)
                }
                withContext(Dispatchers.Main) {
                    mIsShowVideoControlLayout.value = false
                    mIsShowOverLayout.value = false
                }
            })
        }
    }

    /**
     * Final forced report and teardown. After player is set to null, every player?. call in this
     * class does nothing.
     */
    override fun onCleared() {
        super.onCleared()
        YrLogger.d(logTag, "onCleared ")
        stopPeriodicReport()
        reportPlayTime(true)
        mIsShowVideoControlLayout.value = false
        mIsShowOverLayout.value = false
        playJob?.cancel()
        seekJob?.cancel()
        player?.removeListener(mPlayerListener)
        player?.stop()
        player?.release()
        player = null
        playJob = null
    }

    /**
     * 加载视频
     */
    private fun loadSection(isNeedStoreProgress: Boolean, shouldAutoPlay: Boolean = true) {
        // Flushes the unreported time before playback is reset. Callers that switch sections
        // flush first, so only time left on the current section is reported here.
        reportPlayTime()
        if (player?.playWhenReady == true) {
            player?.playWhenReady = false
        }
        mIsPlaying.value = false
        playJob?.cancel()
        stopPeriodicReport()

        // Title in the form lesson name（section name）.
        mLessonAndSectionName.value = "${lessonName}（${currentSection?.name}）"
        // Redraws the list so the _selected highlight follows the new section.
        mAdapter.notifyDataSetChanged()
        if (!currentSection?.url.isNullOrEmpty()) {
            // The listener is removed before prepare and added again after it, so it is never
            // registered twice.
            player?.removeListener(mPlayerListener)
            isInitialLoad = true
            mIsShowEmpty.value = false
            player?.prepare(MediaSourceFactory.create(SybeNorApp.getInstance(), currentSection?.url ?: ""))
            player?.addListener(mPlayerListener)
            // Resumes from the position onPause saved for this section name; otherwise starts at
            // 0.
            if (isNeedStoreProgress) {
                seekTo(
                    SharedPreferencesManager.getInt(
                        "shared_preferences_set",
                        "SP_KEY_STUDY_LESSON_VIDEO_PROGRESS" + buildPreferenceKey(
                            currentSection?.name ?: ""
                        ),
                        0
                    ), true, true
                )
            } else {
                seekTo(0, true, true)
            }
        } else {
            // A section without a url shows the empty state and is neither prepared nor played.
            player?.removeListener(mPlayerListener)
            mIsShowEmpty.value = true
        }
        if (shouldAutoPlay && !currentSection?.url.isNullOrEmpty()) {
            // mIsPlaying was set false above, so this call always takes the start branch.
            playOrPause()
        }

    }

    /**
     * 加载上次播放的视频片段
     */
    fun restoreLessonState() {
        // An index outside the list falls back to the first section. With no list, currentSection
        // stays null and loadSection shows the empty state.
        currentSection = mLessonVideoData.value?.lessons?.getOrNull(
            SharedPreferencesManager.getInt(
                "shared_preferences_set",
                "SP_KEY_STUDY_LESSON_VIDEO_INDEX" + buildPreferenceKey(),
                0
            )
        )?.apply {
            _selected = true
        } ?: mLessonVideoData.value?.lessons?.firstOrNull()?.apply { _selected = true }
        // The current speed is the default when nothing has been saved yet.
        playbackSpeed = SharedPreferencesManager.getFloat(
            "shared_preferences_set",
            "SP_KEY_STUDY_LESSON_VIDEO_SPEED" + buildPreferenceKey(),
            playbackSpeed
        )
        mPlaySpeedActionStr.value = "倍速x${playbackSpeed}"
        mIsShowLoading.value = false
        mIsShowEmpty.value = false
        // true resumes the saved position of the restored section.
        loadSection(true)
        lastInteractionTime = System.currentTimeMillis()
    }

    /**
     * 生成按课程、用户区分的缓存key后缀
     */
    private fun buildPreferenceKey(extraPart: String = ""): String {
        // Example: resourcePackageId "r1", unitId "u2", the other ids empty, extraPart "Intro" and
        // student id 7 give "_r1_u2_Intro_7". The student id is always the last segment.
        val sb = StringBuilder()
        if (resourcePackageId.isNotEmpty()) {
            sb.append("_${resourcePackageId}")
        }
        if (scheduleId.isNotEmpty()) {
            sb.append("_${scheduleId}")
        }
        if (unitId.isNotEmpty()) {
            sb.append("_${unitId}")
        }
        if (subjectId.isNotEmpty()) {
            sb.append("_${subjectId}")
        }
        if (extraPart.isNotEmpty()) {
            sb.append("_${extraPart}")
        }
        sb.append("_${LoginUtils.getStudentId()}")
        return sb.toString()
    }

    private fun startPeriodicReport() {
        // Stopped first so only one report loop runs.
        stopPeriodicReport()

        // 启动定期上报协程
        periodicReportJob = launchInViewModel({
            // Each pass waits the full interval and then makes a non-forced report. A forced
            // report in between resets lastReportTime, so the next periodic call may be skipped.
            while (mIsPlaying.value == true) {
                delay(PERIODIC_REPORT_INTERVAL)
                reportPlayTime(false)
            }
        })

        YrLogger.d(logTag, "▶️ 启动定期上报协程 (间隔: ${PERIODIC_REPORT_INTERVAL / 1000}秒)")
    }

    /**
     * 停止定期上报
     */
    private fun stopPeriodicReport() {
        periodicReportJob?.cancel()
        periodicReportJob = null
        YrLogger.d(logTag, "⏹️ 停止定期上报协程")
    }

    /**
     * Inner class, so item clicks can act on the ViewModel's state and player directly.
     */
    inner class StudyLessonPlayerSectionItem(mBinding: StudyLessonPlayerSectionItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: StudyLessonVideoData.Section
        val binding = mBinding

        /**
         * Must run before onItemClick, because mData is lateinit.
         */
        fun bind(data: StudyLessonVideoData.Section) {
            this.mData = data
        }

        fun onItemClick(v: View) {
            showOrCloseControlLayout(false)
            mLessonVideoData.value?.lessons?.forEach {
                it?._selected = false
            }
            mData._selected = true
            // As in playNextSection, the old section's time is reported before switching, and the
            // stored index is read back on restore.
            reportPlayTime()
            currentSection = mData
            SharedPreferencesManager.putInt(
                "shared_preferences_set",
                "SP_KEY_STUDY_LESSON_VIDEO_INDEX" + buildPreferenceKey(),
                adapterPosition
            )
            loadSection(false)
        }
    }

    fun onPause() {
        YrLogger.d(logTag, "onPause")
        // Stops playback and counting, then saves the progress for this section. The value comes
        // from the poll, so it can trail the player by up to 500 ms.
        if (player?.playWhenReady == true) {
            player?.playWhenReady = false
        }
        mIsPlaying.value = false
        playJob?.cancel()
        stopPeriodicReport()
        SharedPreferencesManager.putInt(
            "shared_preferences_set",
            "SP_KEY_STUDY_LESSON_VIDEO_PROGRESS" + buildPreferenceKey(
                currentSection?.name ?: ""
            ),
            mVoiceCurProgress.value ?: 0
        )
        // Forced, so the pending time is sent no matter when the last report was.
        reportPlayTime(true)
    }

    /**
     * 显示退出弹窗
     */
    fun showExitDialog(v: View) {
        // "取消" only dismisses the dialog. "确定" logs an event and triggers back on the activity
        // that owns the view.
        BaseBindingDialog<CommonAlertDialogBinding>(v.context).apply {
            inflateContent(R.layout.common_alert_dialog)
            setCanBack(true)
            setCanTouchOutside(true)
            binding.titleView.text = "提示"
            binding.descView.text = "确定退出吗？"
            binding.leftView.apply {
                text = "取消"
                setOnClickListener {
                    dismiss()
                }
            }
            binding.rightView.apply {
                text = "确定"
                setOnClickListener {
                    StatsHelper.logEvent("aixueapp_video_study", "aixueapp_video_study_return_ck")
                    ActivityUtils2.getActivity(v)?.onBackPressed()
                }
            }
            show()
        }
    }

    /**
     * 上报视频时长
     *
     * @param isForceReport 是否强制上报（不管是否达到间隔）
     */
    fun reportPlayTime(isForceReport: Boolean = true) {
        // 实时同步时长
        if (lastPlayStartTime > 0) {
            val currentTime = System.currentTimeMillis()
            val realtimeDuration = currentTime - lastPlayStartTime
            if (realtimeDuration > 0 && realtimeDuration < 3000) {
                playedDuration += realtimeDuration
                lastPlayStartTime = currentTime
                YrLogger.d(logTag, "🔄 上报前同步时长: +${realtimeDuration}ms")
            }
        }
        // Rounds to whole seconds: 1499 ms becomes 1 and 400 ms becomes 0. With 0 the method
        // returns without resetting, so small amounts carry over to the next report.
        val duration = round(playedDuration / 1000.0).toInt()

        if (duration <= 0) {
            YrLogger.d(logTag, "⏸️ 跳过上报: 没有播放时长")
            return
        }

        // Periodic calls are skipped until 120 s have passed since the last report of either kind.
        if (!isForceReport) {
            // 非强制上报，检查是否达到上报间隔
            val timeSinceLastReport = System.currentTimeMillis() - lastReportTime
            if (timeSinceLastReport < PERIODIC_REPORT_INTERVAL) {
                YrLogger.d(logTag, "⏸️ 跳过定期上报: 距上次上报仅 ${timeSinceLastReport / 1000} 秒 (需满足 ${PERIODIC_REPORT_INTERVAL / 1000} 秒间隔)")
                return
            }
        }

        // 📝 打印即将上报的数据
        YrLogger.d(logTag, "📊 上报视频时长: ${duration}秒 (视频: ${currentSection?.name ?: "未知"}, 类型: ${if (isForceReport) "强制上报" else "定期上报"})")

        StatsHelper.logEvent(
            "aixueapp_video_study",
            "aixueapp_video_study_time",
            hashMapOf(
                "resourcePackageId" to resourcePackageId,
                "scheduleId" to scheduleId,
                "video_url" to (currentSection?.url ?: ""),
                "video_position" to ((currentSection?._index ?: -1) + 1).toString(),
                "video_name" to lessonName,
                "duration" to duration.toString()
            )
        )

        // Shows the reported duration as a toast when SettingsConfig.isFeatureDisabled() returns
        // true.
        if (SettingsConfig.isFeatureDisabled()) {
            ToastUtils.show("上报播放时长-${currentSection?.name ?: ""}\n${"${duration}s"}")
        }

        // 重置累计时间
        playedDuration = 0L

        // 更新上报时间
        lastReportTime = System.currentTimeMillis()
    }

    /**
     * PERIODIC_REPORT_INTERVAL is 120000 ms. It serves both as the loop delay and as the minimum
     * gap between non-forced reports.
     */
    companion object {
        // 定期上报间隔 (2分钟 = 120秒)
        private const val PERIODIC_REPORT_INTERVAL = 2 * 60 * 1000L
    }
}
