/*
 * Backs the "mine" tab list. It holds visitor, login, loading, empty and refresh flags as
 * LiveData, plus a flat `items` list built from `userInfo`, `functionData` and each `modelsData`
 * config, which `MineAdapter` renders through three inner view holders. `onResume` recomputes the
 * flags, calls `loadData`, registers for pen events and asks for the pen connection status;
 * `onPause` unregisters again. `loadData` is guarded by `dataLoaded`: for logged-in non-visitors
 * it fetches on IO and finishes on Main, and otherwise it rebuilds `items` at once. Pen JSON
 * arrives through `notify`, while robot state is collected from `init` until `onCleared`.
 */
package com.sybenor.sybenor.mine.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.CommonAlertDialogBinding
import com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBinding
import com.sybenor.sybenor.databinding.MainMineFragmentInfoItemBinding
import com.sybenor.sybenor.databinding.MainMineFragmentModelsItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.flutter.boost.SchemeRouter
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.mine.model.MineFunctionData
import com.sybenor.sybenor.mine.model.MineModelsData
import com.sybenor.sybenor.mine.presenter.SwitchChildrenUtil
import com.sybenor.sybenor.model.StorageProfile
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.pen.JinShuScanActivity
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.view.RobotActivity
import com.sybenor.sybenor.setting.SettingRouter
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.findFragmentActivity
import com.sybenor.sybenor.visitor.helper.VisitorHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.BaseBindingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.prefs.AppConfigStore
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Implements the pen callback so `notify` receives pen JSON while registered, which is between
 * `onResume` and `onPause`.
 */
