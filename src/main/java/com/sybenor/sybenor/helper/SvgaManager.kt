/*
 * Holds one shared SVGA parser and decodes named animations from the svga/ assets folder, passing
 * results to an optional callback. initParser or setParser must run first; while the parser is
 * null, playSvga does nothing and no callback fires.
 */
package com.sybenor.sybenor.helper

import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

object SvgaManager {
    private const val SVGA_PATH = "svga/"
    private var parser: SVGAParser? = null

    fun getParser(): SVGAParser? {
        return parser
    }

    fun setParser(parser: SVGAParser?) {
        SvgaManager.parser = parser
    }

    fun initParser(appContext: Context) {
        parser = SVGAParser(appContext)
    }

    fun playSvga(name: String, callback: SvgaCallback? = null) {
        // An empty name reports onError at once without touching the parser.
        if (name.isEmpty()) {
            callback?.onError()
            return
        }
        parser?.decodeFromAssets(buildSvgaPath(name), SvgaLoadCallback(callback))
    }

    fun releaseParser() {
        parser = null
    }

    /**
     * For example, "star.svga" becomes "svga/star.svga".
     */
    fun buildSvgaPath(name: String): String {
        return SVGA_PATH + name
    }

    private class SvgaLoadCallback(private val callback: SvgaCallback?) : SVGAParser.ParseCompletion {
        override fun onError() {
            callback?.onError()
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            callback?.onComplete(videoItem)
        }
    }
}
