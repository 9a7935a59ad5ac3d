/*
 * Shows a praise animation in the live room, either for a whole group or for one student, and
 * picks how to load it from the media URL. Each public show call checks the mIsShow latch and then
 * routes the URL: a null or empty URL goes straight to the SVGA path, a URL containing ".gif" to
 * the GIF loader, one containing ".webp" to Glide, and anything else to the bitmap loader. Every
 * successful load switches to the UI thread, creates the shared PraiseView if needed, sends
 * message 2001, attaches the view again and hands it the decoded drawable. Every failure falls
 * back to the SVGA path with isRequestFail set to true. Per-question flags in PraiseHistorySP stop
 * a personal praise from repeating, and initialFeature clears that store when the stored live id
 * differs from the current one.
 */
package com.sybelio.library.liveroom.os.three.feature.praise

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
import com.sybelio.library.liveroom.entity.LoginCourseData

class PraiseFeature : AbstractOpenFeature {

    /**
     * Group and personal loads keep separate loaders, so a new request of one kind cancels only
     * the earlier loader of the same kind.
     */
    private var mGroupPraiseImageLoader: ImageAsyncLoader? = null
    private var mPersonalPraiseImageLoader: ImageAsyncLoader? = null
    private var mGroupPraiseWebpTarget: FutureTarget<WebpDrawable>? = null
    private var mPersonalPraiseWebpTarget: FutureTarget<WebpDrawable>? = null
    /**
     * One PraiseView serves both group and personal praise. It is created only when parent is
     * non-null, and dismissView sets it back to null.
     */
    private var view: PraiseView? = null
    /**
     * Latch set to true before any load starts, so a second show call returns at once while one is
     * loading or visible. This class only ever sets it to true, so another praise can appear only
     * after something sets it back to false.
     */
    var mIsShow = false

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.PRAISE
    }

    /**
     * Binds the praise observer first, then does the live-id bookkeeping, then calls
     * exclusiveFeature.
     */
    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(PraiseObserver(this))
        if (activity != null) {
            val dealHistory = PraiseHistorySP.getInstance()
            val lastLiveId = dealHistory.getString(activity, "live_id")
            val nowLiveId = LiveCourseGlobalConfig.COURSE_DATA.liveId
            // Example: if the stored live id is "A" and the current course is "B", the whole
            // praise history is cleared. If the stored id equals the current one, the history is
            // kept.
            if (!TextUtils.isEmpty(lastLiveId) && lastLiveId != nowLiveId) {
                dealHistory.clear(activity)
            }
            // The current live id is written only when no id was stored before.
            if (TextUtils.isEmpty(lastLiveId)) {
                dealHistory.putString(activity, "live_id", nowLiveId)
            }
        }

        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    /**
     * Pending image loads are cancelled and the praise view is destroyed and removed before the
     * base class handles the dismissal.
     */
    override fun dismissFeatureView(exclusive: Boolean) {
        mGroupPraiseImageLoader?.onDestory()
        mGroupPraiseImageLoader = null
        mPersonalPraiseImageLoader?.onDestory()
        mPersonalPraiseImageLoader = null
        mGroupPraiseWebpTarget?.cancel(true)
        mGroupPraiseWebpTarget = null
        mPersonalPraiseWebpTarget?.cancel(true)
        mPersonalPraiseWebpTarget = null
        dismissView()
        super.dismissFeatureView(exclusive)
    }

    fun showGroupPraiseView(group_name: String?, url: String?) {
        if (mIsShow) return
        mIsShow = true
        // A missing URL means nothing was requested, so isRequestFail is false here. The loaders'
        // failure handlers pass true instead.
        if (url == null || url.isEmpty()) {
            showGroupPraiseViewSvga(group_name, url, false)
        } else if (url.contains(".gif", true)) {
            showGroupPraiseViewGif(group_name, url)
        } else if (url.contains(".webp", true)) {
            showGroupPraiseViewWebp(group_name, url)
        } else {
            showGroupPraiseViewDrawable(group_name, url)
        }
    }

    /**
     * In every mode except the new playback API, a praise is shown only if an answer flag was
     * recorded for this question and no praise flag was. One URL is then picked at random: with
     * three URLs, Random.nextInt(3) returns an index from 0 to 2.
     */
    fun showPersonalPraiseView(questionId: String?, url: List<String>?) {
        if (!LiveCourseGlobalConfig.isPlaybackNewApi) {
            var isPraised = false
            var isReceiveAnswer = false
            val dealHistory = PraiseHistorySP.getInstance()
            if (activity != null) {
                isPraised = dealHistory.getBooleanValue(activity, generatePraiseSpKey(questionId, "praise"), false)
                isReceiveAnswer = dealHistory.getBooleanValue(activity, generatePraiseSpKey(questionId, "answer"), false)
            }
            // Example: answer true and praise false goes on; answer true and praise true returns,
            // because this question was already praised.
            if (!isReceiveAnswer || isPraised) return
        }
        // A null or empty list passes null, which sends the call to the SVGA path.
        showPersonalPraiseView(questionId, if (url == null || url.isEmpty()) null else url[Random.nextInt(url.size)])
    }

    fun showPersonalPraiseView(questionId: String?, url: String?) {
        val dealHistory = PraiseHistorySP.getInstance()
        // The praise flag is written before the latch check, so a praise blocked by mIsShow still
        // counts as done for this question.
        dealHistory.putBoolean(activity, generatePraiseSpKey(questionId, "praise"), true)
        if (mIsShow) return
        mIsShow = true
        if (url == null || url.isEmpty()) {
            showPersonalPraiseViewSvga(url, false)
        } else if (url.contains(".gif", true)) {
            showPersonalPraiseViewGif(url)
        } else if (url.contains(".webp", true)) {
            showPersonalPraiseViewWebp(url)
        } else {
            showPersonalPraiseViewDrawable(url)
        }
    }

    private fun showPersonalPraiseViewDrawable(imgUrl: String) {
        // 取消其他任务
        if (activity != null) {
            if (mPersonalPraiseImageLoader != null) {
                // The earlier personal load is cancelled before it is replaced, so a late callback
                // from it cannot show an old image.
                mPersonalPraiseImageLoader!!.onDestory()
            }
            mPersonalPraiseImageLoader = ImageAsyncLoader(activity!!, imgUrl)
            mPersonalPraiseImageLoader!!.MSG_TIMEOUT_TIME = 4000L
            mPersonalPraiseImageLoader!!.loadBitmapFromURL(object :
                Callback {
                override fun onResourceReady(resource: Any?) {
                    activity?.runOnUiThread(Runnable {
                        // If parent is null, view stays null and the view?. calls below do
                        // nothing.
                        if (parent != null && view == null) {
                            this@PraiseFeature.view = PraiseView(parent!!.context)
                        }
                        // Message 2001 is sent before every praise display, on every path.
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        // The view is detached without being destroyed and then added again, so
                        // the same PraiseView instance stays attached exactly once.
                        removeViewNotDestroy(view)
                        addView(view)
                        // The cast relies on loadBitmapFromURL delivering a BitmapDrawable. Any
                        // other type would throw here on the UI thread.
                        view?.showPersonalPraiseViewDrawable(resource as BitmapDrawable, imgUrl)
                    })
                }

                override fun onLoadFailed(
                    e: Exception?
                ) {
                    // A failed or timed-out bitmap load still shows praise, through the SVGA path
                    // flagged as a request failure.
                    activity?.runOnUiThread(Runnable { showPersonalPraiseViewSvga(imgUrl, true) })
                }
            }, true)
        }
    }

    /**
     * Same flow as the personal bitmap path, but it uses the group loader and passes group_name to
     * the view.
     */
    private fun showGroupPraiseViewDrawable(group_name: String?, imgUrl: String) {
        if (activity != null) {
            if (mGroupPraiseImageLoader != null) {
                mGroupPraiseImageLoader!!.onDestory()
            }
            mGroupPraiseImageLoader = ImageAsyncLoader(activity!!, imgUrl)
            mGroupPraiseImageLoader!!.MSG_TIMEOUT_TIME = 4000L
            mGroupPraiseImageLoader!!.loadBitmapFromURL(object :
                Callback {
                override fun onResourceReady(resource: Any?) {
                    activity?.runOnUiThread(Runnable {
                        if (parent != null && view == null) {
                            this@PraiseFeature.view = PraiseView(parent!!.context)
                        }
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        removeViewNotDestroy(view)
                        addView(view)
                        view?.showGroupPraiseViewDrawable(resource as BitmapDrawable, imgUrl)
                    })
                }

                override fun onLoadFailed(
                    e: Exception?
                ) {
                    // On failure, group_name is carried into the SVGA fallback so the group praise
                    // still names the group.
                    activity?.runOnUiThread(Runnable { showGroupPraiseViewSvga(group_name, imgUrl, true) })
                }
            }, true)
        }
    }

    private fun showPersonalPraiseViewGif(gifPath: String) {
        if (activity != null) {
            if (mPersonalPraiseImageLoader != null) {
                mPersonalPraiseImageLoader!!.onDestory()
            }
            mPersonalPraiseImageLoader = ImageAsyncLoader(activity!!, gifPath)
            mPersonalPraiseImageLoader!!.MSG_TIMEOUT_TIME = 4000L
            // GIF loads set TYPE to 1 and pass false as the last loader argument, where the bitmap
            // path passes true.
            mPersonalPraiseImageLoader!!.TYPE = 1
            mPersonalPraiseImageLoader!!.loadGifBitmapFromURL(object :
                Callback {
                override fun onResourceReady(resource: Any?) {
                    activity?.runOnUiThread(Runnable {
                        if (parent != null && view == null) {
                            this@PraiseFeature.view = PraiseView(parent!!.context)
                        }
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        removeViewNotDestroy(view)
                        addView(view)
                        // The cast relies on loadGifBitmapFromURL delivering a GifDrawable.
                        view?.showPersonalPraiseViewGif(resource as GifDrawable, gifPath)
                    })
                }

                override fun onLoadFailed(
                    e: Exception?
                ) {
                    activity?.runOnUiThread(Runnable { showPersonalPraiseViewSvga(gifPath, true) })
                }
            }, false)
        }
    }

    private fun showGroupPraiseViewGif(group_name: String?, gifPath: String) {
        if (activity != null) {
            if (mGroupPraiseImageLoader != null) {
                mGroupPraiseImageLoader!!.onDestory()
            }
            mGroupPraiseImageLoader = ImageAsyncLoader(activity!!, gifPath)
            mGroupPraiseImageLoader!!.MSG_TIMEOUT_TIME = 4000L
            mGroupPraiseImageLoader!!.TYPE = 1
            mGroupPraiseImageLoader!!.loadGifBitmapFromURL(object :
                Callback {
                override fun onResourceReady(resource: Any?) {
                    activity?.runOnUiThread(Runnable {
                        if (parent != null && view == null) {
                            this@PraiseFeature.view = PraiseView(parent!!.context)
                        }
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                        removeViewNotDestroy(view)
                        addView(view)
                        view?.showGroupPraiseViewGif(resource as GifDrawable, gifPath)
                    })
                }

                override fun onLoadFailed(
                    e: Exception?
                ) {
                    activity?.runOnUiThread(Runnable { showGroupPraiseViewSvga(group_name, gifPath, true) })
                }
            }, false)
        }
    }

    private fun showPersonalPraiseViewWebp(webpPath: String) {
        if (activity != null) {
            // Glide is bound to the activity from LiveCourseGlobalConfig rather than this
            // feature's activity. The !! throws if that value is null.
            mPersonalPraiseWebpTarget = Glide.with(LiveCourseGlobalConfig.activcity!!)
                .`as`(WebpDrawable::class.java)
                .load(webpPath)
                .addListener(object : RequestListener<WebpDrawable> {
                    override fun onResourceReady(
                        resource: WebpDrawable,
                        model: Any,
                        target: Target<WebpDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        activity?.runOnUiThread(Runnable {
                            // A null WebP resource is treated as a failure and falls back to SVGA.
                            if (resource == null) {
                                showPersonalPraiseViewSvga(webpPath, true)
                                return@Runnable
                            }
                            if (parent != null && view == null) view = PraiseView(parent!!.context)
                            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                            removeViewNotDestroy(view)
                            addView(view)
                            view?.showPersonalPraiseViewWebp(resource, webpPath)
                        })
                        // Returning true tells Glide this listener consumed the result, so no
                        // target gets it. This fits because submit() is called without a view
                        // target.
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<WebpDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The error is only printed. Recovery is the SVGA fallback on the next
                        // line.
                        e?.printStackTrace()
                        activity?.runOnUiThread(Runnable { showPersonalPraiseViewSvga(webpPath, true) })
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // to a target.
                        return true
                    }

                })
                .submit()
        }
    }

    private fun showGroupPraiseViewWebp(group_name: String?, webpPath: String) {
        if (activity != null) {
            mGroupPraiseWebpTarget = Glide.with(LiveCourseGlobalConfig.activcity!!)
                .`as`(WebpDrawable::class.java)
                .load(webpPath)
                .addListener(object : RequestListener<WebpDrawable> {
                    override fun onResourceReady(
                        resource: WebpDrawable,
                        model: Any,
                        target: Target<WebpDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        activity?.runOnUiThread(Runnable {
                            if (resource == null) {
                                // The group WebP path follows the personal one, keeping group_name
                                // for both the view and the fallback.
                                showGroupPraiseViewSvga(group_name, webpPath, true)
                                return@Runnable
                            }
                            if (parent != null && view == null) view = PraiseView(parent!!.context)
                            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                            removeViewNotDestroy(view)
                            addView(view)
                            view?.showGroupPraiseViewWebp(resource, webpPath)
                        })
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<WebpDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        e?.printStackTrace()
                        activity?.runOnUiThread(Runnable { showGroupPraiseViewSvga(group_name, webpPath, true) })
                        return true
                    }

                })
                .submit()
        }
    }

    /**
     * Used both for empty URLs and as the fallback for every failed load. A null URL reaches the
     * view as "".
     */
    private fun showPersonalPraiseViewSvga(url: String?, isRequestFail: Boolean) {
        if (parent != null && view == null) {
            view = PraiseView(parent!!.context)
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        removeViewNotDestroy(view)
        addView(view)
        view?.showPersonalPraiseViewSvga(url ?: "", isRequestFail)
    }

    /**
     * Group counterpart of the SVGA path. It forwards group_name and maps a null URL to "" in the
     * same way.
     */
    private fun showGroupPraiseViewSvga(group_name: String?, url: String?, isRequestFail: Boolean) {
        if (parent != null && view == null) {
            view = PraiseView(parent!!.context)
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        removeViewNotDestroy(view)
        addView(view)
        view?.showGroupPraiseViewSvga(group_name, url ?: "", isRequestFail)
    }

    /**
     * Destroys and detaches the view, then sets the field to null so the next praise builds a
     * fresh PraiseView. Calling it when no view exists does nothing.
     */
    fun dismissView() {
        if (view != null) {
            view?.onDestroy()
            removeView(view)
            view = null
        }
    }

}

/*
 * Builds a string key by concatenating the given prefix, the current course's liveId and userId,
 * then questionId; a null questionId appears as the text null.
 */
fun generatePraiseSpKey(questionId: String?, answerOrPraise: String): String {
    val data: LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
    return "${answerOrPraise}${data.liveId}${data.userId}${questionId}"
}
