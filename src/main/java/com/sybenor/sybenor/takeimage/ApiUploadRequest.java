/*
 * Supplies the host, cookies, empty secret key and no-trailing-ampersand flag that
 * UploadResourceRequest reads, and upload hands a non-null parameter with a new instance of this
 * class to that request singleton.
 */
package com.sybenor.sybenor.takeimage;

import com.sybelio.download.GetResourcesObserver;
import com.sybelio.download.UploadResourceRequest;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.UploadApiParameter;

import app.urls.AppConfig;

public class ApiUploadRequest implements UploadResourceRequest.BaseInfoRequest {
	/**
	 * 资源上传
	 * @param parameter 上传参数
	 * @param observer 观察者
	 * @param url 服务器接口地址
	 */
	public static void upload(UploadApiParameter parameter, GetResourcesObserver observer, String url) {
		// A null parameter makes upload return without contacting the observer.
		if (parameter != null) {
			UploadResourceRequest.getInstance().getUploadResource(new ApiUploadRequest(), url, observer, parameter);
		}
	}
	
	@Override
	public String getBaseHost() {
		return AppConfig.apiHost + "/";
	}
	
	@Override
	public String getCookies() {
		return YrCookieManager.getCookiesByUrl(AppConfig.apiHost);
	}
	
	@Override
	public String getSecretKey() {
		return "";
	}
	
	@Override
	public boolean ifNeedAnd() {
		return false;
	}
}
