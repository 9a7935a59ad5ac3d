/*
 * Opens the live room and the playback room. The rooms' routes are registered per product line by
 * their LiveRoomRouterAdapter (buildRouter); the enter parameters are a JSON object (possibly
 * wrapped as an "enterParams" string, with a nested "data" object merged into the top level by
 * fixJSON) whose "product_line" picks the adapter ("os" when absent). The room activity gets the
 * parameters as its JSON_DATA extra and the debug-log switch as LOG_DEBUG.
 */
package com.sybelio.library.liveroom.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.library.liveroom.os.router.OsRoomRouterAdapter
import com.sybelio.library.router.ParamsItem
import com.sybelio.library.router.RouteMeta
import com.sybelio.library.router.Type
import org.json.JSONObject

object LiveRoomRouter {

    private const val TAG = "LiveRoomRouter"
    private const val JSON_DATA = "JSON_DATA"
    private const val LOG_DEBUG = "LOG_DEBUG"

    private val adapters: MutableMap<String, LiveRoomRouterAdapter> = HashMap()
    private val routeMap: MutableMap<String, RouteMeta> = HashMap()

    /** The extras every room route takes. */
    @JvmStatic
    fun buildParamsItem(): Array<ParamsItem> {
        return arrayOf(ParamsItem(JSON_DATA, JSON_DATA, Type.STRING), ParamsItem(LOG_DEBUG, LOG_DEBUG, Type.BOOLEAN))
    }

    /** Registers the adapter and writes its routes into the map (and into the router's own map). */
    @JvmStatic
    fun buildRouter(map: MutableMap<String, RouteMeta>, fromCompile: Boolean, adapter: LiveRoomRouterAdapter) {
        synchronized(adapters) {
            adapters[adapter.productLineKey] = adapter
            adapter.buildRouterPath(map, fromCompile)
            if (map !== routeMap) {
                adapter.buildRouterPath(routeMap, fromCompile)
            }
        }
    }

    @JvmStatic
    fun chackAdapter(productLine: String): Boolean {
        synchronized(adapters) {
            return adapters.containsKey(productLine)
        }
    }

    /** A copy of the object with the members of its "data" object moved to the top level. */
    @JvmStatic
    fun fixJSON(jsonObject: JSONObject?): JSONObject? {
        if (jsonObject == null) {
            return null
        }
        val result = JSONObject()
        return try {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if ("data" != key) {
                    result.put(key, jsonObject.get(key))
                }
            }
            jsonObject.optJSONObject("data")?.let { data ->
                val dataKeys = data.keys()
                while (dataKeys.hasNext()) {
                    val key = dataKeys.next()
                    result.put(key, data.get(key))
                }
            }
            result
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun openLiveStream(context: Context?, params: String?, fromCompile: Boolean, debug: Boolean = false) {
        open(context, params, 1, fromCompile, debug)
    }

    @JvmStatic
    @JvmOverloads
    fun openPlayback(context: Context?, params: JSONObject?, fromCompile: Boolean, debug: Boolean = false) {
        open(context, params?.toString(), 2, fromCompile, debug)
    }

    private fun open(context: Context?, params: String?, type: Int, fromCompile: Boolean, debug: Boolean) {
        if (context == null || params == null) {
            LiveRoomLog.e(TAG, "no context or no enter parameters")
            return
        }
        try {
            var json = JSONObject(params)
            if (json.has("enterParams")) {
                json = JSONObject(json.optString("enterParams"))
            }
            val fixed = fixJSON(json) ?: json
            val productLine = fixed.optString("product_line").ifEmpty { OsRoomRouterAdapter.OPEN }
            if (!chackAdapter(OsRoomRouterAdapter.OPEN)) {
                buildRouter(routeMap, fromCompile, OsRoomRouterAdapter())
            }
            val adapter = synchronized(adapters) { adapters[productLine] ?: adapters[OsRoomRouterAdapter.OPEN] } ?: return
            val meta = routeMap[adapter.getPath(type)] ?: return
            val intent = Intent()
            intent.setClassName(context, meta.targetName)
            intent.putExtra(JSON_DATA, json.toString())
            intent.putExtra(LOG_DEBUG, debug)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Throwable) {
            LiveRoomLog.e(TAG, "cannot open the room: " + e.message)
        }
    }
}
