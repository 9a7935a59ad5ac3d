/*
 * Hosts the study tab's paged child fragments and a dialog that prompts for missing profile
 * details, both driven by a view model. Observers set up after view creation rebuild the pager and
 * its tab strip whenever the tab list changes, and open or refresh the dialog whenever its
 * visibility flag turns true. Lifecycle and hide/show events go to the view model and to the child
 * fragment on the current page. The dialog reference is shared by the builder, its dismiss
 * listener and view teardown.
 */
package com.sybenor.sybenor.study.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.dialog.SelectGradeDialog
import com.sybenor.sybenor.databinding.MainStudyTabFragmentBinding
import com.sybenor.sybenor.mine.school.SchoolListActivity
import com.sybenor.sybenor.study.dialog.CompleteUserInfoDialog
import com.sybenor.sybenor.study.viewmodel.MainStudyTabFragmentViewModel

class MainStudyTabFragment : BaseFragment() {
    
    /**
     * Scoped to this fragment, so the same instance is kept across view recreation.
     */
    private val viewModel: MainStudyTabFragmentViewModel by viewModels()
    lateinit var mBinding : MainStudyTabFragmentBinding

    private var completeUserInfoDialog: CompleteUserInfoDialog?=null

    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater,R.layout.main_study_tab_fragment,container,false)

        // 37：布局中接收 ViewModel 的绑定变量 id
        mBinding.setVariable(37,viewModel)
        mBinding.lifecycleOwner=this

        return mBinding.root
    }

    /**
     * Showing the tab again calls onResumeTab(true), while a lifecycle resume calls
     * onResumeTab(false).
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            viewModel.onPause()
        } else {
            viewModel.onResumeTab(true)
        }
        // Finds the visible page's fragment by the tag "f" plus the current page index; any other
        // fragment type, or no match, is skipped.
        val childFragment = childFragmentManager.findFragmentByTag("f${mBinding.viewPager.currentItem}")
        when (childFragment) {
            is MainStudyTaskListFragment -> childFragment.handleHiddenChanged(hidden)
            is MainStudyPracticeFragment -> childFragment.updateVisibility(hidden)
            is MainStudyImproveFragment -> childFragment.handleHidden(hidden)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment reports pause or resume, so a hidden tab does not trigger the
        // view model.
        if (isFragmentVisible()) {
            viewModel.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFragmentVisible()) {
            viewModel.onResumeTab(false)
        }
    }

    private fun setupTabs() {
        // Detaches the previous mediator before the adapter is replaced, so it does not keep
        // binding tabs for the old adapter.
        tabMediator?.detach()

        val showPersonal = viewModel.hasPersonalHomework()
        val showImprove = viewModel.hasImproveHomework()

        val adapter = viewModel.createPagerAdapter(this)

        mBinding.viewPager.adapter = adapter
        // With neither extra homework type present, no mediator is attached and the tab strip gets
        // no titles.
        if (showPersonal || showImprove) {
            tabMediator = TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position -> 
                bindTabTitle(tab, position)
            }.also { it.attach() }
        }

        // 保护：确保 viewPager.currentItem 不越界
        val itemCount = viewModel.tabs.value?.size ?: 1
        // Example: page 2 was selected and the tab list now has 2 entries, so the pager jumps to
        // page 0 without animation.
        if (mBinding.viewPager.currentItem >= itemCount) {
            mBinding.viewPager.setCurrentItem(0, false)
        }
    }

    private fun showCompleteUserInfoDialog() {
        // Only one prompt dialog is kept; any earlier one is dismissed before a new one is built.
        completeUserInfoDialog?.dismiss()
        completeUserInfoDialog = null

        val activity = requireActivity()
        lateinit var dialog: CompleteUserInfoDialog
        dialog = CompleteUserInfoDialog(activity).apply {
            setConfirmListener {
                SchoolListActivity.launch(activity, 1, "studyTabDialog")
            }
            setGradeListener { list ->
                if (list != null) {
                    val selectGradeDialog = SelectGradeDialog.newInstance(2, "", list)
                    // A null grade choice is ignored; otherwise the grade is saved through the
                    // dialog that opened the picker.
                    selectGradeDialog.setListener { gradeBody ->
                        if (gradeBody == null) return@setListener
                        this@apply.saveGradeToServer(gradeBody)
                    }
                    selectGradeDialog.show(childFragmentManager, "SelectGradeDialog")
                }
            }
            assignDismissListener {
                // The identity check lets only the currently tracked dialog clear the reference
                // and reset the visibility flag, so a replaced dialog cannot undo the newer one.
                if (completeUserInfoDialog === this@apply) {
                    completeUserInfoDialog = null
                    viewModel.dialogVisible.value = false
                }
            }
            show()
        }
        completeUserInfoDialog = dialog
    }

    // 将选中的年级应用到补全信息弹窗
    private fun applyGradeBody(gradeBody: GradeListResponse.GradeBody?) {
        // Does nothing when the grade is null or no dialog is open.
        completeUserInfoDialog?.saveGradeToServer(gradeBody ?: return)
    }

    // tab 标题绑定函数
    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // Positions past the end of the tab list get a null title.
        tab.text = viewModel.tabs.value?.getOrNull(position)
    }

    private fun observeViewModel() {
        viewModel.tabs.observe(viewLifecycleOwner) { setupTabs() }

        // A false value does not close an open dialog; it only stops new ones from being shown.
        viewModel.dialogVisible.observe(viewLifecycleOwner) { visible ->
            if (visible == true) {
                if (completeUserInfoDialog?.isShowing != true) {
                    showCompleteUserInfoDialog()
                    // 这里不需要再手动更新 dialog 内容，showCompleteUserInfoDialog 内部会每次都 new 一个 dialog
                } else {
                    if (visible == true) {
                        completeUserInfoDialog?.let { dialog ->
                            if (dialog.isShowing) {
                                dialog.refreshProfileInfo()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onDestroyView() {
        // The field is cleared before dismissing, so the dismiss listener's identity check fails
        // and the visibility flag stays unchanged for a recreated view.
        val dialog = completeUserInfoDialog
        completeUserInfoDialog = null
        dialog?.dismiss()
        super.onDestroyView()
    }


    override fun shouldShowChild(fragment: Fragment): Boolean {
        // Reports true only for the child fragment on the current page, and only while this
        // fragment is visible.
        if (!isFragmentVisible()) return false
        val currentPosition = mBinding.viewPager.currentItem
        return fragment == childFragmentManager.findFragmentByTag("f$currentPosition")
    }

    /**
     * Holds the attached mediator so setupTabs can detach it before rebuilding the tabs.
     */
    private var tabMediator: TabLayoutMediator? = null

    companion object {
        fun create(): MainStudyTabFragment {
            return MainStudyTabFragment()
        }
    }
}
