/*
 * Builds an asset path for an SVGA animation from productLine and name, passes it to the
 * SVGAParser and relays the outcome to the caller's callback. In master mode the file lives under
 * liveroom/<productLine>/; otherwise the bare name is used. Both modes add the liveroom_ prefix
 * unless the name already has it.
 */
package com.sybelio.library.liveroom.support.svga.v2.parse

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 辅助解析 SVGAVideoEntity
 *
 */
class SVGAFileParser(
    var master: Boolean,
    var parser: SVGAParser?,
    var productLine: String,
    var name: String
) {

    private fun assetsName(): String {
        return if (master) {
            masterAssetsName()
        } else pluginAssetsName()
    }

    /**
     * Example: productLine "math" and name "star" give "liveroom/math/liveroom_star"; name
     * "liveroom_star" gives the same path.
     */
    private fun masterAssetsName(): String {
        // 合法的 svga 资源名称带了 提前，可以直接加到 liveroom 文件夹中
        return if (name.startsWith("liveroom_")) {
            "liveroom/" + productLine + "/" + name
        } else {
            "liveroom/" + productLine + "/liveroom_" + name
        }
    }

    /**
     * Example: "star" becomes "liveroom_star", and "liveroom_star" stays as it is.
     */
    private fun pluginAssetsName(): String {
        return if (name.startsWith("liveroom_")) {
            name
        } else {
            "liveroom_$name"
        }
    }

    /**
     * A null parser reports onError right away. A null callback silently drops both outcomes.
     */
    fun decodeFromAssets(callback: SVGAParser.ParseCompletion?) {
        if (parser != null) {
            parser?.decodeFromAssets(assetsName(), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    callback?.onComplete(videoItem)
                }

                override fun onError() {
                    callback?.onError()
                }
            })
        } else {
            callback?.onError()
        }

    }
}
