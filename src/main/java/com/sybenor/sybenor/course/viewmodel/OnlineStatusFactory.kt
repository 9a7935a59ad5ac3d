/*
 * Returns a new Boolean LiveData per call, starting at false rather than unset.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData

internal object OnlineStatusFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>(false)
}
