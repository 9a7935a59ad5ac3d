/*
 * Backs the paper write-show screen's click bindings: close finishes the hosting
 * PenPaperWriteShowActivity found from the clicked view, and onIgnoredClick does nothing.
 */
package com.sybenor.sybenor.pen.viewmodel

import android.view.View
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.pen.view.PenPaperWriteShowActivity
import com.sybenor.sybenor.utils.getActivityFromView

class PenPaperWriteShowActivityViewModel : BaseViewModel() {
    fun  close(view: View){
        val activity = view.getActivityFromView() as PenPaperWriteShowActivity?
        activity?.let {
            it.finish()
        }
    }

    fun onIgnoredClick(view: View) {

    }
}
