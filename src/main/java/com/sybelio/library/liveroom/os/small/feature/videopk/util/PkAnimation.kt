/*
 * Helpers for the PK effects: animation builds single-property float animators, animationMove
 * groups the four used for a moving star, animatorSet plays a collection together and starts it at
 * once, and anmiationEnd forwards the set's callbacks to an AnimationListener. For sound,
 * initAssetsResource opens an asset descriptor, prepare loads it into a new MediaPlayer
 * synchronously, and play starts it.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.MediaPlayer
import android.view.View

import java.util.ArrayList

/**
 * Describe:封装动画方法
 */
class PkAnimation {
    /**
     * Mirrors Animator.AnimatorListener, so callers receive all four events through one object.
     */
    interface AnimationListener {
        fun onAnimationCancel(animation: Animator?) {}
        fun onAnimationEnd(animation: Animator?)
        fun onAnimationStart(animation: Animator?) {}
        fun onAnimationRepeat(animation: Animator?) {}
    }

    companion object {
        /** 加载assets文件夹中的资源文件*/
        fun initAssetsResource(path: String, context: Context): AssetFileDescriptor {
            val assetManager: AssetManager = context.assets
            // openFd works only for assets stored uncompressed; otherwise it throws, and the
            // caller owns the returned descriptor.
            return assetManager.openFd(path)
        }
    }

    // 封装属性动画方法
    fun animation(traceview: View?, propertyName: String?, values: FloatArray, duration: Long): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(traceview, propertyName, *values)
        // Zero keeps the animator's default duration; animationMove relies on this because
        // animatorSet sets the duration later.
        if (duration != 0L) {
            objectAnimator.duration = duration
        }//控制动画的时间
        return objectAnimator
    }

    /** 添加星星移动动画
     * starViews 星星对象
     * translationXvalues 动画X的值
     * translationYvalues 动画y的值
     * scaleXvalues 放大或缩小的值
     * */
    fun animationMove(starViews: View?,
                      translationXvalues: FloatArray, translationYvalues: FloatArray, scaleXvalues: FloatArray): ArrayList<ObjectAnimator> {
        val arrayList: ArrayList<ObjectAnimator> = ArrayList()
        arrayList.add(animation(starViews, "translationX", translationXvalues, 0L))
        arrayList.add(animation(starViews, "translationY", translationYvalues, 0L))
        arrayList.add(animation(starViews, "scaleX", scaleXvalues, 0L))
        // scaleY reuses the X values, so the view scales evenly.
        arrayList.add(animation(starViews, "scaleY", scaleXvalues, 0L))
        return arrayList
    }


    fun animatorSet(animationList: Collection<Animator>, duration: Long): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Set before playTogether, this duration is applied to every child animator and overrides
        // theirs.
        animatorSet.duration = duration
        animatorSet.playTogether(animationList)
        // The set is already running on return, so a listener added later through anmiationEnd
        // gets its end or cancel events.
        animatorSet.start()
        return animatorSet
    }

    // 获取动画结束的的回调
    fun anmiationEnd(animatorSet: AnimatorSet?, listener: AnimationListener) {
        // A null set registers nothing, and no listener is ever called.
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                listener.onAnimationRepeat(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                listener.onAnimationEnd(animation)
            }

            override fun onAnimationCancel(animation: Animator?) {
                listener.onAnimationCancel(animation)
            }

            override fun onAnimationStart(animation: Animator?) {
                listener.onAnimationStart(animation)
            }
        })
    }

    // 播放声音
    fun play(mediaPlayer: MediaPlayer) {
        // Any Throwable, such as a start on an unprepared player, is only printed, so playback
        // failure is silent.
        try {
            mediaPlayer.start()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun prepare(assetFileDescriptor: AssetFileDescriptor): MediaPlayer {
        val mediaPlayer = MediaPlayer()
        //第一个参数是文件描述符,第二个参数是要播放文件的开始位置,第三个参数是你要播多长,其实就是整个文件的大小。
        mediaPlayer.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
        // Synchronous prepare blocks until ready, and errors from it or setDataSource reach the
        // caller.
        mediaPlayer.prepare()
        return mediaPlayer
    }

}
