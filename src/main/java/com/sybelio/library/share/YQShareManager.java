/*
 * Routes share, login and mini-program requests to a per-platform share object chosen by an
 * integer type, using app IDs and keys that init stores in YQShareConstant. init must run before
 * getInstance, which throws until then, and each init call replaces the singleton. Each request
 * method builds a fresh IShareObject through createShareObject, which also records the type, and
 * keeps it in shareObject so onActivityResult can forward results to it. The operation runs only
 * when isInstallApp is true. An unsupported type or any throwable leads to a long toast and, if a
 * listener is registered, shareResult(false, type).
 */
package com.sybelio.library.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.sybelio.download.CacheResource;
import com.sybelio.library.share.dingding.ShareDingDingObject;
import com.sybelio.library.share.qq.ShareQQObject;
import com.sybelio.library.share.qq.ShareQQZoneObject;
import com.sybelio.library.share.weixin.ShareWeiXinCircleObject;
import com.sybelio.library.share.weixin.ShareWeiXinObject;
import com.sybelio.utils.ContextProvider;
import com.sybelio.view.toast.YQZYToast;

public class YQShareManager {

    /**
     * Replaced on every init call, so listeners, icon settings, buffer and the current share
     * object held by an earlier instance are dropped.
     */
    private static YQShareManager sInstance;
    private int  mShareIconId;
    private YQAuthListener mAuthListener;
    /**
     * In the code shown it is only invoked with false, from the catch blocks of the request
     * methods.
     */
    private OnShareSuccessLinsenter mOnShareSuccessLinsenter;

    /**
     * Starts empty, so getShareIconUrl returns an empty string until setShareIconUrl is called.
     */
    private String mShareIconUrl = "";

    private byte[] mBitmapBuffer = null;

    /**
     * Assigned by createShareObject before the type is checked, so an unsupported type such as 7
     * is still recorded as 7 even though creation then throws.
     */
    private int shareType;

    /**
     * Holds the object from the most recent request; each request overwrites it, and
     * onActivityResult delivers results only to this latest one.
     */
    private IShareObject shareObject = null;

    /**
     * 内部类
     */
    public interface OnShareSuccessLinsenter {

        /**
         * shareType is the same integer the caller passed to the request method, 0 to 4 for
         * supported platforms.
         */
        public void shareResult(boolean success, int shareType);

    }

    /**
     * 私有构造器，防止外部new
     */
    private YQShareManager(int shareIconId) {
        this.mShareIconId = shareIconId;
    }

    @Deprecated
    public static void init(Context ctx, String sinaAppKey, String qqAppId, String qqAppKey, String weixinAppId, String weixinAppKey, int shareIconId) {
        // Delegates with an empty DingDing app id.
        init(ctx, sinaAppKey, qqAppId, qqAppKey, weixinAppId, weixinAppKey, "", shareIconId);
    }

    @Deprecated
    public static void init(Context ctx, String sinaAppKey, String qqAppId, String qqAppKey, String weixinAppId, String weixinAppKey, String dingdingAppId, int shareIconId) {
        // Delegates to the context-free overload below.
        init(qqAppId, qqAppKey, weixinAppId, weixinAppKey, dingdingAppId, shareIconId);
    }

    public static void init(String qqAppId, String qqAppKey, String weixinAppId, String weixinAppKey, int shareIconId) {
        // Delegates with an empty DingDing app id.
        init(qqAppId, qqAppKey, weixinAppId, weixinAppKey, "", shareIconId);
    }

    public static void init(String qqAppId, String qqAppKey, String weixinAppId, String weixinAppKey, String dingdingAppId, int shareIconId) {
        // The credentials are written to static fields before the instance exists, and
        // createShareObject reads them on every request.
        YQShareConstant.QQ_APPID = qqAppId;
        YQShareConstant.QQ_APPKEY = qqAppKey;
        YQShareConstant.WEIXIN_APPID = weixinAppId;
        YQShareConstant.WEIXIN_APPKEY = weixinAppKey;
        YQShareConstant.DINGDING_APPID = dingdingAppId;
        sInstance = new YQShareManager(shareIconId);
    }

