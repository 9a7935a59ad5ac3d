/*
 * Shows a robot's detail screen. It inflates a data-bound layout tied to the view model, starts
 * loading detail data with an optional delay taken from the arguments, and navigates to the guide,
 * info or message screens when the view model emits one-shot Boolean events. On tablets the robot
 * icon is enlarged, and the grid list gets edge-aware spacing from MarginItemDecoration.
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
import com.sybenor.sybenor.BR
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.RobotDetailFragmentBinding
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.navigateWithPopUp
import com.sybenor.sybenor.robot.viewmodel.RobotDetailFragmentViewModel

class RobotDetailFragment : BaseFragment() {
    companion object {
        /**
         * Argument key read as a Long in onCreateView; when the arguments or key are absent, 0 is
         * passed to loadDetailData.
         */
        const val DELAY_LOAD_KEY = "delay_load"
        fun newInstance() = RobotDetailFragment()
    }


    private val viewModel: RobotDetailFragmentViewModel by viewModels()
    lateinit var binding: RobotDetailFragmentBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered before loading starts so the view model receives this fragment's lifecycle
        // callbacks.
        lifecycle.addObserver(viewModel)
        DataBindingUtil.inflate<RobotDetailFragmentBinding>(
            inflater, R.layout.robot_detail_fragment,
            container, false
        ).apply {
            setVariable(BR.viewModel, viewModel)
            // Without a lifecycle owner, LiveData used in the layout's binding expressions would
            // not update the views.
            lifecycleOwner = this@RobotDetailFragment
        }.also { binding = it }
        viewModel.loadDetailData(requireActivity(), arguments?.getLong(DELAY_LOAD_KEY) ?: 0L)
        if (DisplayUtils.isPad(requireActivity())) {
            // The resize is skipped when the icon has no layout params yet.
            binding.robotIcon.layoutParams?.apply {
                width = DisplayUtils.dpToPxApp(107f)
                height = DisplayUtils.dpToPxApp(127f)
            }?.also {
                binding.robotIcon.layoutParams = it
            }
        }
        val spaceSize = resources.getDimensionPixelSize(R.dimen.robot_item_spacing)
        binding.recyclerView.let {
            // The span count of 2 is passed here, so the offsets assume the list shows two
            // columns.
            it.addItemDecoration(MarginItemDecoration(spaceSize, 2))
        }
        viewModel.unbindLiveData.observe(
            viewLifecycleOwner,
            EventObserver(onEventUnhandledContent = {
                if (it) {
                    // Navigation runs only when the EventObserver hands over content it reports as
                    // unhandled and the payload is true.
                    navigateWithPopUp(R.id.robotDetailFragment, R.id.robotGuideFragment, Bundle())
                }
            })
        )
        viewModel.infoLiveData.observe(
            viewLifecycleOwner,
            EventObserver(onEventUnhandledContent = {
                if (it) {
                    navigateWithAnim(R.id.robotInfoFragment, Bundle())
                }
            })
        )

        viewModel.msgLiveData.observe(
            viewLifecycleOwner,
            EventObserver(onEventUnhandledContent = {
                if (it) {
                    navigateWithAnim(R.id.robotMsgFragment,Bundle())
                }
            })
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    // Grid spacing: full margin on the outer edges, half margin between items.
    class MarginItemDecoration(private val space: Int, private val spanCount: Int = 2) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // With space 16 and two spans, position 0 gets left 16, right 8 and top 16, and
            // position 3 gets left 8, right 16 and top 8. Bottom is always 8.
            val column = position % spanCount

            outRect.left = if (column == 0) space else space / 2
            outRect.right = if (column == spanCount - 1) space else space / 2
            outRect.top = if (position < spanCount) space else space / 2
            outRect.bottom = space / 2
        }
    }
}
