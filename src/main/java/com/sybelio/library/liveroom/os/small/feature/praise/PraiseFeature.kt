/*
 * Shows a praise animation, either for a group or for the current student, inside the feature's
 * parent container, and picks a renderer from the image URL. Each public entry first tears down
 * any shown view, then branches on the URL: a null or empty URL goes straight to the SVGA path,
 * GIF and other images load through ImageAsyncLoader, and WebP loads through Glide. Every failed
 * load falls back to the SVGA path with its failure flag set. One PraiseView is shared by all
 * paths and is created lazily on the parent's context. Personal praise is gated by per-question
 * flags in PraiseHistorySP, and initialFeature ties those flags to the current live id.
 */
package com.sybelio.library.liveroom.os.small.feature.praise

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.support.image.ImageAsyncLoader
import com.sybelio.library.liveroom.support.image.Callback
import kotlin.random.Random

/**
 * Feature of kind PRAISE that keeps at most one PraiseView attached and at most one tracked image
 * loader per praise kind.
 */
class PraiseFeature : AbstractOpenFeature {

    /**
     * Shared by group and personal praise; null when nothing is shown, and created only when
     * parent is available.
     */
    private var view: PraiseView? = null
    /**
     * Last GIF or bitmap loader started for personal praise; it is destroyed before a replacement
     * is created. WebP loads go through Glide and are not tracked here.
     */
    private var mPersonalPraiseImageLoader: ImageAsyncLoader? = null
    /**
     * Same as the personal loader, but for group praise, so loads of the two kinds do not cancel
     * each other.
     */
    private var mGroupPraiseImageLoader: ImageAsyncLoader? = null
    private var mPersonalPraiseWebpTarget: FutureTarget<WebpDrawable>? = null
    private var mGroupPraiseWebpTarget: FutureTarget<WebpDrawable>? = null

    constructor(
        context: Context?,
        parentFeature: FeatureEnum?
    ) : super(context, parentFeature)

    constructor(
        context: Context?,
        parentFeature: FeatureEnum?,
        level: Int
    ) : super(context, parentFeature, level)

