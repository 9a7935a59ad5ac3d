/*
 * Backs the main course tab screen: it loads the tab's sections and the user profile, tracks the
 * robot's online state, and handles clicks and scrolling. `refresh` is the single entry point for
 * loading. It runs the tab-data load and then the profile load in one coroutine, and each result
 * is handed on the main thread to one of the inner section items. Each inner item owns the
 * LiveData its part of the layout observes, plus its click and statistics logic. Every click
 * handler first checks the `visitor` and `login` values that `onResume` sets, and sends a visitor
 * or logged-out user to visitor mode instead of opening the target.
 */
package com.sybenor.sybenor.course.viewmodel

import android.net.Uri
import android.view.View
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.correct.view.JztCorrectActivity
import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel
import com.sybenor.sybenor.course.model.MainCourseTabData
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.model.StorageProfile
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.AppJumpHelper
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.visitor.helper.VisitorHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import app.prefs.AppConfigStore

class MainCourseTabFragmentViewModel : BaseViewModel() {

    /**
     * Guards against overlapping loads. It is set before the data job starts and cleared only in
     * that job's `finally` block, so any `refresh` call made in between returns without doing
     * anything.
     */
    var requesting = false
    /**
     * Handle of the running load, cancelled by the next accepted `refresh` and by `onCleared`.
     */
    var dataJob: Job? = null

    val showLoading: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val showEmpty: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Drives the pull-to-refresh indicator. `onRefresh` sets it to true, and every path out of
     * `refresh` sets it back to false.
     */
    var refreshing = MutableLiveData<Boolean>()
    val visitor: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val login: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Status bar opacity between 0 and 1, derived from the vertical scroll position in
     * `onScrollChanged`.
     */
    val statusBarAlpha: MutableLiveData<Float> by lazy { MutableLiveData() }

    /**
     * Section holders, one per block of the tab. They are inner classes so their click handlers
     * can read this view model's `visitor` and `login` state.
     */
    val infoItem: MainCourseTabInfoItem by lazy { MainCourseTabInfoItem() }
    val aiFunctionItem: MainCourseTabAIFunctionItem by lazy { MainCourseTabAIFunctionItem() }
    val customResourceItem: MainCourseTabCustomResourceItem by lazy { MainCourseTabCustomResourceItem() }
    val aiQuestionItem: MainCourseTabAIQuestionItem by lazy { MainCourseTabAIQuestionItem() }
    val limitEventItem: MainCourseTabLimitEventItem by lazy { MainCourseTabLimitEventItem() }
    val manyResourceItem: MainCourseTabManyResourceItem by lazy { MainCourseTabManyResourceItem() }

    /**
     * Collector of the robot online state, kept so `onCleared` can stop it.
     */
    private var initJob: Job? = null

    /**
     * Gives outside helpers access to the two private loads without making them public.
     */
    companion object {
        /** The loads of the sections, for the helpers that run them (GetDataBlock). */
        suspend fun callGetCourseTabData(viewModel: MainCourseTabFragmentViewModel) = viewModel.getCourseTabData()

        suspend fun callGetInfoData(viewModel: MainCourseTabFragmentViewModel) = viewModel.getInfoData()
    }

    init {
        // Follows the robot's online state for the whole life of the view model. `collectLatest`
        // forwards each emitted value to the info section, which also logs a statistics event for
        // it.
        initJob = launchInViewModel({
            RobotManager.onlineStateFlow().collectLatest {
                infoItem.updateOnlineStatus(it)
            }
        })
    }

    /**
     * Fetches the tab payload on the IO dispatcher, then pushes each part into its section on the
     * main thread, because the sections write LiveData values directly.
     */
    private suspend fun getCourseTabData() {
        val body = withContext(Dispatchers.IO) {
            courseTabDataResult()
        }
        withContext(Dispatchers.Main) {
            // If the result is not a `MainCourseTabData`, every section keeps what it showed
            // before and nothing is overwritten.
            val data = body.result as? MainCourseTabData ?: return@withContext
            infoItem.setPetData(data.petData)
            customResourceItem.setData(data.customResourceData)
            aiFunctionItem.bindData(data.aiFunctionData)
            aiQuestionItem.updateData(data.aiQuestionData)
            limitEventItem.updateData(data.limitEventData)
            manyResourceItem.updateData(data.manyResourceData)
        }
    }

