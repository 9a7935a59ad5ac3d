/*
 * Holds two LiveData streams of loading and result state, one for pulling data and one for
 * submitting it, which views observe. Each emit call builds a whole new LoadingUIModel from its
 * arguments, so any argument left out resets that field to its default instead of keeping the
 * previous value. The emit calls use setValue, so they must run on the main thread.
 */
package com.sybenor.sybenor.ixdavio.capture.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel基类，封装了常用的加载中、成功、失败回调方法
 */
open class BaseViewModel : ViewModel() {

    data class LoadingUIModel(
        var showLoading: Boolean?,
        var success: Boolean?,
        var errorCode: Int?,
        var errorMsg: String?,
        var msg: String?,
        var empty: String?,
        var subEmpty: String?,
    )

    private val _submitState = MutableLiveData<LoadingUIModel>()
    private val _pullState = MutableLiveData<LoadingUIModel>()

    val submitState: MutableLiveData<LoadingUIModel> get() = _submitState
    val pullState: MutableLiveData<LoadingUIModel> get() = _pullState

    /**
     * 拉动状态变化
     */
    fun emitPullState(
        showLoading: Boolean? = null,
        success: Boolean? = null,
        errorCode: Int? = null,
        errorMsg: String? = null,
        stateMsg: String? = "",
        empty: String? = null,
        subEmpty: String? = null,
    ) {
        // Unlike the submit state, msg here defaults to an empty string, while every other field
        // defaults to null.
        _pullState.value = LoadingUIModel(
            showLoading = showLoading,
            success = success,
            errorCode = errorCode,
            errorMsg = errorMsg,
            msg = stateMsg,
            empty = empty,
            subEmpty = subEmpty,
        )
    }

    /**
     * 提交状态变化
     */
    fun emitSubmitState(
        showLoading: Boolean? = null,
        success: Boolean? = null,
        errorCode: Int? = null,
        errorMsg: String? = null,
        msg: String? = null,
        empty: String? = null,
        subEmpty: String? = null,
    ) {
        // An empty msg is swapped for the default submitting text, and a null msg stays null, e.g.
        // emitSubmitState(msg = "") gives "数据提交中...", but emitSubmitState() gives null.
        _submitState.value = LoadingUIModel(
            showLoading = showLoading,
            success = success,
            errorCode = errorCode,
            errorMsg = errorMsg,
            msg = msg?.ifEmpty { "数据提交中..." } ?: msg,
            empty = empty,
            subEmpty = subEmpty,
        )
    }
}