    /**
     * Cancels pending image loads and removes the praise view before the base class handles the
     * dismissal.
     */
    override fun dismissFeatureView(exclusive: Boolean) {
        mPersonalPraiseImageLoader?.onDestory()
        mPersonalPraiseImageLoader = null
        mGroupPraiseImageLoader?.onDestory()
        mGroupPraiseImageLoader = null
        mPersonalPraiseWebpTarget?.cancel(true)
        mPersonalPraiseWebpTarget = null
        mGroupPraiseWebpTarget?.cancel(true)
        mGroupPraiseWebpTarget = null
        dismissView()
        super.dismissFeatureView(exclusive)
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.PRAISE
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // Binds a PraiseObserver built with this feature.
        bingingObserverHandler(PraiseObserver(this))
        if (activity != null) {
            val praiseHistorySP = PraiseHistorySP.getInstance()
            val historyLiveId = praiseHistorySP.getString(activity, "live_id")
            val currentLiveId = LiveCourseGlobalConfig.COURSE_DATA.liveId
            // A saved live id that differs from the current one means the stored flags belong to
            // another lesson, so the whole store is cleared. For example, saved A with current B
            // clears it.
            if (!TextUtils.isEmpty(historyLiveId) && historyLiveId != currentLiveId){
                praiseHistorySP.clear(activity)
            }
            // Tested against the value read before the clear, so right after a clear the new live
            // id is not saved. It is saved only on a later call that finds nothing stored.
            if (TextUtils.isEmpty(historyLiveId)) {
                praiseHistorySP.putString(activity, "live_id", currentLiveId)
            }
        }
        // Called after the observer and history setup, with RECOMMEND_BOARD.
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    /**
     * 显示点赞飞图
     */
    fun showGroupPraiseView(groupName: String?, url: String?) {
        // Any shown praise is torn down first, so the branch below always starts without a view.
        dismissView()
        when {
            url == null || url.isEmpty() -> {
                showGroupPraiseViewSvga(groupName, url, false)
            }
            // The substring tests ignore case and run in this order. A URL containing both .gif
            // and .webp takes the GIF path, and anything else, such as .png, takes the bitmap
            // path.
            url.contains(".gif", true) -> {
                showGroupPraiseViewGif(groupName, url)
            }
            url.contains(".webp", true) -> {
                showGroupPraiseViewWebp(groupName, url)
            }
            else -> {
                showGroupPraiseViewDrawable(groupName, url)
            }
        }
    }

    /**
     * 显示点赞飞图
     */
    fun showPersonalPraiseView(questionId: String?, url: List<String>?) {
        // When the new playback API is in use, the history gate is skipped and praise is always
        // shown.
        val liveCourseGlobalConfig = LiveCourseGlobalConfig.isPlaybackNewApi
        if (!liveCourseGlobalConfig) {
            val praiseHistorySP = PraiseHistorySP.getInstance()
            var questionAnswered = false // 学生是否回答
            var courseHistoryPraised = false // 课上是否点赞
            // Without an activity both flags stay false, so the check below returns early.
            if (activity != null) {
                courseHistoryPraised = praiseHistorySP.getBooleanValue(activity,
                    generatePraiseSpKey(questionId, "praise"),
                    false)
                questionAnswered = praiseHistorySP.getBooleanValue(activity,
                    generatePraiseSpKey(questionId, "answer"),
                    false)
            }
            // Passes only when the question was answered and not yet praised. Every other
            // combination returns without showing anything.
            if (!questionAnswered || courseHistoryPraised) {
                return
            }
        }
        // A null or empty list gives a null URL, which leads to the SVGA path. Otherwise one URL
        // is picked uniformly; for example, size 3 gives index 0, 1 or 2.
        val randomUrl = if (url == null || url.isEmpty()) {
            null
        } else {
            val index = Random.nextInt(url.size)
            url[index]
        }
        showPersonalPraiseView(questionId, randomUrl)
    }

    /**
     * Does no gating itself. It records the praise flag before anything is displayed, so a later
     * gated call for the same question id returns early even if this load fails.
     */
    fun showPersonalPraiseView(questionId: String?, url: String?) {
        dismissView()
        val praiseHistorySP = PraiseHistorySP.getInstance()
        praiseHistorySP.putBoolean(activity,
            generatePraiseSpKey(questionId, "praise"),
            true)
        when {
            url == null || url.isEmpty() -> {
                showPersonalPraiseViewSvga(url, false)
            }
            url.contains(".gif", true) -> {
                showPersonalPraiseViewGif(url)
            }
            url.contains(".webp", true) -> {
                showPersonalPraiseViewWebp(url)
            }
            else -> {
                showPersonalPraiseViewDrawable(url)
            }
        }
    }

    /**
     * Does nothing when no view is shown. Otherwise it destroys the view, detaches it and clears
     * the field, so the next show creates a fresh one.
     */
    fun dismissView() {
        view?.let {
            it.onDestroy()
            removeView(view)
            view = null
        }
    }

    /**
     * 群组点赞
     */
    private fun showGroupPraiseViewSvga(groupName: String?, url: String?, isRequestFileFailure: Boolean) {
        // With no parent the view stays null, so the show call at the end is skipped.
        if (parent != null && view == null) {
            view = PraiseView(parent!!.context)
        }
        // Message 2001 is sent before each praise view is shown, on every display path in this
        // class.
        CourseMessageDispatch.withEvent()
                .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        // The view is detached without being destroyed and then added again, so it is attached
        // once whether it is new or reused.
        removeViewNotDestroy(view)
        addView(view)
        // A null URL is passed on as an empty string. The flag tells the view whether this is a
        // fallback after a failed download.
        view?.showGroupPraiseViewSvga(groupName, url ?: "", isRequestFileFailure)
    }

    private fun showGroupPraiseViewGif(groupName: String?, url: String) {
        // Nothing is loaded when there is no activity.
        activity?.also {
            // Destroys the previous group loader before it is replaced.
            mGroupPraiseImageLoader?.onDestory()
            val loader = ImageAsyncLoader(it, url).apply {
                // type is set to 1 only for the GIF loaders; the bitmap loaders keep their
                // default.
                MSG_TIMEOUT_TIME = 4000L
                TYPE = 1
            }
            mGroupPraiseImageLoader = loader
            // Both callbacks post their view work through runOnUiThread and do nothing if no
            // activity is available at that point.
            loader.loadGifBitmapFromURL(object : Callback {
                // A failed GIF download falls back to the group SVGA animation, with the failure
                // flag set.
                override fun onLoadFailed(e: Exception) {
                    getActivity()?.runOnUiThread {
                        showGroupPraiseViewSvga(groupName, url, true)
                    }
                }

                override fun onResourceReady(resource: Any) {
                    getActivity()?.runOnUiThread {
                        if (parent != null && view == null) {
                            view = PraiseView(parent!!.context)
                        }
                        CourseMessageDispatch.withEvent()
                                .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        removeViewNotDestroy(view)
                        addView(view)
                        // The resource is cast to GifDrawable to match the GIF load started above.
                        view?.showGroupPraiseViewGif(resource as GifDrawable, url)
                    }
                }
            }, false)
        }
    }

    private fun showGroupPraiseViewDrawable(groupName: String?, url: String) {
        activity?.also {
            mGroupPraiseImageLoader?.onDestory()
            val loader = ImageAsyncLoader(it, url).apply {
                MSG_TIMEOUT_TIME = 4000L
            }
            mGroupPraiseImageLoader = loader
            // Same flow as the GIF path, but with the bitmap loader, a true last argument, and a
            // BitmapDrawable cast on success.
            loader.loadBitmapFromURL(object : Callback {
                override fun onLoadFailed(e: Exception) {
                    getActivity()?.runOnUiThread {
                        showGroupPraiseViewSvga(groupName, url, true)
                    }
                }

                override fun onResourceReady(resource: Any) {
                    getActivity()?.runOnUiThread {
                        if (parent != null && view == null) {
                            view = PraiseView(parent!!.context)
                        }
                        CourseMessageDispatch.withEvent()
                                .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        removeViewNotDestroy(view)
                        addView(view)
                        view?.showGroupPraiseViewDrawable(resource as BitmapDrawable, url)
                    }
                }
            }, true)
        }
    }

    private fun showGroupPraiseViewWebp(groupName: String?, url: String) {
        activity?.also {
            // Glide decodes the URL as an animated WebpDrawable using the globally configured
            // activity. submit() starts the load with no view target, so the listener does all the
            // display work.
            mGroupPraiseWebpTarget = Glide.with(LiveCourseGlobalConfig.activcity!!)
                    .`as`(WebpDrawable::class.java)
                    .load(url)
                    .addListener(object : RequestListener<WebpDrawable> {
                        override fun onResourceReady(resource: WebpDrawable, model: Any, target: Target<WebpDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            getActivity()?.runOnUiThread {
                                // A null resource is treated like a failure and falls back to
                                // SVGA.
                                if (resource == null) {
                                    showGroupPraiseViewSvga(groupName, url, true)
                                } else {
                                    if (parent != null && view == null) {
                                        view = PraiseView(parent!!.context)
                                    }
                                    CourseMessageDispatch.withEvent()
                                            .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                                    removeViewNotDestroy(view)
                                    addView(view)
                                    view?.showGroupPraiseViewWebp(resource, url)
                                }
                            }
                            // Returning true tells Glide the listener has handled the result.
                            return true
                        }

                        // Failures are printed and then fall back to the group SVGA animation.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<WebpDrawable>, isFirstResource: Boolean): Boolean {
                            e?.printStackTrace()
                            getActivity()?.runOnUiThread {
                                showGroupPraiseViewSvga(groupName, url, true)
                            }
                            return true
                        }
                    }).submit()
        }
    }

