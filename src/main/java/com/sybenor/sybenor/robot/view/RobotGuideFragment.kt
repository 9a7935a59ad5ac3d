/*
 * Shows the robot setup guide screen. onCreateView hooks the view model into the fragment
 * lifecycle, inflates and binds the layout, dismisses the loading indicator and locks the pager
 * against swipes. It then watches the view model's connection events and, once a connection is
 * reported, replaces the guide with the robot search screen.
 */
package com.sybenor.sybenor.robot.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.databinding.RobotGuideFragmentBinding
import com.sybenor.sybenor.ext.navigateWithPopUp
import com.sybenor.sybenor.robot.viewmodel.RobotGuideFragmentViewModel

class RobotGuideFragment : BaseFragment() {
    lateinit var mBinding: RobotGuideFragmentBinding

    private val viewModel by viewModels<RobotGuideFragmentViewModel>()

    companion object {
        fun newInstance() = RobotGuideFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Added before the layout is bound, so the view model receives this fragment's lifecycle
        // callbacks alongside the view.
        lifecycle.addObserver(viewModel)
        mBinding = DataBindingUtil.inflate(inflater, R.layout.robot_guide_fragment, container, false)
        // 60: BR id of the layout's view model variable
        mBinding.setVariable(60, viewModel)
        mBinding.lifecycleOwner = this
        viewModel.dismissLoading(requireActivity())
        // Users cannot swipe between guide pages, so pages change only when code sets them.
        mBinding.viewPager.isUserInputEnabled = false
        // The view lifecycle scopes this observer, so it stops once the view is destroyed; a false
        // value leaves the guide in place.
        viewModel.connectedLiveData.observe(viewLifecycleOwner, EventObserver { connected ->
            if (connected) { //直接进入机器人搜索界面
                val bundle = Bundle()
                // The bundle is empty; the guide's own destination id is passed with the search
                // destination.
                navigateWithPopUp(R.id.robotGuideFragment, R.id.robotSearchFragment, bundle)
            }
        })

        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
