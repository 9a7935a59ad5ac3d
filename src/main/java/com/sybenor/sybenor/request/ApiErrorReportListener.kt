/*
 * Listener for one API name that ignores completions. On a non-null error it reports the error
 * code and message through RequestErrorReporter.
 */
package com.sybenor.sybenor.request

import com.sybelio.network.api.NetworkError
import com.sybelio.network.api.NetworkResponse
import com.sybelio.network.api.ResponseListener

/**
 * 平台请求错误回流
 */
class ApiErrorReportListener(private val api:String) : ResponseListener {


    override fun onApiCompleted(networkResponse:NetworkResponse?) {
    }

    /**
     * 请求回调
     */
    override fun onApiError(networkError:NetworkError?) {
       if (networkError == null){
           return
       }
        // Code and message are joined with no separator, and the API name plus >>> goes in the
        // second argument.
        RequestErrorReporter.reportNativeError("平台接口失败 onApiError ${networkError.errorCode}${ networkError.localizedMessage}", "$api>>>")
    }

}
