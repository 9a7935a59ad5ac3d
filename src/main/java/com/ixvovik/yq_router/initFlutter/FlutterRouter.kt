/*
 * A single shared router creates Flutter engines from one FlutterEngineGroup, stores them in
 * FlutterEngineCache under an id, and opens Flutter screens bound to that cached engine. Calls
 * must run in order: initEngineGroup first, then createAndCacheEngineWithId to start an engine and
 * record cacheEngineId, and only then createCachedEngineFragment or startFlutterActivity, which
 * look the engine up by that id. The route and params reach the Dart side through the URL_KEY and
 * PARAMS_KEY entries in fragment arguments or intent extras. clearCaches and removeCachedEngine
 * drop engines from the cache together with the matching nativePageMap entries.
 */
package com.ixvovik.yq_router.initFlutter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterRouter {

    var engine: FlutterEngine? = null
        private set

    var activity: Activity? = null

    var engineGroup: FlutterEngineGroup? = null
        private set

    var cacheEngineId: String? = null

        private set

    var nativePageOpener: NativePageOpener? = null
        get() = field ?: throw Exception("未初始化IOpenNativePage")

    private val nativePageMap = HashMap<String, NativePageOpener>()


/**--------------------Flutter页面启动方式-------------------------------------------**/


    /**
     *  创建FlutterFragment, fragmentClazz必须是CommonFlutterFragment的子类
     *  destroyEngineWithFragment： Fragment销毁时是否一并销毁引擎
     */
    fun createCachedEngineFragment(url: String,params: Map<String, Any?>?,destroyEngineWithFragment:Boolean=false,
                                   fragmentClazz: Class<out CommonFlutterFragment> = CommonFlutterFragment::class.java): FlutterFragment {
        // The engine is looked up by the id recorded by the last createAndCacheEngineWithId call,
        // so that call must come first.
        val fragment = FlutterFragment.CachedEngineFragmentBuilder(fragmentClazz, cacheEngineId ?: "")
            .renderMode(RenderMode.texture)
            .destroyEngineWithFragment(destroyEngineWithFragment)
            .build<FlutterFragment>()
        // Params are copied into a serializable map so they can be stored in a Bundle; the map is
        // filled from params in the same way in both launch paths.
        val serializableParams = FlutterUtil.SerializableMap()
        serializableParams.putAll(params)
        // Because of ?., url and params are not stored if the built fragment has no arguments
        // Bundle.
        fragment.arguments?.putString(URL_KEY, url)
        fragment.arguments?.putSerializable(PARAMS_KEY, serializableParams)
        return fragment
    }

    /**
     * 调用startFlutterActivity后，
     * 如果返回的activity被销毁，则需调用 FlutterEngineCache.getInstance().clear()和nativePageMap.clear()
     * */
    fun startFlutterActivity(context: Context, path: String, params: Map<String, Any?>?,isTranBg:Boolean=false,requestCode: Int = 0,
                             activityClazz: Class<out FlutterActivity> = CommonFlutterActivity::class.java
    ) {
        // Transparent lets the screen underneath show through the Flutter view; opaque does not.
        val bgMode = if (isTranBg) FlutterActivityLaunchConfigs.BackgroundMode.transparent else FlutterActivityLaunchConfigs.BackgroundMode.opaque
        val intent = FlutterActivity.CachedEngineIntentBuilder(activityClazz, cacheEngineId ?: "")
            .backgroundMode(bgMode)
            .build(context)
        intent.putExtra(URL_KEY, path)
        val serializableParams = FlutterUtil.SerializableMap()
        serializableParams.putAll(params)
        intent.putExtra(PARAMS_KEY, serializableParams)
        // An Activity context can deliver the result for requestCode; any other context, such as
        // Application, has no task, so it needs FLAG_ACTIVITY_NEW_TASK.
        if(context is Activity){
            context.startActivityForResult(intent,requestCode)
        }else{
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    fun clearCaches(){
        try {
            FlutterEngineCache.getInstance().clear()
            nativePageMap.clear()
        }catch (e:Exception){

        }
    }


/**--------------------初始化引擎-------------------------------------------**/

    companion object {
        @Volatile
        private var instance: FlutterRouter? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from each creating one.
         */
        fun getInstance() = instance ?: synchronized(FlutterRouter::class) {
            instance
                ?: FlutterRouter().also { instance = it }
        }

        const val URL_KEY = "url"

        const val PARAMS_KEY = "params"

    }


    fun resetEngineGroup(){
        engineGroup = null
    }

    fun initEngineGroup(app: Application) {
        // A second call does nothing, so this can be called more than once; resetEngineGroup makes
        // the next call build a new group.
        if(engineGroup!=null)return
        engineGroup = FlutterEngineGroup(app)
    }

    /**
     * The default id is "engine_" followed by the current time in milliseconds. Each call
     * overwrites engine and cacheEngineId, and earlier engines stay in the cache until they are
     * removed.
     */
    fun createAndCacheEngineWithId(context: Context,lifecycleListenerType: EngineLifecycleListener?,cacheEngineId: String? = "engine_${System.currentTimeMillis()}") {
        if (engineGroup == null) {
            throw Exception("未初始化FlutterEngineGroup")
        }
        this.cacheEngineId = cacheEngineId
        // The listener is told the id before the engine exists and gets the running engine
        // afterwards.
        lifecycleListenerType?.beforeCreateEngine(cacheEngineId)
        val entryPoint = DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(),"main")
        engine = engineGroup?.createAndRunEngine(context, entryPoint)
        FlutterEngineCache.getInstance().put(cacheEngineId ?: "",engine)

        lifecycleListenerType?.onEngineCreated(engine,cacheEngineId)
    }

    /**
     * Unlike createAndCacheEngineWithId, this does not cache the engine. If creation fails, the
     * exception is caught and the engine from an earlier call is returned unchanged.
     */
    fun createEngine(context: Context):FlutterEngine? {
        try {
            if (engineGroup == null) {
                throw Exception("未初始化FlutterEngineGroup")
            }
            val entryPoint = DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(),"main")
            engine = engineGroup?.createAndRunEngine(context,entryPoint)
        }catch (e:Exception){

        }
        return engine
    }

    fun removeCachedEngine(id: String) {
        try {
            FlutterEngineCache.getInstance().remove(id)
            nativePageMap.remove(id)
        }catch (e:Exception){
        }
    }



}
