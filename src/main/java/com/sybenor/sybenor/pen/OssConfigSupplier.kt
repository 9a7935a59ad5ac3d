/*
 * Provides OSS upload credentials to the inherited upload helper. loadConfig reuses a tokenInfo it
 * already holds; otherwise it requests the STS token endpoint and passes the response body to
 * parseToken. parseToken sets tokenInfo only when the JSON result field is "success". loadConfig
 * then checks whether tokenInfo is non-null to choose success or failure for the callback.
 */
package com.sybenor.sybenor.pen

import com.sybelio.base.request.BaseCommonRequestManager
import com.sybenor.sybenor.pen.oss.OssUploadHelper
import com.sybenor.sybenor.pen.oss.base.OssUploadCallback
import org.json.JSONObject
import osstoken.OssTokenInfo

/**
 * 通过 sts 接口获取 OSS 上传凭证
 */
class OssConfigSupplier : OssUploadHelper() {

    override fun loadConfig(configCallback: OssUploadCallback?) {
        // Once tokenInfo is set, every later call succeeds at once with no network request.
        if (tokenInfo != null) {
            configCallback?.onSuccess()
            return
        }
        val requestData = HashMap<String, String>()
        val serviceCode = "17live-videos"
        requestData["bucket_config_name"] = serviceCode
        BaseCommonRequestManager.getInstance().requestCode("/v1/sts/token.vpage", false, requestData) { isUploadSuccess, s, i ->
            if (isUploadSuccess) {
                if (s != null) {
                    parseToken(s)
                    // tokenInfo is non-null here only if parseToken accepted the body; otherwise
                    // the raw body becomes the failure message.
                    if (tokenInfo != null) {
                        configCallback?.onSuccess()
                    } else {
                        configCallback?.onFailure(Exception(s))
                    }
                }
            } else {
                configCallback?.onFailure(Exception(s))
            }
        }
    }

    override fun parseToken(data: String?) {
        var jsonObject = try {
            JSONObject(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (jsonObject != null) {
            // optString turns missing fields into empty strings, and unparseable JSON or any other
            // result leaves tokenInfo untouched.
            if ("success" == jsonObject.optString("result")) {
                tokenInfo = OssTokenInfo().also { ossUploadInfo ->
                    ossUploadInfo.securityToken = jsonObject.optString("security_token")
                    ossUploadInfo.accesskeyId = jsonObject.optString("accesskey_id")
                    ossUploadInfo.accesskeySecret = jsonObject.optString("accesskey_secret")
                    ossUploadInfo.expiration = jsonObject.optString("expiration")
                    ossUploadInfo.bucketName = jsonObject.optString("bucket_name")
                    ossUploadInfo.endpoint = jsonObject.optString("endpoint")
                    ossUploadInfo.host = jsonObject.optString("host")
                }
            }
        }
    }
}
