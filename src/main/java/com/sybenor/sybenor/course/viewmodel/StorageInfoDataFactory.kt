/*
 * Every call gives a fresh MutableLiveData for a StorageProfile, empty until a value is set.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.model.StorageProfile

internal object StorageInfoDataFactory : Function0<MutableLiveData<StorageProfile>> {
    override fun invoke() = MutableLiveData<StorageProfile>()
}
