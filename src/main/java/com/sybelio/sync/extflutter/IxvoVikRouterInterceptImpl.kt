/*
 * Singleton router interceptor that turns router postcards into Flutter pages, fragments or Dart
 * method calls. init supplies the bridge classes, and opening a page calls initFlutterEngine. That
 * step caches an engine id per path and creates the engine, whose onEngineCreated builds one
 * IxvoVikMethodCallHandler per bridge module into moduleMap. METHOD routes and invokeFlutterMethod
 * then reach Dart through those handlers, matched by module-name prefix. Shared state is
 * moduleMap, cacheIdMap and currentActivity, which the boost activity and fragment keep updated.
 */
package com.sybelio.sync.extflutter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.sybelio.library.router.IRouterInterceptInterface
import com.sybelio.library.router.Postcard
import com.sybelio.library.router.RouteType
import com.sybelio.library.router.YQRouter
import com.sybelio.utils.ContextProvider
import com.ixvovik.yq_router.initFlutter.CommonFlutterFragment
import com.ixvovik.yq_router.initFlutter.EngineLifecycleListener
import com.ixvovik.yq_router.initFlutter.FlutterRouter
import com.ixvovik.yq_router.initFlutter.NativePageOpener

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

@SuppressLint("StaticFieldLeak")
object IxvoVikRouterInterceptImpl : IRouterInterceptInterface {
    //engineId->channelname,miodulename映射
    internal var moduleMap = mutableMapOf<String, IxvoVikMethodCallHandler>()
    /**
     * Forwarded to after this object's own engine handling.
     */
    private var legacyEngineLifecycleListener: EngineLifecycleListener? = null
    /**
     * Called after navigation through YQRouter has already happened.
     */
    private var legacyOpenNativePageListener: NativePageOpener? = null
    /**
     * Module name to bridge class. It stays null until init, so engines created before then get no
     * handlers.
     */
    private var birdgeMap: Map<String, Class<out IxvoVikBridgeInterface>>? = null
    var currentActivity: Activity? = null
    /**
     * Path to engine id, so reopening the same path reuses its id.
     */
    private var cacheIdMap: MutableMap<String, String> = mutableMapOf()
    private var activityClazz: Class<out IxvoVikBoostActivity> = IxvoVikBoostActivity::class.java
    private var fragmentClazz: Class<out CommonFlutterFragment>? = IxvoVikBoostFragment::class.java

    /**
     * Each call replaces FlutterRouter's global nativePageOpener and requests an engine cached
     * under engineId.
     */
    private fun initFlutterEngine(path: String, engineId: String) {
        cacheIdMap[path] = engineId
        FlutterRouter.getInstance().initEngineGroup(ContextProvider.getApplicationContext() as Application)
        FlutterRouter.getInstance().nativePageOpener = object : NativePageOpener {
            override fun openNativePage(
                context: Context,
                url: String,
                params: Map<String, Any?>,
                requestCode: Int
            ) {

                // Flutter requests for a native page go through YQRouter, using FlutterRouter's
                // current activity and the given request code.
                YQRouter.getIntance().build(url).withMap(params).navigation(
                    FlutterRouter.getInstance().activity, requestCode
                )

                //上层设置的监听
                legacyOpenNativePageListener?.openNativePage(context, url, params, requestCode)
            }
        }

        FlutterRouter.getInstance()
            .createAndCacheEngineWithId(ContextProvider.getApplicationContext(),
                object : EngineLifecycleListener {
                    override fun beforeCreateEngine(engineId: String?) {
                        //上层设置的监听
                        legacyEngineLifecycleListener?.beforeCreateEngine(engineId)
                    }

                    override fun onEngineCreated(engine: FlutterEngine?, engineId: String?) {
                        if (birdgeMap != null) {
                            for (entry in birdgeMap!!.entries) {
                                // Channels are bound to FlutterRouter's current engine
                                // dartExecutor, not the engine parameter.
                                val m = IxvoVikMethodCallHandler(
                                    FlutterRouter.getInstance().engine!!.dartExecutor,
                                    entry.key, entry.value,
                                )
                                // The key is module name plus engine id. For example, "user" and
                                // "fragment_cache_id_42" give "userfragment_cache_id_42", which is
                                // why lookups match by prefix.
                                moduleMap[entry.key + engineId] = m
                            }
                        }
                        //上层设置的监听
                        legacyEngineLifecycleListener?.onEngineCreated(engine, engineId)
                    }

                }, engineId)

    }

    /**
     * 初始化
     */
    fun init(
        bridgeMap: Map<String, Class<out IxvoVikBridgeInterface>>,
        activityClazz: Class<out IxvoVikBoostActivity>? = IxvoVikBoostActivity::class.java,
    ) {
        // A null class falls back to IxvoVikBoostActivity.
        this.activityClazz = activityClazz ?: IxvoVikBoostActivity::class.java
        birdgeMap = bridgeMap
        FlutterRouter.getInstance()
            .initEngineGroup(ContextProvider.getApplicationContext() as Application)
    }

    /**
     * 初始化容器
     */
    fun initFragment(
        fragmentClazz: Class<out CommonFlutterFragment>? = IxvoVikBoostFragment::class.java,
    ) {
        // Null is allowed and makes openFlutterFragment use the overload without a class.
        this.fragmentClazz = fragmentClazz
    }

