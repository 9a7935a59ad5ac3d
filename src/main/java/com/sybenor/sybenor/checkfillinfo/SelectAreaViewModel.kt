/*
 * Loads region lists and saves a chosen province, city and county for a selection screen,
 * reporting outcomes through three LiveData streams of Event values. fetchRegions and saveArea
 * each turn the loading state on from the main thread and run their request on the IO dispatcher.
 * They then turn loading off and post either the data, an error message or a save flag.
 */
package com.sybenor.sybenor.checkfillinfo

import androidx.lifecycle.MutableLiveData
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.model.AddressModel
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import regions.RegionApi

class SelectAreaViewModel : BaseViewModel() {

    val editErrorPageData: MutableLiveData<Event<String>> by lazy {
        MutableLiveData<Event<String>>()
    }

    val regionData: MutableLiveData<Event<AddressModel>> by lazy {
        MutableLiveData<Event<AddressModel>>()
    }

    val saveResultLiveData: MutableLiveData<Event<Boolean>> by lazy {
        MutableLiveData<Event<Boolean>>()
    }

    /**
     * Posts the region model only when both the result and its payload are non-null. When the
     * result itself is null nothing is posted, so observers see only the loading state turn off.
     */
    fun fetchRegions(code: Int, level: Int) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            val result = withContext(Dispatchers.IO) {
                RegionApi.getRegions(code, level)
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                val model = result?.result
                if (result != null && model != null) {
                    regionData.postValue(Event(model))
                } else {
                    result?.error?.let {
                        editErrorPageData.postValue(Event(it.mErrorMessage))
                    }
                }
            }
        })
    }

    fun saveArea(
        province: AddressModel.Region?, city: AddressModel.Region?,
        country: AddressModel.Region?, from: Int
    ) {
        // Created outside the coroutine so the same filled object can be stored through
        // LoginUtils.updateLocation once the server accepts it.
        val body = UserInfoData.Location()
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            val result = withContext(Dispatchers.IO) {
                // A missing region is sent as code 0 with a null name. For example, a province
                // with null city and county yields cityCode 0 and countyCode 0.
                body.provinceCode = province?.code ?: 0
                body.provinceName = province?.name
                body.cityCode = city?.code ?: 0
                body.cityName = city?.name
                body.countyCode = country?.code ?: 0
                body.countyName = country?.name
                val gsson = GsonUtils.getGsson()
                val to = gsson.toJson(body, UserInfoData.Location::class.java)
                ApiRequests.getInstance().saveUserRefLocation(to, from)
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                // A null result or a null success flag counts as failure and posts false without
                // showing a toast.
                if (result != null && result.success != null) {
                    if (result.success) {
                        LoginUtils.updateLocation(body)
                        saveResultLiveData.postValue(Event(true))
                    } else {
                        showToast(result.error!!.mErrorMessage)
                        saveResultLiveData.postValue(Event(false))
                    }
                } else {
                    saveResultLiveData.postValue(Event(false))
                }
            }
        })
    }

}
