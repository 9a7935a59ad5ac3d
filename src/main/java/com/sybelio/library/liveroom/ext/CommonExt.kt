/*
 * Small helpers of the live room: checkNotEmpty gives a collection back only when it holds
 * something (null otherwise), as an extension or a plain call; getDp turns dp into pixels.
 */
package com.sybelio.library.liveroom.ext

import android.content.res.Resources

fun <C : Collection<*>> C?.checkNotEmpty(): C? = if (this == null || this.isEmpty()) null else this

@JvmName("checkNotEmptyOf")
fun <C : Collection<*>> checkNotEmpty(collection: C?): C? = collection.checkNotEmpty()

fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
