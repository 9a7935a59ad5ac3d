package com.sybenor.sybenor.utils

import android.app.Activity
import android.app.ActivityThread
import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity

/**
 * Finds the Activity behind a View or Context (unwrapping ContextWrappers); null when there is none.
 */
object ActivityUtils2 {

    fun getActivity(context: Context?): Activity? = ActivityUtils.findActivity(context)

    fun getActivity(view: View?): Activity? = ActivityUtils.findActivity(view)

    fun findActivity(view: View?): Activity? = getActivity(view)

    fun getActivityOf(view: View?): Activity? = getActivity(view)

    fun getFragmentActivity(view: View?): FragmentActivity? = getActivity(view) as? FragmentActivity

    fun findFragmentActivity(view: View?): FragmentActivity? = getFragmentActivity(view)

    fun findComponentActivity(view: View?): ComponentActivity? = getActivity(view) as? ComponentActivity

    /** The application context (for resources and system services that do not need a window). */
    fun currentContext(): Context? = ActivityThread.currentApplication()
}

fun View.findActivity(): Activity? = ActivityUtils2.getActivity(this)

fun View.getActivityFromView(): Activity? = ActivityUtils2.getActivity(this)

fun View.findFragmentActivity(): FragmentActivity? = ActivityUtils2.getFragmentActivity(this)

inline fun <reified T : Activity> View.findSearchActivity(): T? = ActivityUtils2.getActivity(this) as? T
