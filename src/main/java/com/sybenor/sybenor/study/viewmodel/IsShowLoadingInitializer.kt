/*
 * Creates a new nullable Boolean LiveData with no value each time it is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Initializer function for `mIsShowLoading` property.
 */
internal object IsShowLoadingInitializer : () -> MutableLiveData<Boolean?> {

    override fun invoke(): MutableLiveData<Boolean?> {
        // Unlike the false-initialized flags, this one emits nothing until a value is set.
        return MutableLiveData<Boolean?>()
    }

}
