package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * The loading of a course plan page: a load at a time (onRefresh does the work), pull to
 * refresh, and loading again when the page shows after it was hidden.
 */
abstract class CoursePlanFragmentViewModel : BaseViewModel(), DefaultLifecycleObserver, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val isShowLoading: MutableLiveData<Boolean> = StudyCoursePlanFragmentViewModel.IsShowLoadingFactory()

    val isRefreshing = MutableLiveData<Boolean>()

    val isEnableRefresh = MutableLiveData(true)

    private var pageVisible = true

    private var loading = false

    /** Loads the page; isRefreshTodayBefore also loads the unfinished lessons of the past days. */
    abstract suspend fun onRefresh(isRefreshTodayBefore: Boolean)

    fun loadData(isRefreshTodayBefore: Boolean) {
        if (loading) {
            return
        }
        setLoading(true)
        launchInViewModel({ onRefresh(isRefreshTodayBefore) }, { setLoading(false) })
    }

    /** The spinner of the page shows only when there is nothing on the list yet. */
    open fun setLoading(isLoading: Boolean) {
        loading = isLoading
        if (!isLoading) {
            isRefreshing.value = false
            isShowLoading.value = false
        }
    }

    fun onRefresh(layout: RefreshLayout) {
        isRefreshing.value = true
        loadData(true)
    }

    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
    }

    open fun onResume() {
        if (pageVisible) {
            loadData(false)
        }
    }

    open fun onPause() {
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }
}
