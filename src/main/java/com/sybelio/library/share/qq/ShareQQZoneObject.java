/*
 * Variant of the QQ share that sends URL and mini-program bundles through shareToQzone by
 * overriding share, and sets shareQQZone so image shares carry cflag. Its callbacks report
 * platform code 2 instead of 3 and also show toasts on cancel and error.
 */
package com.sybelio.library.share.qq;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.UiError;
import com.sybelio.library.share.StatisticUtils;
import com.sybelio.library.share.YQShareManager;

public class ShareQQZoneObject extends ShareQQObject {

	public ShareQQZoneObject(Activity act, String appId, String appSecret) {
		super(act, appId, appSecret);
		// Set after the parent constructor, before any share method can run.
		shareQQZone = true;
	}

	@Override
	public void onCancel() {
		// The cancel toast appears even when no listener is registered, unlike the error toast,
		// which is shown only when a listener exists.
		Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
		if (null != YQShareManager.getInstance().getOnShareSuccessLinsenter()) {
			YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(false, 2);
		}

	}

	@Override
	public void onComplete(Object response) {
		if (null != YQShareManager.getInstance().getOnShareSuccessLinsenter()) {
			YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(true, 2);
		}
	}

	@Override
	public void onError(UiError e) {
		if (null != YQShareManager.getInstance().getOnShareSuccessLinsenter()) {
			Toast.makeText(activity, "分享失败:" + e.errorMessage, Toast.LENGTH_SHORT).show();
			StatisticUtils.onEventInfo("SHARE", "share_error", "qzone",
					String.valueOf(e.errorCode), e.errorMessage);
			YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(false, 2);
		}

	}

	@Override
	protected void share(final Bundle params) {
		// Bitmap shares call shareToQQ directly in the parent, so they never pass through this
		// override.
		sTencent.shareToQzone(activity, params, this);
	}
}
