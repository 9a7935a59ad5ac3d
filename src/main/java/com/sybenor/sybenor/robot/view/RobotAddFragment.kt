/*
 * Shows the screen for adding a robot. On creation it resets the view model's shared state and
 * starts device setup, then binds the layout to the view model and watches two events. A
 * connection time of 0 or more opens the detail screen with that time as delay_load. An error
 * opens the guide screen, and both moves pop this screen. SpaceItemDecoration puts a 12 dp gap
 * above every list row except the first.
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
import com.sybenor.sybenor.databinding.RobotAddFragmentBinding
import com.sybenor.sybenor.ext.navigateWithPopUp
import com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel

class RobotAddFragment : BaseFragment() {
    companion object {
        fun newInstance() = RobotAddFragment()
    }

    private val viewModel: RobotAddFragmentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The companion-level reset runs before initDevice each time the fragment is created.
        RobotAddFragmentViewModel.reset()
        viewModel.initDevice(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered with the fragment's lifecycle rather than the view's, so the view model
        // receives the fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        val binding: RobotAddFragmentBinding = DataBindingUtil.inflate<RobotAddFragmentBinding>(
            inflater,
            R.layout.robot_add_fragment, container, false
        ).apply {
            setVariable(54, viewModel)
            // A lifecycle owner lets LiveData bound in the layout refresh the views while the
            // owner is active.
            setLifecycleOwner(this@RobotAddFragment)
        }
        this.mBinding = binding

        viewModel.connectedData.observe(viewLifecycleOwner, EventObserver { time ->
            if (time > -1L) {
                navigateWithPopUp(R.id.robotAddFragment,R.id.robotDetailFragment, Bundle().apply {
                    putLong("delay_load", time)
                })
            }
        })
        viewModel.erroredData.observe(viewLifecycleOwner, EventObserver { errored ->
            if (errored) {
                navigateWithPopUp(R.id.robotAddFragment,R.id.robotGuideFragment, Bundle())
            }
        })
        return binding.root
    }

    lateinit var mBinding: RobotAddFragmentBinding

    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Position 0 gets no top gap, while position 2, for example, gets 12 dp converted to
            // pixels.
            if (parent.getChildLayoutPosition(view) > 0) {
                outRect.top = DisplayUtils.dpToPx(view.context, 12f)
            } else {
                outRect.top = 0
            }
        }
    }

}
