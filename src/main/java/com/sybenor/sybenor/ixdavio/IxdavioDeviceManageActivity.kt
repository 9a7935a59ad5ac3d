/*
 * Shows the user's bound devices, lets them select one and unbind it, and offers a bottom-sheet
 * flow for binding a new device with a six-digit code. onCreate wires the views and calls
 * loadDeviceInfo. That method fetches the list off the main thread and fills currentDevices, then
 * refreshDeviceList rebuilds every row from it. The chosen row lives in selectedDevice, and each
 * row click redraws the list. The bind dialog mirrors typed input into six digit views through
 * DigitTextWatcher and passes a full-length code to bindDeviceStatic, which opens this page on
 * success.
 */
package com.sybenor.sybenor.ixdavio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.titlebar.TitleBarHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.ext.showToastById
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Title bar taps reach this class through the listener registered in initTitleBar.
 */
class IxdavioDeviceManageActivity : XueBaseActivity(), CustomTitleBar.TitleClickListener {

    companion object {
        /**
         * Must equal the number of digit views listed in showBindDialog, because confirm rejects
         * input of any other length.
         */
        private const val BIND_CODE_LENGTH = 6  // 绑定码位数

        fun startActivity(context: Context) {
            val intent = Intent(context, IxdavioDeviceManageActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 启动绑定设备流程
         */
        fun launchBindFlow(activity: Activity) {
            IxdavioDeviceManageActivity().showBindDialog(activity)
        }
    }

    private lateinit var deviceListContainer: LinearLayout
    private lateinit var emptyView: TextView
    private lateinit var unbindButtonContainer: LinearLayout
    private lateinit var unbindButton: TextView
    /**
     * Cleared and refilled on each load; refreshDeviceList renders exactly these entries in this
     * order.
     */
    private val currentDevices = mutableListOf<IxdavioDeviceItem>()
    /**
     * Matched against list items with ==, so the highlight depends on IxdavioDeviceItem equality.
     * It is null until a refresh picks a default and is reset to null when the list is empty.
     */
    private var selectedDevice: IxdavioDeviceItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ixdavio_device_manage)
        initTitleBar()
        
        deviceListContainer = findViewById(R.id.deviceListContainer)
        emptyView = findViewById(R.id.emptyView)
        unbindButtonContainer = findViewById(R.id.unbindButtonContainer)
        unbindButton = findViewById(R.id.unbindButton)
        // Does nothing while no device is selected, for example before the first load finishes or
        // when the list is empty.
        unbindButton.setOnClickListener {
            selectedDevice?.let { device ->
                onUnbindClick(device)
            }
        }
        // Must run after the views above are assigned, because its result path calls
        // refreshDeviceList.
        loadDeviceInfo()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        titleBar.setMiddleTitle(R.string.ixdavio_manage_page_title)
        val colorResId = titleBar.resources.getColor(R.color.dialog_title_text_color)
        titleBar.setMiddleTextColor(colorResId)
        titleBar.setLineVisible(false)
        // 设置标题栏点击监听器
        titleBar.setTitleClickListener(this)
    }

    override fun onLeftClick() {
        // The left title action closes the page.
        finish()
    }

    override fun onRightClick() {
        TODO("Not yet implemented")
    }

    override fun onRightImageClick() {
        // The right image action hands this activity to TitleBarHelper.
        TitleBarHelper.attachListener(this)
    }

    /**
     * 加载设备信息
     */
    private fun loadDeviceInfo() {
        // The loading dialog is dismissed after the IO call on both the success and the failure
        // branch.
        LoadingDialogHelper.showLoading(this)
        
        // 在协程中执行请求
        lifecycleScope.launch { 
            val response = withContext(Dispatchers.IO) {
                // runCatching with getOrNull turns any thrown exception into a null response, so a
                // network error takes the same branch as success == false.
                runCatching {
                    IxdavioDeviceApi.listDevices()
                }.getOrNull()
            }
            LoadingDialogHelper.dismissLoading()
            if (response?.success == true) {
                currentDevices.clear()
                // A successful response with null devices leaves the list empty, which shows the
                // empty view without a toast.
                response.devices?.let { devices ->
                    currentDevices.addAll(devices)
                }
                refreshDeviceList()
            } else {
                // Clearing on failure keeps stale rows off screen, so the user sees the empty view
                // plus the failure toast.
                currentDevices.clear()
                refreshDeviceList()
                showToast(getString(R.string.ixdavio_manage_load_failed))
            }
        }
    }

    /**
     * 解绑设备
     */
    private fun onUnbindClick(device: IxdavioDeviceItem) {
        // A blank serial is rejected locally and no request is sent.
        if (device.sn.isBlank()) {
            showToastById(R.string.ixdavio_manage_no_device)
            return
        }

        LoadingDialogHelper.showLoading(this)
        
        // 在协程中执行请求
        lifecycleScope.launch { 
            val response = withContext(Dispatchers.IO) {
                runCatching {
                    IxdavioDeviceApi.unbindDevice(device.sn)
                }.getOrNull()
            }
            LoadingDialogHelper.dismissLoading()
            if (response?.success == true) {
                // On success the page closes instead of reloading the list.
                showToastById(R.string.ixdavio_manage_unbind_success)
                // 关闭当前页面
                finish()
            } else {
                showToastById(R.string.ixdavio_manage_unbind_failed)
            }
        }
    }

