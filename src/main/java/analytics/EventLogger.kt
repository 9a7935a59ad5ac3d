/*
 * Sends an analytics event through LogHandlerManager, but only once the stored privacy-agreement
 * flag is true. The caller's arguments are copied into a new map, and the level and environment
 * entries are added to it. Real-time events go to onEventRealTime and all others to onEvent. Any
 * exception is printed and swallowed.
 */
package analytics

import com.sybelio.logger.upload.LogHandlerManager
import com.sybelio.utils.SharedPreferencesManager
import app.prefs.AppConfigStore

/**
 * 事件日志上报封装，统一添加日志级别与环境参数。
 */
object EventLogger {

    private const val INFO_LEVEL = 6
    private const val ENV = "env"
    private const val LEVEL = "_lv"
    private const val AGREEMENT_TAG = "is_agreement_privacy"

    fun logEvent(
        module: String,
        option: String,
        isRealTime: Boolean,
        argMap: Map<String, Any>
    ) {
        // A missing flag reads as false, so events are dropped until the user agrees.
        if (needsAgreement()) return

        try {
            val optionMap = HashMap<String, Any>()
            optionMap.putAll(argMap)
            // This is written after the copy, so a caller's own "_lv" entry is overwritten with 6.
            optionMap[LEVEL] = INFO_LEVEL
            putEnvironment(optionMap)

            if (isRealTime) {
                LogHandlerManager.onEventRealTime(module, option, optionMap)
            } else {
                LogHandlerManager.onEvent(module, option, optionMap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun putEnvironment(map: MutableMap<String, Any>) {
        map[ENV] = AppConfigStore.getEnvSwitch()
    }

    private fun needsAgreement() = !SharedPreferencesManager.getBoolean(
        "shared_preferences_set",
        AGREEMENT_TAG,
        false
    )
}
