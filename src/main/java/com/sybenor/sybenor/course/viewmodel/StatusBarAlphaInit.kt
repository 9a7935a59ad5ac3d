/*
 * Factory lambda creating new Float LiveData for status bar alpha, starting at 0.0.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData

val MainCourseTabFragmentViewModel.statusBarAlphaInit: () -> MutableLiveData<Float>
    get() = { MutableLiveData(0.0f) }
