/*
 * Loads the user's improvement workbook list and exposes it to a screen through LiveData and a
 * RecyclerView adapter. onResume records licence and login state, then loadData launches
 * fetchPracticeList in the view model scope. That method calls StudyApi on the IO dispatcher,
 * switches to Main to refill items, updates the loading, refreshing and empty-state values, and
 * notifies the adapter. A visitor or signed-out user skips the network and gets the login empty
 * state instead. The requesting flag and loadJob are shared by the fetch, onPause and onCleared.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppConfigStore
import app.repository.StudyApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.databinding.MainStudyImproveItemBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pdf.preview.PdfPreviewActivity
import com.sybenor.sybenor.pdf.preview.PdfPreviewConfig
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.MainStudyImproveData
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.visitor.helper.VisitorHelper
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MainStudyImproveFragmentViewModel : BaseViewModel() {
    var tag = "MainStudyImproveFragmentViewModel"
    val showLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val showEmpty: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val emptyText: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val emptyOptBtnVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val emptyOptBtnText: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    var refreshing = MutableLiveData<Boolean>()
    var visitorTip = MutableLiveData<Boolean>()
    var loggedIn = MutableLiveData<Boolean>()
    /**
     * Set just before the network call and cleared on Main once it returns, so a second load
     * started while one is in flight returns at once.
     */
    var requesting : Boolean = false

    val adapter: CommonRecyclerViewAdapter<RecyclerView.ViewHolder> by lazy {
        object : CommonRecyclerViewAdapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
                // The cast holds because getItemViewType returns the same single layout for every
                // position.
                return MainStudyImproveItem(dataBinding as MainStudyImproveItemBinding)
            }

            override fun getItemCount(): Int {
                return items.size
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is MainStudyImproveItem) {
                    (items[position] as? MainStudyImproveData.ImproveItemData)?.let {
                        holder.bind(it)
                        // binding variable id 29 receives the item holder
                        holder.binding.setVariable(29, holder)
                        // Applies the bindings now, so a recycled row does not briefly show the
                        // previous item's data.
                        holder.binding.executePendingBindings()
                    }
                }
            }

            override fun getItemViewType(position: Int): Int {
                return R.layout.main_study_improve_item
            }
        }
    }

    private fun showError(message: String?) {
        emptyText.value = resolveMessage(message)
        emptyOptBtnVisible.value = true
        emptyOptBtnText.value = getStringById(R.string.common_tip_retry_load)
    }

    private fun showLoginEmpty() {
        emptyText.value = defaultEmptyMessage()
        // The login button is shown only to a signed-out user. A signed-in user with no items gets
        // text only.
        emptyOptBtnVisible.value = loggedIn.value != true
        emptyOptBtnText.value = getStringById(R.string.startLogin)
    }

    private fun resolveMessage(message: String?): String {
        // A null or blank server message falls back to the default empty text, so the error view
        // is never blank.
        if (!message.isNullOrBlank()) return message
        return defaultEmptyMessage()
    }

    private fun defaultEmptyMessage(): String {
        // loggedIn true picks improve_empty. False or still null picks visitor_course_empty.
        return getStringById(if (loggedIn.value == true) R.string.improve_empty else R.string.visitor_course_empty)
    }

    inner class MainStudyImproveItem(val binding: MainStudyImproveItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Set in onBindViewHolder before the row is shown. A click on a row that was never bound
         * would throw.
         */
        lateinit var mData: MainStudyImproveData.ImproveItemData

        fun bind(data: MainStudyImproveData.ImproveItemData) {
            this.mData = data
        }

        fun onItemClick(view: View) {
            // A missing id is logged as an empty taskID rather than being dropped from the event.
            StatsHelper.logEvent(
                "aixueapp_study",
                "aixueapp_study_TSWorkbook_detail_click",
                hashMapOf("taskID" to ( mData.id ?: "" ))
            )
            val ctx = view.context
            PdfPreviewActivity.start(ctx, PdfPreviewConfig().apply {
                id = mData.id ?: ""
                name = mData.name ?: ""
                pdfPath = mData.pdfUrl ?: ""
            })
        }
    }

    val items: ArrayList<MainStudyImproveData.ImproveItemData> by lazy { ArrayList<MainStudyImproveData.ImproveItemData>() }

    var firstLoad = true
    var loadJob: Job? = null


    fun loadData() {
        loadJob = launchInViewModel({
            fetchPracticeList()
        })
    }

    suspend fun fetchPracticeList() {
        // The `!!` calls need onResume to have set both values first. The request runs only when
        // visitorTip is false and loggedIn is true.
        if (!visitorTip.value!! && loggedIn.value!!) {
            if (requesting) return
            requesting = true
            val response = withContext(Dispatchers.IO) {
                StudyApi.getImproveHomework()
            }

            // LiveData values and adapter notifications are set on the main thread.
            withContext(Dispatchers.Main) {
                requesting = false
                showLoading.value = false
                refreshing.value = false
                // Cleared before the result is checked, so a failed request shows an empty list
                // rather than the old rows.
                items.clear()
                if (response.success == true) {
                    response.result?.let { items.addAll(it) }
                    if (items.isEmpty()) {
                        showLoginEmpty()
                    }
                    showEmpty.value = items.isEmpty()
                } else {
                    showError(response.error?.mErrorMessage)
                    // A failure always shows the empty view, with a retry button set up by
                    // showError.
                    showEmpty.value = true
                }
                adapter.notifyDataSetChanged()
            }
        } else {
            items.clear()
            showLoginEmpty()
            showLoading.value = false
            showEmpty.value = true
            refreshing.value = false
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        super.onCleared()
    }

    fun onPause() {
        AppLogger.error("$tag onPause")
        loadJob?.cancel()
        // Cancelling can stop the fetch before the Main block clears the flag. Without this reset,
        // every later load would return early.
        requesting = false
    }

    fun onResume() {
        AppLogger.error("$tag onResume ")
        visitorTip.value =
            !AppConfigStore.isLicenceShown() && !AppConfigStore.isYoungLicence()
        loggedIn.value = LoginUtils.isLoggedIn()
        showLoading.value = true
        // Both branches call loadData. firstLoad only records that the first resume has happened.
        if (firstLoad) {
            // 首次加载数据
            firstLoad = false
            loadData()
        } else {
            loadData()
        }
    }



    /**
     * For a signed-in user the button retries the load. Otherwise it starts visitor mode.
     */
    fun onEmptyButtonClick(view: View) {
        if (loggedIn.value == true) {
            loadData()
        } else {
            gotoLogin(view)
        }
    }

    fun gotoLogin(view: View) {
        val activity = ActivityUtils2.findFragmentActivity(view)
        if (activity != null) {
            VisitorHelper.enterVisitorMode(activity)
        }
    }

    fun onRefresh(v: RefreshLayout) {
        // Set before loading, so the pull indicator stays on until fetchPracticeList sets
        // refreshing back to false.
        refreshing.value = true
        loadData()
    }

}
