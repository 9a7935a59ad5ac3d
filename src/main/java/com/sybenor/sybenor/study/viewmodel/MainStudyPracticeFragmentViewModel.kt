/*
 * Loads the practice list for the study tab and keeps its page state in a shared delegate.
 * onResume refreshes the login and visitor flags, then loadData starts a coroutine. That coroutine
 * either shows the empty state for visitors and logged-out users, or fetches papers on IO and
 * applies them on Main. onPause and onCleared cancel the running job.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.viewModelScope

import app.prefs.AppConfigStore
import app.repository.StudyApi

import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.AppLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 练习 Tab 的 ViewModel：负责数据加载与生命周期协调，页面状态由 [StudyPracticeDelegate] 管理。
 */
class MainStudyPracticeFragmentViewModel : BaseViewModel() {

    var tag = "MainStudyPracticeFragmentViewModel"
    /**
     * Blocks overlapping fetches; onPause clears it when it cancels the job.
     */
    var isFetching = false
    var isFirstLoad = true
    var job: Job? = null

    val delegate = StudyPracticeDelegate(viewModelScope, "aixueapp_study_practice") {
        loadData()
    }

    fun loadData() {
        job = launchInViewModel({
            loadPracticeList()
        })
    }

    suspend fun loadPracticeList() {
        // Both flags are dereferenced with !!, so onResume must have set them before the first
        // load.
        if (delegate.mIsVisitor.value!! || !delegate.mIsLogin.value!!) {
            delegate.practiceData = null
            delegate.resetEmptyState()
            delegate.mIsShowLoading.value = false
            delegate.mIsShowEmpty.value = true
            delegate.headerExpanded.value = false
            delegate.notifyList()
            delegate.refreshHeaderOptions()
            // mIsShowEmpty was set to true just above, so on this path the page view event carries
            // isEmpty=true.
            val isEmpty = delegate.mIsShowEmpty.value ?: false
            StatsHelper.logEvent(
                "aixueapp_study",
                "aixueapp_study_practice_pv",
                hashMapOf("isEmpty" to isEmpty.toString())
            )
            return
        }
        if (isFetching) return
        isFetching = true
        val response = withContext(Dispatchers.IO) {
            StudyApi.getHomeworkPapers()
        }
        // The response is applied on Main, where the delegate's view state is updated.
        withContext(Dispatchers.Main) {
            delegate.applyPracticeListResponse(response, this@MainStudyPracticeFragmentViewModel)
        }
    }

    fun onRetryClick(v: RefreshLayout) {
        delegate.headerExpanded.value = true
        loadData()
    }

    override fun onCleared() {
        job?.cancel()
        delegate.closeBottomSheet()
        super.onCleared()
    }

    fun onPause() {
        AppLogger.error("$tag onPause")
        job?.cancel()
        isFetching = false
    }

    fun onResume() {
        AppLogger.error("$tag onResume ")
        StatsHelper.logEvent("aixueapp_study", "aixueapp_study_practice_sw")
        delegate.mIsVisitor.value = !AppConfigStore.isLicenceShown() && !AppConfigStore.isYoungLicence()
        delegate.mIsLogin.value = LoginUtils.isLoggedIn()
        delegate.mIsShowLoading.value = true
        // Both branches call loadData, so every resume refetches; isFirstLoad only records that
        // the first resume has passed.
        if (isFirstLoad) {
            isFirstLoad = false
            loadData()
        } else { // 更新数据
            loadData()
        }
    }
}
