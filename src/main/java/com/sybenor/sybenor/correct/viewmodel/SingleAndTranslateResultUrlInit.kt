/*
 * Supplies an empty String MutableLiveData, so observers receive nothing until a value is set.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.MutableLiveData

internal object SingleAndTranslateResultUrlInit : () -> MutableLiveData<String> {

    override fun invoke(): MutableLiveData<String> = MutableLiveData()

}
