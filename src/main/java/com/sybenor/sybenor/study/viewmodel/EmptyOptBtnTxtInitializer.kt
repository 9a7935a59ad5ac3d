/*
 * Creates a new string LiveData holding no value each time it is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Initializer function for `mEmptyOptBtnTxt` property.
 */
internal object EmptyOptBtnTxtInitializer : () -> MutableLiveData<String?> {

    override fun invoke(): MutableLiveData<String?> {
        // Observers receive nothing until a value is first set.
        return MutableLiveData<String?>()
    }
}
