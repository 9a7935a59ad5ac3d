/*
 * Shares to QQ through the Tencent SDK and acts as its own IUiListener, relaying results to
 * YQShareManager's listener with platform code 3. URL and mini-program shares build a Bundle and
 * go through share(), which the QZone subclass overrides; bitmap shares call shareToQQ directly.
 * Text and file shares skip the SDK and launch QQ's JumpActivity with an ACTION_SEND intent. Login
 * goes through LoginListener. The host activity must pass its results to onActivityResult, or
 * neither login nor share callbacks arrive.
 */
package com.sybelio.library.share.qq;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sybelio.library.share.AbsShareObject;
import com.sybelio.library.share.StatisticUtils;
import com.sybelio.library.share.YQAuthListener;
import com.sybelio.library.share.YQShareManager;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class ShareQQObject extends AbsShareObject implements IUiListener {

	/**
	 * Set only by the QZone subclass. In this class it is read by all three SDK share methods, but
	 * only the image share adds a parameter because of it.
	 */
	protected boolean shareQQZone = false; // 是否分享到qzone

	protected Activity activity; // 当前调用分享的Activity
	/**
	 * Static, so each construction replaces the instance for all objects, including the one
	 * LoginListener stores tokens on.
	 */
	protected static Tencent sTencent; // 腾讯
	/**
	 * Created by loginAuth; stays null until a login is started, and onActivityResult passes it to
	 * the SDK for login results.
	 */
	private LoginListener loginListener;

	public ShareQQObject(Activity act, String appId, String appSecret) {
		super(appId, appSecret);
		activity = act;
		// The authority is the app's package name followed by ".fileProvider".
		String fileProviderAuthority = ContextProvider.getApplicationContext().getApplicationInfo().packageName + ".fileProvider";
		sTencent = Tencent.createInstance(appId, ContextProvider.getApplicationContext(), fileProviderAuthority);
	}

	@Override
	public void shareByUrl(String shareTitle, String shareDesc, String shareUrl) {
		Bundle params = new Bundle();
		params.putString("title", shareTitle);
		params.putString("summary", shareDesc);
		params.putString("targetUrl", shareUrl);
		params.putString("appName", ContextProvider.getApplicationContext().getApplicationInfo().loadLabel(ContextProvider.getApplicationContext().getPackageManager()).toString());
		String shareIcon = YQShareManager.getInstance().getShareIconUrl();
		// A configured icon URL takes precedence; otherwise a local thumbnail path from the base
		// class is sent.
		if (!Utils.isStringEmpty(shareIcon)) {
			params.putString("imageUrl", shareIcon);
		} else {
			params.putString("imageLocalUrl", getLocalThumePath());
		}
		params.putInt("req_type", 1);
		if (shareQQZone) {
			// 分享到qq空间
			params.putInt("req_type", 1);
		}
		share(params);
	}

	protected void share(final Bundle params) {
		sTencent.shareToQQ(activity, params, this);
	}

	@Override
	public void shareByText(String shareTitle, String message) {
		// Text goes directly to QQ's JumpActivity by explicit component, so no SDK callback fires.
		// Success is reported as soon as the activity is started, whether or not the user sends.
		// If that component is missing, startActivity throws ActivityNotFoundException before
		// success is reported.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
		activity.startActivity(shareIntent);
		if (YQShareManager.getInstance().getOnShareSuccessLinsenter() != null) {
			YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(true, 3);
		}
	}

	@Override
	public void loginAuth(Activity activity, YQAuthListener listener) {
		loginListener = new LoginListener(activity, listener);
		sTencent.login(activity, "all", loginListener);
	}

	@Override
	public void shareByFile(String title, String type, String filePath) {
		try {
			// For "/sdcard/a/b.pdf" the last slash is found and the name becomes "b.pdf". With no
			// slash, or only a leading one, the name stays empty and the destination is the share
			// folder itself.
			int index = filePath.lastIndexOf("/");
			String name = "";
			if (index > 0) {
				index++;
				name = filePath.substring(index);
			}
			String path = Environment.getExternalStorageDirectory()
					+ "/17zuoye/share/" + name;
			File src = new File(filePath);
			File dest = new File(path);
			FileUtils.copyFile(src, dest);
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setComponent(new ComponentName(
					"com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.JumpActivity"));
			Uri uri = Uri.fromFile(new File(path));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("*/*");
			activity.startActivityForResult(
					Intent.createChooser(shareIntent, "发送"), 0x384);
		} catch (Throwable e) {
			e.getMessage();
			if (YQShareManager.getInstance().getOnShareSuccessLinsenter() != null) {
				YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(false, 3);
			}
		}
	}

	@Override
	public void shareByMini(String title, String content, String imageUrl, String path, String userName, int debugLevel) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", imageUrl);
		String shareIcon = YQShareManager.getInstance().getShareIconUrl();
		if (!Utils.isStringEmpty(shareIcon)) {
			params.putString("imageUrl", shareIcon);
		}
		params.putString("mini_program_appid", userName); // 小程序ID
		params.putString("mini_program_path", path);  // 小程序页面路径
		params.putInt("req_type", 7);
		if (shareQQZone) {
			// 分享到qq空间
			params.putInt("req_type", 7);
		}
		share(params);
	}

	@Override
	public void shareByBitmap(String shareTitle, String shareDesc, Bitmap bitmap) {
		Bitmap destBitmap = resizeBitmap(bitmap);
		shareBitmap(shareTitle, shareDesc, destBitmap);
	}

	private void shareBitmap(String shareTitle, String shareDesc, Bitmap bitmap) {
		// The bitmap is saved as a PNG named after the current millisecond in the pictures
		// directory, and the SDK is given that local path.
		String fileName = System.currentTimeMillis() + ".png";
		String fullPath = createFileDir(activity, Environment.DIRECTORY_PICTURES, fileName);
		FileUtils.saveFile(bitmap, fullPath);
		Bundle params = new Bundle();
		params.putString("title", shareTitle);
		params.putString("summary", shareDesc);
		String appName = ContextProvider.getApplicationContext().getApplicationInfo().loadLabel(ContextProvider.getApplicationContext().getPackageManager()).toString();
		params.putString("appName", appName);
		String shareIcon = YQShareManager.getInstance().getShareIconUrl();
		if (!Utils.isStringEmpty(shareIcon)) {
			params.putString("imageUrl", shareIcon);
		}
		params.putString("imageLocalUrl", fullPath);
		params.putInt("req_type", 5);
		if (shareQQZone) {
			params.putInt("cflag", 1);
		}
		sTencent.shareToQQ(activity, params, this);
	}

	@Override
	public void openMiniProgram(String appId, String path, int miniprogramType, String version) {

	}

	@Override
	public boolean isInstallApp() throws Exception {
		// Reports a missing QQ by throwing rather than returning false.
		if (!sTencent.isQQInstalled(activity)) {
			throw new Exception("手机未安装QQ");
		}
		return true;
	}

	@Override
	public void shareByImageFile(String shareTitle, String shareDesc, String imagePath) {
		Bitmap bitmap = getBitmapFromPath(imagePath);
		shareBitmap(shareTitle, shareDesc, bitmap);
	}

	@Override
	public void onComplete(Object response) {
		if (null != YQShareManager.getInstance().getOnShareSuccessLinsenter()) {
			YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(true, 3);
		}
	}

	@Override
	public void onError(UiError e) {
		if (null != YQShareManager.getInstance().getOnShareSuccessLinsenter()) {
			StatisticUtils.onEventInfo("SHARE", "share_error", "qq",
					String.valueOf(e.errorCode), e.errorMessage);
			YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(false, 3);
		}
	}

	@Override
	public void onCancel() {
		if (null != YQShareManager.getInstance().getOnShareSuccessLinsenter()) {
			YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(false, 3);
		}
	}

	@Override
	public void onWarning(int code) {

	}

	/**
	 * The first parameter is compared against request codes: login codes go to loginListener,
	 * share codes go to this object's callbacks.
	 */
	@Override
	public void onActivityResult(int resultCode, int finalResult, Intent data) {
		// 登录结果
		if (resultCode == 11101 || resultCode == 10102) {
			Tencent.onActivityResultData(resultCode, finalResult, data, loginListener);
		}
		// 分享结果
		if (resultCode == 10103 || resultCode == 10104) {
			Tencent.handleResultData(data, this);
		}
	}

	/**
	 * Static nested, so it holds no reference to the outer object and reaches the SDK only through
	 * the static sTencent.
	 */
	static class LoginListener implements IUiListener {
		private Activity activity;
		private YQAuthListener listener;

		public LoginListener(Activity activity, YQAuthListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onComplete(Object response) {
			// A null or empty JSON response is reported as error -1.
			if (response == null) {
				listener.onError(-1, new Throwable("返回为空,登录失败"));
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse.length() == 0) {
				listener.onError(-1, new Throwable("返回为空,登录失败"));
				return;
			}
			doComplete(activity, jsonResponse, listener);
		}

		private void doComplete(Activity activity, JSONObject jsonResponse, final YQAuthListener listener) {
			try {
				// getString throws when a key is absent; the catch below turns that into error -1
				// carrying the exception.
				String token = jsonResponse.getString("access_token");
				String expires = jsonResponse.getString("expires_in");
				final String openId = jsonResponse.getString("openid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					// The token and openid are stored on the shared Tencent instance so that the
					// UserInfo request is authenticated.
					sTencent.setAccessToken(token, expires);
					sTencent.setOpenId(openId);
					UserInfo info = new UserInfo(activity, sTencent.getQQToken());
					info.getUserInfo(new IUiListener() {
						@Override
						public void onComplete(Object response) {
							JSONObject obj = (JSONObject) response;
							if (obj == null) {
								listener.onError(-1, new Throwable("返回为空,登录失败"));
								return;
							}
							// optString returns an empty string when nickname is absent, so the
							// result map is still delivered.
							String nickName = obj.optString("nickname");
							HashMap<String, String> authResult = new HashMap<>();
							authResult.put("openid", openId);
							authResult.put("name", nickName);
							listener.onComplete(3, authResult);
						}

						@Override
						public void onError(UiError e) {
							listener.onError(e.errorCode, new Throwable(e.errorDetail));
						}

						@Override
						public void onCancel() {
							listener.onCancel(3);
						}

						@Override
						public void onWarning(int retCode) {

						}
					});
				} else {
					listener.onError(-1, new Throwable("返回为空,登录失败"));
				}
			} catch (Exception e) {
				listener.onError(-1, e);
			}

		}

		@Override
		public void onError(UiError e) {
			listener.onError(e.errorCode, new Throwable(e.errorDetail));
		}

		@Override
		public void onCancel() {
			listener.onCancel(3);
		}

		@Override
		public void onWarning(int code) {

		}

	}
}
