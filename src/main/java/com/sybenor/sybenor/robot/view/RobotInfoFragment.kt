/*
 * Shows robot information and its child list. onCreateView binds the view model, calls init with
 * the hosting activity, spaces the child list and returns to the previous screen when the view
 * model signals a return. Spacing comes from SpaceItemDecoration, which gives every row after the
 * first a top gap.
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
import com.sybenor.sybenor.databinding.RobotInfoFragmentBinding
import com.sybenor.sybenor.ext.navigateUpOrFinish
import com.sybenor.sybenor.robot.viewmodel.RobotInfoFragmentViewModel

class RobotInfoFragment : BaseFragment() {
    lateinit var mBinding: RobotInfoFragmentBinding

    private val viewModel by viewModels<RobotInfoFragmentViewModel>()

    companion object {
        fun newInstance() = RobotInfoFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        mBinding = DataBindingUtil.inflate(inflater, R.layout.robot_info_fragment, container, false)
        // 62: BR id of the layout's view model variable
        mBinding.setVariable(62, viewModel)
        mBinding.lifecycleOwner = this
        // Runs after the binding is set, so values the view model publishes during init reach the
        // bound layout.
        viewModel.init(requireActivity())
        // Each onCreateView inflates a new list, so one decoration is attached per view.
        mBinding.childRecyclerView.addItemDecoration(SpaceItemDecoration())
        viewModel.returnLiveData.observe(viewLifecycleOwner, EventObserver { isReturn ->
            if (isReturn) {
                navigateUpOrFinish()
            }
        })
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only the top edge is offset, so gaps appear between rows and none above the first: three
     * rows give two gaps of 12dp each, converted to pixels for the device density.
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // A view being removed may report -1, which falls to the else branch and gets no gap.
            val position = parent.getChildLayoutPosition(view)
            if (position > 0) {
                outRect.top = DisplayUtils.dpToPx(view.context, 12f)
            } else {
                // Keeps the first row flush with the top of the list.
                outRect.top = 0
            }
        }
    }
}
