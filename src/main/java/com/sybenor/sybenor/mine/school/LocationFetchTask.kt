package com.sybenor.sybenor.mine.school

import app.callback.Callback2
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.model.AddressModel
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import regions.RegionApi

/**
 * Choosing the school's place by hand: loads the provinces (onSuccess, off the main thread), then
 * hides the loading and opens the region picker with them (onFailure, on the main thread).
 */
class LocationFetchTask(private val activity: SchoolListActivity) : Callback2 {
    private var response: RespBody<XueError, AddressModel>? = null

    override fun onSuccess() {
        response = RegionApi.getRegions(0, 1)
    }

    override fun onFailure() {
        LoadingDialogHelper.dismissLoading()
        val regions = response?.result?.regions
        if (regions.isNullOrEmpty()) {
            showToast(response?.error?.mErrorMessage)
            return
        }
        activity.showRegionPicker(regions)
    }
}
