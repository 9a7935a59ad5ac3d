/*
 * Base layout for group PK views. It lazily creates a full-screen SVGA animation overlay, plays
 * short sound resources through a SoundPool, and can remove itself after a delay. initSVGAView
 * creates the overlay once and attaches it, and soundPlay builds the pool on first use. onDestroy
 * clears the overlay's callbacks, stops its animation and releases the pool, so a later soundPlay
 * would build a new pool.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view

import android.graphics.Color
import android.media.AudioAttributes
import android.media.SoundPool
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.support.widget.TouchAreaSVGAImage
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkLogicAgent
import com.sybelio.library.liveroom.os.three.feature.grouppknew.logic.TeamEnergyHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PkBaseView(feature: NewGroupPkFeature) : AbstractLogicRelativeLayout<NewGroupPkLogicAgent>(feature) {

    val teamEnergyHelper = TeamEnergyHelper()

    var svgaImageView :TouchAreaSVGAImage? = null

    private var mSoundPool: SoundPool? = null

    open fun initSVGAView(){

        // Reuses the stored overlay if one exists. Otherwise it builds one that fills the parent
        // over a translucent black backdrop, stays on its last frame after playback
        // (FillMode.Forward), and is saved in the field.
        val svgaImageView = svgaImageView ?: TouchAreaSVGAImage(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.parseColor("#CC000000"))
            fillMode = SVGAImageView.FillMode.Forward
        }.also {
            this.svgaImageView = it
        }

        // Attaches the overlay only when it has no parent, so repeated calls never add it twice.
        if (svgaImageView.parent == null) {
            addView(svgaImageView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        svgaImageView?.apply {
            setClickAreaCallback(null)
            callback = null
            stopAnimation()
        }
        mSoundPool?.release()
        mSoundPool = null
    }

    /**
     * Waits the given milliseconds in the common live scope, then calls removeView on the main
     * thread, where view changes belong.
     */
    fun removeViewDelayed(delayed: Long) {
        commonLiveScope.launch {
            delay(delayed)
            withContext(Dispatchers.Main) {
                removeView()
            }
        }
    }

    fun soundPlay(fileName:Int){
        if (mSoundPool == null) {
            mSoundPool =  SoundPool.Builder()
                .setMaxStreams(8) //允许同时播放多个声音
                .setAudioAttributes(
                    AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)//设置音频流的合适属性
                    .setUsage(AudioAttributes.USAGE_MEDIA)//设置音频属性的使用方式
                    .build())
                .build()
        }
        // load returns a sample id at once, but the sound is not playable until loading completes.
        val load =  mSoundPool!!.load(context,fileName, 1)
        // Status 0 means the load succeeded. The sample then plays once at half volume on both
        // channels at normal rate.
        mSoundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (status == 0)
                soundPool.play(sampleId, 0.5f, 0.5f, 1, 0, 1.0f)
        }
    }
}
