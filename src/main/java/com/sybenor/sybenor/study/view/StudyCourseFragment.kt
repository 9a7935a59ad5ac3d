/*
 * Lists courses for one status and keyword, which newInstance stores in arguments and onAttach
 * copies into the view model. The view model's onResume and onPause are driven by three paths. The
 * fragment's own resume and pause run them when isFragmentVisible is true. onUserVisibilityChanged
 * runs them once the view exists. onResumeFromParent runs them when the parent hides or shows this
 * fragment. userVisible remembers the last user-visibility state for that parent path. The
 * fragment also listens to EventCenterManager for five codes between onCreate and onDestroy. Four
 * of them reload courses and one finishes the host activity.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.StudyCourseFragmentBinding
import com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel

class StudyCourseFragment : BaseFragment(), EventCenterManager.OnHandleEventListener {
    /**
     * Updated only by onUserVisibilityChanged, and only after the view has been created.
     */
    var userVisible: Boolean = false

    /**
     * NewInstanceFactory just constructs the class, so the view model belongs to this fragment
     * object and is not kept in a ViewModelStore across recreation.
     */
    val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(StudyCourseFragmentViewModel::class.java)
    }

    override fun onResumeFromParent(hidden: Boolean) {
        super.onResumeFromParent(hidden)
        // For example, a visible fragment whose parent reports hidden = true gets onPause, and one
        // reporting false gets onResume.
        if (isFragmentVisible() || userVisible) {
            if (!hidden) {
                viewModel.onResume()
            } else {
                viewModel.onPause()
            }
        }
    }

    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        super.onUserVisibilityChanged(isVisibleToUser)
        // Visibility changes before the view exists are ignored and leave userVisible unchanged.
        if (isViewCreated()) {
            if (isVisibleToUser) {
                viewModel.onResume()
                userVisible = true
            } else {
                viewModel.onPause()
                userVisible = false
            }
        }
    }

    /**
     * Arguments are applied here, before onCreateView binds the view model. A missing key leaves
     * the view model's default. The course type goes into keyword.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.getString(EXTRA_STATUS)?.let {
            viewModel.status = it
        }
        arguments?.getString(EXTRA_COURSE_TYPE)?.let {
            viewModel.keyword = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each code added here must also be removed in onDestroy. Otherwise this fragment stays
        // registered after it is destroyed.
        EventCenterManager.addEventListener(4007, this)
        EventCenterManager.addEventListener(5003, this)
        EventCenterManager.addEventListener(4001, this)
        EventCenterManager.addEventListener(40332, this)
        EventCenterManager.addEventListener(4033, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: StudyCourseFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.study_course_fragment, container, false)
        // 83 is the generated binding variable id of the view model
        binding.setVariable(83, viewModel)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenterManager.deleteEventListener(4007, this)
        EventCenterManager.deleteEventListener(5003, this)
        EventCenterManager.deleteEventListener(4001, this)
        EventCenterManager.deleteEventListener(40332, this)
        EventCenterManager.deleteEventListener(4033, this)
    }

    /**
     * A null event or any unlisted code matches no branch and is ignored.
     */
    override fun onHandleEvent(event: EventCenterManager.EventMessage?) {
        when (event?.mEvent) {
            4001,
            4007 -> viewModel.reloadCourses()
            // This code closes the host activity instead of reloading.
            4033 -> requireActivity().finish()
            5003,
            40332 -> viewModel.reloadCourses()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFragmentVisible()) {
            viewModel.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFragmentVisible()) {
            viewModel.onResume()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String, courseType: String): StudyCourseFragment {
            val fragment = StudyCourseFragment()
            val bundle = Bundle().apply {
                putString(EXTRA_STATUS, type)
                putString(EXTRA_COURSE_TYPE, courseType)
            }
            fragment.arguments = bundle
            return fragment
        }

        private const val EXTRA_STATUS = "type"
        private const val EXTRA_COURSE_TYPE = "courseType"
    }
}
