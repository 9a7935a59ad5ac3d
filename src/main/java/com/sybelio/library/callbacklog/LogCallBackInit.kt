/*
 * Stores a log-collection switch in private SharedPreferences and, in initLogCollect, starts
 * LogCallBackManager collection when the stored flag is true. Until initLogCollect binds
 * preferences, reads return the in-memory flag and switching is not persisted.
 */
package com.sybelio.library.callbacklog

import android.content.Context
import android.content.SharedPreferences

object LogCallBackInit {
    private const val SP_OPEN_START_LOG_COLLECT = "sp_open_start_log_collect"
    private const val SP_IS_START_LOG_COLLECT = "sp_is_start_log_collect"

    private var preferences: SharedPreferences? = null

    private var startCollectLog: Boolean = false

    /**
     * 初始化日志收集
     */
    fun initLogCollect(context: Context) {
        preferences = context.getSharedPreferences(SP_IS_START_LOG_COLLECT, Context.MODE_PRIVATE)
        startCollectLog = preferences!!.getBoolean(SP_OPEN_START_LOG_COLLECT,false)
        if (startCollectLog){
            LogCallBackManager.startLogCollect()
        }
    }

    /**
     * 是否开启收集日志
     */
    fun isStartLogCollect(): Boolean {
        return preferences?.getBoolean(SP_OPEN_START_LOG_COLLECT,false)?: startCollectLog
    }

    /**
     * 日志收集开关
     */
    fun switchLogCollect(open: Boolean) {
        startCollectLog = open
        // The commit is synchronous; changing the switch here neither starts nor stops collection,
        // which only begins in initLogCollect.
        preferences?.edit()?.putBoolean(SP_OPEN_START_LOG_COLLECT,open)?.commit()
    }
}
