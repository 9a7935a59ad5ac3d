/*
 * A playback control overlay for a VideoView. setVideoView binds the player and puts the seek bar
 * on a 0..1000 scale. Each touch-down on the video toggles the overlay. While the overlay is shown
 * and the video plays, mShowProgress moves the bar on each whole second of playback, and mHide
 * hides the overlay after 3 s. mDragging pauses these updates while the user drags the bar, and
 * onProgressChanged maps the bar position back to milliseconds.
 */
package com.sybelio.library.takevideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.VideoView
import com.sybelio.library.takevideo.R

// 播放器控制器
class TakeVideoControlView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null)
    : RelativeLayout(context, attributeSet), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * This is null until setVideoView runs. Before then, pause and resume do nothing, and showing
     * the overlay would throw at videoView!!.
     */
    private var videoView: VideoView? = null
    private var isShowing: Boolean = false
    /**
     * This is true from onStartTrackingTouch to onStopTrackingTouch. While it is true, setProgress
     * leaves the bar alone and returns 0, so the thumb is not moved under the finger.
     */
    private var mDragging: Boolean = false
    /**
     * It receives true after start() and false after pause(). setPlayComplete does not call it.
     */
    var mOnPlayChangeListener: ((Boolean) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<ImageButton>(R.id.pauseBtn).setOnClickListener(this)
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(this)
        // The overlay starts hidden, so the first touch on the video shows it.
        this.visibility = View.GONE
        isShowing = false
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageButton>(R.id.pauseBtn) -> doPauseResume()
        }
    }

    private fun doPauseResume() {
        val v = videoView ?: return
        if (v.isPlaying) {
            //暂停播放
            v.pause()
            // Progress ticks stop while paused. The play branch restarts them with post.
            removeCallbacks(mShowProgress)
            findViewById<ImageButton>(R.id.pauseBtn).setBackgroundResource(R.drawable.preview_video_play_btn)
            mOnPlayChangeListener?.invoke(false)
        } else {
            //开始播放
            v.start()
            post(mShowProgress)
            findViewById<ImageButton>(R.id.pauseBtn).setBackgroundResource(R.drawable.preview_video_pause_btn)
            mOnPlayChangeListener?.invoke(true)
        }
    }

    private fun toggleMediaControlsVisibility() {
        if (isShowing) {
            this.visibility = View.GONE
            isShowing = false
            // mHide is removed as well, because it calls the toggle. Left pending after a manual
            // hide, it would show the overlay again.
            removeCallbacks(mShowProgress)
            removeCallbacks(mHide)
        } else {
            this.visibility = View.VISIBLE
            val v = videoView!!
            if (v.isPlaying) {
                //开始播放
                findViewById<ImageButton>(R.id.pauseBtn).setBackgroundResource(R.drawable.preview_video_pause_btn)
            } else {
                //暂停播放
                findViewById<ImageButton>(R.id.pauseBtn).setBackgroundResource(R.drawable.preview_video_play_btn)
            }
            setProgress()
            isShowing = true
            post(mShowProgress)
            // Each show posts a fresh auto-hide 3000 ms later.
            postDelayed(mHide, 3000)
        }
    }

    private val mShowProgress = object : Runnable{
        override fun run() {
            videoView?:return

            val pos = setProgress()
            if (!mDragging && isShowing && videoView!!.isPlaying) {
                // The next tick lands on the next whole second. For example, at pos 2350 the delay
                // is 1000 - 350 = 650 ms, so the tick runs at 3000. The loop ends once the user
                // drags, the overlay hides or playback pauses.
                postDelayed(this, (1000 - pos % 1000).toLong())
            }
        }
    }

    private val mHide = object : Runnable {
        override fun run() {
            toggleMediaControlsVisibility()
        }
    }

    /**
     * 设置进度
     */
    private fun setProgress(): Int {
        val v = videoView
        if (mDragging || v == null) {
            return 0
        }
        val position = v.currentPosition
        val duration = v.duration
        if (duration > 0) {
            // use long to avoid overflow
            val posi = 1000L * position / duration
            findViewById<SeekBar>(R.id.seekBar).progress = posi.toInt()
        }
        return position
    }

    // 当进度发生变更时
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags seek. Progress set by setProgress arrives with fromUser false, so it
        // does not seek back.
        if (fromUser) {
            videoView?.let {
                val duration = it.duration
                // This is the inverse of setProgress. For example, progress 250 of a 90000 ms
                // video seeks to 22500 ms.
                val newposition = (duration.toLong() * progress / 1000L)
                it.seekTo(newposition.toInt())
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mDragging = true
        removeCallbacks(mShowProgress)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        mDragging = false
        // Ticking resumes, but mShowProgress only reschedules itself while shown and playing.
        post(mShowProgress)
    }

    // 播放完毕
    fun setPlayComplete() {
        // The bar is pinned at its max of 1000, the play icon is shown, and ticking stops.
        findViewById<SeekBar>(R.id.seekBar).progress = 1000
        findViewById<ImageButton>(R.id.pauseBtn).setBackgroundResource(R.drawable.preview_video_play_btn)
        removeCallbacks(mShowProgress)
    }

    fun setVideoView(videoView: VideoView) {
        this.videoView = videoView
        videoView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    toggleMediaControlsVisibility()
                }
                // Returning false leaves the event for the VideoView to handle.
                return false
            }
        })
        findViewById<SeekBar>(R.id.seekBar).apply {
            // 设置起始位置和里程
            progress = 0
            // A max of 1000 matches the parts-per-thousand scale of setProgress and
            // onProgressChanged.
            max = 1000
        }
    }
}
