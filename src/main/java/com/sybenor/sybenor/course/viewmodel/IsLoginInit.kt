/*
 * Each call of the getter's lambda builds new Boolean LiveData starting false.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData

val MainCourseTabFragmentViewModel.isLoginInit: () -> MutableLiveData<Boolean>
    get() = { MutableLiveData(false) }
