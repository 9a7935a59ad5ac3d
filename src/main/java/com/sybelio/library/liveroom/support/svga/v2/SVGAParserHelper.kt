/*
 * Loads SVGA animations through two SVGAParser instances: one built on the activity passed to init
 * and one on the application context. Each asset load tries a fixed order of asset names and
 * reports through one ParseCompletion. init must run first so that both parsers exist, and onDestory
 * drops them again. decodeFromAssets tries one parser and then the other, while decodeFromAssetsBy
 * builds an ordered list of SVGAFileParser entries that decodeFromAssetsByIndex walks, moving on
 * after each error. The handler passes timeout messages to an SvgaLoader held through a weak
 * reference.
 */
package com.sybelio.library.liveroom.support.svga.v2

import android.app.Activity
import android.os.Message
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler
import com.sybelio.library.liveroom.support.svga.v2.parse.SVGAFileParser
import com.sybelio.utils.ContextProvider
import java.lang.ref.WeakReference
import java.net.URL
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class SVGAParserHelper {

    companion object {
        @JvmStatic
        val Default: SVGAParserHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SVGAParserHelper()
        }

        fun decodeFromAsset(name: String?, callback: SVGAParser.ParseCompletion?) {
            Default.decodeFromAssets(name, callback)
        }
    }

    // 资源中的svga
    var parser: SVGAParser? = null

    // app中的svga
    var appParser: SVGAParser? = null

    var handler: SvgaLoaderHandler? = null

    /**
     * Extra product lines whose folders decodeFromAssetsBy tries after the course's own product
     * line.
     */
    private val productLines: MutableList<String> = mutableListOf()

    class SvgaLoaderHandler(t: SVGAParserHelper?) : AbstractThreadWeakReferenceHandler<SVGAParserHelper>(t, true) {

        companion object {
            const val MESSAGE_ANY = 0x01
        }

        // msg.obj is read as a WeakReference; a missing or cleared reference does nothing, and a
        // live loader is told that its timeout has finished.
        override fun handleMessage(msg: Message?, t: SVGAParserHelper?) {
            val loaderReference = msg?.obj as? WeakReference<*>
            (loaderReference?.get() as SvgaLoader?)?.timeoutFinished()
        }
    }

    fun init(activity: Activity) {
        parser = SVGAParser(activity).apply {}
        appParser = SVGAParser(ContextProvider.getApplicationContext()).apply {}

        // The previous handler is destroyed before it is replaced, so calling init again does not
        // leave a stale handler running.
        handler?.onDestroy()
        handler = SvgaLoaderHandler(this)
    }

    fun onDestory() {
        parser = null
        appParser = null
        handler?.onDestroy()
        handler = null
    }

    /**
     * Replaces the list instead of adding to it, so calling this with no arguments clears it.
     */
    fun supportOtherProductLine(vararg productLine: String) {
        productLines.clear()
        productLines.addAll(productLine.toList())
    }

    @JvmOverloads
    fun decodeFromAssets(name: String?, callback: SVGAParser.ParseCompletion?, pluginFirst: Boolean = true) {
        if (name == null) {
            callback?.onError()
            return
        }
        // For name "gift" with pluginFirst, parser first tries "liveroom_gift". On error,
        // appParser tries "liveroom/<productLine>/liveroom_gift". With pluginFirst false, the same
        // two names are tried in reverse order.
        if (pluginFirst) {
            if (parser != null) {
                parser?.decodeFromAssets(pluginAssetsName(name), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        callback?.onComplete(videoItem)
                    }

                    override fun onError() {
                        appParser?.decodeFromAssets(masterAssetsName(name), callback)
                    }
                })
            } else {
                appParser?.decodeFromAssets(masterAssetsName(name), callback) ?: callback?.onError()
            }
        } else {
            if (appParser != null) {
                appParser?.decodeFromAssets(masterAssetsName(name), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        callback?.onComplete(videoItem)
                    }

                    override fun onError() {
                        parser?.decodeFromAssets(pluginAssetsName(name), callback)
                    }
                })
            } else {
                parser?.decodeFromAssets(pluginAssetsName(name), callback) ?: callback?.onError()
            }
        }
    }

    fun decodeFromAssetsBy(
        name: String?,
        callback: SVGAParser.ParseCompletion?,
        pluginFirst: Boolean = true,
        isUrl: Boolean = false
    ) {
        if (name == null) {
            callback?.onError()
            return
        }

        // URL loads skip the fallback chain and use appParser only; a malformed name makes the URL
        // constructor throw.
        if (isUrl) {
            appParser?.decodeFromURL(URL(name), callback)
            return
        }

        // With course product line "a", productLines ["b"] and pluginFirst, the order is plugin,
        // a, b; without pluginFirst it is a, b, plugin.
        val parsers = mutableListOf<SVGAFileParser>()

        LiveRoomLibraryConfig.COURSE_DATA.productLine?.let {
            parsers.add(SVGAFileParser(true, appParser, it, name))
        }
        productLines.forEach {
            parsers.add(SVGAFileParser(true, appParser, it, name))
        }
        if (pluginFirst) {
            parsers.add(0, SVGAFileParser(false, parser, "", name))
        } else {
            parsers.add(SVGAFileParser(false, parser, "", name))
        }

        decodeFromAssetsByIndex(parsers, 0, callback)
    }

    fun decodeFromAssetsByIndex(
        parsers: List<SVGAFileParser>,
        index: Int,
        callback: SVGAParser.ParseCompletion?
    ) {
        // The end of the list is reached only after every entry has failed, and it reports one
        // onError to the caller.
        if (parsers.size <= index) {
            callback?.onError()
            return
        }
        // getOrNull also turns a negative index into onError.
        val fileParser = parsers.getOrNull(index)
        if (fileParser == null) {
            callback?.onError()
            return
        }
        fileParser.decodeFromAssets(object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                callback?.onComplete(videoItem)
            }

            override fun onError() {
                // The walk moves forward only from an entry's own error callback, so entries are
                // tried one at a time and the first success stops the chain.
                decodeFromAssetsByIndex(parsers, index + 1, callback)
            }
        })
    }

    fun decodeFromURL(name: String?, callback: SVGAParser.ParseCompletion?) {
        if (name == null) {
            callback?.onError()
            return
        }
        if (appParser != null) {
            // The wrapper forwards both outcomes unchanged.
            appParser?.decodeFromURL(URL(name), object : SVGAParser.ParseCompletion {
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

    /**
     * Adds the prefix only once: "gift" becomes "liveroom_gift", while "liveroom_gift" stays as it
     * is.
     */
    fun pluginAssetsName(name: String): String {
        return if (name.startsWith("liveroom_")) {
            name
        } else {
            "liveroom_${name}"
        }
    }

    /**
     * Builds the path under the course's product-line folder and adds the "liveroom_" prefix to
     * the file name if it is missing.
     */
    fun masterAssetsName(name: String): String {
        val productLine = LiveRoomLibraryConfig.COURSE_DATA.productLine
        return if (name.startsWith("liveroom_")) {
            "liveroom/${productLine}/${name}"
        } else {
            "liveroom/${productLine}/liveroom_${name}"
        }
    }
}
