/*
 * Shares to DingTalk by wrapping an image, text or web page object in a DDMediaMessage, placing
 * that in a SendMessageToDD.Req tagged with a transaction string, and sending it through an
 * IDDShareApi. Image paths and byte arrays are decoded by base-class helpers and passed to
 * shareBitmap as they are, while bitmaps are resized first. The mini-program, file and login
 * methods are empty and do nothing.
 */
package com.sybelio.library.share.dingding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.sybelio.library.share.AbsShareObject;
import com.sybelio.library.share.YQAuthListener;
import com.sybelio.library.share.YQShareManager;
import com.sybelio.utils.Utils;

public class ShareDingDingObject extends AbsShareObject {

	private Activity activity;
	/**
	 * Static, so each constructor call replaces the API used by every instance.
	 */
	private static IDDShareApi iddShareApi;

	public ShareDingDingObject(Activity mActivity, String appId, String appSecret) {
		super(appId, appSecret);
		activity = mActivity;
		iddShareApi = DDShareApiFactory.createDDShareApi(mActivity, appId, true);
	}

	@Override
	public void shareByImageFile(String title, String summary, String imagePath) {
		Bitmap bitmap = getBitmapFromPath(imagePath);
		shareBitmap(title, summary, bitmap);
	}

	private void shareBitmap(String title, String summary, Bitmap bitmap) {
		DDImageMessage imageMessage = new DDImageMessage(bitmap);
		DDMediaMessage mediaMessage = new DDMediaMessage();
		mediaMessage.mMediaObject = imageMessage;
		mediaMessage.mTitle = title;
		mediaMessage.mContent = summary;
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = mediaMessage;
		req.mTransaction = buildTransaction("img");
		// 发送请求
		iddShareApi.sendReq(req);
	}

	@Override
	protected String buildTransaction(final String type) {
		// For type "img" at time 1234 ms this gives "img1234"; a null type gives just "1234". Two
		// calls of the same type within one millisecond produce the same string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void shareByText(String title, String message) {
		// The title argument is not used; only the message text is sent.
		DDTextMessage textObject = new DDTextMessage();
		textObject.mText = message;
		DDMediaMessage msg = new DDMediaMessage();
		msg.mMediaObject = textObject;
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = msg;
		req.mTransaction = buildTransaction("text");
		iddShareApi.sendReq(req);
	}

	@Override
	public void openMiniProgram(String userName, String path, int miniprogramType, String versionName) {

	}

	@Override
	public void shareByMini(String title, String content, String url, String userName, String path, int miniprogramType) {

	}

	@Override
	public void shareByFile(String title, String type, String filePath) {

	}

	@Override
	public void loginAuth(Activity activity, YQAuthListener listener) {

	}

	@Override
	public boolean isInstallApp() throws Exception {
		// A missing DingTalk app is reported by throwing, so this never returns false and callers
		// must catch the exception.
		if (!iddShareApi.isDDAppInstalled()) {
			throw new Exception("手机未安装钉钉");
		}
		return true;
	}

	@Override
	public void shareByUrl(String title, String summary, String targerUrl) {
		DDWebpageMessage webpageObject = new DDWebpageMessage();
		webpageObject.mUrl = targerUrl;
		DDMediaMessage msg = new DDMediaMessage();
		msg.mMediaObject = webpageObject;
		msg.mTitle = title;
		msg.mContent = summary;
		// A configured icon URL is used when present. Otherwise the thumbnail is decoded from the
		// manager's icon resource, using the activity passed to the constructor.
		String icon = YQShareManager.getInstance().getShareIconUrl();
		if (!Utils.isStringEmpty(icon)) {
			msg.mThumbUrl = icon;
		} else {
			msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), YQShareManager.getInstance().getShareIconId()));
		}
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = msg;
		req.mTransaction = buildTransaction("url");
		iddShareApi.sendReq(req);
	}

	@Override
	public void shareByBitmap(String title, String summary, Bitmap bitmap) {
		Bitmap destBitmap = resizeBitmap(bitmap);
		shareBitmap(title, summary, destBitmap);
	}

	@Override
	public void shareByImageBytes(String title, String summary, byte[] bytes) {
		Bitmap bitmap = getBitmapFromByte(bytes);
		shareBitmap(title, summary, bitmap);
	}
}