    /**
     * 个人点赞
     */
    private fun showPersonalPraiseViewSvga(url: String?, isRequestFileFailure: Boolean) {
        // Personal counterpart of the group SVGA path, with the same lazy creation, message and
        // reattachment steps.
        if (parent != null && view == null) {
            view = PraiseView(parent!!.context)
        }
        CourseMessageDispatch.withEvent()
                .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        removeViewNotDestroy(view)
        addView(view)
        // A null URL becomes an empty string here too.
        view?.showPersonalPraiseViewSvga(url ?: "", isRequestFileFailure)
    }

    private fun showPersonalPraiseViewGif(url: String) {
        activity?.also {
            // Destroys only the previous personal loader, so a pending group load is left running.
            mPersonalPraiseImageLoader?.onDestory()
            val loader = ImageAsyncLoader(it, url).apply {
                MSG_TIMEOUT_TIME = 4000L
                TYPE = 1
            }
            mPersonalPraiseImageLoader = loader
            loader.loadGifBitmapFromURL(object : Callback {
                override fun onLoadFailed(e: Exception) {
                    getActivity()?.runOnUiThread {
                        // A failed download falls back to the personal SVGA animation, with the
                        // failure flag set.
                        showPersonalPraiseViewSvga(url, true)
                    }
                }

                override fun onResourceReady(resource: Any) {
                    getActivity()?.runOnUiThread {
                        if (parent != null && view == null) {
                            view = PraiseView(parent!!.context)
                        }
                        CourseMessageDispatch.withEvent()
                                .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        removeViewNotDestroy(view)
                        addView(view)
                        view?.showPersonalPraiseViewGif(resource as GifDrawable, url)
                    }
                }
            }, false)
        }
    }

