/*
 * Drives the study tab screen. onResumeTab first refreshes the visitor and login flags from
 * AppConfigStore and LoginUtils. loadData then fetches the entry links and module flags in
 * parallel and publishes them through LiveData. The module flags stored in moduleData decide both
 * the tab titles and which fragment the pager adapter builds at each position, so the tab order
 * and createFragment must match. The Chinese, English and resource click handlers send visitors or
 * logged-out users to visitor mode instead of opening content, and the empty-state fields switch
 * between a plain no-lesson message and a retry prompt.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.prefs.AppConfigStore
import app.repository.StudyApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.dialog.CompleteUserInfoDialog
import com.sybenor.sybenor.study.model.MainStudyEntryData
import com.sybenor.sybenor.study.model.MainStudyShowModuleData
import com.sybenor.sybenor.study.view.MainStudyImproveFragment
import com.sybenor.sybenor.study.view.MainStudyPracticeFragment
import com.sybenor.sybenor.study.view.MainStudyTaskListFragment
import com.sybenor.sybenor.study.view.StudyResourceCourseActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.visitor.helper.VisitorHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainStudyTabFragmentViewModel : BaseViewModel() {
    var tag = "MainStudyTabFragmentViewModel"
    /**
     * Starts as a logged-out visitor until onResumeTab sets both flags; the click handlers unwrap
     * them with !!, relying on these non-null defaults.
     */
    val isLogin: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val isVisitor: MutableLiveData<Boolean> by lazy { MutableLiveData(true) }
    val tabs: MutableLiveData<List<String>> = MutableLiveData(arrayListOf())
    val emptyText: MutableLiveData<String> by lazy { MutableLiveData(noLessonText()) }
    val emptyOptBtnVisible: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val emptyOptBtnText: MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * Holds the last successful entry response; a failed refresh leaves the previous value in
     * place.
     */
    val entryData: MutableLiveData<MainStudyEntryData> by lazy { MutableLiveData() }
    val dialogVisible = MutableLiveData<Boolean>()

    /**
     * Last successful show-module result; while it is null, hasPersonalHomework and
     * hasImproveHomework both return false.
     */
    private var moduleData: MainStudyShowModuleData? = null
    /**
     * The current load; loadData cancels it before starting another, and onCleared cancels it with
     * the ViewModel.
     */
    var dataJob: Job? = null
    /**
     * Stays true until a load finishes with personal homework, so the info dialog can appear once
     * on first entry without a tab click.
     */
    private var firstLoad = true
    
    

    /**
     * 显示错误信息
     */
    internal fun showError(message: String? = null) {
        // A null or blank message falls back to the no-lesson text, and the retry button is shown
        // so onRetryClick can call loadData again.
        emptyText.value = message?.takeIf { it.isNotBlank() } ?: noLessonText()
        emptyOptBtnVisible.value = true
        emptyOptBtnText.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * 重置空状态（无课时）
     */
    private fun showEmptyState() {
        emptyText.value = noLessonText()
        // Unlike showError, the retry button stays hidden; this is the state used for visitors and
        // logged-out users.
        emptyOptBtnVisible.value = false
        emptyOptBtnText.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * 获取无课时提示文本
     */
    private fun noLessonText(): String = getStringById(R.string.study_today_no_lesson)

    fun onEmptyClick(v: View) {

    }

    /**
     * 触及重试
     */
    fun onRetryClick(v: View) {
        loadData()
    }

    fun onChineseClick(v: View) {
        // Guest check shared by the three entry handlers: a visitor, or anyone not logged in, is
        // sent into visitor mode through the hosting FragmentActivity, and nothing is opened or
        // logged.
        if (isVisitor.value!! || !isLogin.value!!) {
            ActivityUtils2.findFragmentActivity(v)?.let {
                VisitorHelper.enterVisitorMode(it)
            }
           return
        }
        val entryData = entryData.value
        // If the entry data never loaded or has no Chinese URL, nothing opens, but the click event
        // is still logged.
        entryData?.getChineseUrl()?.let {
            CommonWebViewActivity.openUrl(v.context, it)
        }
        StatsHelper.logEvent("aixueapp_study", "aixueapp_study_ywyd_ck")
    }

    fun onEnglishClick(v: View) {
        if (isVisitor.value!! || !isLogin.value!!) {
            ActivityUtils2.findFragmentActivity(v)?.let {
                VisitorHelper.enterVisitorMode(it)
            }
            return
        }
        val entryData = entryData.value
        entryData?.getEnglishUrl()?.let {
            CommonWebViewActivity.openUrl(v.context, it)
        }
        StatsHelper.logEvent("aixueapp_study", "aixueapp_study_yyhb_ck")
    }

    fun onMyResourceClick(v: View) {
        if (isVisitor.value!! || !isLogin.value!!) {
            ActivityUtils2.findFragmentActivity(v)?.let {
                VisitorHelper.enterVisitorMode(it)
            }
            return
        }
        StudyResourceCourseActivity.start(v.context)
        StatsHelper.logEvent("aixueapp_study", "aixueapp_study_myzyb_ck")
    }

    fun onResumeTab(isFromTabClick: Boolean = false) {
        AppLogger.error("$tag onResume isFromTabClick=$isFromTabClick")
        StatsHelper.logEvent("aixueapp_study", "aixueapp_study_myzyb_sw")

        // Visitor mode applies only when neither licence flag from AppConfigStore is set; this
        // must be updated before loadData, which reads it.
        isVisitor.value = !AppConfigStore.isLicenceShown() && !AppConfigStore.isYoungLicence()
        isLogin.value = LoginUtils.isLoggedIn()

        // This callback runs on the main thread after every finished or failed load, including the
        // immediate guest path, but not when the load is cancelled.
        loadData {
            if (hasPersonalHomework()) {
                if (dialogVisible.value == true) {
                    dialogVisible.value = true
                } else if (isFromTabClick || firstLoad) {
                    showCompleteInfoDialog()
                }
                firstLoad = false
            }
        }
    }

    private fun showCompleteInfoDialog() {
        // The dialog is recorded as shown before the observer is told to display it.
        if (CompleteUserInfoDialog.shouldShow()) {
            CompleteUserInfoDialog.markShown()
            dialogVisible.value = true
        }
    }

    fun onPause() {
        AppLogger.error("$tag onPause")
    }

    fun hasImproveHomework(): Boolean {
        return moduleData?.improveHomework ?: false
    }

    fun hasPersonalHomework(): Boolean {
        return moduleData?.personalHomework ?: false
    }

    fun createPagerAdapter(fragment: Fragment): FragmentStateAdapter {
        return object : FragmentStateAdapter(fragment) {
            override fun getItemCount(): Int {
                // The count follows tabs, so the adapter offers only as many positions as loadData
                // produced titles.
                return tabs.value?.size ?: 0
            }

            override fun createFragment(position: Int): Fragment {
                // Positions mirror the tab order built in loadData. Example: personal false and
                // improve true gives tabs [improve], and position 0 builds
                // MainStudyImproveFragment. Both true gives [homework, improve], with Practice at
                // 0 and Improve at 1.
                return when (position) {
                    0 -> {
                        if (hasPersonalHomework() || hasImproveHomework()) {
                            if (hasPersonalHomework()) MainStudyPracticeFragment.newInstance()
                            else MainStudyImproveFragment.newInstance()
                        } else {
                            MainStudyTaskListFragment.newInstance()
                        }
                    }
                    1 -> if (hasImproveHomework()) {
                        MainStudyImproveFragment.newInstance()
                    } else {
                        // Any position outside that layout throws IllegalArgumentException.
                        throw IllegalArgumentException("Invalid position: $position")
                    }
                    else -> throw IllegalArgumentException("Invalid position: $position")
                }
            }
        }
    }

    /**
     * 加载数据：入口数据 + 课程类型结果列表
     */
    fun loadData(onComplete: (() -> Unit)? = null) {
        // Guests skip the network entirely: they get the no-lesson state and onComplete fires at
        // once, while moduleData keeps whatever an earlier load stored.
        if (isVisitor.value == true || isLogin.value != true) {
            showEmptyState()
            onComplete?.invoke()
            return
        }
        // Cancelling the earlier job means only the latest load writes results; the cancelled one
        // ends in the catch without calling its own onComplete.
        dataJob?.cancel()
        dataJob = viewModelScope.launch {
            try {
                // coroutineScope ties the two requests together: if either throws, the other is
                // cancelled and the exception reaches the catch below.
                coroutineScope {
                    // 并发请求两个接口
                    val entryDeferred = async(Dispatchers.IO) {
                        StudyApi.getMainStudyEntry()
                    }
                    val moduleDeferred = async(Dispatchers.IO) {
                        StudyApi.getShowModule()
                    }

                    // 等待所有请求完成
                    val entryResp = entryDeferred.await()
                    val moduleResp = moduleDeferred.await()

                    // LiveData.value may only be set on the main thread, hence the switch before
                    // publishing.
                    withContext(Dispatchers.Main) {
                        // 处理入口数据
                        if (entryResp.success == true && entryResp.result != null) {
                            entryData.value = entryResp.result!!
                        }

                        // 处理展示模块数据
                        if (moduleResp.success == true && moduleResp.result != null) {
                            moduleData = moduleResp.result!!
                        }

                        // 只要模块展示接口成功就刷新tab
                        if (moduleResp.success == true && moduleResp.result != null) {
                            val tabs = arrayListOf<String>()
                            moduleData?.let {
                                if (it.personalHomework == true) {
                                    tabs.add(getStringById(R.string.study_tab_homework))
                                }
                                if (it.improveHomework == true) {
                                    tabs.add(getStringById(R.string.study_tab_improve))
                                }
                            }
                            this@MainStudyTabFragmentViewModel.tabs.value = tabs
                        } else if (this@MainStudyTabFragmentViewModel.tabs.value.isNullOrEmpty()) {
                            // 如果失败且没有数据，显示错误
                            showError(null)
                        }

                        onComplete?.invoke()
                    }
                }
            } catch (e: Exception) {
                // Coroutine cancellation arrives as this exception, so a superseded or cleared
                // load exits quietly without touching the UI.
                if (e is CancellationException) {
                    // 忽略取消异常
                    return@launch
                }
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // Same rule as the success path: the error replaces the content only when no
                    // tabs were loaded before.
                    if (this@MainStudyTabFragmentViewModel.tabs.value.isNullOrEmpty()) {
                        showError(null)
                    }
                    onComplete?.invoke()
                }
            }
        }
    }

    override fun onCleared() {
        dataJob?.cancel()
        super.onCleared()
    }
}