    /**
     * Fetches the profile on the IO dispatcher and hands it to the info section on the main
     * thread. A null profile clears the shown info.
     */
    private suspend fun getInfoData() {
        val profile = withContext(Dispatchers.IO) {
            fetchProfile()
        }
        withContext(Dispatchers.Main) {
            infoItem.setInfoData(profile)
        }
    }

    /**
     * Loads all sections unless the user is a visitor or logged out, or a load is already running.
     * The loading and empty flags are reset when the load ends, whether it succeeds, fails or is
     * cancelled.
     */
    fun refresh() {
        // The `!!` operators throw if `visitor` or `login` has never been set, so `onResume` must
        // assign both before it calls `refresh`. A visitor or logged-out user sees the empty state
        // and no request is made.
        if (visitor.value!! || !login.value!!) {
            showLoading.value = false
            showEmpty.value = true
            refreshing.value = false
            return
        }
        // With `requesting` true, a second pull-to-refresh returns here. In that case `refreshing`
        // stays true until the running load's `finally` block clears it.
        if (requesting) {
            return
        }
        requesting = true
        RobotManager.refreshState()
        // Any earlier job is cancelled before a new one starts, so two loads never write to the
        // sections at the same time.
        dataJob?.cancel()
        dataJob = launchInViewModel({
            // Tab data loads before profile info. The flags below are reset once both calls
            // return or one of them throws.
            try {
                withContext(Dispatchers.IO) {
                    getCourseTabData()
                    getInfoData()
                }
            } finally {
                // Running this cleanup under `NonCancellable` means the flags are still reset when
                // the job is cancelled. Without it, `requesting` could stay true, and every later
                // `refresh` would return early.
                withContext(NonCancellable + Dispatchers.Main) {
                    requesting = false
                    showLoading.value = false
                    // The empty state is turned off whether or not any section actually received
                    // data.
                    showEmpty.value = false
                    refreshing.value = false
                }
            }
        })
        // Runs right after the load is launched, without waiting for it to finish.
        JztCorrectRepository.prefetchOcrTypes()
    }

    /**
     * Stops both the data load and the online-state collector before the base class is cleared.
     */
    override fun onCleared() {
        dataJob?.cancel()
        initJob?.cancel()
        super.onCleared()
    }

    fun onPause() {
    }

    /**
     * Called each time the screen becomes visible. It reports a page view, recomputes `visitor`
     * and `login`, then reloads.
     */
    fun onResume() {
        StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_pv")
        // The user counts as a visitor only when neither of the two licence flags in
        // `AppConfigStore` is set.
        visitor.value = !AppConfigStore.isLicenceShown() && !AppConfigStore.isYoungLicence()
        login.value = LoginUtils.isLoggedIn()
        // This call must come after the two assignments above, because `refresh` dereferences both
        // values with `!!`.
        refresh()
    }

    fun onLoginClick(v: View) {
        VisitorHelper.enterVisitorMode(ActivityUtils2.findFragmentActivity(v) ?: return)
    }

    /**
     * Shows the refresh indicator first, so the exits from `refresh` can hide it again, including
     * the early return for visitors.
     */
    fun onRefresh(v: RefreshLayout) {
        refreshing.value = true
        refresh()
    }

    fun onEmptyClick(v: View) {

    }

    /**
     * Scroll distance, in pixels, over which the status bar goes from fully transparent to fully
     * opaque.
     */
    private val scrollThreshold = 500.0f

    fun onScrollChanged(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // For example, a `scrollY` of 250 gives 0.5, a `scrollY` of 750 gives 1.5 which is clamped
        // to 1.0, and an overscroll to a negative value is clamped to 0.
        val newAlpha = (scrollY / scrollThreshold).coerceIn(0.0f, 1.0f)
        // The value is written only when it changes, so small scrolls that leave the alpha the
        // same do not notify observers again.
        if (statusBarAlpha.value != newAlpha) {
            statusBarAlpha.value = newAlpha
        }
    }

