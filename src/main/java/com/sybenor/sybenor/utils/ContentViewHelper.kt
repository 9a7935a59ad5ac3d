/*
 * Resolves an activity's android.R.id.content container and its first child, either from an
 * activity or from a view through ActivityUtils2.getActivityOf.
 */
package com.sybenor.sybenor.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object ContentViewHelper {
    fun getContentView(activity: Activity?): ViewGroup? {
        return activity?.findViewById(android.R.id.content)
    }

    fun getContentViewForView(v: View):ViewGroup? {
        val activity = ActivityUtils2.getActivityOf(v)?: return null
        return getContentView(activity)
    }

    fun getContentChild(activity: Activity?): ViewGroup? {
        // A null activity or an empty container gives null, but a first child that is not a
        // ViewGroup makes the cast throw ClassCastException.
        return getContentView(activity)?.getChildAt(0) as ViewGroup?
    }

    fun getContentChildForView(v: View): ViewGroup? {
        val activity = ActivityUtils2.getActivityOf(v)?: return null
        return getContentView(activity)?.getChildAt(0) as ViewGroup?
    }
}
