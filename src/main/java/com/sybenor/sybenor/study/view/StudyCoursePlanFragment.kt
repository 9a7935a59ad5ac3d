/*
 * Shows the course plan page: the view model is bound into the inflated layout, observes this
 * fragment's lifecycle, and is told whenever the page becomes visible or hidden. Between onCreate
 * and onDestroy the fragment also listens on the shared event center for three event ids, and most
 * of them make the view model reload its data.
 */
package com.sybenor.sybenor.study.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.StudyCoursePlanFragmentBinding
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel

class StudyCoursePlanFragment : BaseFragment(), EventCenterManager.OnHandleEventListener {
    companion object {
        fun newInstance(): StudyCoursePlanFragment {
            return StudyCoursePlanFragment()
        }
    }

    /**
     * Scoped to this fragment by viewModels(), so it is created on first access and kept across
     * configuration changes.
     */
    private val viewModel: StudyCoursePlanFragmentViewModel by viewModels()
    /**
     * Set only in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: StudyCoursePlanFragmentBinding
    
    override fun onResumeFromParent(hidden: Boolean) {
        super.onResumeFromParent(hidden)
        // Visibility and resume or pause always change together, so a hidden page is both marked
        // invisible and paused.
        if (!hidden) {
            viewModel.setPageVisible(true)
            viewModel.onResume()
        } else {
            viewModel.setPageVisible(false)
            viewModel.onPause()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each id added here must also be removed in onDestroy, or the event center keeps a
        // reference to the destroyed fragment.
        EventCenterManager.addEventListener(4007, this)
        EventCenterManager.addEventListener(5003, this)
        EventCenterManager.addEventListener(5011, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        mBinding = DataBindingUtil.inflate<StudyCoursePlanFragmentBinding>(inflater, R.layout.study_course_plan_fragment, container, false).apply {
            // 89 is the generated binding variable id for the view model
            setVariable(89, viewModel)
            // Lets LiveData expressions in the layout update the views while this fragment is
            // active.
            lifecycleOwner = this@StudyCoursePlanFragment
        }
        return mBinding.root
    }

    override fun onDestroy() {
        EventCenterManager.deleteEventListener(4007, this)
        EventCenterManager.deleteEventListener(5003, this)
        EventCenterManager.deleteEventListener(5011, this)
        // The listeners are removed before the base class teardown runs.
        super.onDestroy()
    }

    override fun onHandleEvent(eventMessage: EventCenterManager.EventMessage) {
        // Id 5011 is matched on its own and does not reload; 4007 and 5003 fall to the else branch
        // and call loadData(false).
        when (eventMessage.mEvent) {
            5011 -> {
                val level = eventMessage.mObject as? Long
                level?.toLong()
            }
            else -> viewModel.loadData(false)
        }
    }
}
