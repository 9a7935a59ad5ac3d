/*
 * Turns status and progress reports from a BLE network-configuration session into updates on
 * RobotAddFragmentViewModel. Progress values go to configProgressData. Status code 111 shows the
 * Wi-Fi list on the main thread, and code 0 keeps the connection and posts bind success. Any other
 * code toasts the state code, reports the buffered logs and unbinds. Once isKeepConnection is
 * true, both callbacks return at once.
 */
package com.sybenor.sybenor.robot.viewmodel

import app.callbacks.StatusCallback
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.robot.smartsdk.core.log.LogBuffer

/**
 * BLE 激活配网回调。
 *
 * @param model 所属的 RobotAddFragmentViewModel 实例。
 */
class BleActivateCallback(
    private val model: RobotAddFragmentViewModel
) : StatusCallback {
    /**
     * 结果码为 111 时在主线程执行。
     */
    private fun RobotAddFragmentViewModel.runOnActivity() {
        postDismissProgress()
        // Either the reference or its target may be null, for example once the activity is gone,
        // and then the Wi-Fi list is not shown.
        val activityRef = getActivity()
        // 获取 Activity 实例后执行跳转
        if (activityRef != null) {
            val localContext = activityRef.get()
            if (localContext != null) {
                showWifiListOn(localContext)
            }
        }
    }

    private fun RobotAddFragmentViewModel.resetState() {
        postScheduleReset()
    }


    private fun RobotAddFragmentViewModel.onConfigFailed() {
        postUnbind()
    }

    override fun onStatus(code: Int, optCode: Int, stateCode: Int) {
        // 调试日志文本（未输出）
        RobotAddFragmentViewModel.TAG
        "onResult: $code"
        if (model.isKeepConnection) return
        if (code == 111) {
            // Code 111 returns before loading is cleared, pending work is cancelled or logs are
            // cleared.
            model.mainHandler.post { model.runOnActivity() }
            return
        }
        model.loadingData.postValue(false)
        model.postCancelAll()
        if (code == 0) {
            model.isKeepConnection = true
            model.postBindSuccess()
            model.mainHandler.post { model.resetState() }
        } else {
            // A zero or negative state code shows no toast, codes 246 to 250 each get their own
            // message, and any other positive code gets the generic one.
            if (stateCode > 0) {
                when (stateCode) {
                    246 -> ToastUtils.show("无法检测到已连接路由器的信号 ($stateCode)")
                    247 -> ToastUtils.show("请选择2.4G网络连接 ($stateCode)")
                    248 -> ToastUtils.show("密码输入错误 ($stateCode)")
                    249 -> ToastUtils.show("路由器主动断开智慧兔 ($stateCode)")
                    250 -> ToastUtils.show("路由器分配IP失败 ($stateCode)")
                    else -> ToastUtils.show("配网失败 ($stateCode)")
                }
            }
            // 配网失败：收集日志并上报
            try {
                val logs = LogBuffer.snapshot()
                // 调试日志文本（未输出）
                RobotAddFragmentViewModel.TAG
                "配网结束，收集到 ${logs.size} 条日志"
                model.reportConfigResult(code, optCode, stateCode, logs)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            model.postScheduleReset()
            model.mainHandler.post { model.onConfigFailed() }
        }
        // Runs after both success and failure, so the next session starts with an empty log
        // buffer.
        try {
            LogBuffer.clear()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onMessage(msg: String) {
    }

    override fun onProgress(progress: Int) {
        if (model.isKeepConnection) return
        // 调试日志文本（未输出）
        RobotAddFragmentViewModel.TAG
        "配网进度：$progress%"
        model.configProgressData.postValue(progress)
    }
}
