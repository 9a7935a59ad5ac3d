/*
 * Supplies JinshuMiddleView pages by position: a count, creation, binding, bitmap capture through
 * a callback, per-position info, release and a mutable current position.
 */
package com.sybelio.yqpen.jinshu.adapter

import android.graphics.Bitmap

import com.sybelio.yqpen.jinshu.JinshuMiddleView

interface IMiddleViewAdapter {

    val viewCount: Int

    fun createView(position: Int): JinshuMiddleView?

    fun bindView(view: JinshuMiddleView, position: Int )

    fun captureView(position: Int, callback: (Bitmap?) -> Unit)

    fun getViewInfo(position: Int): Any?

    fun releaseView(view: JinshuMiddleView)

    var currentPosition: Int
}
