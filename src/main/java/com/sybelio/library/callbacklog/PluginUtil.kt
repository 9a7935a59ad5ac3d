package com.sybelio.library.callbacklog

import java.io.File

/**
 * Logs of the app's plugin host. The app hosts no plugins (extplugin installs none), so there is
 * no plugin log to collect.
 */
object PluginUtil {
    fun getRepluginLogFile(): File? = null
}
