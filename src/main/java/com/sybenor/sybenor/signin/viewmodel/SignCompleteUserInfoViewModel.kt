/*
 * Fetches the profile-update limit for a given limit type and publishes the result as an Event
 * through LiveData. requestUpdateUserInfoLimit turns on the loading status on Main, runs the
 * request on IO, then turns loading off and publishes the response on Main.
 */
package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData
import com.sybenor.sybenor.request.ApiRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignCompleteUserInfoViewModel : BaseViewModel() {
    /**
     * Holds the type last requested or set, and starts at 1.
     */
    private var limitType = 1
    fun getLimitType() = limitType
    private val limitLiveData: MutableLiveData<Event<UserInfoLimitResponseData>> by lazy { MutableLiveData() }
    fun getLimitData() = limitLiveData
    fun requestUpdateUserInfoLimit(limitType: Int) {
        // The type is stored before the request starts, so getLimitType already reports it while
        // the response is pending.
        this.limitType = limitType
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            val response = withContext(Dispatchers.IO) {
                ApiRequests.getInstance().getProfileUpdateLimit(limitType)
            }
            withContext(Dispatchers.Main) {
                // Loading is turned off before the result is published.
                postLoadStatus(false)
                limitLiveData.value = Event(response.result)
            }
        })
    }
    fun setLimitType(limitType: Int) {
        this.limitType = limitType
    }
}
