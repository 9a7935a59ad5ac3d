/*
 * Starts Koin once per process with the application context and ixdavioCaptureModule, and returns
 * early if a global Koin context already exists.
 */
package com.sybenor.sybenor.ixdavio.capture.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.GlobalContext

object KoinInitializer {
    
    fun initKoin(application: Application) {
        // 检查 Koin 是否已经初始化，避免重复启动
        val existingKoin = GlobalContext.getOrNull()
        if (existingKoin != null) {
            return
        }
        try {
            // Koin 未初始化，可以安全启动
            startKoin {
                androidContext(application)
                modules(ixdavioCaptureModule)
            }
        } catch (e: Exception) {
            // Startup failures are printed, not rethrown, so the caller carries on without Koin.
            e.printStackTrace()
        }
    }
}
