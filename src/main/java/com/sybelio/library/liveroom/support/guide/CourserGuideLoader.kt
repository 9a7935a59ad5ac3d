/*
 * Shows a chain of guide views, one at a time, inside a target ViewGroup. The constructor queues
 * the first view class, next queues more, into sets the container, and exec starts at step 0. Each
 * step builds its view class by reflection with the target's context and adds it to the target.
 * guideFinished then moves on to the next step. When the steps run out, the target is null or
 * building fails, the loader removes itself from the static list and tells courseGuideCallback.
 */
package com.sybelio.library.liveroom.support.guide

import android.content.Context
import android.view.ViewGroup

import java.util.ArrayList

class CourserGuideLoader(guideViewClazz: Class<CourseGuideView>?) : CourseGuideCallback {

    companion object {
        /**
         * Holds a strong reference to each loader from exec until finished, so a running chain
         * stays reachable while its views are on screen.
         */
        private val loader = ArrayList<CourserGuideLoader>()

        fun start(guideViewClazz: Class<CourseGuideView>?): CourserGuideLoader {
            return CourserGuideLoader(guideViewClazz)
        }
    }

    var data = ArrayList<CourseGuideData>()
    var target: ViewGroup? = null

    var courseGuideCallback: CourseGuideCallback? = null

    /**
     * Index of the current step; exec resets it to 0, and guideFinished increments it before the
     * next view is built.
     */
    var step = 0

    init {
        next(guideViewClazz)
    }

    fun exec() {
        loader.add(this)
        step = 0
        localExec(0)
    }

    private fun finished() {
        loader.remove(this)
        courseGuideCallback?.guideFinished()
    }

    private fun localExec(step: Int) {
        // With two steps queued, a call for step 2 lands here and ends the chain.
        if (data.size <= step) {
            finished()
            return
        } else if (target == null) {
            finished()
            return
        }
        try {
            // Instantiate the guide view reflectively with the target's context
            val constructor =
                data[step].guideViewClazz!!.getDeclaredConstructor(Context::class.java)
            constructor.isAccessible = true
            val view = constructor.newInstance(target!!.context)
            target?.addView(view)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any reflection or addView failure ends the whole chain, not just this step.
            finished()
        }
    }

    fun next(guideViewClazz: Class<CourseGuideView>?) {
        data.add(CourseGuideData(guideViewClazz))
    }

    /**
     * Must be called before exec; otherwise localExec sees a null target and finishes at once.
     */
    fun into(target: ViewGroup) {
        this.target = target
    }

    override fun guideFinished() {
        // The pre-increment means that when step 0 reports done, step 1 is built.
        localExec(++step)
    }
}