    /**
     * Holds the profile, the pet card and the online flag for the header block. `onlineText` and
     * `offlineText` are mutable labels for the view to show.
     */
    inner class MainCourseTabInfoItem {

        val infoData: MutableLiveData<StorageProfile> by lazy { MutableLiveData() }
        val petData: MutableLiveData<MainCourseTabData.PetData> by lazy { MutableLiveData() }
        val isOnline: MutableLiveData<Boolean> by lazy { MutableLiveData() }
        var onlineText: String = "在线"
        var offlineText: String = "离线"

        /**
         * True if either the profile or the pet data has arrived. The two are filled by separate
         * loads, so either one can be present alone.
         */
        fun hasData() = infoData.value != null || petData.value != null

        fun setPetData(data: MainCourseTabData.PetData?) {
            this@MainCourseTabInfoItem.petData.value = data
        }

        fun setInfoData(data: StorageProfile?) {
            infoData.value = data
        }

        /**
         * Stores the flag and logs it as a string. `"true"` or `"false"` is what ends up in the
         * statistics map.
         */
        fun updateOnlineStatus(isOnline: Boolean) {
            this@MainCourseTabInfoItem.isOnline.value = isOnline
            StatsHelper.logEvent("aixueapp_home", "aixueapp_home_ai_rabbit_sw", hashMapOf("online" to this@MainCourseTabInfoItem.isOnline.value.toString()))
        }

        /**
         * Visitors and logged-out users go to visitor mode. Otherwise only an `"H5"` jump type
         * opens the web page, and any other type, or missing pet data, shows the unsupported-link
         * toast.
         */
        fun onRabbitClick(v: View) {
            if (visitor.value!! || !login.value!!) {
                VisitorHelper.enterVisitorMode(ActivityUtils2.findFragmentActivity(v) ?: return)
                return
            }
            if (petData.value?.jumpType == "H5") {
                CommonWebViewActivity.openUrl(v.context, this@MainCourseTabInfoItem.petData.value?.jumpUrl)
            } else {
                ToastUtils.show("未支持的链接,请升级～")
            }
            // The click event is logged after both branches, including the case where only the
            // toast was shown.
            StatsHelper.logEvent("aixueapp_home", "aixueapp_home_ai_rabbit_ck", hashMapOf("online" to this@MainCourseTabInfoItem.isOnline.value.toString()))
        }
    }

