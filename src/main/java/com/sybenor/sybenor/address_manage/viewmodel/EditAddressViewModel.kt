/*
 * Fetches one level of region data for address editing, posting the result to regionData or the
 * error message to errorPageData.
 */
package com.sybenor.sybenor.address_manage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.model.AddressModel
import api.AddressApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditAddressViewModel : BaseViewModel() {
    val regionData by lazy { MutableLiveData<AddressModel>() }
    val errorPageData by lazy { MutableLiveData<String>() }

    /**
     * 获取省/市/区域的数据
     */
    fun fetchRegions(code: Int, level: Int) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                // Loading turns on before the IO call and off after it returns, so the indicator
                // covers only the request.
                postLoadStatus(true)
            }
            val baseResponse = withContext(Dispatchers.IO) {
                AddressApi.regions(code, level)
            }

            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                // A null response only clears loading, and neither LiveData receives a value.
                if (baseResponse != null) {
                    val successResult = baseResponse.result
                    val errorResult = baseResponse.error
                    // A result takes precedence over an error; when both are null, nothing is
                    // posted.
                    if (successResult != null) {
                        regionData.postValue(successResult)
                    } else if (errorResult != null) {
                        errorPageData.postValue(errorResult.mErrorMessage)
                    }
                }
            }
        })
    }

}