    //设置 上层设置的监听器
    fun initListeners(
        legacyOpenNativePageListener: NativePageOpener? = null,
        legacyEngineLifecycleListener: EngineLifecycleListener? = null,
    ) {
        this.legacyOpenNativePageListener = legacyOpenNativePageListener
        this.legacyEngineLifecycleListener = legacyEngineLifecycleListener
    }

    /**
     * Returns a Fragment for FRAGMENT routes. It returns null for every other route and for a null
     * postcard.
     */
    override fun onPluginIntercept(context: Context?, intent: Intent?, postcard: Postcard?): Any? {
        postcard?.let {
            // Bundle entries with null values are dropped.
            val dataMap = mutableMapOf<String, Any>()
            postcard.bundle?.let { bundle ->
                bundle.keySet().forEach { key ->
                    val value = bundle.get(key)
                    if (value != null) {
                        dataMap[key] = value
                    }
                }
            }
            var name = postcard.targetName
            postcard.uri?.let { uri ->
                uri.scheme?.let {
                    if (uri.scheme == "flutter") {
                        name = uri.toString()
                    }
                }
            }

            when (postcard.routeType) {
                RouteType.FRAGMENT -> {
                    return openFlutterFragment(name, dataMap)
                }
                RouteType.METHOD -> {
                    when {
                        // With exactly one module registered, the name is used as the Dart method
                        // directly. An empty dataMap is sent as null params.
                        moduleMap.size == 1 -> {
                            for (value in moduleMap.values) {
                                if (dataMap.isEmpty()) {
                                    value.invokeMethod(name, null, null)
                                } else {
                                    value.invokeMethod(name, dataMap, null)
                                }
                            }
                        }
                        moduleMap.size > 1 -> {
                           // With several modules, the name must be "module\method", split on a
                           // literal backslash. For example, "user\refresh" calls "refresh" on
                           // every handler whose key starts with "user". Any other shape does
                           // nothing, and so does an empty moduleMap.
                           name.split("\\").run {
                               if (size == 2) {
                                   if (dataMap.isEmpty()) {
                                       val map: MutableMap<String, IxvoVikMethodCallHandler> =
                                           mutableMapOf()
                                       for (entry in moduleMap.entries) {
                                           if (entry.key.startsWith(this[0])) {
                                               map[entry.key] = entry.value
                                           }
                                       }
                                       for (entry in map.entries) {
                                           entry.value.invokeMethod(this[1], null, null)
                                       }
                                   } else {
                                       val map: MutableMap<String, IxvoVikMethodCallHandler> =
                                           mutableMapOf()
                                       for (entry in moduleMap.entries) {
                                           if (entry.key.startsWith(this[0])) {
                                               map[entry.key] = entry.value
                                           }
                                       }
                                       for (entry in map.entries) {
                                           entry.value.invokeMethod(this[1], dataMap, null)
                                       }
                                   }
                               }
                           }
                        }
                    }
                }
                else -> openFlutterBoostActivity(
                    context,
                    name, dataMap
                )
            }
        }
        // METHOD and activity routes produce no return value.
        return null
    }

    /**
     * 跳转flutter 页面  用 activity的方式
     */
    fun openFlutterBoostActivity(context: Context?, path: String, params: Map<String, Any>) {
        // An unseen path gets a timestamp-based id, which initFlutterEngine stores for reuse.
        val engineId = cacheIdMap[path] ?: "activity_engine_id_${System.currentTimeMillis()}"

        initFlutterEngine(path, engineId)

        // A null context throws here.
        FlutterRouter.getInstance().startFlutterActivity(
            context!!, path, params, false, 0, activityClazz
        )
    }

    private fun openFlutterFragment(url: String, map: Map<String, Any>?): Fragment? {
        //未进入engine创建前，取一个唯一值当做engine的id
        val engineId = cacheIdMap[url] ?: "fragment_cache_id_${System.currentTimeMillis()}"

        initFlutterEngine(url, engineId)
        // A local copy lets the nullable var be smart-cast.
        val clazz = fragmentClazz
        return if (clazz != null) {
            FlutterRouter.getInstance().createCachedEngineFragment(
                url, map, false, clazz
            )
        } else {
            FlutterRouter.getInstance().createCachedEngineFragment(
                url, map
            )
        }

    }

    /**
     * Sends to every handler whose key starts with moduleName, one call per engine. A prefix like
     * "user" also matches "userInfo" keys.
     */
    fun invokeFlutterMethod(
        moduleName: String, method: String, params: Any?,
        callback: MethodChannel.Result? = null,
    ) {
        val map: MutableMap<String, IxvoVikMethodCallHandler> = mutableMapOf()
        for (entry in moduleMap.entries) {
            if (entry.key.startsWith(moduleName)) {
                map[entry.key] = entry.value
            }
        }

        for (entry in map.entries) {
            entry.value.invokeMethod(method, params, callback)
        }
    }

    /**
     * A three-argument call resolves to this overload, not the one above with its defaulted
     * callback. The call is then sent without a reply callback.
     */
    fun invokeFlutterMethod(moduleName: String, method: String, params: Any?) {
        val map: MutableMap<String, IxvoVikMethodCallHandler> = mutableMapOf()
        for (entry in moduleMap.entries) {
            if (entry.key.startsWith(moduleName)) {
                map[entry.key] = entry.value
            }
        }

        for (entry in map.entries) {
            entry.value.invokeMethod(method, params)
        }
    }

}
