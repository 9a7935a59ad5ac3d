/*
 * Gives the smart pen row its disconnected look: add view visible, offline background and
 * disconnected text. It does nothing while functionItemBinding is null.
 */
package com.sybenor.sybenor.mine.viewmodel

import android.view.View
import com.sybenor.sybenor.R

internal fun showSmartPenDisconnected(model: MainMineTabFragmentViewModel) {
    model.functionItemBinding?.let {
        it.smartPenAddView.visibility = View.VISIBLE
        it.smartPenLayout.setBackgroundResource(R.drawable.main_mine_smart_pen_bg)
        it.smartPenDescView.text = "未连接"
    }
}
