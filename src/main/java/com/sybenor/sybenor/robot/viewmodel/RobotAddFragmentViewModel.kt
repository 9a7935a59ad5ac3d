/*
 * Keeps the add page's state in LiveData fields and walks one add attempt through dialogs: the
 * Wi-Fi list, the Wi-Fi form, then a progress dialog that shows configProgressData as a
 * percentage. The page activity is held weakly in the companion so that the form can start the
 * bind. The post methods move their view and state changes onto mainHandler; a bind the server
 * accepts goes on through handleBindResult, while postShowAddFailed with postScheduleReset ends a
 * failed attempt.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import ble.options.BkSmartBleActivateOptions
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.RobotProgressDialogBinding
import com.sybenor.sybenor.databinding.RobotWifiConfigDialogBinding
import com.sybenor.sybenor.databinding.RobotWifiListDialogBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotDevice
import com.sybenor.sybenor.robot.model.WifiInfo
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleDeviceActivator
import com.sybenor.sybenor.robot.view.adapter.WifiListAdapter
import com.sybenor.sybenor.robot.wifi.WifiFrequencyChecker
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.widget.BaseBindingDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The add page of the robot chosen on the search page (RobotManager.getCurrentDevice): connects
 * to it over BLE (status 111: ready for Wi-Fi), lets the robot list the Wi-Fi networks it sees,
 * binds it to the child on the server (/app/pet/bind-device) with the chosen network, then sends
 * the Wi-Fi credentials; the robot's status 0 completes the add, any other status unbinds it again.
 */
class RobotAddFragmentViewModel : BaseViewModel(), LifecycleObserver {

    companion object {
        var TAG: String = "RobotAddFragmentViewModel"

        /** The robot needs this long after provisioning to join the Wi-Fi and report online. */
        private const val ONLINE_WAIT_MS = 5000L

        /**
         * Lives in the companion, so every instance shares it and it outlives the model; the weak
         * reference lets the finished page be collected; initDevice sets it, reset clears it.
         */
        private var activityRef: WeakReference<Activity>? = null

        /** Forgets the page of an earlier attempt. */
        fun reset() {
            activityRef = null
        }

        /** Spins the loading image while loading is true. */
        @JvmStatic
        fun setLoadingRotation(view: View, loading: Boolean?) {
            if (loading == true) {
                // Turns about the view's centre once a second, repeating without end, at even
                // speed.
                val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotate.duration = 1000
                rotate.repeatCount = Animation.INFINITE
                rotate.interpolator = LinearInterpolator()
                view.startAnimation(rotate)
            } else {
                view.clearAnimation()
            }
        }
    }

    /**
     * Every UI step of the post methods runs through this handler; postCancelAll and onCleared
     * drop all it still has queued.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** Set once the robot reported success; later status reports are ignored. */
    @Volatile
    var isKeepConnection = false

    /** When the add succeeded. */
    var lastTime = 0L

    /**
     * Each LiveData is made on first access from its initializer.
     */
    val connectedData by lazy(ConnectedLiveDataInitializer)
    val erroredData by lazy(ErroredLiveDataInitializer)
    val progressTipsData by lazy(ProgressTipsSupplier)
    val tipsInfo by lazy(TipsInfoSupplier)
    val failData by lazy(IsShowFailInitializer)
    val loadingData by lazy(IsShowLoadingInitializer)
    val addData by lazy(IsShowAddInitializer)
    val doneData by lazy(IsShowDoneInitializer)
    val progressTipsVisible by lazy(IsShowProgressTipsInitializer)
    val tipsLoading by lazy(LoadingTipsDataInitializer)
    val robotName by lazy(RobotNameInitializer)
    val configProgressData by lazy(ConfigProgressDataInitializer)

    private var progressDialog: BaseBindingDialog<RobotProgressDialogBinding>? = null
    private var wifiListDialog: BaseBindingDialog<RobotWifiListDialogBinding>? = null
    private var wifiConfigDialog: BaseBindingDialog<RobotWifiConfigDialogBinding>? = null
    private var frequencyChecker: WifiFrequencyChecker? = null