    public YQAuthListener getAuthListener() {
        return mAuthListener;
    }

    public byte[] getBitmapBuffer() {
        return mBitmapBuffer;
    }

    public OnShareSuccessLinsenter getOnShareSuccessLinsenter() {
        return mOnShareSuccessLinsenter;
    }

    public int getShareIconId() {
        return mShareIconId;
    }

    public String getShareIconUrl() {
        return mShareIconUrl;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Maps the type to a platform object: 0 and 1 use the WeiXin credentials, 2 and 3 the QQ
     * credentials, and 4 the DingDing credentials. Any other value throws, and the callers' catch
     * blocks turn that into a toast and a false result.
     */
    private IShareObject createShareObject(Activity ctx, int type) throws Exception {
        shareType = type;
        if (type == 0) {
            return new ShareWeiXinObject(ctx, YQShareConstant.WEIXIN_APPID, YQShareConstant.WEIXIN_APPKEY);
        } else if (type == 1) {
            return new ShareWeiXinCircleObject(ctx, YQShareConstant.WEIXIN_APPID, YQShareConstant.WEIXIN_APPKEY);
        } else if (type == 2) {
            return new ShareQQZoneObject(ctx, YQShareConstant.QQ_APPID, YQShareConstant.QQ_APPKEY);
        } else if (type == 3) {
            return new ShareQQObject(ctx, YQShareConstant.QQ_APPID, YQShareConstant.QQ_APPKEY);
        } else if (type == 4) {
            return new ShareDingDingObject(ctx, YQShareConstant.DINGDING_APPID, YQShareConstant.DINGDING_APPKEY);
        } else {
            throw new Exception("不支持的类型");
        }

    }

    /**
     * 外部获取单例就用这个
     */
    public static YQShareManager getInstance() {
        // Fails fast with a NullPointerException when no init overload has run yet.
        if (sInstance == null) {
            throw new NullPointerException("ShareManager not init. should be inited in application");
        }
        return sInstance;
    }

    public void copyClipBoard(String url) {
        // Uses the application context from ContextProvider rather than an Activity, so the copy
        // works without a caller context.
        ClipboardManager cm = (ClipboardManager) ContextProvider.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null and the URL is copied as plain text.
        ClipData data = ClipData.newPlainText(null, url);
        cm.setPrimaryClip(data);
        YQZYToast.getCustomToast("链接已复制到剪切板上!").show();
    }

    public String getMessage(Throwable e) {
        // Falls back to an empty string so the toast text never contains the word null for a
        // missing message.
        if (e != null && e.getMessage() != null) {
            return e.getMessage();
        }
        return "";
    }

    public void loginAuth(Activity ctx, int type, YQAuthListener authListener) {
        try {
            // The listener is stored before the share object is created, so getAuthListener
            // returns it even if creation then throws.
            mAuthListener = authListener;
            shareObject = createShareObject(ctx, type);
            // When the platform app is not installed nothing more happens here, and neither
            // listener is called.
            if (shareObject.isInstallApp()) {
                shareObject.loginAuth(ctx, authListener);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "登录失败:" + getMessage(e), Toast.LENGTH_LONG).show();
            // Goes through getInstance(), which is this object whenever this is the current
            // singleton.
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing if no request has been made since this instance was created.
        if (shareObject != null) {
            shareObject.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openMiniProgram(Activity ctx, int type, String userName, String path, int miniprogramType, String extraData) {
        try {
            shareObject = createShareObject(ctx, type);
            // A failure on an installed app is reported only through the catch block, with the
            // "分享失败" toast.
            if (shareObject.isInstallApp()) {
                shareObject.openMiniProgram(userName, path, miniprogramType, extraData);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "分享失败:" + getMessage(e), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    public void setBitmapBuffer(byte[] bitmapBuffer) {
        mBitmapBuffer = bitmapBuffer;
    }

    public void setOnShareSuccessLinstener(OnShareSuccessLinsenter onShareSuccessLinsenter) {
        this.mOnShareSuccessLinsenter = onShareSuccessLinsenter;
    }

    public void setShareIconId(int shareIconId) {
        this.mShareIconId = shareIconId;
    }

    /**
     * The URL is stored unconditionally, but a cache fetch through CacheResource is started only
     * if it matches Patterns.WEB_URL or passes URLUtil.isValidUrl.
     */
    public void setShareIconUrl(String shareIconUrl) {
        mShareIconUrl = shareIconUrl;
        if (Patterns.WEB_URL.matcher(shareIconUrl).matches() || URLUtil.isValidUrl(shareIconUrl)) {
            CacheResource.getInstance().getCacheResource(null, mShareIconUrl);
        }
    }

    /**
     * Follows the same create, check-installed, delegate and catch sequence as the other share
     * methods; only the IShareObject call differs.
     */
    public void shareByBitmap(Activity ctx, int type, String title, String content, Bitmap bitmap) {
        try {
            shareObject = createShareObject(ctx, type);
            if (shareObject.isInstallApp()) {
                shareObject.shareByBitmap(title, content, bitmap);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "分享失败:" + getMessage(e), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    /**
     * filePath is passed through unchanged to the platform object's shareByFile.
     */
    public void shareByFile(Activity ctx, int type, String title, String content, String filePath) {
        try {
            shareObject = createShareObject(ctx, type);
            if (shareObject.isInstallApp()) {
                shareObject.shareByFile(title, content, filePath);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "分享失败:" + getMessage(e), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    /**
     * The byte array is passed directly to the share object; it is separate from the mBitmapBuffer
     * field.
     */
    public void shareByImageBytes(Activity ctx, int type, String title, String content, byte[] buff) {
        try {
            shareObject = createShareObject(ctx, type);
            if (shareObject.isInstallApp()) {
                shareObject.shareByImageBytes(title, content, buff);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "分享失败:" + getMessage(e), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    public void shareByImageFile(Activity ctx, int type, String title, String content, String imagePath) {
        try {
            shareObject = createShareObject(ctx, type);
            if (shareObject.isInstallApp()) {
                shareObject.shareByImageFile(title, content, imagePath);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "分享失败:" + getMessage(e), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    /**
     * Passes defaultURL, userName, path and miniprogramType through to the platform object's
     * shareByMini.
     */
    public void shareByMini(Activity ctx, int type, String title, String content, String defaultURL, String userName, String path, int miniprogramType) {
        try {
            shareObject = createShareObject(ctx, type);
            if (shareObject.isInstallApp()) {
                shareObject.shareByMini(title, content, defaultURL, userName, path, miniprogramType);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "分享失败:" + getMessage(e), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    public void shareByText(Activity ctx, int type, String title, String content) {
        try {
            shareObject = createShareObject(ctx, type);
            if (shareObject.isInstallApp()) {
                shareObject.shareByText(title, content);
            }
        } catch (Throwable e) {
            // Concatenates e.getMessage() directly rather than calling getMessage(e), so a
            // throwable without a message shows as the text null.
            Toast.makeText(ctx, "分享失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }
    }

    /**
     * Passes defaultUrl as the link to share. Failures are handled the same way as in shareByText,
     * with the raw exception message in the toast.
     */
    public void shareByUrl(Activity ctx, int type, String title, String content, String defaultUrl) {
        try {
            shareObject = createShareObject(ctx, type);
            if (shareObject.isInstallApp()) {
                shareObject.shareByUrl(title, content, defaultUrl);
            }
        } catch (Throwable e) {
            Toast.makeText(ctx, "分享失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
            if (getInstance().getOnShareSuccessLinsenter() != null) {
                getInstance().getOnShareSuccessLinsenter().shareResult(false, type);
            }
        }

    }

}
