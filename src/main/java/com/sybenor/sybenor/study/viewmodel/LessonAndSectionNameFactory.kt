/*
 * Supplies a new String MutableLiveData that holds null until a value is set.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LessonAndSectionNameFactory : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