    /**
     * Spreads the AI function entries across six fixed slots. Slot 0 is the first photo-question
     * entry, slot 1 is the first photo-translate entry, and slots 2 to 5 hold the other entries in
     * list order.
     */
    inner class MainCourseTabAIFunctionItem {

        private val slotCount = 6
        val data: MutableLiveData<MainCourseTabData.AiFunctionData> by lazy { MutableLiveData() }
        /**
         * Each slot has its own LiveData, so the layout can bind a fixed view to each slot index.
         */
        private val itemSlots = Array(6) {
            MutableLiveData<MainCourseTabData.AiFunctionData.Item>()
        }

        fun getPhotoQuestionItem() = itemSlots[0]
        fun getPhotoTranslateItem() = itemSlots[1]
        fun getSlotTwoItem() = itemSlots[2]
        fun getSlotThreeItem() = itemSlots[3]
        fun getSlotFourItem() = itemSlots[4]
        fun getSlotFiveItem() = itemSlots[5]

        /**
         * True if at least one slot has an item, for example to decide whether the block is shown
         * at all.
         */
        fun hasAnyItem() = itemSlots.any { it.value != null }

        /**
         * Rebinds all six slots on every call, so entries from an earlier payload never stay
         * behind. A null payload empties every slot.
         */
        fun bindData(data: MainCourseTabData.AiFunctionData?) {
            this.data.value = data

            val rawItems = data?.items.orEmpty()
            fun bindAt(index: Int, item: MainCourseTabData.AiFunctionData.Item?) {
                // Sets the picture to show on the item itself: the small image when it exists,
                // otherwise the full image.
                item?.showUrl = item?.smallImgUrl ?: item?.imgUrl
                itemSlots[index].value = item
                trackItemExposure(item)
            }

            // Only the first match fills each photo slot. Later entries of the same type are
            // skipped both here and in the loop below, so they never appear.
            bindAt(0, rawItems.filter { it?.type == "SHOOT_QUESTION" }.firstOrNull())
            bindAt(1, rawItems.filter { it?.type == "SHOOT_TRANSLATE" }.firstOrNull())

            // Remaining items fill the slots after the two photo entries, in list order
            var slot = 2
            // For example, with [SHOOT_TRANSLATE, A, SHOOT_QUESTION, B], slots 2 and 3 receive A
            // and B and slots 4 and 5 stay empty. A null element in the list uses up a slot as an
            // empty one. Any entries after the fourth non-photo entry are dropped.
            rawItems.forEach { item ->
                if (item?.type != "SHOOT_QUESTION" &&
                    item?.type != "SHOOT_TRANSLATE" &&
                    slot < itemSlots.size
                ) {
                    bindAt(slot++, item)
                }
            }
            // Clears the slots left over when the payload has fewer than four other entries.
            while (slot < itemSlots.size) {
                bindAt(slot++, null)
            }
        }

        private fun trackItemExposure(item: MainCourseTabData.AiFunctionData.Item?) {
            // Logs an exposure event only for the four recognised types. Null or unrecognised
            // items log nothing.
            when (item?.type) {
                JztCorrectActivityViewModel.shootQuestionSource ->
                    StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_ai_photoqa_sw")
                JztCorrectActivityViewModel.shootTranslateSource ->
                    StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_ai_phototranslation_sw")
                "NOTEBOOK" -> StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_ai_notebook_sw")
                "LOCAL_PRACTICE" -> StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_local_exam_sw")
            }
        }

        fun onItemClick(v: View, item: MainCourseTabData.AiFunctionData.Item?) {
            if (item == null) return
            // Compares with `== true` and `!= true`, so an unset `visitor` counts as not a
            // visitor, and an unset `login` sends the user to visitor mode.
            if (visitor.value == true || login.value != true) {
                VisitorHelper.enterVisitorMode(ActivityUtils2.findFragmentActivity(v) ?: return)
                return
            }
            when (item.type) {
                JztCorrectActivityViewModel.shootQuestionSource -> jumpToPhotoQuestion(v, item)
                JztCorrectActivityViewModel.shootTranslateSource -> handlePhotoTranslation(v, item)
                "NOTEBOOK" -> handleNotebook(v, item)
                "LOCAL_PRACTICE" -> handleLocalExam(v, item)
                else -> handleDefaultItem(v, item)
            }
        }

        private fun jumpToPhotoQuestion(v: View, item: MainCourseTabData.AiFunctionData.Item) {
            // For `"Native"`, only a scheme whose last path segment is `takephoto` opens the
            // camera page. Any exception from parsing or launching is caught and printed, not
            // rethrown.
            when (item.jumpType) {
                "H5" -> CommonWebViewActivity.openUrl(v.context, item.jumpUrl)
                "Native" -> runCatching {
                    // A null `jumpScheme` gives a null URI, which fails the check below and shows
                    // the toast.
                    val uri = item.jumpScheme?.toUri()
                    if (uri?.lastPathSegment == "takephoto") {
                        openTakePhotoActivity(v, item.type, uri)
                        StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_ai_photoqa_ck")
                    } else {
                        ToastUtils.show("未支持的链接,请升级～")
                    }
                }.onFailure { it.printStackTrace() }
                else -> ToastUtils.show("未支持的链接,请升级～")
            }
        }

        private fun handlePhotoTranslation(v: View, item: MainCourseTabData.AiFunctionData.Item) {
            when (item.jumpType) {
                "H5" -> CommonWebViewActivity.openUrl(v.context, item.jumpUrl)
                "Native" -> runCatching {
                    val uri = item.jumpScheme?.toUri()
                    if (uri?.lastPathSegment == "takephoto") {
                        openTakePhotoActivity(v, item.type, uri)
                        StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_ai_phototranslation_ck")
                    } else {
                        ToastUtils.show("未支持的链接,请升级～")
                    }
                }.onFailure { it.printStackTrace() }
                else -> ToastUtils.show("未支持的链接,请升级～")
            }
        }

        private fun handleNotebook(v: View, item: MainCourseTabData.AiFunctionData.Item) {
            when (item.jumpType) {
                "H5" -> {
                    CommonWebViewActivity.openUrl(v.context, item.jumpUrl)
                    StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_ai_notebook_ck")
                }
                else -> ToastUtils.show("未支持的链接,请升级～")
            }
        }

        private fun handleLocalExam(v: View, item: MainCourseTabData.AiFunctionData.Item) {
            when (item.jumpType) {
                "H5" -> {
                    CommonWebViewActivity.openUrl(v.context, item.jumpUrl)
                    StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_local_exam_ck")
                }
                else -> ToastUtils.show("未支持的链接,请升级～")
            }
        }

        /**
         * Types without their own handler can use either jump type: `"Native"` passes both the
         * scheme and the URL on to `AppJumpHelper`.
         */
        private fun handleDefaultItem(v: View, item: MainCourseTabData.AiFunctionData.Item) {
            when (item.jumpType) {
                "H5" -> CommonWebViewActivity.openUrl(v.context, item.jumpUrl)
                "Native" -> AppJumpHelper.jumpToUri(v.context, item.jumpScheme, item.jumpUrl)
                else -> ToastUtils.show("未支持的链接,请升级～")
            }
        }

        /**
         * Copies the camera page settings from the scheme's query parameters. `pageType` and
         * `resultUrl` can be passed as null, while the other four URLs become empty strings when
         * they are missing.
         */
        private fun openTakePhotoActivity(v: View, itemType: String?, uri: Uri?) {
            val pageType = uri?.getQueryParameter("pageType")
            val resultUrl = uri?.getQueryParameter("resultUrl")
            val historyUrl = uri?.getQueryParameter("historyUrl").orEmpty()
            val errorBookUrl = uri?.getQueryParameter("errorBookUrl").orEmpty()
            val resultHalfUrl = uri?.getQueryParameter("resultHalfUrl").orEmpty()
            val selectedSubjectUrl = uri?.getQueryParameter("selectedSubjectUrl").orEmpty()
            JztCorrectActivity.launchTakePhoto(v.context, pageType, resultUrl, resultHalfUrl, historyUrl, errorBookUrl, selectedSubjectUrl)
        }
    }

