/*
 * Runs the address list, detail, removal, region and update requests and reports their outcomes to
 * the list and edit pages through LiveData fields. Every fetch method follows the same path: it
 * calls AddressApi on the IO dispatcher, then switches to Main to post either the result or the
 * error. All methods except the list fetch wrap that call with postLoadStatus(true) before it and
 * postLoadStatus(false) after it. The fields are created lazily on first access.
 */
package com.sybenor.sybenor.address_manage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.address_manage.body.AddressListResponse
import com.sybenor.sybenor.address_manage.body.ResponseAddress
import com.sybenor.sybenor.address_manage.body.UpdateAddressReqBody
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.model.AddressModel
import api.AddressApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 收货地址viewModel，适用于列表页、编辑页
class AddressViewModel : BaseViewModel() {
    /**
     * Only fetchAddressList writes this field, and it only ever posts false, when the list call
     * returns an error and no result.
     */
    val errorPageData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val addressListResult: MutableLiveData<Event<AddressListResponse>> by lazy { MutableLiveData<Event<AddressListResponse>>() }

    val addressDetail: MutableLiveData<Event<ResponseAddress>> by lazy { MutableLiveData<Event<ResponseAddress>>() }

    /**
     * Both the detail and remove failures post their message here, so this field alone does not
     * tell which call failed.
     */
    val addressDetailError: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * The payload is always 1, so observers can only react to its arrival.
     */
    val reloadAddressList: MutableLiveData<Event<Int>> by lazy { MutableLiveData<Event<Int>>() }

    val editPageRemoveItem: MutableLiveData<Event<Int>> by lazy { MutableLiveData<Event<Int>>() }

    /**
     * Both region and update failures post their message here.
     */
    val editErrorPage: MutableLiveData<Event<String>> by lazy { MutableLiveData<Event<String>>() }

    val regionData: MutableLiveData<Event<AddressModel>> by lazy { MutableLiveData<Event<AddressModel>>() }

    val updateAddressResult: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }

    fun fetchAddressList(){
        launchInViewModel({
            val rsp = withContext(Dispatchers.IO){
                AddressApi.list()
            }
            withContext(Dispatchers.Main){
                // If the response is null, or has neither a result nor an error, nothing is
                // posted.
                rsp?.result?.let {
                    addressListResult.postValue(Event(it))
                } ?: rsp?.error?.let {
                    errorPageData.postValue(false)
                }
            }
        })
    }

    fun fetchAddressDetail(id: Long){
        launchInViewModel({
            withContext(Dispatchers.Main){
                postLoadStatus(true)
            }
            val rsp = withContext(Dispatchers.IO){
                AddressApi.detail(id)
            }
            withContext(Dispatchers.Main){
                postLoadStatus(false)
                rsp?.result?.let {
                    // This call runs on Main, so setValue delivers at once, unlike the postValue
                    // calls elsewhere.
                    addressDetail.setValue(Event(it))
                } ?: rsp?.error?.let {
                    addressDetailError.postValue(it.mErrorMessage)
                }
            }
        })
    }

    fun fetchRemoveAddress(id: Long, position: Int){
        launchInViewModel({
            withContext(Dispatchers.Main){
                postLoadStatus(true)
            }
            val rsp = withContext(Dispatchers.IO){
                AddressApi.remove(id)
            }
            withContext(Dispatchers.Main){
                postLoadStatus(false)
                // A null response takes the else branch, which triggers the same reload as a
                // success.
                if(rsp != null && rsp.error != null){
                    addressDetailError.postValue(rsp.error.mErrorMessage)
                }else{
                    reloadAddressList.postValue(Event(1))
                }
            }
        })
    }

    fun fetchRegions(code: Int, level: Int){
        launchInViewModel({
            withContext(Dispatchers.Main){
                postLoadStatus(true)
            }
            val rsp = withContext(Dispatchers.IO){
                AddressApi.regions(code, level)
            }
            withContext(Dispatchers.Main){
                postLoadStatus(false)
                // A null response posts nothing here, but the loading flag has already been
                // cleared above.
                rsp?.result?.let {
                    regionData.postValue(Event(it))
                } ?: rsp?.error?.let {
                    editErrorPage.postValue(Event(it.mErrorMessage))
                }
            }
        })
    }

    fun fetchUpdateAddress(body: UpdateAddressReqBody){
        launchInViewModel({
            withContext(Dispatchers.Main){
                postLoadStatus(true)
            }
            val rsp = withContext(Dispatchers.IO){
                AddressApi.update(body)
            }
            withContext(Dispatchers.Main){
                postLoadStatus(false)
                // An error response goes to editErrorPage, not to updateAddressResult, so false
                // here only means no response came back.
                if(rsp == null){
                    updateAddressResult.postValue(Event(false))
                } else if(rsp.error != null){
                    editErrorPage.postValue(Event(rsp.error.mErrorMessage))
                } else {
                    updateAddressResult.postValue(Event(true))
                }
            }
        })
    }
}
