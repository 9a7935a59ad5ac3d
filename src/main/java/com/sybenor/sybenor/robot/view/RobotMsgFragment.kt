/*
 * Shows the robot message screen. onCreateView makes the view model observe the fragment's
 * lifecycle, inflates the data-bound layout, hands the layout the view model and the view model
 * the activity, and adds row spacing to the list. The view model's returnLiveData drives leaving
 * the screen: a true event pops the back stack or finishes the activity.
 */
package com.sybenor.sybenor.robot.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.RobotMsgFragmentBinding
import com.sybenor.sybenor.ext.navigateUpOrFinish
import com.sybenor.sybenor.robot.viewmodel.RobotMsgFragmentViewModel

class RobotMsgFragment: BaseFragment() {

    companion object {
        fun create(): RobotMsgFragment {
            return RobotMsgFragment()
        }
    }

    private val viewModel by viewModels<RobotMsgFragmentViewModel>()

    lateinit var mBinding: RobotMsgFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model observes the fragment's own lifecycle, which outlives the view lifecycle
        // that returnLiveData is observed with below.
        lifecycle.addObserver(viewModel)
        mBinding = DataBindingUtil.inflate(inflater, R.layout.robot_msg_fragment, container, false)
        // 63: 绑定 ViewModel 的 BR 变量 id
        mBinding.setVariable(63, viewModel)
        // Without a lifecycle owner, LiveData referenced in the layout's binding expressions is
        // not observed, so bound views would not update.
        mBinding.lifecycleOwner = this
        viewModel.init(requireActivity())
        mBinding.recyclerView.addItemDecoration(SpaceItemDecoration())

        // Tied to viewLifecycleOwner so the observer is removed when the view is destroyed and is
        // not registered twice when the view is recreated; a false event does nothing.
        viewModel.returnLiveData.observe(viewLifecycleOwner, EventObserver{
            if(it) {
                navigateUpOrFinish()
            }
        })

        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) { //除第一个item外，每个item顶部留出12dp间距
            super.getItemOffsets(outRect, view, parent, state)

            // Uses the adapter layout position, so only the row at position 0 gets no gap and
            // every row from position 1 on gets the 12dp gap above it.
            if (parent.getChildLayoutPosition(view) > 0) {
                outRect.top = DisplayUtils.dpToPx(view.context, 12f)
            } else {
                outRect.top = 0
            }
        }
    }
}