class MainMineTabFragmentViewModel() : BaseViewModel(), JinshuLiveInfoManager.LivePenInfoCallback {
    /**
     * True only when neither licence flag is set. It starts with a non-null value, which the
     * `value!!` reads in the click handlers depend on, and `onResume` recomputes it.
     */
    val visitorState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(!AppConfigStore.isLicenceShown() && !AppConfigStore.isYoungLicence())
    }
    val loginState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(LoginUtils.isLoggedIn())
    }
    /**
     * Starts true; only the visitor branch of `loadData` visibly sets it false here.
     */
    val loadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(true)
    }
    val emptyState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }
    /**
     * Heterogeneous rows in a fixed order: user info, then function data, then one entry per
     * models config. Adapter positions index straight into this list.
     */
    val items: ArrayList<Any> by lazy { ArrayList() }
    var refreshing: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    var userInfo: UserInfoData? = null
    var functionData: MineFunctionData? = null
    var modelsData: MineModelsData? = null
    val profileData: MutableLiveData<StorageProfile> by lazy {
        MutableLiveData<StorageProfile>(null)
    }

    /**
     * Row holder for the robot and pen device cards. It is an inner class, so its handlers read
     * the outer `visitorState`, `loginState` and `viewModelScope`.
     */
    inner class MineFunctionItem(val binding: MainMineFragmentFunctionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val isLargeScreen = DisplayUtils.isPad(SybeNorApp.getInstance())
        lateinit var functionData: MineFunctionData
        var robotActive = false
        var needsDeviceCheck = false

        /**
         * Robot and pen state are read once at bind time and not observed, so later changes appear
         * only after this row is re-bound, for example through `notifyFunctionItemChanged`.
         */
        fun bind(data: MineFunctionData) {
            functionData = data
            needsDeviceCheck = AppConfigStore.isIxdavioTabVisible()
            // robot
            if (RobotManager.hasRobot()) {
                if (RobotManager.isOnline()) {
                    binding.smartRabbitLayout.setBackgroundResource(R.drawable.main_mine_smart_rabbit_online_bg)
                    binding.smartRabbitDescView.text = ""
                } else {
                    binding.smartRabbitLayout.setBackgroundResource(R.drawable.main_mine_smart_rabbit_bg)
                    binding.smartRabbitDescView.text = ""
                }
                binding.smartRabbitAddView.visibility = View.INVISIBLE
                robotActive = RobotManager.isActive()
            } else {
                binding.smartRabbitAddView.visibility = View.VISIBLE
                binding.smartRabbitLayout.setBackgroundResource(R.drawable.main_mine_smart_rabbit_bg)
                binding.smartRabbitDescView.text = ""
            }
            // 学习笔是否已连接
            if (YQPenTools.isPenConnected()) {
                binding.smartPenAddView.visibility = View.INVISIBLE
                binding.smartPenLayout.setBackgroundResource(R.drawable.main_mine_smart_pen_online_bg)
                binding.smartPenDescView.text = ""
            } else {
                binding.smartPenAddView.visibility = View.VISIBLE
                binding.smartPenLayout.setBackgroundResource(R.drawable.main_mine_smart_pen_bg)
                binding.smartPenDescView.text = ""
            }
            // The device status check is asynchronous and runs only when the tab flag read above
            // is on.
            if (needsDeviceCheck) {
                checkIxdavioDeviceStatus()
            }
        }

        fun onIxdavioClick(view: View) {
            // Same gate as the other handlers: both the non-visitor and logged-in conditions must
            // hold. For example, a logged-in user with `visitorState` true is still sent into
            // visitor mode.
            if (!visitorState.value!! && loginState.value!!) {
                val activity = view.findFragmentActivity() ?: return
                StatsHelper.logEvent(
                    module = "aixueapp_mypage",
                    option = "aixueapp_mypage_ixdavio_machine_ck",
                )
                checkIxdavioDeviceAndNavigate(activity)
                return
            }
            val activity = view.findFragmentActivity() ?: return
            VisitorHelper.enterVisitorMode(activity)
        }


        /**
         * Shows the loading dialog before launching. The launch runs in `viewModelScope`, so
         * navigation work is cancelled if the view model is cleared.
         */
        private fun checkIxdavioDeviceAndNavigate(activity: Activity) {
            LoadingDialogHelper.showLoading(activity)
            viewModelScope.launch {
                navigateByIxdavioDevice(activity)
            }
        }

        fun onPenLinkClick(view: View) {
            if (!visitorState.value!! && loginState.value!!) {
                view.context.startActivity(Intent(view.context, JinShuScanActivity::class.java))
                StatsHelper.logEvent(
                    module = "aixueapp_mypage",
                    option = "aixueapp_mypage_ai_pen_link_ck",
                )
                return
            }
            val activity = view.findFragmentActivity() ?: return
            VisitorHelper.enterVisitorMode(activity)
        }

        /**
         * The destination depends on whether a robot exists: its detail screen if so, otherwise
         * the guide screen.
         */
        fun onRobotClick(view: View) {
            if (!visitorState.value!! && loginState.value!!) {
                val activity = view.findFragmentActivity() ?: return
                if (RobotManager.hasRobot()) {
                    RobotActivity.start(activity, R.id.robotDetailFragment)
                } else {
                    RobotActivity.start(activity, R.id.robotGuideFragment)
                }
                StatsHelper.logEvent(
                    module = "aixueapp_mypage",
                    option = "aixueapp_mypage_ai_rabbit_link_ck",
                )
                return
            }
            val activity = view.findFragmentActivity() ?: return
            VisitorHelper.enterVisitorMode(activity)
        }

        /**
         * Passes this holder to the suspend call so the fetched status can be applied to this
         * particular row.
         */
        fun checkIxdavioDeviceStatus() {
            viewModelScope.launch {
                refreshIxdavioDeviceStatus(this@MineFunctionItem);
            }
        }
    }

    inner class MineInfoItem(val binding: MainMineFragmentInfoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var userInfo: UserInfoData
        var hasMoreChildren: Boolean = false

        fun bind(data: UserInfoData) {
            userInfo = data
            // Falls back to false when there is no stored profile.
            hasMoreChildren = LoginUtils.getProfile()?.hasMoreChildren ?: false
        }

        fun onUserInfoClick(view: View) {
            if (!visitorState.value!! && loginState.value!!) {
                val context = view.context ?: return
                SettingRouter.openProfile(context)
                StatsHelper.logEvent(
                    module = "aixueapp_mypage",
                    option = "aixueapp_mypage_user_information_ck",
                )
                return
            }
            val activity = view.findFragmentActivity() ?: return
            VisitorHelper.enterVisitorMode(activity)
        }

        /**
         * Unlike the other handlers, settings has no login or visitor gate, so visitors can open
         * it too.
         */
        fun onSettingClick(view: View) {
            val context = view.context ?: return
            // 跳转到 flutter 的设置页
            SchemeRouter.openFlutterPage(context, "setting")
            StatsHelper.logEvent(
                module = "aixueapp_mypage",
                option = "aixueapp_mypage_settings_ck"
            )
        }

        /**
         * The stats event is logged only when a context exists, but the method returns in the
         * gated branch either way.
         */
        fun onSwitchChildClick(view: View) {
            if (!visitorState.value!! && loginState.value!!) {
                if (view.context != null) {
                    SwitchChildrenUtil.switchChildren(viewModelScope, 1)
                    StatsHelper.logEvent(
                        module = "aixueapp_mypage",
                        option = "aixueapp_mypage_switchchild_ck"
                    )
                }
                return
            }
            val activity = view.findFragmentActivity() ?: return
            VisitorHelper.enterVisitorMode(activity)
        }
    }

    /**
     * One holder per models config entry; `bind` must run before any click, since `config` is
     * lateinit.
     */
    inner class MineModelsItem(val binding: MainMineFragmentModelsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val isLargeScreen = DisplayUtils.isPad(SybeNorApp.getInstance())
        lateinit var config: MineModelsData.Config

        fun bind(data: MineModelsData.Config) {
            config = data
        }

        /**
         * A "URL" type, matched ignoring case so "url" also works, is gated on login. An "APP"
         * type acts only when the url is `customerService`, and other values do nothing. The stats
         * event below is logged in every case, even when the context is null.
         */
        fun onModelClick(view: View) {
            val context = view.context
            if (context != null) {
                if ("URL".equals(config.urlType, ignoreCase = true)) {
                    if (!visitorState.value!! && loginState.value!!) {
                        CommonWebViewActivity.openUrl(view.context, config.url)
                    } else {
                        view.findFragmentActivity()?.let { VisitorHelper.enterVisitorMode(it) }
                    }
                } else if ("APP".equals(config.urlType, ignoreCase = true)) {
                    if (config.url == "customerService") {
                        // 显示客服弹窗
                        val dialog = BaseBindingDialog<CommonAlertDialogBinding>(context)
                        dialog.inflateContent(R.layout.common_alert_dialog)
                        dialog.setCanBack(true)
                        dialog.setCanTouchOutside(false)

                        val alertBinding = dialog.binding
                        alertBinding.titleView.text = ""
                        alertBinding.descView.text = ""
                        alertBinding.leftView.run {
                            this.text = ""
                            this.setOnClickListener {
                                dialog.dismiss()
                            }
                        }
                        alertBinding.rightView.run {
                            this.text = ""
                            this.setOnClickListener {
                                ActivityUtils.openCustomerService(context, "")
                                dialog.dismiss()
                            }
                        }

                        dialog.show()
                    }
                }
            }
            // Null name or url values are replaced so the stats map holds no nulls.
            StatsHelper.logEvent(
                module = "aixueapp_mypage",
                option = "aixueapp_mypage_configuration_ck",
                hashMapOf<String, Any>(
                    "module_name" to (config.name ?: ""),
                    "jump_url" to (config.url ?: "")
                )
            )
        }
    }

    /**
     * `onResume` and `setFunctionVisible` reach the function row through this binding. Both use
     * safe calls, so they do nothing while it is null.
     */
    var functionItemBinding: MainMineFragmentFunctionItemBinding? = null

    /**
     * Lazily created with this view model, so the adapter can read `items` and create the inner
     * holders.
     */
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        MineAdapter(this)
    }

    /**
     * `JSONObject(json)` throws on malformed input, and the exception goes to the caller. For
     * `pen_conn_close` with `is_connection` false, the disconnected state is shown. For
     * `pen_status`, only the connection flag is passed on. The reply is always an empty JSON
     * object string.
     */
    override suspend fun notify(json: String): String {
        val jsonObject = JSONObject(json)
        val type = jsonObject.optString("type")
        if (type == "pen_conn_close") {
            if (!jsonObject.optBoolean("is_connection")) {
                // `MainScope` is not tied to this view model's lifecycle. Any exception from
                // showing the disconnected state is caught and dropped.
                MainScope().launch {
                    try {
                        withContext(Dispatchers.Main) {
                            showSmartPenDisconnected(this@MainMineTabFragmentViewModel);
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        } else if (type == "pen_first") {

        } else if (type == "pen_status") {
            var isSync = jsonObject.optInt("is_sync")
            var battery = jsonObject.optInt("battery")
            var isPenConnected = jsonObject.optBoolean("is_connection")
            var mac = jsonObject.optString("mac")
            MainScope().launch { notifySmartPen(this@MainMineTabFragmentViewModel, isPenConnected); }
        }
        return JSONObject().toString()
    }

    /**
     * Cancels both long-running jobs before the base class clears the scope.
     */
    override fun onCleared() {
        dataJob?.cancel()
        robotJob?.cancel()
        super.onCleared()
    }

    /**
     * Unregistering stops `notify` from receiving pen events while the tab is hidden.
     */
    fun onPause() {
        println("TabVisible MainMineTabFragment onInVisible")
        // 不可见时取消注册
        JinshuLiveInfoManager.getInstance().removeLivePenInfoCallback(this)
    }

    /**
     * The flags are refreshed before `loadData` because it reads them. The callback is registered
     * before the status request, so any status delivered through the callback afterwards finds
     * this view model registered.
     */
    fun onResume() {
        println("TabVisible MainMineTabFragment onVisible")
        StatsHelper.logEvent(
            module = "aixueapp_mypage",
            option = "aixueapp_mypage_pv"
        )

        visitorState.value =
            !AppConfigStore.isLicenceShown() && !AppConfigStore.isYoungLicence()
        loginState.value = LoginUtils.isLoggedIn()
        loadData()
        // 可见的时候, 注册接收信息.
        JinshuLiveInfoManager.getInstance().addLivePenInfoCallback(this);
        JinshuLiveInfoManager.getInstance().sendPenConnectionStatus();
        // check ixdavio device status
        functionItemBinding?.functionItem?.run {
            if (this.needsDeviceCheck) {
                this.checkIxdavioDeviceStatus()
            }
        }
    }

    fun onNoOpClick(view: View) {
        // do nothing
    }

    fun onSettingsClick(view: View) {
        val context = view.context ?: return
        // 跳转到 flutter 的设置页
        SchemeRouter.openFlutterPage(context, "setting")
        StatsHelper.logEvent(
            module = "aixueapp_mypage",
            option = "aixueapp_mypage_settings_ck"
        )
    }

    /**
     * If a load is still marked as loaded (`dataLoaded` true), `loadData` returns at once and this
     * call only raises the `refreshing` flag.
     */
    fun onRefresh(view: RefreshLayout) {
        refreshing.value = true
        loadData()
    }

    fun onLoginRequiredClick(view: View) {
        val activity = view.findFragmentActivity() ?: return
        VisitorHelper.enterVisitorMode(activity)
    }

    private var robotJob: Job? = null

    var dataJob: Job? = null
    var dataLoaded = false

    /**
     * `collectLatest` cancels an unfinished `collectRobotPetInfo` when a newer robot state
     * arrives. The job is kept so `onCleared` can cancel it.
     */
    init {
        // 监听机器人状态
        robotJob = launchInViewModel({
            RobotManager.stateFlow().collectLatest {
                collectRobotPetInfo(this@MainMineTabFragmentViewModel, it)
            }
        })
    }

    /**
     * Notifies only the first `MineFunctionData` position. For example, with items [user,
     * function, config] it notifies index 1, and with no user info it notifies index 0. If there
     * is no such row, nothing is notified.
     */
    fun notifyFunctionItemChanged(running: Boolean) {
        items.withIndex().forEach {
            if (it.value is MineFunctionData) {
                adapter.notifyItemChanged(it.index)
                return
            }
        }
    }

    /**
     * `dataLoaded` is set before launching, so repeat calls return immediately while it stays
     * true. The visitor branch resets it right away so the next call rebuilds again.
     */
    fun loadData() {
        if (dataLoaded) {
            return
        }
        dataLoaded = true
        if (!visitorState.value!! && loginState.value!!) {
            // Cancels any earlier load so two fetches never write the shared fields at once.
            dataJob?.cancel()
            dataJob = launchInViewModel({
                // Runs strictly in sequence: robot update info, then all data, then
                // `finishGetData` on the main thread.
                withContext(Dispatchers.IO) {
                    fetchRobotUpdateInfo()
                }
                withContext(Dispatchers.IO) {
                    loadAllData(this@MainMineTabFragmentViewModel)
                }
                withContext(Dispatchers.Main) {
                    finishGetData()
                }
            })
        } else {
            // Visitors and logged-out users get a list rebuilt from whatever data is already
            // cached, and `emptyState` reflects the result.
            reloadItems()
            refreshing.value = false
            loadingState.value = false
            emptyState.value = items.isEmpty()
            dataLoaded = false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun notifyItemsChanged() {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds `items` in the fixed order, skipping null parts and empty config lists. For
     * example, with user info, no function data and 3 configs, the list has size 4 at positions 0
     * to 3. If the range notification throws, it falls back to a full data-set change.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun reloadItems() {
        // This local copy shadows the property, so clear and add act on the shared list the
        // adapter reads.
        val items = this.items
        items.clear()
        userInfo?.let { items.add(it) }
        functionData?.let { items.add(it) }
        modelsData?.configs.nullIfEmptyList()?.let { items.addAll(it) }
        try {
            adapter.notifyItemRangeChanged(
                0,
                adapter.itemCount
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            notifyItemsChanged()
        }
    }

    /**
     * Uses `GONE` rather than `INVISIBLE` for hiding, so the red dot also gives up its layout
     * space.
     */
    fun setFunctionVisible(visible: Boolean) {
        functionItemBinding?.smartRabbitRedDotView?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Marks the profile as synced on Main before the request, runs the grade request on IO, then
     * hands both the response and `gradeName` to `updateGradeEnd` on Main.
     */
    fun updateGrade(gradeName: String) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                markProfileSynced()
            }
            val response = withContext(Dispatchers.IO) {
                updateGradeRequest(gradeName)
            }
            withContext(Dispatchers.Main) {
                updateGradeEnd(this@MainMineTabFragmentViewModel, response, gradeName)
            }
        })
    }

    /**
     * Each fetch follows one pattern: compute the result on IO, then apply it to this view model
     * on Main so LiveData and adapter updates happen on the UI thread.
     */
    suspend fun fetchFunctionData() {
        val result = withContext(Dispatchers.IO) {
            functionDataResult()
        }
        withContext(Dispatchers.Main) {
            applyFunctionData(result, this@MainMineTabFragmentViewModel)
        }
    }

    suspend fun fetchInfoData() {
        val result = withContext(Dispatchers.IO) {
            infoDataResult()
        }
        withContext(Dispatchers.Main) {
            applyInfoData(result, this@MainMineTabFragmentViewModel)
        }
    }

    suspend fun fetchModelsData() {
        val result = withContext(Dispatchers.IO) {
            modelsDataResult()
        }
        withContext(Dispatchers.Main) {
            applyModelsData(result, this@MainMineTabFragmentViewModel)
        }
    }
}
