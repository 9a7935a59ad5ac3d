package boost

import android.app.Application
import android.content.Context
import com.ixvovik.yq_router.initFlutter.EngineLifecycleListener
import com.ixvovik.yq_router.initFlutter.FlutterRouter
import com.sybelio.sync.extflutter.IxvoVikMethodCallHandler
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl
import com.sybelio.utils.ContextProvider
import com.sybenor.sybenor.flutter.FlutterEventBridge
import com.sybenor.sybenor.flutter.boost.BoostInit
import com.sybenor.sybenor.flutter.plugin.YqxMethodChannel
import com.sybenor.sybenor.pen.PenWriteSupport
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.MainScope

/**
 * Keeps the app's Flutter engine: made and cached once the SDKs start (after the licence), with
 * the app's channels on it (the method channel YqxMethodChannel answers, the event channels of
 * FlutterEventBridge, and the pen channels of BoostInit's bridges, as the router registers them on
 * its engines, in the router's map, so the app's calls to the Dart side reach this engine). A new user gets a new engine, so no page keeps the last user's state; a sign-in
 * also sets the pen up for the new user, as a child switch does.
 */
object FlutterBoostHolder {
    private const val ENGINE_ID = "yqx_main_engine"
    private const val METHOD_CHANNEL = "com.sybenor.sybenor/yqx_flutter_plugin"

    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
        FlutterRouter.getInstance().initEngineGroup(context.applicationContext as Application)
    }

    /** Creates the engine and registers the channels on it; init must have run. */
    fun start() {
        val context = appContext ?: return
        FlutterRouter.getInstance().createAndCacheEngineWithId(context, object : EngineLifecycleListener {
            override fun beforeCreateEngine(engineId: String?) {
            }

            override fun onEngineCreated(engine: FlutterEngine?, engineId: String?) {
                val messenger = engine?.dartExecutor ?: return
                YqxMethodChannel().apply { scope = MainScope() }
                    .setupMethodChannel(MethodChannel(messenger, METHOD_CHANNEL))
                FlutterEventBridge.getInstance().registerChannel(messenger, "mine")
                FlutterEventBridge.getInstance().registerChannel(messenger, "profile")
                for ((channel, bridge) in BoostInit.penBridges) {
                    IxvoVikRouterInterceptImpl.moduleMap[channel + engineId] = IxvoVikMethodCallHandler(messenger, channel, bridge)
                }
            }
        }, ENGINE_ID)
    }

    fun onLogin() {
        refreshBoost()
        PenWriteSupport.instance.preLogin(ContextProvider.getApplicationContext())
    }

    fun onLogout() {
        FlutterRouter.getInstance().removeCachedEngine(ENGINE_ID)
    }

    /** Drops the engine of the last user and starts a new one. */
    fun refreshBoost() {
        FlutterRouter.getInstance().removeCachedEngine(ENGINE_ID)
        start()
    }
}
