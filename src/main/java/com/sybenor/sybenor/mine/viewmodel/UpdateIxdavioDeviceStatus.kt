/*
 * Sets the Ixdavio manage item's bound or unbound look, with its background, status text and add
 * hint chosen together; it touches views, so it is called on the main thread.
 */
package com.sybenor.sybenor.mine.viewmodel

import android.view.View
import com.sybenor.sybenor.R

/**
 * 根据 hasDevice 设置管理设备 item 的背景、状态文字及未绑定提示的可见性。
 */
internal fun updateIxdavioDeviceStatus(item: MainMineTabFragmentViewModel.MineFunctionItem, hasDevice: Boolean) {
    if (hasDevice) {
        item.binding.ixdavioManageLayout.setBackgroundResource(R.drawable.bg_mine_ixdavio_manage_bound)
        item.binding.ixdavioManageDescView.setText("已绑定")
        // INVISIBLE keeps the hint's space in the layout, so the item does not shift between
        // states.
        item.binding.ixdavioManageAddView.visibility = View.INVISIBLE
    } else {
        item.binding.ixdavioManageLayout.setBackgroundResource(R.drawable.bg_mine_ixdavio_manage_unbound)
        item.binding.ixdavioManageDescView.setText("未绑定")
        item.binding.ixdavioManageAddView.visibility = View.VISIBLE
    }
}