    /**
     * Each progress value becomes text such as 40 to "40%", on the page and in the progress dialog
     * when one is open.
     */
    private val progressObserver = Observer<Int> { progress ->
        val text = "$progress%"
        progressTipsData.value = text
        progressDialog?.binding?.progressText?.text = text
    }

    init {
        // observeForever has no lifecycle to end it, so onCleared removes the observer by hand.
        configProgressData.observeForever(progressObserver)
    }

    fun getActivity(): WeakReference<Activity>? = activityRef

    fun initDevice(activity: Activity) {
        activityRef = WeakReference(activity)
        // A device without a name leaves robotName unchanged.
        RobotManager.getCurrentDevice()?.name?.let { robotName.value = it }
    }

    fun onBackClick(v: View) {
        ActivityUtils2.getActivity(v)?.onBackPressed()
    }

    /** Connects to the chosen robot over BLE; its status 111 opens the Wi-Fi list. */
    fun onBindDeviceClick(v: View) {
        // A tap while an attempt is loading is ignored.
        if (loadingData.value == true) return
        val device = RobotManager.getCurrentDevice()?.device
        if (device == null) {
            ToastUtils.show("请先选择托比")
            // With no chosen device the same erroredData event is raised as for a failed add.
            erroredData.value = Event(true)
            return
        }
        // Clears the success flag so this attempt's status reports count again, hides the add and
        // fail states and shows loading.
        isKeepConnection = false
        addData.value = false
        failData.value = false
        loadingData.value = true
        tipsLoading.value = "正在连接中…"
        val options = BkSmartBleActivateOptions.BleActivateOptionsBuilder()
            .setBluetoothDevice(device)
            .setOnBleActivateCallback(BleActivateCallback(this))
            .build()
        // The options go to the one delegate in RobotManager before activate is called on it.
        RobotManager.bleDelegate.setActivateOptions(options)
        RobotManager.bleDelegate.activate(v.context.applicationContext)
    }

    /** Once added: opens the detail page now. */
    fun onCountdownClick(v: View) {
        // Only once added; a delay of 0 opens the detail page at once.
        if (doneData.value == true) connectedData.value = Event(0L)
    }

    /** Added: opens the detail page once the robot had time to come online; failed: back to the guide. */
    fun onAddFailClick(v: View) {
        if (doneData.value == true) {
            // The delay is what remains of the wait: tapped 2 s after the add, 5000 - 2000 gives
            // 3000 ms; tapped 7 s after, -2000 is clamped to 0.
            connectedData.value = Event(maxOf(0L, ONLINE_WAIT_MS - (System.currentTimeMillis() - lastTime)))
        } else {
            erroredData.value = Event(true)
        }
    }

    /** Lets the robot scan for Wi-Fi networks and shows them to choose from. */
    fun showWifiListOn(context: Context) {
        // One list dialog at a time: an earlier one is dismissed first.
        wifiListDialog?.dismiss()
        val dialog = BaseBindingDialog<RobotWifiListDialogBinding>(context, R.style.DialogCenterStyle)
        dialog.inflateContent(R.layout.robot_wifi_list_dialog)
        dialog.setWidthRatio(1.0)
        // Choosing a network closes the list and opens the form filled with its SSID.
        val adapter = WifiListAdapter { wifi ->
            dialog.dismiss()
            showWifiConfigOn(context, wifi.ssid)
        }
        dialog.binding.wifiListRecyclerView.layoutManager = LinearLayoutManager(context)
        dialog.binding.wifiListRecyclerView.adapter = adapter
        dialog.binding.closeView.setOnClickListener {
            dialog.dismiss()
            // Closing the list also cancels the robot's running scan.
            RobotManager.bleDelegate.cancelWifiScan()
        }
        // Refresh runs the same scan again into the same adapter.
        dialog.binding.refreshBtn.setOnClickListener { scanWifi(dialog, adapter) }
        wifiListDialog = dialog
        dialog.show()
        scanWifi(dialog, adapter)
    }

