/*
 * Starts an upload through the shared UploadResourceRequest, passing a new instance that supplies
 * the configured host, the cookies stored for it, false for ifNeedAnd and an empty secret key.
 */
package com.sybelio.mediaaudio.audio;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.download.UploadResourceRequest;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.UploadApiParameter;

public class UploadRequestManager implements UploadResourceRequest.BaseInfoRequest {

	public static void request(UploadApiParameter apiParams, GetResourcesObserver downloadObserver, String path){
		// The check is false only for a null apiParams, which starts no upload.
		if (apiParams instanceof UploadApiParameter) {
			
			UploadResourceRequest.getInstance().getUploadResource(new UploadRequestManager(), path, downloadObserver, apiParams);
		}		
	}
 
	@Override
	public String getBaseHost() {
		return BaseAppInfoConfig.getHost();
	}

	@Override
	public String getCookies() {
		return YrCookieManager.getCookiesByUrl(BaseAppInfoConfig.getHost());
	}

	@Override
	public boolean ifNeedAnd() {
		return false;
	}

	@Override
	public String getSecretKey() {
		return "";
	}

}
