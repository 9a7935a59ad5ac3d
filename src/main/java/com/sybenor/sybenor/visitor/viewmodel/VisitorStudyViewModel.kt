/*
 * Handles the study page login click by finding the FragmentActivity behind the clicked view and
 * calling VisitorHelper.enterVisitorMode, and does nothing when no activity is found.
 */
package com.sybenor.sybenor.visitor.viewmodel

import android.view.View
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.visitor.helper.VisitorHelper

class VisitorStudyViewModel : BaseViewModel() {

    fun onLoginClick(v: View) {
        val activity = ActivityUtils2.getFragmentActivity(v)
        if(null != activity){
            VisitorHelper.enterVisitorMode(activity)
        }
    }
}
