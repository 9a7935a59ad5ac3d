/*
 * Restyles the smart pen row for the connection state. When connected, it hides the add view and
 * sets the online background and connected text; otherwise it delegates to
 * showSmartPenDisconnected.
 */
package com.sybenor.sybenor.mine.viewmodel

import android.view.View
import com.sybenor.sybenor.R

internal fun applySmartPenState(model: MainMineTabFragmentViewModel, isConnection: Boolean) {
    if (isConnection) {
        model.functionItemBinding?.let {
            it.smartPenAddView.visibility = View.INVISIBLE
            it.smartPenLayout.setBackgroundResource(R.drawable.main_mine_smart_pen_online_bg)
            it.smartPenDescView.text = "已连接"
        }
    } else {
        showSmartPenDisconnected(model)
    }
}
