/*
 * Holds the "mine" tab screen. It binds its layout to a fragment-scoped view model and keeps that
 * view model's pause and resume in step with whether the tab is actually on screen. It registers
 * with the app event center in onCreate and unregisters in onDestroy. Of the events it registers
 * for, it acts on only one: that event loads grade data, flattens it into a picker dialog, and
 * passes the chosen grade code to the view model.
 */
package com.sybenor.sybenor.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.loopview.LoopBody
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.databinding.MainMineTabFragmentBinding
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.mine.dialog.SelectGenderDialogFragment
import com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel

class MainMineTabFragment : BaseFragment(),
    EventCenterManager.OnHandleEventListener {

    /**
     * A single view model instance serves the data binding, the visibility callbacks and the grade
     * update.
     */
    val viewModel: MainMineTabFragmentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Event ids this tab listens for; 5014 opens the grade dialog
        EventCenterManager.addEventListener(4007,this)
        EventCenterManager.addEventListener(4008,this)
        EventCenterManager.addEventListener(5003,this)
        EventCenterManager.addEventListener(4001,this)
        EventCenterManager.addEventListener(5014,this)
        EventCenterManager.addEventListener(4002,this)
        EventCenterManager.addEventListener(5016,this)
    }


    companion object {
        fun create() = MainMineTabFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            DataBindingUtil.inflate<MainMineTabFragmentBinding>(
                inflater,
                R.layout.main_mine_tab_fragment,
                container,
                false
            )
        // Data-binding variable id of the view model
        binding.setVariable(26, viewModel)
        // Setting the lifecycle owner lets LiveData bound in the layout refresh while this
        // fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun showGradeDialog() {
        // An event can arrive while the fragment is detached, and both the toast and
        // childFragmentManager need an attached fragment.
        if (!isAdded) {
            return
        }
        DealGradeUtil.loadGradeData(this, object : DealGradeUtil.GradeListener {
            override fun onNoGrade() {
                // The same failure toast covers both no grade and a null response.
                showToast("获取年级失败")
            }

            override fun onGradeLoaded(gradeListResponse: GradeListResponse?) {
                if (gradeListResponse == null) {
                    showToast("获取年级失败")
                    return
                }
                // Every stage's grades are appended in order into one flat list, so stages with 3
                // and 2 grades give 5 entries.
                var data = arrayListOf<LoopBody>()
                gradeListResponse.schoolStageList.map {
                    var stageGrades: ArrayList<LoopBody> = arrayListOf()
                    // A null stage or a null grade list adds nothing.
                    it?.grades?.forEach {
                        stageGrades.add(LoopBody().apply {
                            // The grade's name becomes the entry's code, which is later sent to
                            // the view model, and its desc becomes the entry's name.
                            this.code = it.name
                            this.name = it.desc
                        })
                    }
                    data.addAll(stageGrades)
                }
                val dialogFragment = SelectGenderDialogFragment.newInstance(data)
                dialogFragment.setListener(object : SelectGenderDialogFragment.GenderSelectListener {
                    override fun onGenderSelected(loopBody: LoopBody) {
                        // Only the code of the picked entry reaches the view model.
                        viewModel.updateGrade(loopBody.code)
                    }
                })
                // Showing the dialog through childFragmentManager ties it to this fragment rather
                // than to the activity.
                dialogFragment.show(childFragmentManager, "gradeDialogFragment")
            }
        })
    }

    override fun onDestroy() {
        // These removals mirror the seven registrations in onCreate, so events stop reaching this
        // fragment after it is destroyed.
        EventCenterManager.deleteEventListener(4007,this)
        EventCenterManager.deleteEventListener(4008,this)
        EventCenterManager.deleteEventListener(5003,this)
        EventCenterManager.deleteEventListener(4001,this)
        EventCenterManager.deleteEventListener(5014,this)
        EventCenterManager.deleteEventListener(4002,this)
        EventCenterManager.deleteEventListener(5016,this)
        super.onDestroy()
    }

    override fun onHandleEvent(event: EventCenterManager.EventMessage?) {
        event?.run {
            // Only 5014 has a branch, so the other registered ids arrive here and do nothing.
            when (this.mEvent) {
                5014 -> {
                    showGradeDialog()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing the tab never triggers onPause or onResume, so this pauses and resumes
        // the view model instead.
        if (hidden) {
            viewModel.onPause()
        } else {
            viewModel.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // The guard keeps a hidden tab's view model from being paused or resumed a second time by
        // activity lifecycle changes.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
