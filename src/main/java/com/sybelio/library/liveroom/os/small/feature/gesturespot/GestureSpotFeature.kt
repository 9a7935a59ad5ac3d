/*
 * Runs the live-room gesture spotting activity as an exclusive feature: setup registers its
 * observers, marks competing features as exclusive and preloads two sound effects into a
 * SoundPool. Broadcast handlers call showGestureSpotView or isPlayBack, which lazily create one
 * GestureSpotView under the parent and pass the data on, and submit results reach that view
 * through getStarReward. Dismissing the feature, going to background or calling dismissView all
 * drop the view and ask the small preview feature to stop gesture capture. play does nothing until
 * initialFeature has filled the sound list.
 */
package com.sybelio.library.liveroom.os.small.feature.gesturespot

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.view.ViewGroup
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.gesturespot.view.GestureSpotView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PkAnimation
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureSubmitRes

class GestureSpotFeature : AbstractOpenFeature, CourseActivityEnterbackgroundObserver {
    constructor(context: Context?,
                parentFeature:FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?,
                parentFeature:FeatureEnum?,
                level:Int) : super(context, parentFeature, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.GESTURE_SPOT
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(GestureSpotObserver(this))

        exclusiveFeature(
                FeatureEnum.SPEECH_RECOGNIZER,
                FeatureEnum.STAR_ANSWER_LINE_BOARD,
                FeatureEnum.PRAISE_RANK,
                FeatureEnum.REWARD_BOARD,
                FeatureEnum.POP_WINDOW,
                FeatureEnum.VOTE_BOARD,
                FeatureEnum.PUSH_ADVERT,
                FeatureEnum.VOICE_SCORE_BOARD,
                FeatureEnum.COURSE_WARE,
                FeatureEnum.EXAMINATION_BORAD,
                FeatureEnum.RECOMMEND_BOARD
        )

        bingingObserverHandler(CourseCommonSessionObserver(this))

        // The pool must exist before initMedia runs, otherwise both load calls yield null and the
        // stored ids fall back to 0; two streams cover the two effects loaded.
        soundPool?.release()
        mediaList.clear()
        soundPool = SoundPool(2, AudioManager.STREAM_MUSIC, 0)
        initMedia()
    }

    var gestureSpotView: GestureSpotView? = null

    /**
     * Moving to background tears the view down the same way a dismissal does.
     */
    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {
        dismissView()
    }

    /**
     * 展示手势预览
     */
    fun showScaningView(data: InteractiveGestureStartBroadcast?) {
        gestureSpotView?.showGestureSpotView(data)
    }

    fun forbiddenPermission() {
        gestureSpotView?.forbiddenPermission()
    }

    /**
     * 停止预览
     */
    fun stopPreview() {
        // The preview feature is reached only while the activity is still valid, and the safe cast
        // skips it when the loaded feature is missing or of another type.
        if (!ContextUtil.isActivityInviladate(activity)) {
            val manager = CourseFeatureManager.with(activity)
            (manager.loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature)?.smallPreviewView?.stopGestureSpot()
        }
    }

    fun isPlayBack(data: InteractiveGestureStartBroadcast?) {

        // The view is created only once a parent exists; with no parent gestureSpotView stays null
        // and the forwarded call below does nothing.
        if (parent != null) {
            if (gestureSpotView == null) {
                gestureSpotView = GestureSpotView(parent!!.context, this)
                addView(gestureSpotView)
            }
        }

        gestureSpotView?.isPlayBack(data)
    }

    fun showGestureSpotView(data: InteractiveGestureStartBroadcast?) {

        // Same lazy creation as isPlayBack, so whichever call comes first creates the single view.
        if (parent != null) {
            if (gestureSpotView == null) {
                gestureSpotView = GestureSpotView(parent!!.context, this)
                addView(gestureSpotView)
            }
        }

        gestureSpotView?.showGestureSpotView(data)

    }

    /**
     * Null whenever no view is shown, so callers must handle a missing handler.
     */
    public fun getHandler():Handler? {
        return gestureSpotView?.handler
    }

    /**
     * 接收提交手势的结果
     */
    fun getStarReward(data: InteractiveGestureSubmitRes?) {
        gestureSpotView?.getStarReward(data)
    }


    override fun dismissFeatureView(exclusive: Boolean) {
        // The view and preview are cleared before the base class finishes the dismissal.
        dismissView()
        super.dismissFeatureView(exclusive)
    }

    override fun releaseFeature() {
        super.releaseFeature()
        soundPool?.release()
        soundPool = null
        mediaList.clear()
    }

    fun dismissView() {
        if (null != gestureSpotView) {
            // Nulling the field lets the next show create a fresh view; stopPreview still runs
            // when no view existed.
            removeView(gestureSpotView)
            gestureSpotView = null
        }
        stopPreview()
    }

    fun addMyView() {
        if (null != parent && (null == gestureSpotView)){
            gestureSpotView = GestureSpotView(parent!!.context, this)
            addView(gestureSpotView)
        }
    }

    var soundPool: SoundPool? = null
    /**
     * Index 0 holds the end sound and index 1 the add-star sound, the order play callers rely on.
     */
    var mediaList: MutableList<Int> = mutableListOf()

    /**
     * 加载音频：结束音效与加星音效
     */
    fun initMedia() {
        // Both lookups use activity!!, so this throws if the feature has no activity yet.
        val audioId = PkAnimation.initAssetsResource("live_os_small_videopk_1v1_mark_sound_end.mp3", activity!!)
        val AddAudioId = PkAnimation.initAssetsResource("live_os_small_videopk_1v1_sound_addstar300ms.mp3", activity!!)

        val audioId1 = soundPool?.load(audioId, 1) ?: 0
        val audioId2 = soundPool?.load(AddAudioId, 1) ?: 0

        mediaList.add(audioId1)
        mediaList.add(audioId2)
    }

    /**
     * 播放指定位置音频
     */
    fun play(index: Int,loop: Int) {
        val count = mediaList.size
        try{
            // With both sounds loaded, index 1 plays the add-star sound and index 2 is skipped as
            // out of range; loop 0 plays once and -1 repeats until stopped.
            if (null != soundPool && count > 0 && index < count) {
                val mediaId = mediaList[index]
                soundPool?.play(mediaId, 1F, 1F, 1, loop, 1F)
            }
        }catch (e:Throwable){
            // Playback errors are only printed, never passed to the caller.
            e.printStackTrace()
        }
    }

    fun getMsg():String? {
        return gestureSpotView?.getMsg()
    }

    fun isOrdinaryGesture():Boolean? {
        // No view means false, otherwise the view's answer is returned as is.
        return if(gestureSpotView==null){
            false
        }else{
            gestureSpotView?.isOrdinaryStartGesture
        }
    }

    fun resetPreview(){
        gestureSpotView?.resetPreview()
    }

}
