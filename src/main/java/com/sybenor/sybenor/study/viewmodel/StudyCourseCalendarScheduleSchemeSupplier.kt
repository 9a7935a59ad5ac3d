package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.widget.calendar.Calendar

/**
 * Creates a new MutableLiveData for a mutable calendar list on every call, with no value set yet.
 */
internal object StudyCourseCalendarScheduleSchemeSupplier : () -> MutableLiveData<MutableList<Calendar>> {
    override fun invoke(): MutableLiveData<MutableList<Calendar>> = MutableLiveData()
}