    private fun scanWifi(dialog: BaseBindingDialog<RobotWifiListDialogBinding>, adapter: WifiListAdapter) {
        dialog.binding.loadingLayout.visibility = View.VISIBLE
        dialog.binding.emptyLayout.visibility = View.GONE
        RobotManager.bleDelegate.scanWifi(object : BleDeviceActivator.WifiScanCallback {
            override fun onWifiList(wifiList: ByteArray) {
                // The list is parsed in the callback; only the view changes are posted to the main
                // thread.
                val list = WifiInfo.fromJsonSsids(wifiList)
                mainHandler.post {
                    dialog.binding.loadingLayout.visibility = View.GONE
                    // An empty result shows the empty layout instead of the list.
                    dialog.binding.emptyLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    adapter.submitList(list)
                }
            }

            override fun onWifiScanError(errorCode: Int, statusCode: Int) {
                mainHandler.post {
                    dialog.binding.loadingLayout.visibility = View.GONE
                    // Any scan error, whatever its codes, shows the empty state.
                    dialog.binding.emptyLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun showWifiConfigOn(context: Context, ssid: String) {
        wifiConfigDialog?.dismiss()
        // Without the page activity or a chosen device, no form opens and nothing is shown.
        val activity = getActivity()?.get() ?: return
        val device = RobotManager.getCurrentDevice() ?: return
        val dialog = BaseBindingDialog<RobotWifiConfigDialogBinding>(context, R.style.DialogCenterStyle)
        dialog.inflateContent(R.layout.robot_wifi_config_dialog)
        dialog.setWidthRatio(1.0)
        // The layout's bindings get this model.
        dialog.binding.setViewModel(this)
        dialog.binding.ssidInput.setText(ssid)
        dialog.binding.pwdInput.transformationMethod = PasswordTransformationMethod.getInstance()
        dialog.binding.showPwd.setOnClickListener {
            // Each tap flips the password between masked and plain text.
            val shown = dialog.binding.pwdInput.transformationMethod is HideReturnsTransformationMethod
            dialog.binding.pwdInput.transformationMethod =
                if (shown) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        }
        dialog.binding.chooseWifiBtn.setOnClickListener {
            dialog.dismiss()
            // Going back to the list starts a new scan, as showWifiListOn always does.
            showWifiListOn(context)
        }
        dialog.binding.closeView.setOnClickListener { dialog.dismiss() }
        dialog.binding.nextBtn.setOnClickListener {
            // The SSID is trimmed but the password is not, so spaces in a password are kept.
            WifiInfoConfirmAction(
                this, activity, device,
                dialog.binding.ssidInput.text?.toString()?.trim() ?: "",
                dialog.binding.pwdInput.text?.toString() ?: "",
                dialog
            ).invoke()
        }
        wifiConfigDialog = dialog
        dialog.show()
    }

    /** Checks the network is usable (2.4G), then binds the robot on the server with it. */
    fun onWifiInfoConfirmed(
        context: Activity,
        data: RobotDevice,
        ssid: String,
        password: String,
        dialog: BaseBindingDialog<RobotWifiConfigDialogBinding>
    ) {
        // An empty SSID keeps the form open.
        if (ssid.isEmpty()) {
            ToastUtils.show("请输入WiFi名称")
            return
        }
        // The form closes and the progress dialog shows before the frequency check, which answers
        // later through its callback.
        dialog.dismiss()
        showProgress(context)
        // One checker is made and reused; postCancelAll releases it and the next confirm makes a
        // new one.
        val checker = frequencyChecker ?: WifiFrequencyChecker(context).also { frequencyChecker = it }
        checker.checkWifiFrequency(ssid) { outcome ->
            if (outcome is WifiFrequencyChecker.ScanOutcome.Blocked) {
                postDismissProgress()
                ToastUtils.show("请选择2.4G网络连接")
                return@checkWifiFrequency
            }
            // Runs in viewModelScope, so the bind is cancelled when the model is cleared.
            viewModelScope.launch { bindDevice(Pair(ssid, password), context) }
        }
    }

    private fun showProgress(context: Context) {
        progressDialog?.dismiss()
        val dialog = BaseBindingDialog<RobotProgressDialogBinding>(context, R.style.DialogCenterStyle)
        dialog.inflateContent(R.layout.robot_progress_dialog)
        dialog.binding.titleView.text = "正在为托比配置网络"
        // Shows the current progress at once, 0 when none has come yet; later values arrive
        // through progressObserver.
        dialog.binding.progressText.text = "${configProgressData.value ?: 0}%"
        progressDialog = dialog
        dialog.show()
    }

    fun postDismissProgress() {
        mainHandler.post {
            progressDialog?.dismiss()
            // The field is cleared so progressObserver stops writing to a dismissed dialog.
            progressDialog = null
        }
    }

    fun postBindSuccess() {
        mainHandler.post {
            progressDialog?.dismiss()
            progressDialog = null
            bindSuccess()
        }
    }

    /** Ends the BLE link to the robot once provisioning is over. */
    fun postScheduleReset() {
        mainHandler.post {
            // Ends the BLE link and clears the loading flag in the same posted step.
            RobotManager.disconnect()
            loadingData.value = false
        }
    }

    /** Undoes the server bind after the robot failed to join the network. */
    fun postUnbind() {
        viewModelScope.launch {
            // runCatching lets a failing unbind request pass, so cancelBindDone runs in any case;
            // the request runs on the IO dispatcher.
            runCatching { withContext(Dispatchers.IO) { cancelBindRequest() } }
            cancelBindDone()
        }
    }

    /** Drops every pending step of this attempt. */
    fun postCancelAll() {
        // Removes every runnable still queued on mainHandler, including posted UI steps of this
        // attempt.
        mainHandler.removeCallbacksAndMessages(null)
        frequencyChecker?.release()
        frequencyChecker = null
    }

    fun postShowAddFailed() {
        mainHandler.post {
            progressDialog?.dismiss()
            progressDialog = null
            // The failed state: loading, add, done and progress tips are all hidden.
            loadingData.value = false
            addData.value = false
            doneData.value = false
            failData.value = true
            progressTipsVisible.value = false
            tipsLoading.value = "添加失败"
        }
    }

    fun reportConfigResult(code: Int, optCode: Int, stateCode: Int, logs: List<String>) {
        // The logs go as one field, one entry per line; a code of 0 is reported as success, any
        // other as fail.
        StatsHelper.reportJsonEvent(
            "ble_activation", "ble_activation_result", true,
            mutableMapOf(
                "result" to if (code == 0) "success" else "fail",
                "error_code" to code.toString(),
                "opt_code" to optCode.toString(),
                "state_code" to stateCode.toString(),
                "log_count" to logs.size.toString(),
                "logs" to logs.joinToString("\n")
            )
        )
    }

    /**
     * Runs when the observed lifecycle is destroyed; the dialogs hold the page's context and are
     * closed with it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        wifiListDialog?.dismiss()
        wifiConfigDialog?.dismiss()
        progressDialog?.dismiss()
        frequencyChecker?.onDestroy()
    }

    /**
     * The model's own end, apart from the page's lifecycle: only here is the forever observer
     * removed.
     */
    override fun onCleared() {
        super.onCleared()
        configProgressData.removeObserver(progressObserver)
        mainHandler.removeCallbacksAndMessages(null)
    }
}

/**
 * A bind the server accepted sends the Wi-Fi credentials to the robot (its status then completes
 * the add); a refused one shows the server's message and the failed state.
 */
internal fun handleBindResult(
    body: RespBody<XueError, JSONObject>,
    model: RobotAddFragmentViewModel,
    context: Activity,
    wifiConfig: Pair<String, String>
) {
    // success must be exactly true; null counts as refused.
    if (body.success == true) {
        // The SSID and password reach the robot only after the server accepted the bind.
        RobotManager.bleDelegate.continueActivation(wifiConfig.first, wifiConfig.second)
    } else {
        ToastUtils.show(body.error?.mErrorMessage ?: "绑定失败")
        // Both steps are posted in order: the failed state shows first, then the BLE link ends.
        model.postShowAddFailed()
        model.postScheduleReset()
    }
}
