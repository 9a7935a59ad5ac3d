/*
 * Describes where one user's video in a channel should be drawn. The target is either an Android
 * View or an IRtcRender, together with a render mode taken from the constants below.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import android.view.View

class RtcCanvas {

    companion object {
        const val RENDER_MODE_FIT = 0
        const val RENDER_MODE_FILL = 1
        const val RENDER_MODE_HIDDEN = 2
        const val RENDER_MODE_ADAPTIVE = 3
    }

    var view: View? = null
    /**
     * Defaults to 0, which is RENDER_MODE_FIT.
     */
    var renderMode = 0
    var uid: String
    var channelId: String

    var rtcRender: IRtcRender? = null

    // Always parsed from uid; falls back to 0 when uid is not a number
    var userIntId = 0L
        get() {
            return try {
                uid.toLong()
            } catch (t: Throwable) {
                t.printStackTrace()
                0L
            }
        }

    /**
     * Returns only the view, so canvases built with an IRtcRender have no view here.
     */
    val renderView: View?
        get() = view

    constructor(uid: String, channelId: String, view: View?) {
        this.uid = uid
        this.channelId = channelId
        this.view = view
    }

    constructor(uid: String, channelId: String, view: View?, renderMode: Int) : this(
        uid,
        channelId,
        view
    ) {
        this.renderMode = renderMode
    }

    /**
     * The cast to View? selects the view constructor, because a bare null would match both that
     * constructor and this IRtcRender overload.
     */
    constructor(uid: String, channelId: String, render: IRtcRender?) : this(uid, channelId, null as View?) {
        this.rtcRender = render
    }

    constructor(uid: String, channelId: String, render: IRtcRender?, renderMode: Int) : this(
        uid,
        channelId,
        render
    ) {
        this.renderMode = renderMode
    }
}
