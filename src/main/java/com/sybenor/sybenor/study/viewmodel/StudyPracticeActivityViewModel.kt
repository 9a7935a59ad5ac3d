/*
 * Runs the practice-paper screen. onResume sets the delegate's visitor and login flags, shows
 * loading and calls fetchData, which launches fetchPracticeList in the view model. That method
 * either shows the empty state and logs a page view, or loads the order's papers on the IO
 * dispatcher and passes the response to the delegate on the main thread. The delegate holds the
 * screen state, and the lambda given to it also calls fetchData. The requesting flag blocks
 * overlapping loads, and onPause cancels the job and clears the flag.
 */
package com.sybenor.sybenor.study.viewmodel

import android.app.Activity
import android.view.View
import androidx.lifecycle.viewModelScope
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.prefs.AppConfigStore
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.repository.StudyApi

class StudyPracticeActivityViewModel : BaseViewModel() {
    /**
     * Only the most recent launch is kept, so onPause and onCleared cancel just that one.
     */
    var job: Job? = null
    /**
     * Once set, later calls to fetchPracticeList return without loading until onPause clears it.
     */
    var requesting: Boolean = false
    var tag: String = "StudyPracticeActivityViewModel"
    /**
     * When null, fetchPracticeList returns before making any request.
     */
    var orderId: String? = null
    val delegate: StudyPracticeDelegate =
        StudyPracticeDelegate(viewModelScope, "aixueapp_study_practice_page") {
            fetchData()
        }

    fun fetchData() {
        job = launchInViewModel({
            fetchPracticeList()
        })
    }

    suspend fun fetchPracticeList() {
        // Visitors and logged-out users get the empty state without a request.
        if (delegate.mIsVisitor.value!! || !delegate.mIsLogin.value!!) {
            delegate.practiceData = null
            delegate.resetEmptyState()
            delegate.mIsShowLoading.value = false
            delegate.mIsShowEmpty.value = true
            delegate.headerExpanded.value = false
            delegate.refreshHeaderOptions()
            val isEmpty: Boolean = delegate.mIsShowEmpty.value ?: false
            StatsHelper.logEvent("aixueapp_study", "aixueapp_study_practice_page_pv", hashMapOf("isEmpty" to isEmpty.toString()))
            return
        }
        // The flag is set before the orderId check and the network call, so a call that arrives
        // during a request is dropped.
        if (requesting) return
        requesting = true
        val safeOrderId = orderId ?: return
        val response = withContext(Dispatchers.IO) {
            StudyApi.getOrderPapers(safeOrderId)
        }
        // The delegate updates screen state, so the response is applied on the main thread.
        withContext(Dispatchers.Main) {
            delegate.applyPracticeListResponse(response, this@StudyPracticeActivityViewModel)
        }
    }

    fun onCloseClick(v: View) {
        (ActivityUtils2.getActivity(v) as? Activity)?.finish()
    }

    fun onRefresh(v: RefreshLayout) {
        // The not-logged-in path in fetchPracticeList sets this back to false.
        delegate.headerExpanded.value = true
        fetchData()
    }

    override fun onCleared() {
        job?.cancel()
        delegate.closeBottomSheet()
        super.onCleared()
    }

    fun onPause() {
        AppLogger.error("$tag onPause")
        job?.cancel()
        // Clearing the flag lets the fetch from the next onResume run after a cancelled request.
        requesting = false
    }

    fun onResume() {
        AppLogger.error("$tag onResume ")
        StatsHelper.logEvent("aixueapp_study", "aixueapp_study_practice_page_sw")
        // The user counts as a visitor only when neither licence flag is set.
        delegate.mIsVisitor.value = !AppConfigStore.isLicenceShown() && !AppConfigStore.isYoungLicence()
        delegate.mIsLogin.value = LoginUtils.isLoggedIn()
        delegate.mIsShowLoading.value = true
        fetchData()
    }

}
