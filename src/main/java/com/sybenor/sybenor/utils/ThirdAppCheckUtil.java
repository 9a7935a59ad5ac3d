/*
 * Detects whether WeChat and QQ are installed and bundles both answers into one result object. QQ
 * is checked by package lookup, and WeChat through its open SDK.
 */
package com.sybenor.sybenor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sybenor.sybenor.model.BaseObject;

public final class ThirdAppCheckUtil {
	
	public static AppInstalled checkInstalledApps(Context ctx) {
		AppInstalled mAppInstalled = new AppInstalled();

		mAppInstalled.wechatInstalled = isWechatInstalled(ctx);
		mAppInstalled.qqInstalled = isQqInstalled(ctx);

		return mAppInstalled;
	}

	public static boolean isQqInstalled(Context ctx) {
		PackageInfo QQ_info = null;
		PackageInfo QQLite_info = null;
		PackageManager packageManager = ctx.getPackageManager();
		// A missing package makes getPackageInfo throw, which leaves the info null. Either of the
		// two packages counts as QQ installed.
		try {
			QQ_info = packageManager.getPackageInfo("com.tencent.mobileqq", 0);
		} catch (Exception e) {
		}
		try {
			QQLite_info = packageManager.getPackageInfo("com.tencent.qqlite", 0);
		} catch (Exception e) {
		}
		return QQ_info != null || QQLite_info != null;
	}

	public static boolean isWechatInstalled(Context ctx) {
		// The API is created and registered with the same app id before the SDK is asked about
		// installation.
		final IWXAPI api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		return api.isWXAppInstalled();
	}
	
	public static class AppInstalled extends BaseObject {
		public boolean wechatInstalled;
		public boolean qqInstalled;
	}
	
}
