/*
 * Backs a robot device detail screen: it builds a fixed list of eight entry rows, shows them
 * through an inner RecyclerView adapter, and routes row taps to web pages, LiveData events or
 * confirmation dialogs. Pet info is fetched through RobotManager. After each fetch the list is
 * rebound and any resource upgrade already in progress is resumed from a stored start time.
 * Confirming a firmware or resource upgrade sends a request, sets the matching flag on the cached
 * pet info, and polls every 30 seconds until that flag clears. The resource path also runs a
 * one-second ticker that rebinds the elapsed-seconds label, and lifecycle callbacks track
 * visibility and cancel the tracked jobs on destroy.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.RobotConfirmDialogBinding
import com.sybenor.sybenor.databinding.RobotDeviceDetailItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotDetailInfo
import com.sybenor.sybenor.robot.model.RobotInfoType
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.BaseBindingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RobotDetailFragmentViewModel : BaseViewModel(), LifecycleObserver {
    /**
     * Kept so that a repeated tap dismisses the dialog already showing before a new one is built;
     * either dialog button sets it back to null.
     */
    private var resourceUpgradeDialog: BaseBindingDialog<RobotConfirmDialogBinding>? = null
    /**
     * Epoch milliseconds when the resource upgrade started, with 0 meaning unknown. Bind and the
     * ticker derive the label from it: a start at 1,000,000 and a current time of 1,045,300 give
     * 45,300 / 1000 = 45 seconds. With 0 they show 0.
     */
    internal var upgradeStartTime: Long = 0
    /**
     * The one-second ticker job. startResourceUpgradeTimer cancels the previous job before it
     * assigns a new one, so only one ticker is held at a time.
     */
    private var timerJob: Job? = null
    private var upgradeDialog: BaseBindingDialog<RobotConfirmDialogBinding>? = null
    /**
     * Holds the most recently launched polling job from either check function, because both assign
     * it. onDestroy cancels the job held here.
     */
    var checkJob: Job? = null
    private var unbindDialog: BaseBindingDialog<RobotConfirmDialogBinding>? = null
    var logTag = "RobotDetailFragmentViewModel"
    /**
     * Cleared on the first ON_PAUSE, after it has been logged; nothing in this class sets it back
     * to true.
     */
    var mIsFirstVisible: Boolean = true     // 是否是第一次切换到前台
    var mIsVisible: Boolean = true   // 是否在前台
    val mRobotName by lazy { MutableLiveData<String>() }
    /**
     * Receives the result of the unbind request, true only when the response reports success.
     */
    val unbindLiveData by lazy { MutableLiveData<Event<Boolean>>() }
    /**
     * Posted with true when the INFO row is tapped, so that an observer can react to the tap.
     */
    val infoLiveData by lazy { MutableLiveData<Event<Boolean>>() }
    val msgLiveData by lazy { MutableLiveData<Event<Boolean>>() }
    /**
     * Backing list that the adapter reads directly. After any change, refreshList must be called
     * so that the RecyclerView does not show stale rows.
     */
    val detailInfos = mutableListOf<RobotDetailInfo>()
    val mIsShowLoading by lazy { MutableLiveData<Boolean>() }
    /**
     * Set on the confirm tap of either upgrade dialog; -1 until the first tap. A successful
     * resource request copies it into upgradeStartTime.
     */
    var upgradeClickTime: Long = -1
    /**
     * Created lazily with a single view type. The holders are an inner class, so binding can read
     * upgradeStartTime and the click handlers can open dialogs owned by this view model.
     */
    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val holder = RobotDeviceDetailItem(
                    RobotDeviceDetailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                // The listener is attached once per holder and reads the holder's mData at click
                // time, so a recycled holder acts on the row it currently shows.
                holder.itemView.setOnClickListener { holder.onItemClick(it) }
                return holder
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The check is needed because the adapter is typed on the base ViewHolder.
                if (holder is RobotDeviceDetailItem) holder.bind(detailInfos[position])
            }

            override fun getItemCount(): Int {
                return detailInfos.size
            }
        }
    }
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Clears and refills the eight rows in a fixed order, so repeated calls never duplicate them.
     * It rebinds at once with whatever pet info is cached, and then loadInfo fetches fresh info
     * after delayLoad milliseconds.
     */
    fun loadDetailData(context: Context, delayLoad: Long = 0) {
        mIsShowLoading.postValue(false)
        detailInfos.clear()
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_parent, "家长关爱", RobotInfoType.PARENT))
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_msg, "消息提醒", RobotInfoType.MSG))
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_info, "设备信息", RobotInfoType.INFO))
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_ver, "设备更新", RobotInfoType.VERSION))
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_ubind, "设备解绑/更换网络", RobotInfoType.UBIND))
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_help, "帮助中心", RobotInfoType.HELP))
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_manager, "设备管理", RobotInfoType.SETTING))
        detailInfos.add(RobotDetailInfo(R.drawable.rebot_detail_item_resource, "资源更新", RobotInfoType.SOURCE))
        refreshList()
        loadInfo(context, delayLoad)
    }

    inner class RobotDeviceDetailItem(val mBinding: RobotDeviceDetailItemBinding) : RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: RobotDetailInfo

        @SuppressLint("SetTextI18n")
        fun bind(data: RobotDetailInfo) {
            // Stored so that onItemClick knows which row type was tapped.
            mData = data
            // The timer and the dot are reset on every bind because holders are recycled. Only the
            // SOURCE row turns the timer back on, and only while its upgrade is running.
            mBinding.deviceItemTimer.visibility = View.GONE
            mBinding.deviceItemTitle.text = data.title
            // A resId of 0 means no icon. The bitmap is cleared so that a recycled holder does not
            // keep another row's image.
            if (data.resId != 0) mBinding.deviceItemImg.setImageResource(data.resId)
            else mBinding.deviceItemImg.setImageBitmap(null)
            mBinding.deviceItemDot.visibility = View.INVISIBLE
            when (data.type) {
                RobotInfoType.PARENT -> mBinding.deviceItemDesc.text = "设备使用情况报告"
                RobotInfoType.MSG -> mBinding.deviceItemDesc.text = ""
                RobotInfoType.INFO -> mBinding.deviceItemDesc.text = ""
                RobotInfoType.VERSION -> {
                    val isFirmwareUpdate = RobotManager.getUpdateInfo()?.apkVerUpdate ?: false
                    val isUpgrade = RobotManager.getPetInfo()?.isUpgrade ?: false
                    // An upgrade in progress wins over an available one. For example, apkVerUpdate
                    // true with isUpgrade true shows the in-progress text and no dot, and a
                    // missing update info or pet info counts as false.
                    if (isFirmwareUpdate && !isUpgrade) {
                        mBinding.deviceItemDot.visibility = View.VISIBLE
                        mBinding.deviceItemDesc.text = "固件可升级"
                    } else if (isUpgrade) {
                        mBinding.deviceItemDot.visibility = View.INVISIBLE
                        mBinding.deviceItemDesc.text = "固件升级中..."
                    } else {
                        mBinding.deviceItemDot.visibility = View.INVISIBLE
                        mBinding.deviceItemDesc.text = "当前已是最新版本"
                    }
                }
                RobotInfoType.UBIND -> mBinding.deviceItemDesc.text = ""
                RobotInfoType.HELP -> mBinding.deviceItemDesc.text = ""
                RobotInfoType.SETTING -> mBinding.deviceItemDesc.text = ""
                RobotInfoType.SOURCE -> {
                    val resourceUpdate = RobotManager.getUpdateInfo()?.resourceUpdate ?: false
                    val isResourceUpgrade = RobotManager.getPetInfo()?.isResourceUpgrade ?: false
                    // The in-progress state is checked first, so the timer shows even when
                    // resourceUpdate is also true. The ticker calls refreshList once a second, and
                    // each rebind recomputes this label.
                    if (isResourceUpgrade) {
                        mBinding.deviceItemDot.visibility = View.INVISIBLE
                        mBinding.deviceItemDesc.text = "资源升级中..."

                        mBinding.deviceItemTimer.visibility = View.VISIBLE
                        val second: Long = if (upgradeStartTime > 0) (System.currentTimeMillis() - upgradeStartTime) / 1000 else 0L
                        mBinding.deviceItemTimer.text = "${second}秒"
                    } else if (resourceUpdate) {
                        mBinding.deviceItemDot.visibility = View.VISIBLE
                        mBinding.deviceItemDesc.text = "资源可升级"
                        mBinding.deviceItemTimer.visibility = View.GONE
                    } else {
                        mBinding.deviceItemDot.visibility = View.INVISIBLE
                        mBinding.deviceItemDesc.text = "当前已是最新资源"
                        mBinding.deviceItemTimer.visibility = View.GONE
                    }
                }
                else -> mBinding.deviceItemDesc.text = ""
            }
        }

        fun onItemClick(v: View) {
            // Each web-page branch opens the URL only when both the URL and a hosting Activity
            // exist, and then returns. If either is missing, control falls through to the toast
            // below it.
            when (mData.type) {
                RobotInfoType.PARENT -> {
                    RobotManager.getPetInfo()?.parentalCareUrl?.let { parentCheck ->
                        ActivityUtils2.findActivity(v)?.let {
                            CommonWebViewActivity.openPageWithTitle(v.context, parentCheck, "")
                            return
                        }
                    }
                    ToastUtils.show("功能开发中")
                }
                RobotInfoType.MSG -> {
                    RobotManager.getPetInfo()?.messageRemindUrl?.let { msgCheck ->
                        ActivityUtils2.findActivity(v)?.let {
                            CommonWebViewActivity.openPageWithTitle(v.context, msgCheck, "")
                            return
                        }
                    }
                    ToastUtils.show("功能开发中")
                }
                RobotInfoType.INFO -> infoLiveData.postValue(Event(true))
                RobotInfoType.VERSION -> {
                    // Taps are ignored while a firmware upgrade is marked as running.
                    // petUpgradeCheck then separately refuses to start while a resource upgrade
                    // runs.
                    if (RobotManager.getPetInfo()?.isUpgrade != true) {
                        petUpgradeCheck(v)
                    }
                }
                RobotInfoType.UBIND -> showUnbindDialog(v)
                RobotInfoType.HELP -> {
                    RobotManager.getPetInfo()?.helpCeterUrl?.let { helpCheck ->
                        ActivityUtils2.findActivity(v)?.let {
                            CommonWebViewActivity.openPageWithTitle(v.context, helpCheck, "")
                            return
                        }
                    }
                    ToastUtils.show("功能开发中")
                }
                RobotInfoType.SETTING -> {
                    RobotManager.getPetInfo()?.deviceControlUrl?.let { mgrCheck ->
                        ActivityUtils2.findActivity(v)?.let {
                            CommonWebViewActivity.openPageWithTitle(v.context, mgrCheck, "")
                            return
                        }
                    }
                    ToastUtils.show("功能开发中")
                }
                RobotInfoType.SOURCE -> {
                    // Blocked when either upgrade flag is set. A tap during a firmware upgrade
                    // therefore does nothing here, and the toast in petUpgradeSource is not
                    // reached from this path.
                    if (RobotManager.getPetInfo()?.isUpgrade != true && RobotManager.getPetInfo()?.isResourceUpgrade != true) {
                        petUpgradeSource(v)
                    }
                }
                else -> ToastUtils.show("功能开发中")
            }
        }
    }

    /**
     * Waits, fetches on IO, then rebinds and restores on the main thread. restoreUpgradeState must
     * run after the fetch because it reads the freshly loaded isResourceUpgrade. The scope is a
     * new MainScope, so onDestroy does not cancel this job.
     */
    private fun loadInfo(context: Context, delayLoad: Long = 0) {
        MainScope().launch {
            delay(delayLoad)
            withContext(Dispatchers.IO) {
                RobotManager.httpPetInfo()
            }
            refreshList()
            restoreUpgradeState()
        }
    }

    /**
     * 通过轮询的方式检测固件是否升级
     */
    private suspend fun loopLoadInfo() {
        // Always fetches at least once, then repeats every 30 seconds while isUpgrade stays true.
        // A null pet info counts as false and ends the loop. If the flag clears on the third
        // response, three fetches are made and the last one rebinds the finished state.
        while (true) {
            withContext(Dispatchers.IO) {
                RobotManager.httpPetInfo()
            }
            withContext(Dispatchers.Main) {
                refreshList()
            }
            val canContinue = RobotManager.getPetInfo()?.isUpgrade ?: false
            if (canContinue) delay(30000L) else break
        }
    }

    /**
     * 通过轮询的方式检测资源包是否升级
     */
    private suspend fun loopLoadResourceInfo() {
        // Same loop keyed on isResourceUpgrade. Each iteration's rebind lets the SOURCE row switch
        // from the timer to its final text once the flag clears.
        while (true) {
            withContext(Dispatchers.IO) {
                RobotManager.httpPetInfo()
            }
            withContext(Dispatchers.Main) {
                refreshList()
            }
            val isResourceUpgrade = RobotManager.getPetInfo()?.isResourceUpgrade ?: false
            if (isResourceUpgrade) delay(30000L) else break
        }
    }

    internal fun refreshList() {
        // Rebinds all eight rows. It touches views, so callers running on a background dispatcher
        // switch to Main before calling it.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 主动轮询检查机器人固件升级情况
     */
    private fun checkUpgradeResult(delayReload: Boolean) {
        // Polls only if the firmware flag is already set when the job starts. With delayReload,
        // the first fetch waits 30 seconds, so the request just sent is not checked immediately.
        // Any exception ends polling with a failure toast.
        checkJob = launchInViewModel(block = {
            try {
                if (RobotManager.getPetInfo()?.isUpgrade == true) {
                    withContext(Dispatchers.IO) {
                        if (delayReload) delay(30000L)
                    }
                    loopLoadInfo()
                }
            } catch (t: Throwable) {
                withContext(Dispatchers.Main) {
                    ToastUtils.show("升级失败")
                }
            }
        })
    }

    /**
     * 主动轮询检查机器人资源包升级情况
     */
    private fun checkResourceUpgradeResult(delayReload: Boolean) {
        // Polls only if the resource flag is set at start. On an exception it stops the ticker and
        // clears the stored start time; if the flag is still set, the rebound row then reads 0
        // seconds.
        checkJob = launchInViewModel(block = {
            try {
                if (RobotManager.getPetInfo()?.isResourceUpgrade == true) {
                    withContext(Dispatchers.IO) {
                        if (delayReload) delay(30000L)
                    }
                    loopLoadResourceInfo()
                }
            } catch (t: Throwable) {
                withContext(Dispatchers.Main) {
                    stopResourceUpgradeTimer()
                    refreshList()
                }
            }
        })
    }

    fun onBackClick(v: View) {
        ActivityUtils2.findActivity(v)?.onBackPressed()
    }

    /**
     * 固件升级检查
     */
    private fun petUpgradeCheck(v: View) {
        // A firmware upgrade is refused while a resource upgrade is marked as running.
        if (RobotManager.getPetInfo()?.isResourceUpgrade == true) {
            ToastUtils.show("正在升级资源包，请稍后升级...")
            return
        }
        // Update info is fetched before the dialog is built, so that the description shown is
        // current. Any failure in the fetch or the dialog setup is caught, and then no dialog
        // appears.
        MainScope().launch {
            try {
                withContext(Dispatchers.IO) {
                    RobotManager.httpUpdateAppInfo()
                }
                withContext(Dispatchers.Main) {
                    if (upgradeDialog?.isShowing == true) {
                        upgradeDialog?.dismiss()
                    }
                    // Fallback text is used when the update info or its description is null.
                    val desc = RobotManager.getUpdateInfo()?.description ?: "确定要升级固件吗？"
                    upgradeDialog = BaseBindingDialog<RobotConfirmDialogBinding>(v.context, R.style.DialogCenterStyle).apply {
                        inflateContent(R.layout.robot_confirm_dialog)
                        setWidthRatio(1.0)
                        heightScale = 1.0
                        setCanBack(true)
                        binding.titleView.text = "固件升级提醒"
                        binding.contentView.text = desc
                        binding.contentView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        binding.cancelButton.text = "暂不升级"
                        binding.cancelButton.setOnClickListener {
                            dismiss()
                            upgradeDialog = null
                        }
                        binding.confirmButton.text = "确认升级"
                        binding.confirmButton.setOnClickListener {
                            upgradeClickTime = System.currentTimeMillis()
                            dismiss()
                            upgradeDialog = null
                            upgrade()
                        }
                        show()
                    }
                }
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * On success the flag is set on the cached pet info and stored back, so that bind, the click
     * guards and the polling loop all see it. The rebind then shows the in-progress text. A
     * response that is not successful shows its own message.
     */
    private fun upgrade() {
        launchInViewModel(block = {
            try {
                val response = withContext(Dispatchers.IO) {
                    RobotManager.httpRequest("")
                }
                if (response.success) {
                    val petInfo = RobotManager.getPetInfo()
                    petInfo?.isUpgrade = true
                    RobotManager.setPetInfo(petInfo)
                    withContext(Dispatchers.Main) {
                        refreshList()
                    }
                    // Posted to the main looper so that polling is launched from the main thread.
                    // With the 30-second delay, the first status fetch comes about 30 seconds
                    // after success.
                    mainHandler.post { checkUpgradeResult(true) }
                } else withContext(Dispatchers.Main) {
                    ToastUtils.show(response.msg)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    ToastUtils.show("升级失败")
                }
            }
        })
    }

    /**
     * Mirrors petUpgradeCheck: it refuses while firmware is upgrading, refreshes update info, then
     * shows the dialog on Main and swallows any failure.
     */
    private fun petUpgradeSource(v: View) {
        if (RobotManager.getPetInfo()?.isUpgrade == true) {
            ToastUtils.show("正在升级固件，请稍后升级...")
            return
        }
        MainScope().launch {
            try {
                withContext(Dispatchers.IO) {
                    RobotManager.httpUpdateAppInfo()
                }
                withContext(Dispatchers.Main) {
                    showPetUpgradeSourceDialog(v)
                }
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * 资源升级
     */
    private fun showPetUpgradeSourceDialog(v: View) {
        // Uses the same dialog layout as the firmware flow, with the resource description and the
        // resourceUpgradeDialog slot.
        if (resourceUpgradeDialog?.isShowing == true) {
            resourceUpgradeDialog?.dismiss()
        }
        val desc = RobotManager.getUpdateInfo()?.resourceDesc ?: "确定要升级资源包吗？"
        resourceUpgradeDialog = BaseBindingDialog<RobotConfirmDialogBinding>(v.context, R.style.DialogCenterStyle).apply {
            inflateContent(R.layout.robot_confirm_dialog)
            setWidthRatio(1.0)
            heightScale = 1.0
            setCanBack(true)
            binding.titleView.text = "资源包升级提醒"
            binding.contentView.text = desc
            binding.contentView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            binding.cancelButton.text = "暂不升级"
            binding.cancelButton.setOnClickListener {
                dismiss()
                resourceUpgradeDialog = null
            }
            binding.confirmButton.text = "确认升级"
            binding.confirmButton.setOnClickListener {
                upgradeClickTime = System.currentTimeMillis()
                dismiss()
                resourceUpgradeDialog = null
                upgradeResource(v)
            }
            show()
        }
    }

    /**
     * Does nothing unless the resource flag is set when the job starts. After one second it
     * rebinds once per second, so the label advances, and stops once the flag clears. The flag is
     * cleared by the polling loop's fetch.
     */
    internal fun startResourceUpgradeTimer() {
        timerJob?.cancel()
        timerJob = MainScope().launch {
            if (RobotManager.getPetInfo()?.isResourceUpgrade == true) {
                delay(1000)
                while (true) {
                    val curSecond = if (upgradeStartTime > 0) (System.currentTimeMillis() - upgradeStartTime) / 1000 else 0L
                    // Integer division gives whole seconds, and the extra check fires on the tick
                    // whose value equals 420. It launches checkResourceUpgradeResult with a
                    // 30-second delay, which replaces checkJob.
                    if (curSecond == 420L) {
                        AppLogger.debug("$logTag 资源升级已进行420秒，主动检查升级情况")
                        withContext(Dispatchers.IO) {
                            checkResourceUpgradeResult(true)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        refreshList()
                    }
                    if (RobotManager.getPetInfo()?.isResourceUpgrade == true) {
                        delay(1000)
                    } else break
                }
            }
        }
    }

    /**
     * Clears both the stored and the in-memory start time, so later binds show 0 and
     * restoreUpgradeState will not resume the counter.
     */
    internal fun stopResourceUpgradeTimer() {
        timerJob?.cancel()
        timerJob = null
        app.prefs.AppConfigStore.clearResourceUpgradeStartTime()
        upgradeStartTime = 0
    }

    /**
     * Follows upgrade, but on success it also records the start time, starts the ticker, and only
     * then schedules polling.
     */
    private fun upgradeResource(v: View) {
        launchInViewModel(block = {
            try {
                val response = withContext(Dispatchers.IO) {
                    RobotManager.httpUpgradeResource("")
                }
                if (response.success) {
                    val petInfo = RobotManager.getPetInfo()
                    petInfo?.isResourceUpgrade = true
                    RobotManager.setPetInfo(petInfo)
                    withContext(Dispatchers.Main) {
                        // The start time is the confirm-click time, not the response time, so the
                        // counter includes the request round trip. For example, a click 2,500 ms
                        // before success shows "2秒" on the first tick. It is stored too, so
                        // restoreUpgradeState resumes the counter when the page is loaded again.
                        upgradeStartTime = upgradeClickTime
                        app.prefs.AppConfigStore.setResourceUpgradeStartTime(upgradeStartTime)
                        startResourceUpgradeTimer()
                        refreshList()
                    }
                    // As in upgrade, polling starts from the main looper and its first fetch comes
                    // about 30 seconds later.
                    mainHandler.post { checkResourceUpgradeResult(true) }
                } else withContext(Dispatchers.Main) {
                    ToastUtils.show(response.msg)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    ToastUtils.show("升级失败")
                }
            }
        })
    }

    /**
     * 通过上次缓存数据进行无缝升级资源包提醒
     */
    private fun restoreUpgradeState() {
        // Resumes only when the fresh pet info still says a resource upgrade runs and a positive
        // start time was stored. If no time was stored, no ticker starts and the row shows 0
        // seconds.
        if (RobotManager.getPetInfo()?.isResourceUpgrade == true) {
            app.prefs.AppConfigStore.getResourceUpgradeStartTime().let {
                if (it > 0) {
                    upgradeStartTime = it
                    startResourceUpgradeTimer()
                    checkResourceUpgradeResult(true)
                    refreshList()
                }
            }
        }
    }

    /**
     * 设备解绑
     */
    private fun showUnbindDialog(v: View) {
        // Any earlier unbind dialog is dismissed first, so at most one is tracked.
        if (unbindDialog?.isShowing == true) {
            unbindDialog?.dismiss()
        }
        unbindDialog = BaseBindingDialog<RobotConfirmDialogBinding>(v.context, R.style.DialogCenterStyle).apply {
            inflateContent(R.layout.robot_confirm_dialog)
            setWidthRatio(1.0)
            heightScale = 1.0
            setCanBack(true)
            binding.titleView.text = "提示"
            binding.contentView.text = "确定要解除绑定吗？"
            // Centered, unlike the two upgrade dialogs, which align to the view start.
            binding.contentView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            binding.cancelButton.setOnClickListener {
                dismiss()
                unbindDialog = null
            }
            binding.confirmButton.setOnClickListener {
                // The unbind request is launched before the dialog is dismissed. Failures post
                // false.
                unbind()
                dismiss()
                unbindDialog = null
            }
            show()
        }
    }

    /**
     * Cancels only the job held in checkJob and the ticker. Dialogs and jobs launched in a
     * MainScope elsewhere in this class are not touched here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        checkJob?.cancel()
        checkJob = null
        timerJob?.cancel()
        timerJob = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Logged before mIsFirstVisible is cleared, so the first pause logs true.
        mIsVisible = false
        AppLogger.error("$logTag onPause mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
        mIsFirstVisible = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mIsVisible = true
        AppLogger.error("$logTag onResume mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
    }

    /**
     * The result is posted wrapped in Event.
     */
    private fun unbind() {
        launchInViewModel(block = {
            try {
                val response = withContext(Dispatchers.IO) {
                    RobotManager.httpUnbindDevice("")
                }
                withContext(Dispatchers.Main) {
                    unbindLiveData.postValue(Event(response.success == true))
                }
            } catch (e: Throwable) {
                unbindLiveData.postValue(Event(false))
            }
        })
    }
}
