/*
 * Runs the robot device search screen: it inflates a data-bound layout, binds the view model to it
 * and registers that view model as a lifecycle observer. It then starts a scan 300 ms after the
 * view is created. View-model LiveData drives everything after that. One-shot events navigate to
 * the add or guide screens. Boolean streams animate the layout into its searching or failed state.
 * Warning events open a single confirm dialog whose buttons route to the matching system settings
 * page. The dialog is kept in alertDialog so that each new warning first dismisses the previous
 * one.
 */
package com.sybenor.sybenor.robot.view

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.sybelio.library.dialogs.CustomAlertDialog
import com.sybenor.sybenor.BR
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.RobotSearchFragmentBinding
import com.sybenor.sybenor.ext.navigateWithPopUp
import com.sybenor.sybenor.robot.model.BluetoothTools
import com.sybenor.sybenor.robot.model.DialogHelper
import com.sybenor.sybenor.robot.viewmodel.RobotSearchFragmentViewModel

class RobotSearchFragment : BaseFragment() {
    /**
     * Assigned in onCreateView. The delayed callbacks and the transition helpers read it, so they
     * must run only after the view has been inflated.
     */
    lateinit var mBinding: RobotSearchFragmentBinding
    /**
     * Scoped to this fragment. The same instance is also added as a lifecycle observer in
     * onCreateView, so it receives the fragment's lifecycle callbacks.
     */
    private val viewModel: RobotSearchFragmentViewModel by viewModels()

    // 弹窗引用用于管理
    private var alertDialog: CustomAlertDialog? = null

