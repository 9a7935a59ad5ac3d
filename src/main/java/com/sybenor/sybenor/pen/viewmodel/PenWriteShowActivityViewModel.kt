/*
 * Click handlers for the PenWriteShowActivity screen: close finishes that activity when the
 * clicked view resolves to it, and both ignored-click handlers do nothing.
 */
package com.sybenor.sybenor.pen.viewmodel

import android.view.View
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.pen.view.PenWriteShowActivity
import com.sybenor.sybenor.utils.getActivityFromView

class PenWriteShowActivityViewModel : BaseViewModel() {

    fun onIgnoredClick(view: View) {

    }

    fun  onIgnoredClickAlt(view: View){

    }

    fun   close(view: View){
        val activity = view.getActivityFromView() as PenWriteShowActivity?
        activity?.let {
            it.finish()
        }
    }
}
