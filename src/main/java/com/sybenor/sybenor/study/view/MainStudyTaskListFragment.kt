/*
 * Hosts a data-bound task list screen whose view model is scoped to this fragment and handed to
 * the layout. Pause, resume and hide/show changes are all forwarded to the view model's
 * onPause/onResume, with the lifecycle callbacks acting only when isFragmentVisible() is true.
 */
package com.sybenor.sybenor.study.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.MainStudyTaskListFragmentBinding
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel

class MainStudyTaskListFragment : BaseFragment() {

    /**
     * Created lazily on first access and kept across configuration changes for this fragment's
     * lifetime.
     */
    private val viewModel by viewModels<MainStudyTaskListFragmentViewModel>()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: MainStudyTaskListFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = DataBindingUtil.inflate<MainStudyTaskListFragmentBinding>(
            inflater, R.layout.main_study_task_list_fragment, container, false
        ).apply {
            // 41 is the generated binding id of the view model variable
            setVariable(41, viewModel)
            // Lets LiveData expressions in the layout update automatically.
            lifecycleOwner = this@MainStudyTaskListFragment
        }
        return mBinding.root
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

    /**
     * Takes no visibility check, since the hidden flag itself decides pause or resume.
     */
    fun handleHiddenChanged(hidden: Boolean) {
        if (hidden) {
            viewModel.onPause()
        } else {
            viewModel.onResume()
        }
    }

    companion object {

        fun newInstance() =
            MainStudyTaskListFragment()

    }
}
