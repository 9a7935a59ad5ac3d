package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Starts true, so loading shows until finishTaskLessonsLoading sets it false. Setting value here
 * requires the main thread.
 */
object IsShowLoadingInitializer: () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        data.value = true
        return data
    }
}
