/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers. If that Activity
 * implements LifecycleDataLoader, it asks it for the session data or manager. The View, ViewGroup
 * and Context overloads differ only in where the Context comes from. All of them return null for
 * null input, when no Activity is found, or when the Activity is not a loader.
 */
package com.sybelio.library.liveroom.lifecycle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup

import kotlin.jvm.JvmStatic

object LifecycleDataHelper {

    @JvmStatic
    fun getLifecycleDataLoader(context: Context?): LifecycleDataLoader? {
        // The safe cast yields null instead of throwing when the Activity does not implement
        // LifecycleDataLoader.
        return getActivity(context) as? LifecycleDataLoader
    }

    @JvmStatic
     fun getActivity(context: Context?): Activity? {
        var mContext = context
        // Follows baseContext links until an Activity appears. For example, a ContextThemeWrapper
        // wrapping an Activity resolves after one step. A chain that ends in a non-wrapper context
        // returns null.
        while (mContext is ContextWrapper) {
            if (mContext is Activity) {
                return mContext
            }
            mContext = mContext.baseContext
        }
        return null
    }

    @JvmStatic
    fun <L: CourseLifeCycleData?> getSessionData(viewGroup: ViewGroup?): L?{
        return getLifecycleDataLoader(viewGroup?.context)?.courseSessionData()
    }

    @JvmStatic
    fun <L: CourseLifeCycleManager?> courseSessionManager(viewGroup: ViewGroup?): L?{
        return getLifecycleDataLoader(viewGroup?.context)?.courseSessionManager()
    }

    @JvmStatic
    fun <L: CourseLifeCycleData?> getSessionData(view: View?): L?{
        return getLifecycleDataLoader(view?.context)?.courseSessionData()
    }

    @JvmStatic
    fun <L: CourseLifeCycleManager?> courseSessionManager(view: View?): L?{
        return getLifecycleDataLoader(view?.context)?.courseSessionManager()
    }

    @JvmStatic
    fun <L: CourseLifeCycleData?> getSessionData(context: Context?): L?{
        return getLifecycleDataLoader(context)?.courseSessionData()
    }

    @JvmStatic
    fun <L: CourseLifeCycleManager?> courseSessionManager(context: Context?): L?{
        return getLifecycleDataLoader(context)?.courseSessionManager()
    }

}