    /**
     * Single promotional banner. It opens only through an `"H5"` jump type.
     */
    inner class MainCourseTabCustomResourceItem {

        val data: MutableLiveData<MainCourseTabData.CustomResourceData> by lazy { MutableLiveData() }

        fun hasData() = data.value != null

        /**
         * Reports an exposure on every load, even when the payload is null.
         */
        fun setData(data: MainCourseTabData.CustomResourceData?) {
            this@MainCourseTabCustomResourceItem.data.value = data
            StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_zyb_sale_sw")
        }

        fun onItemClick(v: View) {
            if (visitor.value!! || !login.value!!) {
                VisitorHelper.enterVisitorMode(ActivityUtils2.findFragmentActivity(v) ?: return)
                return
            }
            // A jump type other than `"H5"` makes the click do nothing, with no toast shown.
            if (data.value?.jumpType == "H5") {
                CommonWebViewActivity.openUrl(v.context, data.value?.jumpUrl)
                StatsHelper.reportEvent("aixueapp_home", "aixueapp_home_zyb_sale_ck")
            }
        }
    }


    /**
     * List section whose adapter rows are bound through `MainCourseTabAIQuestionItemItem`. The
     * adapter is built by `AiQuestionAdapterFactory`, which is given this item.
     */
    inner class MainCourseTabAIQuestionItem {

        val data: MutableLiveData<MainCourseTabData.AiQuestionData> by lazy { MutableLiveData() }

        /**
         * Built only the first time it is read. The first `updateData` call reads it, so this is
         * where it is created if the view has not already read it.
         */
        val adapter: CommonRecyclerViewAdapter<MainCourseTabAIQuestionItemItem> by lazy(AiQuestionAdapterFactory(this))

        /**
         * True only when the list exists and has at least one element.
         */
        fun hasItems() = data.value?.items != null && data.value?.items?.isNotEmpty() == true

        /**
         * Stores the new payload and then tells the adapter that the whole list changed.
         */
        fun updateData(data: MainCourseTabData.AiQuestionData?) {
            this.data.value = data
            adapter.notifyDataSetChanged()
        }

        /**
         * Row holder. `bindItem` must run before `onItemClick`, because `mData` is `lateinit` and
         * reading it earlier throws.
         */
        inner class MainCourseTabAIQuestionItemItem(mBinding: ViewDataBinding) : RecyclerView.ViewHolder(mBinding.root) {

            val binding = mBinding
            lateinit var mData: MainCourseTabData.AiQuestionData.Item

            fun bindItem(data: MainCourseTabData.AiQuestionData.Item) {
                this.mData = data
                StatsHelper.logEvent("aixueapp_home", "aixueapp_home_ai_qa_sw", hashMapOf("picture_url" to (mData.imgUrl ?: "")))
            }

            fun onItemClick(v: View) {
                if (visitor.value!! || !login.value!!) {
                    VisitorHelper.enterVisitorMode(ActivityUtils2.findFragmentActivity(v) ?: return)
                    return
                }
                if (mData.jumpType == "H5") {
                    CommonWebViewActivity.openUrl(v.context, mData.jumpUrl)
                    StatsHelper.logEvent("aixueapp_home", "aixueapp_home_ai_qa_ck", hashMapOf("jump_url" to (mData.jumpUrl ?: ""), "picture_url" to (mData.imgUrl ?: "")))
                }
            }
        }
    }

