/*
 * Small helpers the rooms' features import from the ext package: a list that is null when empty,
 * and dp converted to pixels with the system display density.
 */
package com.sybelio.library.liveroom.ext

import android.content.res.Resources

/** The list itself, or null when it is null or empty. */
fun <T> List<T>?.checkNotEmpty(): List<T>? = if (this.isNullOrEmpty()) null else this

@JvmName("checkNotEmptyOf")
fun <T> checkNotEmpty(list: List<T>?): List<T>? = list.checkNotEmpty()

/** dp in pixels, rounded as ScreenUtils.dp2px does. */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