    companion object {
        fun newInstance() = RobotSearchFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RobotSearchFragmentViewModel.TAG.also { "onCreate: ${this}" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A LifecycleRegistry ignores a repeat add of the same observer, so recreating the view
        // does not register the view model twice.
        lifecycle.addObserver(viewModel)
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        mBinding = DataBindingUtil.inflate<RobotSearchFragmentBinding>(
            inflater,
            R.layout.robot_search_fragment,
            container,
            false
        ).apply {
            // Exposes the view model to the layout's binding expressions, such as the progress
            // texts posted later.
            setVariable(BR.viewModel, viewModel)
            lifecycleOwner = this@RobotSearchFragment
        }
        // Adds a 12 dp gap above every result row except the first.
        mBinding.viewSwitchChildRecyclerview.addItemDecoration(SpaceItemDecoration())
        // A true connecting event replaces this screen with the add screen. The search destination
        // and an empty Bundle are passed to navigateWithPopUp. EventObserver keeps an
        // already-handled event from navigating again.
        viewModel.connectingLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                navigateWithPopUp(R.id.robotSearchFragment, R.id.robotAddFragment, Bundle())
            }
        })
        // A true retry event leaves for the guide screen in the same way.
        viewModel.retryedLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                navigateWithPopUp(R.id.robotSearchFragment, R.id.robotGuideFragment, Bundle())
            }
        })

        // Only true is acted on. A false value leaves the current layout as it is, so the
        // searching state is never undone here.
        viewModel.showListLiveData.observe(viewLifecycleOwner) { isSearching ->
            if (isSearching) {
                showSearching()
            }
        }

        // Scanning only reveals the bottom area. Nothing in this fragment hides it again except
        // the failure path.
        viewModel.searchLiveData.observe(viewLifecycleOwner) { isScanning ->
            if (isScanning) {
                mBinding.buttomLayout.visibility = View.VISIBLE
            }
        }

        // On failure the screen switches to its failed state, and the device info is logged with
        // the current context.
        viewModel.failLiveData.observe(viewLifecycleOwner) { isSearchFailed ->
            if (isSearchFailed) {
                showSearchFailed()
                // 设备搜索失败时记录设备信息日志
                viewModel.logDeviceInfo(requireContext())
            }
        }
        
        // 系统设置警告LiveData观察者（一次性使用）
        viewModel.systemSettingWarningLiveData.observe(viewLifecycleOwner, EventObserver { warning ->
            showWarningDialog(warning)
        })
        
        // The delay lets the first layout pass finish before scanning starts. startScan re-checks
        // the fragment state because it may be removed within those 300 ms.
        mBinding.root.postDelayed({ startScan() }, 300)
        return mBinding.root
    }

    override fun onDestroy() {
        alertDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        alertDialog = null
        super.onDestroy()
    }

    /**
     * Returns without scanning if the fragment is no longer attached or is being removed, so
     * requireActivity cannot throw.
     */
    private fun startScan() {
        // 确保Fragment处于有效状态
        if (!isAdded || isRemoving || isDetached) {
            return
        }
        
        viewModel.startSearch(requireActivity())
    }

    /**
     * Animates into the searching state. The search block shrinks to its content, the tip fades
     * out, the bottom area fades in, and the list then fades in at 450 ms. That is 50 ms before
     * the 500 ms transition ends.
     */
    private fun showSearching() {
        val searchLayout = mBinding.searchLayout
        val tipText = mBinding.searchTips
        val desc = mBinding.searchDesc
        val buttomLayout = mBinding.buttomLayout
        val recyclerView = mBinding.viewSwitchChildRecyclerview

        // 1. 定义过渡动画
        val transition = TransitionSet()
            .addTransition(ChangeBounds())
            .addTransition(Fade(Fade.OUT).addTarget(tipText))
            .addTransition(Fade(Fade.IN).addTarget(buttomLayout))
            .addTransition(ChangeBounds().addTarget(desc))
            .setDuration(500) // 设置动画时长为 500 毫秒
            .setInterpolator(AccelerateDecelerateInterpolator())

        // 2. 应用过渡
        TransitionManager.beginDelayedTransition(searchLayout.parent as ViewGroup, transition)

        // 3. 更新布局和视图
        (searchLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Clearing both bottom constraints and wrapping the height lets the search block
            // collapse to its content. Reassigning layoutParams requests the new layout.
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = ConstraintLayout.LayoutParams.UNSET
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            searchLayout.layoutParams = this
        }

        tipText.visibility = View.GONE
        buttomLayout.visibility = View.VISIBLE
        // postValue delivers on a later main-thread pass, so the new description text arrives
        // after the transition has started.
        viewModel.progressDescData.postValue("正在搜索附近的设备，请确保设备处于 配网状态")
        desc.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        // Assigning the same params object back is what triggers a layout request for the width
        // change made in place.
        desc.layoutParams = desc.layoutParams

        // 4. 延迟淡入 RecyclerView
        searchLayout.postDelayed({
            fadeInRecyclerView(recyclerView)
        }, 450) // 略早于过渡动画结束
    }

    /**
     * Alpha is reset to 0 first so the 300 ms fade always starts from fully transparent, even if
     * the list was already showing.
     */
    private fun fadeInRecyclerView(recyclerView: RecyclerView) {
        recyclerView.visibility = View.VISIBLE
        recyclerView.alpha = 0f
        recyclerView.animate()
            .alpha(1f)
            .setDuration(300)
            .start()
    }

    /**
     * Animates into the failed state: desc and the bottom area fade out, the tip fades in, and the
     * fail layout fades in at 450 ms.
     */
    private fun showSearchFailed() {
        val searchLayout = mBinding.searchLayout
        val desc = mBinding.searchDesc
        val tipText = mBinding.searchTips
        val buttomLayout = mBinding.buttomLayout
        val failLayout = mBinding.failLayout
        val recyclerView = mBinding.viewSwitchChildRecyclerview

        // Sets the failure text shown through the tip binding.
        viewModel.progressTipsData.postValue("未搜索到设备")

        // If results were already listed, every view is switched at once without a transition, and
        // the fail layout appears at full opacity with no fade.
        if (recyclerView.visibility == View.VISIBLE) {
            buttomLayout.visibility = View.GONE
            desc.visibility = View.GONE
            tipText.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            failLayout.visibility = View.VISIBLE
            return
        }

        // 1. 定义过渡动画
        val transition = TransitionSet()
            .addTransition(ChangeBounds())
            .addTransition(Fade(Fade.OUT).addTarget(desc))
            .addTransition(Fade(Fade.IN).addTarget(tipText))
            .addTransition(Fade(Fade.OUT).addTarget(buttomLayout))
            .addTransition(ChangeBounds().addTarget(desc))
            .setDuration(500) // 设置动画时长为 500 毫秒
            .setInterpolator(AccelerateDecelerateInterpolator())

        // 2. 应用过渡动画
        TransitionManager.beginDelayedTransition(searchLayout.parent as ViewGroup, transition)

        // 3. 更新布局和视图
        (searchLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = ConstraintLayout.LayoutParams.UNSET
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            searchLayout.layoutParams = this
        }

        buttomLayout.visibility = View.GONE
        desc.visibility = View.GONE
        tipText.visibility = View.VISIBLE

        // 4. 延迟淡入失败提示内容
        searchLayout.postDelayed({
            fadeInFailLayout(failLayout)
        }, 450) // 略早于过渡动画结束
    }

    /**
     * Mirrors fadeInRecyclerView: the view is made visible at alpha 0, then faded to 1 over 300
     * ms.
     */
    private fun fadeInFailLayout(failLayout: ConstraintLayout) {
        failLayout.visibility = View.VISIBLE
        failLayout.alpha = 0f
        failLayout.animate()
            .alpha(1f)
            .setDuration(300)
            .start()
    }

    /**
     * Supplies vertical spacing through outRect.top only. The left, right and bottom offsets stay
     * as the base class leaves them.
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Layout position 0 gets no gap, and positions 1, 2 and so on each get 12 dp above
            // them. An unlaid-out view reports -1 and also gets 0.
            val position = parent.getChildLayoutPosition(view)
            if (position > 0) { // 不是第一项
                outRect.top = DisplayUtils.dpToPx(view.context, 12f)
            } else {
                outRect.top = 0
            }
        }
    }
    
    /**
     * 打开应用详情设置页面
     */
    private fun openAppSettings() {
        // Opens this app's details page, identified by a package URI. If that throws, it falls
        // back to the general settings page, and a second failure is caught and dropped. NEW_TASK
        // lets the settings activity start outside this task.
        try {
            val intent = Intent().apply {
                action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", requireContext().packageName, null)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            RobotSearchFragmentViewModel.TAG
        } catch (e: Throwable) {
            RobotSearchFragmentViewModel.TAG.also { "打开App权限设置页面失败: ${e.message}" }
            // 降级到通用设置页面
            try {
                val intent = Intent(android.provider.Settings.ACTION_SETTINGS).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
                RobotSearchFragmentViewModel.TAG
            } catch (e2: Throwable) {
                RobotSearchFragmentViewModel.TAG.also { "打开设置页面完全失败: ${e2.message}" }
            }
        }
    }
    
    /**
     * 打开定位设置页面
     */
    private fun openLocationSettings() {
        // Opens the location source settings, with the same fallback to general settings and the
        // same swallowed second failure as openAppSettings.
        try {
            val intent = Intent().apply {
                action = android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            RobotSearchFragmentViewModel.TAG
        } catch (e: Throwable) {
            RobotSearchFragmentViewModel.TAG.also { "打开定位设置页面失败: ${e.message}" }
            // 降级到通用设置页面
            try {
                val intent = Intent(android.provider.Settings.ACTION_SETTINGS).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
                RobotSearchFragmentViewModel.TAG
            } catch (e2: Throwable) {
                RobotSearchFragmentViewModel.TAG.also { "打开设置页面完全失败: ${e2.message}" }
            }
        }
    }
    
    /**
     * Builds and shows the warning dialog for one warning event. Any exception while building or
     * showing it is printed and swallowed.
     */
    private fun showWarningDialog(warning: RobotSearchFragmentViewModel.SystemSettingWarning) {
        try {
            // 检查Fragment状态，避免在不适当的时机显示弹窗
            if (!isAdded || isRemoving || isDetached) {
                Log.w(RobotSearchFragmentViewModel.TAG, "Fragment 已销毁，跳过显示系统设置弹窗")
                return
            }
            
            // Both when blocks are exhaustive expressions over WarningType, so a new enum value
            // fails to compile until a title and a button label are added here.
            val title = when(warning.warningType) {
                RobotSearchFragmentViewModel.WarningType.POWER_SAVE_ENABLED -> "省电模式已开启"
                RobotSearchFragmentViewModel.WarningType.BLUETOOTH_DISABLED -> "蓝牙未开启"
                RobotSearchFragmentViewModel.WarningType.LOCATION_DISABLED -> "定位未开启"
                RobotSearchFragmentViewModel.WarningType.PERMISSION_NOT_GRANTED -> "权限未授权"
            }
            
            val buttomTxt = when(warning.warningType) {
                RobotSearchFragmentViewModel.WarningType.POWER_SAVE_ENABLED -> "去关闭"
                RobotSearchFragmentViewModel.WarningType.BLUETOOTH_DISABLED -> "去开启蓝牙"
                RobotSearchFragmentViewModel.WarningType.LOCATION_DISABLED -> "去开启定位"
                RobotSearchFragmentViewModel.WarningType.PERMISSION_NOT_GRANTED -> "去授权"
            }
            
            // 关闭现有弹窗
            alertDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            
            // 创建新弹窗
            alertDialog = DialogHelper.createAlertDialog(
                requireContext(),
                title,
                warning.text,
                {
                    // 务必使用 requireContext()，确保有效上下文
                    handleWarningAction(warning, this)
                },
                {
                    onWarningIgnored()
                },
                false,
                buttomTxt,
                "本次忽略"
            )

            // 显示弹窗
            alertDialog?.show()
            
        } catch (e: Throwable) {
            RobotSearchFragmentViewModel.TAG.also { "显示系统设置弹窗异常: ${e.message}" }
            e.printStackTrace()
        }
    }

    /**
     * Power-save and Bluetooth warnings go to BluetoothTools with the fragment's context. Location
     * and permission warnings use this fragment's own settings launchers and their fallbacks.
     */
    private fun handleWarningAction(
        warning: RobotSearchFragmentViewModel.SystemSettingWarning,
        fragment: RobotSearchFragment
    ) {
        when (warning.warningType) {
            RobotSearchFragmentViewModel.WarningType.POWER_SAVE_ENABLED -> BluetoothTools.openPowerSettings(
                fragment.requireContext()
            )

            RobotSearchFragmentViewModel.WarningType.BLUETOOTH_DISABLED -> BluetoothTools.openBluetoothSettings(
                fragment.requireContext()
            )

            RobotSearchFragmentViewModel.WarningType.LOCATION_DISABLED -> fragment.openLocationSettings()
            RobotSearchFragmentViewModel.WarningType.PERMISSION_NOT_GRANTED -> fragment.openAppSettings()
        }
    }

    /**
     * The cancel button triggers nothing further in this fragment: the scan is neither stopped nor
     * restarted.
     */
    private fun onWarningIgnored() {
        RobotSearchFragmentViewModel.TAG
    }

}