    /**
     * Limited-time event list. It has the same structure as the AI question section: the adapter
     * is built by `LimitEventAdapterFactory` and rows open only through `"H5"` jump types.
     */
    inner class MainCourseTabLimitEventItem {

        val data: MutableLiveData<MainCourseTabData.LimitEventData> by lazy { MutableLiveData() }

        val adapter: CommonRecyclerViewAdapter<MainCourseTabLimitEventItemItem> by lazy(LimitEventAdapterFactory(this))

        fun hasItems() = data.value?.items != null && data.value?.items?.isNotEmpty() == true

        fun updateData(data: MainCourseTabData.LimitEventData?) {
            this.data.value = data
            adapter.notifyDataSetChanged()
        }

        inner class MainCourseTabLimitEventItemItem(mBinding: ViewDataBinding) : RecyclerView.ViewHolder(mBinding.root) {

            val binding = mBinding
            lateinit var mData: MainCourseTabData.LimitEventData.Item

            fun bindItem(data: MainCourseTabData.LimitEventData.Item) {
                this.mData = data
                StatsHelper.logEvent("aixueapp_home", "aixueapp_home_subject_activity_sw", hashMapOf("picture_url" to (mData.imgUrl ?: "")))
            }

            fun onItemClick(v: View) {
                if (visitor.value!! || !login.value!!) {
                    VisitorHelper.enterVisitorMode(ActivityUtils2.findFragmentActivity(v) ?: return)
                    return
                }
                if (mData.jumpType == "H5") {
                    CommonWebViewActivity.openUrl(v.context, mData.jumpUrl)
                    StatsHelper.logEvent("aixueapp_home", "aixueapp_home_subject_activity_ck", hashMapOf("jump_url" to (mData.jumpUrl ?: ""), "picture_url" to (mData.imgUrl ?: "")))
                }
            }
        }
    }

    /**
     * Resource list whose rows support both web (`"H5"`) and `"Native"` jumps. The adapter is
     * built by `ManyResourceAdapterFactory`.
     */
    inner class MainCourseTabManyResourceItem {

        val data: MutableLiveData<MainCourseTabData.ManyResourceData> by lazy { MutableLiveData() }

        val adapter: CommonRecyclerViewAdapter<MainCourseTabManyResourceItemItem> by lazy(ManyResourceAdapterFactory(this))

        fun hasItems() = data.value?.items != null && data.value?.items?.isNotEmpty() == true

        fun updateData(data: MainCourseTabData.ManyResourceData?) {
            this.data.value = data
            adapter.notifyDataSetChanged()
        }

        inner class MainCourseTabManyResourceItemItem(mBinding: ViewDataBinding) : RecyclerView.ViewHolder(mBinding.root) {

            val binding = mBinding
            lateinit var mData: MainCourseTabData.ManyResourceData.Item

            fun bindItem(data: MainCourseTabData.ManyResourceData.Item) {
                this.mData = data
                StatsHelper.logEvent("aixueapp_home", "aixueapp_home_otherapp_sw", hashMapOf("picture_url" to (mData.imgUrl ?: "")))
            }

            fun onItemClick(v: View) {
                if (visitor.value!! || !login.value!!) {
                    VisitorHelper.enterVisitorMode(ActivityUtils2.findFragmentActivity(v) ?: return)
                    return
                }
                // Each branch logs a click event. The `"Native"` branch also records the scheme,
                // and any other jump type only shows a toast.
                when (mData.jumpType) {
                    "H5" -> {
                        CommonWebViewActivity.openUrl(v.context, mData.jumpUrl)
                        StatsHelper.logEvent("aixueapp_home", "aixueapp_home_otherapp_ck", hashMapOf("picture_url" to (mData.imgUrl ?: ""), "jump_url" to (mData.jumpUrl ?: "")))
                    }
                    "Native" -> {
                        AppJumpHelper.jumpToUri(v.context, mData.jumpScheme, mData.jumpUrl)
                        StatsHelper.logEvent("aixueapp_home", "aixueapp_home_otherapp_ck", hashMapOf("picture_url" to (mData.imgUrl ?: ""), "jump_url" to (mData.jumpUrl ?: ""), "jump_scheme" to (mData.jumpScheme ?: "")))
                    }
                    else -> ToastUtils.show("未支持的链接,请升级～")
                }
            }
        }
    }
}