    private fun showPersonalPraiseViewDrawable(url: String) {
        activity?.also {
            mPersonalPraiseImageLoader?.onDestory()
            val loader = ImageAsyncLoader(it, url).apply {
                MSG_TIMEOUT_TIME = 4000L
            }
            mPersonalPraiseImageLoader = loader
            // The bitmap load passes true as its last argument, where the GIF load passes false.
            loader.loadBitmapFromURL(object : Callback {
                override fun onLoadFailed(e: Exception) {
                    getActivity()?.runOnUiThread {
                        showPersonalPraiseViewSvga(url, true)
                    }
                }

                override fun onResourceReady(resource: Any) {
                    getActivity()?.runOnUiThread {
                        if (parent != null && view == null) {
                            view = PraiseView(parent!!.context)
                        }
                        CourseMessageDispatch.withEvent()
                                .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        removeViewNotDestroy(view)
                        addView(view)
                        view?.showPersonalPraiseViewDrawable(resource as BitmapDrawable, url)
                    }
                }
            }, true)
        }
    }

    private fun showPersonalPraiseViewWebp(url: String) {
        activity?.also {
            // Same Glide flow as the group WebP path, but falling back to the personal SVGA
            // animation.
            mPersonalPraiseWebpTarget = Glide.with(LiveCourseGlobalConfig.activcity!!)
                    .`as`(WebpDrawable::class.java)
                    .load(url)
                    .addListener(object : RequestListener<WebpDrawable> {
                        override fun onResourceReady(resource: WebpDrawable, model: Any, target: Target<WebpDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            getActivity()?.runOnUiThread {
                                // A null resource is treated like a failure.
                                if (resource == null) {
                                    showPersonalPraiseViewSvga(url, true)
                                } else {
                                    if (parent != null && view == null) {
                                        view = PraiseView(parent!!.context)
                                    }
                                    CourseMessageDispatch.withEvent()
                                            .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                                    removeViewNotDestroy(view)
                                    addView(view)
                                    view?.showPersonalPraiseViewWebp(resource, url)
                                }
                            }
                            return true
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<WebpDrawable>, isFirstResource: Boolean): Boolean {
                            e?.printStackTrace()
                            getActivity()?.runOnUiThread {
                                // Failure falls back to the personal SVGA animation, with the
                                // failure flag set.
                                showPersonalPraiseViewSvga(url, true)
                            }
                            return true
                        }
                    }).submit()
        }
    }
}

/*
 * Builds a key by joining the prefix, the course live id, the user id and the question id, with no
 * separators.
 */
public fun generatePraiseSpKey(questionId: String?, answerOrPraise: String): String {
    return  answerOrPraise+LiveCourseGlobalConfig.COURSE_DATA.liveId + LiveCourseGlobalConfig.COURSE_DATA.userId + questionId
}
