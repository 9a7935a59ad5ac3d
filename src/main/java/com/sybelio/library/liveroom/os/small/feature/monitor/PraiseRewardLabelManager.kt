/*
 * Shows a timed reward label image inside a video tile's LinearLayout, and saves the image URL and
 * end time in shared preferences so a new manager can restore the label. readyShowPraiseLabelView
 * saves the end time, starts the image load, adds the label hidden, reveals it through the
 * callback after 200 ms, and schedules hideTask on the parent. hideTask clears the saved keys and
 * removes the label, while onDestroy only cancels the task and removes the view. isShowLeader
 * chooses where the label sits among the parent's children.
 */
package com.sybelio.library.liveroom.os.small.feature.monitor

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.support.image.ImageAsyncLoader
import com.sybelio.library.liveroom.support.image.Callback

private const val TAG = "PraiseRewardLabe"

class PraiseRewardLabelManager(
    private val parentView: LinearLayout,
    liveId: String,
    uid: String
) {
    private val layoutParams: ViewGroup.MarginLayoutParams
    private var praiseLabel: ImageView? = null
    private var imageLoader: ImageAsyncLoader? = null
    private var isShowLeader = false

    /**
     * Keys include the live id and uid, so each tile restores only its own label.
     */
    private val SP_END_TIME_KEY: String = "reward_label_end_time_${liveId}_$uid"
    private val SP_IMG_URL_KEY: String = "reward_label_img_url_${liveId}_$uid"

    private val hideTask = Runnable {
        with(LiveCourseGlobalConfig.SHARED_REFERENCES) {
            remove(SP_END_TIME_KEY)
            remove(SP_IMG_URL_KEY)
        }
        hidePraiseLabelView()
    }

    init {
        layoutParams = if (LiveCourseGlobalConfig.isPadLayout) {
            ViewGroup.MarginLayoutParams(
                ScreenUtils.dp2px(parentView.context, 50f), ScreenUtils.dp2px(parentView.context, 18f)
            ).apply { topMargin = ScreenUtils.dp2px(parentView.context, 3f) }
        } else {
            ViewGroup.MarginLayoutParams(
                ScreenUtils.dp2px(parentView.context, 34f), ScreenUtils.dp2px(parentView.context, 12f)
            ).apply { topMargin = ScreenUtils.dp2px(parentView.context, 3f) }
        }
        if (parentView.childCount != 2) {
            // The message is built but not reported anywhere.
            "View-->${parentView.context?.resources?.getResourceName(parentView.id)}的子View，不是两个。"
        }
        // Removes a label left by an earlier manager on the same parent, found by tag, so a
        // restored label is not added twice.
        parentView.findViewWithTag<View>(TAG)?.let { parentView.removeView(it) }

        with(LiveCourseGlobalConfig.SHARED_REFERENCES) {
            getString(SP_IMG_URL_KEY).takeIf { !it.isNullOrEmpty() }?.also { imgUrl ->
                val remainTime = this.getLong(SP_END_TIME_KEY, 0) - System.currentTimeMillis()
                if (remainTime > 0) {
                    // Requires the parent's context to be an Activity.
                    readyShowPraiseLabelView(parentView.context as Activity, imgUrl, remainTime, LabelVisibleCallback)
                } else {
                    this.remove(SP_END_TIME_KEY).remove(SP_IMG_URL_KEY)
                }
            }
        }
    }

    fun isShowLeader(show: Boolean) {
        isShowLeader = show
        // Before any label exists, only the flag is kept; readyShowPraiseLabelView applies it
        // later through isShowLeader(isShowLeader).
        praiseLabel ?: return
        praiseLabel!!.parent?.let {
            (it as ViewGroup).removeView(praiseLabel)
        }
        if (show) {
            // Index 1 places the label right after the first child; otherwise it goes last.
            parentView.addView(praiseLabel, 1, layoutParams)
        } else {
            parentView.addView(praiseLabel, layoutParams)
        }
    }

    fun onDestroy() {
        parentView.removeCallbacks(hideTask)
        hidePraiseLabelView()
    }

    fun readyShowPraiseLabelView(
        context: Activity,
        imgUrl: String,
        remainTime: Long,
        posCallBack: ((Int, Int, View) -> Unit)?
    ) {
        // The end time is saved as an absolute time, so a restore works out the time left rather
        // than starting the full duration again.
        LiveCourseGlobalConfig.SHARED_REFERENCES
            .put(SP_END_TIME_KEY, System.currentTimeMillis() + remainTime)
            .put(SP_IMG_URL_KEY, imgUrl)

        // Any earlier loader is released before a new one replaces it.
        imageLoader?.onDestory()
        imageLoader = ImageAsyncLoader(context, imgUrl).apply {
            MSG_TIMEOUT_TIME = 4000L
        }
        if (praiseLabel == null) {
            praiseLabel = ImageView(context).apply { tag = TAG }
        }
        isShowLeader(isShowLeader)
        // Stays invisible until the delayed callback runs; LabelVisibleCallback then makes it
        // visible, with screen coordinates read after layout.
        praiseLabel?.visibility = View.INVISIBLE
        praiseLabel?.run { postDelayed({
            val location = IntArray(2)
            this.getLocationOnScreen(location)
            posCallBack?.invoke(location[0], location[1], this)
        }, 200) }
        imageLoader?.loadBitmapFromURL(object : Callback {
            override fun onResourceReady(resource: Any) = praiseLabel?.run {
                // The drawable is set through post so it lands on the UI thread.
                post { setImageDrawable(resource as BitmapDrawable) }
            }.let {}

            override fun onLoadFailed(e: Exception) {}
        }, true)
        // Cancelling first means a repeated call restarts the countdown from the new remainTime.
        parentView.removeCallbacks(hideTask)
        parentView.postDelayed(hideTask, remainTime)
    }

    private fun hidePraiseLabelView() {
        parentView.removeView(praiseLabel)
        praiseLabel?.setImageBitmap(null)
        imageLoader?.onDestory()
    }

    companion object {
        /**
         * A uid equal to the current user selects the local video tile, otherwise the first remote
         * tile with that userId; null if the feature or tile is absent.
         */
        fun get(context: Context, uid: String): PraiseRewardLabelManager? {
            if (uid.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                return (CourseFeatureManager.with(context).loadFeature(FeatureEnum.SMALL_PREVIEW.name)
                        as? SmallPreviewFeature)?.smallPreviewView?.iv_local_video?.praiseRewardLabelManager
            } else {
                return (CourseFeatureManager.with(context).loadFeature(FeatureEnum.SMALL_PREVIEW.name)
                        as? SmallPreviewFeature)
                    ?.smallPreviewView
                    ?.ivRemoteVideos
                    ?.firstOrNull { it.userId.equals(uid) }
                    ?.praiseRewardLabelManager
            }
        }
    }


}
