/*
 * Renames the signed-in user and reports the new name. Each method shows loading on the main
 * thread and sends the request on the IO dispatcher. Back on main, it hides loading. On success it
 * stores the name through LoginUtils and posts it to nameData. Any error message is shown as a
 * toast. The methods differ only in the request they send and where the stored name comes from.
 */
package com.sybenor.sybenor.mine.modifyname

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateNameViewModel : BaseViewModel() {

    /**
     * Set only on a successful response, so observers never see a name the request did not accept.
     */
    val nameData by lazy { MutableLiveData<String>() }

    fun updateName(name: String) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            val result = withContext(Dispatchers.IO) {
                val uploadMap = HashMap<String, Serializable>()
                uploadMap["name"] = name
                ApiRequests.getInstance().updateProfile(uploadMap)
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                result?.result?.let { requestResult ->
                    LoginUtils.updateName(requestResult.profile?.name ?: "")
                    nameData.postValue(requestResult.profile?.name ?: "")
                }
                // Checked separately from the success branch, so a response with both result and
                // error updates the name and shows the toast.
                result?.error?.mErrorMessage?.let { showToast(it) }
            }
        })
    }

    fun updateNameWithOutSearStar(name: String) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            val result = withContext(Dispatchers.IO) {
                ApiRequests.getInstance().updateName(name)
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                result?.result?.let { requestResult ->
                    LoginUtils.updateName(name)
                    nameData.postValue(name)
                }
                result?.error?.mErrorMessage?.let { showToast(it) }
            }
        })
    }

}
