/*
 * Each invoke returns a new MutableLiveData with no value set, so observers receive nothing until
 * a profile is set.
 */
package com.sybenor.sybenor.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.model.StorageProfile

object ProfileDataInitializer : () -> MutableLiveData<StorageProfile> {
    override fun invoke(): MutableLiveData<StorageProfile> {
        return MutableLiveData()
    }
}
