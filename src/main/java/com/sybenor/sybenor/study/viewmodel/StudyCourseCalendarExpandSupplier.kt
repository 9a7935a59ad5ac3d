package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Creates a new MutableLiveData<Boolean> on every call, already set to false rather than left
 * unset.
 */
internal object StudyCourseCalendarExpandSupplier : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }
}
