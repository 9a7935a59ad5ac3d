/*
 * Shows a data-bound list backed by a fragment-scoped view model: onCreateView inflates the
 * layout, gives the binding the view model and attaches the view model's adapter to the recycler
 * view. Three event codes are registered in onCreate and removed in onDestroy, and events other
 * than 5011 make the view model refresh.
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
import com.sybenor.sybenor.databinding.StudyCourseTaskFragmentBinding
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel

class StudyCourseTaskFragment : BaseFragment(), EventCenterManager.OnHandleEventListener {

    companion object {
        fun newInstance() = StudyCourseTaskFragment()
    }

    /**
     * Created lazily and scoped to this fragment, so its first access in onCreateView builds it.
     */
    private val viewModel by viewModels<StudyCourseTaskFragmentViewModel>()

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var mBinding: StudyCourseTaskFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventCenterManager.addEventListener(4007, this)
        EventCenterManager.addEventListener(5003, this)
        EventCenterManager.addEventListener(5011, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        lifecycle.addObserver(viewModel)
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.study_course_task_fragment,
            container,
            false
        )
        // 97 is the binding variable id of the view model
        mBinding.setVariable(97, viewModel)
        // Lets LiveData expressions in the layout update while the fragment is active.
        mBinding.lifecycleOwner = this
        viewModel.adapter.attachToRecyclerView(mBinding.recyclerView)
        return mBinding.root
    }

    override fun onDestroy() {
        // Mirrors the registrations in onCreate so each listener added there is removed.
        EventCenterManager.deleteEventListener(4007, this)
        EventCenterManager.deleteEventListener(5003, this)
        EventCenterManager.deleteEventListener(5011, this)
        super.onDestroy()
    }

    override fun onHandleEvent(eventMessage: EventCenterManager.EventMessage) {
        when (eventMessage.mEvent) {
            5011 ->
                (eventMessage.mObject as? Long)?.let { }
            else -> viewModel.refresh()
        }
    }
}
