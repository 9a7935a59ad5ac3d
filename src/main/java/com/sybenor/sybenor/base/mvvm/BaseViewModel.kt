/*
 * Base ViewModel holding a lazily created LiveData flag for showing the page loading indicator;
 * postLoadStatus uses postValue, so it may be called off the main thread.
 */
package com.sybenor.sybenor.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel 基类
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * 是否展示页面加载中图标
     */
    private val loadStatusData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun getLoadStatus() = loadStatusData

    fun postLoadStatus(isShow: Boolean) {
        getLoadStatus().postValue(isShow)
    }
}
