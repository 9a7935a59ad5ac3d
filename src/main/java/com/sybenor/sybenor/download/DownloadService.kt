/*
 * Android service that creates and initialises a DownloadManager allowing two parallel downloads
 * in onCreate. onBind returns null, so clients cannot bind, and onStartCommand keeps the default
 * behaviour.
 */
package com.sybenor.sybenor.download

import android.app.Service
import android.content.Intent
import android.os.IBinder

class DownloadService: Service() {
    private var instance: DownloadManager? = null

    override fun onCreate() {
        super.onCreate()
        log("onCreate()")
        // init must run here, before any task is added.
        instance = DownloadManager(2, this).apply {
            init()
        }
    }

    private fun log(msg: String) {
    }

    override fun onBind(intent: Intent?): IBinder? {
        log("onBind()")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand()")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy()")
    }

}