    private fun refreshDeviceList() {
        // Every call rebuilds all rows from scratch, so backgrounds always reflect the current
        // selectedDevice.
        deviceListContainer.removeAllViews()
        
        // 如果没有设备，显示空视图
        emptyView.visibility = if (currentDevices.isEmpty()) View.VISIBLE else View.GONE
        deviceListContainer.visibility = if (currentDevices.isEmpty()) View.GONE else View.VISIBLE

        // 如果没有设备，隐藏解绑按钮并清空选中项
        if (currentDevices.isEmpty()) {
            unbindButtonContainer.visibility = View.GONE
            selectedDevice = null
            return
        }

        // 没有选中项时默认选中第一个
        if (selectedDevice == null && currentDevices.isNotEmpty()) {
            selectedDevice = currentDevices[0]
        }

        for (device in currentDevices) {
            val inflater = layoutInflater
            val itemView = inflater.inflate(R.layout.item_ixdavio_device, deviceListContainer, false)

            val deviceSnValue = itemView.findViewById<TextView>(R.id.deviceSnValueView)
            deviceSnValue.text = device.sn

            // 根据选中状态更新背景
            val isSelected = device == selectedDevice
            updateItemBackground(itemView, isSelected)

            // A tap re-inflates the whole list instead of swapping only two backgrounds.
            itemView.setOnClickListener {
                // 选中当前项
                selectedDevice = device
                // 刷新列表以更新背景
                refreshDeviceList()
            }

            deviceListContainer.addView(itemView)
        }

        // 有设备时显示解绑按钮
        unbindButtonContainer.visibility = View.VISIBLE
    }

    private fun showBindDialog(activity: Activity) {
        // Built on the passed activity's context and inflater, so the dialog appears over that
        // activity's window.
        val bottomSheetDialog = BottomSheetDialog(activity, R.style.IxdavioBindBottomSheetDialog)
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_ixdavio_bind, null)
        bottomSheetDialog.setContentView(dialogView)

        val bindCodeInput = dialogView.findViewById<EditText>(R.id.bindCodeInput)
        val cancelButton = dialogView.findViewById<TextView>(R.id.cancelButton)
        val confirmButton = dialogView.findViewById<TextView>(R.id.confirmButton)

        // 绑定码数字显示Views（数字必须与BIND_CODE_LENGTH一致）
        val bindCodeDigitViews = listOf(
            dialogView.findViewById<TextView>(R.id.bindCodeDigit1),
            dialogView.findViewById<TextView>(R.id.bindCodeDigit2),
            dialogView.findViewById<TextView>(R.id.bindCodeDigit3),
            dialogView.findViewById<TextView>(R.id.bindCodeDigit4),
            dialogView.findViewById<TextView>(R.id.bindCodeDigit5),
            dialogView.findViewById<TextView>(R.id.bindCodeDigit6)
        )

        // 监听输入，更新显示
        bindCodeInput.addTextChangedListener(DigitTextWatcher(bindCodeDigitViews))

        cancelButton.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        confirmButton.setOnClickListener {
            val bindCode = bindCodeInput.text.toString()
            // Only the length is checked here. For example, "12345" shows a toast and leaves the
            // dialog open.
            if (bindCode.length != BIND_CODE_LENGTH) {
                activity.runOnUiThread {
                    ToastUtils.show(activity.getString(R.string.ixdavio_manage_bind_code_invalid))
                }
                return@setOnClickListener
            }
            // The dialog closes before the request, so the result toast appears with no dialog
            // behind it.
            bottomSheetDialog.dismiss()
            // toInt drops leading zeros, so "004213" is sent as 4213.
            bindDeviceStatic(activity, bindCode.toInt())
        }

        // 设置键盘弹出模式，确保对话框在键盘弹出时正确显示
        bottomSheetDialog.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        
        // 直接展开BottomSheetDialog，确保键盘弹出时有足够的可见高度
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Together with the expanded state, dragging the sheet down hides it rather than stopping
        // at a collapsed height.
        bottomSheetDialog.behavior.skipCollapsed = true
        
        bottomSheetDialog.show()
        // Focus is requested after show, so typed digits go into the hidden input that feeds the
        // watcher.
        bindCodeInput.requestFocus()
    }

    /**
     * Picks the selected or the plain card drawable for one row.
     */
    private fun updateItemBackground(itemView: View, isSelected: Boolean) {
        if (isSelected) {
            itemView.setBackgroundResource(R.drawable.bg_ixdavio_manage_info_card_selected)
        } else {
            itemView.setBackgroundResource(R.drawable.bg_ixdavio_manage_info_card)
        }
    }

    private fun bindDeviceStatic(activity: Activity, bindCode: Int) {
        LoadingDialogHelper.showLoading(activity)
        
        // 不依赖当前页面的生命周期
        MainScope().launch {
            // The result is reported through the passed activity's UI thread and ToastUtils, not
            // through this instance's views.
            val response = withContext(Dispatchers.IO) {
                runCatching {
                    IxdavioDeviceApi.bindDevice(bindCode)
                }.getOrNull()
            }
            LoadingDialogHelper.dismissLoading()
            
            // On success the manage page is started from the calling activity, and its onCreate
            // then loads the device list.
            if (response?.success == true) {
                activity.runOnUiThread {
                    ToastUtils.show(activity.getString(R.string.ixdavio_manage_bind_success))
                    // 绑定成功后，跳转到设备管理页面
                    IxdavioDeviceManageActivity.startActivity(activity)
                }
            } else {
                activity.runOnUiThread {
                    ToastUtils.show(activity.getString(R.string.ixdavio_manage_bind_failed))
                }
            }
        }
    }

}

/**
 * 自定义TextWatcher，用于更新绑定码数字显示
 */
class DigitTextWatcher(private val digitViews: List<TextView>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Each change rewrites every digit view: view i gets character i or an empty string. For
     * example, "42" yields "4", "2" and four blanks, and characters past the last view are not
     * shown.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        for (i in digitViews.indices) {
            val char = s?.getOrNull(i)?.toString() ?: ""
            digitViews[i].text = char
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
