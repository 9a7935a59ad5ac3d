/*
 * Uploads a pen-dot data file and supplies the host, cookies and flags that the shared
 * UploadResourceRequest reads back through the BaseInfoRequest interface. uploadPDotFile checks
 * for a pen MAC and then asks PenTokenManager for a token. Both token outcomes go to
 * performUploadRequest, which builds the query URL and wraps the file path in
 * PDotUploadApiParameter. The host comes from a system property or, failing that, from the
 * server-type map.
 */
package com.sybelio.library.yqpensdk.request

import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.download.GetResourcesObserver
import com.sybelio.download.UploadResourceRequest
import com.sybelio.library.yqpensdk.YQPenSDKProxy
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.network.YrCookieManager
import com.sybelio.statuscode.StatusMessage
import com.sybelio.utils.Utils
import java.io.File
import java.util.HashMap

object PDotUploadApiManager : UploadResourceRequest.BaseInfoRequest {

    /**
     * The backend setting that AppConfig's hosts follow (the sybenor.server property) points this
     * host at the same machine. Otherwise a missing or unknown server type falls back to the prod
     * host.
     */
    override fun getBaseHost(): String {
        System.getProperty("sybenor.server")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }?.let { return it }
        return hostMap[BaseAppInfoConfig.getAppServerType()] ?: "https://api.example"
    }

    val hostMap = mapOf(
        "test" to "https://api.test.example",
        "staging" to "https://api.staging.example",
        "prod" to "https://api.example"
    )

    override fun getSecretKey(): String {
        return ""
    }

    override fun ifNeedAnd(): Boolean {
        return true
    }

    /**
     * Cookies are looked up for the SDK proxy's host, not for getBaseHost().
     */
    override fun getCookies(): String {
        return YrCookieManager.getCookiesByUrl(YQPenSDKProxy.getInstance().host)
    }


    private fun performUploadRequest(
        supplier: String,
        sdkVersion: String,
        paths: String,
        penMac: String,
        scene: String,
        metaTargetQid: String,
        umsVer: Int,
        observer: GetResourcesObserver?,
        token: String
    ) {
        val uploadParameter = PDotUploadApiParameter(sdkVersion, paths)
        // The timestamp makes each URL distinct, and the md5 is computed from the file at paths.
        var resourcesUrl = "/api/gw/ums/$supplier/android/${BaseAppInfoConfig.getAppKey()}?ts=${System.currentTimeMillis()}" +
                "&deviceId=${DeviceInfoManager.getDeviceInfo().deviceId}&sdkVersion=${sdkVersion}" +
                "&penMac=${penMac}&userId=${YQPenSDKProxy.getInstance().userId}&metaTargetQid=${metaTargetQid}" +
                "&md5=${Utils.MD5File(paths)}&scene=$scene&umsVer=$umsVer"
        // A failed token lookup passes an empty token, so the URL then carries no token parameter.
        if (token.isNotEmpty()) {
            resourcesUrl += "&token=$token"
        }

        // Passing this object lets the shared request read host, cookies and flags from here.
        UploadResourceRequest.getInstance().getUploadResource(this, resourcesUrl, observer, uploadParameter)
    }

    fun uploadPDotFile(
        supplier: String,
        sdkVersion: String,
        paths: String,
        penMac: String,
        scene: String,
        metaTargetQid: String,
        umsVer: Int,
        observer: GetResourcesObserver?
    ) {
        try {
            // With no pen MAC, no request is sent: the file name and size go to a statistics
            // event, and the observer gets an error.
            if (Utils.isStringEmpty(penMac)) {
                val map = HashMap<String, String>()
                map.put("pen_fileName_str", paths)
                map.put("pen_totalC_num", File(paths).length().toString())
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "upload_no_mac", map, true)
                observer?.onResourcesError(
                    "",
                    StatusMessage("当前没有点阵笔连接")
                )
                return
            }
            // Both callbacks upload, so a token failure still sends the file, only without a
            // token.
            PenTokenManager.getInstance().getToken(object : PenTokenProvider.TokenCallback {
                override fun onTokenFailed() {
                    performUploadRequest(supplier, sdkVersion, paths, penMac, scene, metaTargetQid, umsVer, observer, "")
                }

                override fun onTokenReceived(token: String) {
                    performUploadRequest(supplier, sdkVersion, paths, penMac, scene, metaTargetQid, umsVer, observer, token)
                }
            })
        } catch (e: Exception) {
        }

    }
}
