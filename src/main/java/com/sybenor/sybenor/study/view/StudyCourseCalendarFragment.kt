/*
 * Shows a course calendar whose view model is bound to the layout and observes the fragment's
 * lifecycle. The fragment listens to three event-center ids from onCreate until onDestroy. Event
 * 5011 stores the given day in shared preferences and scrolls the calendar to it. Every other
 * registered id asks the view model to refresh the schedule. The parent reports visibility through
 * onResumeFromParent, which sets viewModel.visible and calls onResume or onPause.
 */
package com.sybenor.sybenor.study.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.StudyCourseCalendarFragmentBinding
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel
import com.sybenor.sybenor.utils.DateUtils
import java.util.Calendar

class StudyCourseCalendarFragment : BaseFragment(), EventCenterManager.OnHandleEventListener {

    private val viewModel: StudyCourseCalendarFragmentViewModel by viewModels()
    lateinit var mBinding: StudyCourseCalendarFragmentBinding

    /**
     * Saves the day as a compact date string under "selected_cal" in the "cal" preferences, then
     * scrolls the calendar. Calendar months are zero-based, so a time in March gives MONTH 2,
     * passed on as 3.
     */
    private fun selectDate(time: Long) {
        val cal = Calendar.getInstance().apply { timeInMillis = time }
        SharedPreferencesManager.putString(
            "cal",
            "selected_cal",
            DateUtils.formatDateCompact(cal.time)
        )
        mBinding.calendarView.scrollToCalendar(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH),
            true
        )
    }

    override fun onResumeFromParent(hidden: Boolean) {
        super.onResumeFromParent(hidden)
        // hidden comes from the parent; the visible flag is set before onResume or onPause is
        // called.
        if (!hidden) {
            viewModel.visible = true
            viewModel.onResume()
        } else {
            viewModel.visible = false
            viewModel.onPause()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each id added here is deleted in onDestroy, so the two lists must stay the same.
        EventCenterManager.addEventListener(4007, this)
        EventCenterManager.addEventListener(5003, this)
        EventCenterManager.addEventListener(5011, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model observes the fragment's own lifecycle, and the binding below uses the
        // fragment as its owner, not the view's lifecycle.
        lifecycle.addObserver(viewModel)
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.study_course_calendar_fragment, container,
            false
        )
        // 78 is the generated binding id of the view model variable
        mBinding.setVariable(78, viewModel)
        mBinding.lifecycleOwner = this
        return mBinding.root
    }

    override fun onDestroy() {
        EventCenterManager.deleteEventListener(4007, this)
        EventCenterManager.deleteEventListener(5003, this)
        EventCenterManager.deleteEventListener(5011, this)
        super.onDestroy()
    }

    override fun onHandleEvent(eventMessage: EventCenterManager.EventMessage) {
        when (eventMessage.mEvent) {
            // 5011 carries the selected time in milliseconds
            5011 -> (eventMessage.mObject as? Long)?.run {
                selectDate(this)
            }
            else -> viewModel.refreshSchedule()
        }
    }
}
