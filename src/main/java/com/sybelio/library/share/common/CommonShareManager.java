/*
 * Process-wide singleton holding one pending share request (its JSON string and listener) and the
 * share channel items the app registered. Callers register items through initShareIcon, then
 * openSharePage stores a request and starts CommonShareActivity. That activity reads the request
 * with getShareInfo and getShareListener and clears it through releaseShareData when it finishes.
 * Static helpers open a mini program and write a base64 image to the cache folder.
 */
package com.sybelio.library.share.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.share.YQShareConstant;
import com.sybelio.library.share.YQShareManager;
import com.sybelio.library.share.common.bean.ShareMiniProgramItem;
import com.sybelio.library.share.common.bean.SharePlantItem;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class CommonShareManager {

    private String mShareInfo;
    private static CommonShareManager mManager;
    private CommonShareListener mShareListener;

    //微信链接分享
    public SharePlantItem weixinItem = null;
    //微信圈链接分享
    public SharePlantItem weixinCircleItem = null;
    //微信小程序
    public SharePlantItem miniProgramItem = null;
    //QQ链接分享
    public SharePlantItem qqItem = null;
    //QQ空间链接分享
    public SharePlantItem qqZoneItem = null;
    //钉钉链接分享
    public SharePlantItem dingItem = null;
    //复制链接
    public SharePlantItem copyLinkItem = null;


    /**
     * Created on first call; the same instance then serves callers and the share activity.
     */
    public static CommonShareManager getInstance() {
        if (mManager == null) {
            mManager = new CommonShareManager();
        }
        return mManager;
    }

    /**
     * 0-正式版 1-开发版 2-体验版
     */
    public static int getWXMiniType() {
        // 2 (trial) in test builds, otherwise 0 (release); 1 is never returned.
        if (BaseAppInfoConfig.isTestEnv()) {
            return 2;
        } else {
            return 0;
        }
    }

    public void openSharePage(Context context, String content, CommonShareListener listener) {
        try {
            // Both values are stored before the activity starts, because it reads them in
            // onCreate; a second call before that page finishes overwrites them.
            mShareInfo = content;
            mShareListener = listener;
            Intent intent = new Intent(context, CommonShareActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed start is only printed; the stored request stays until the next release or
            // open.
            e.printStackTrace();
        }
    }

    public String getShareInfo() {
        return mShareInfo;
    }

    public CommonShareListener getShareListener() {
        return mShareListener;
    }

    public void releaseShareData() {
        // Set to "" so the next activity start sees an empty request and finishes.
        mShareInfo = "";
        mShareListener = null;
    }


    public void initShareIcon(int weixin, int weixinCircle, int QQ, int QZone, int dinding, int copylink, int miniProgram) {
        // A zero argument leaves that channel's earlier item untouched. The first SharePlantItem
        // argument is the channel id the activity switches on, for example 3 for QQ and 100 for
        // copy link.
        if (weixin != 0) {
            weixinItem = new SharePlantItem(0, "微信", "WEIXIN", weixin);
        }
        if (weixinCircle != 0) {
            weixinCircleItem = new SharePlantItem(1, "朋友圈", "WEINXIN_CIRCLE", weixinCircle);
        }
        if (QQ != 0) {
            qqItem = new SharePlantItem(3, "QQ", "QQ", QQ);
        }
        if (QZone != 0) {
            qqZoneItem = new SharePlantItem(2, "QQ空间", "QZONE", QZone);
        }
        if (dinding != 0) {
            dingItem = new SharePlantItem(4, "钉钉", "DINGTALK", dinding);
        }
        if (copylink != 0) {
            copyLinkItem = new SharePlantItem(100, "复制链接", "COPYLINK", copylink);
        }
        if (miniProgram != 0) {
            miniProgramItem = new SharePlantItem(7, "微信", "MINIPROGRAM", miniProgram);
        }
    }

    public void initShareIcon(int weixin, int QQ, int copylink) {
        // Registers only weixin, QQ and copy link items; zero skips the rest.
        initShareIcon(weixin, 0, QQ, 0, 0, copylink, 0);
    }

    public void initShareIcon(int weixin, int weixinCircle, int QQ, int QZone, int copylink) {
        initShareIcon(weixin, weixinCircle, QQ, QZone, 0, copylink, 0);

    }

    public void initShareIcon(int weixin, int weixinCircle, int QQ, int QZone, int copylink, int miniProgram) {
        initShareIcon(weixin, weixinCircle, QQ, QZone, 0, copylink, miniProgram);
    }


    //打开微信小程序
    public void openWeixinMiniProgram(Activity activity, String shareInfo, CommonShareListener listener) {
        // A null or "null" string gives a null item, and then nothing is opened or reported.
        ShareMiniProgramItem shareMiniProgramItem = GsonUtils.getGsson().fromJson(shareInfo, ShareMiniProgramItem.class);
        if (shareMiniProgramItem != null) {
            try {
                // With no app id set, nothing is opened and the listener is not called.
                if (!Utils.isStringEmpty(YQShareConstant.WEIXIN_APPID)) {
                    YQShareManager.getInstance().openMiniProgram(activity, 0, shareMiniProgramItem.userName, shareMiniProgramItem.path, getWXMiniType(), YQShareConstant.WEIXIN_APPID);
                    if (listener != null) {
                        // Success is reported as soon as the open call returns, not after the mini
                        // program confirms anything.
                        listener.onShareResult(true, "WEIXIN", "");
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onShareResult(false, "WEIXIN", "");
                }
            }
        }
    }

    public static String getImgUrlByBase64Stream(String base64String, String type) {
        // Both inputs are required; otherwise nothing is written and "" is returned.
        if (Utils.isStringEmpty(base64String) || Utils.isStringEmpty(type)) {
            return "";
        }
        try {
            File cacheFolder = FileUtils.getExternalCacheDir(ContextProvider.getApplicationContext());
            if (!cacheFolder.exists()) {
                if (!cacheFolder.mkdirs()) {
                    return "";
                }
            }
            File sharePicFile = null;
            // A type that already has a dot, such as ".png", is used as is; "png" gets a dot
            // added. The file is named after the current time in milliseconds.
            if (type.contains(".")) {
                sharePicFile = new File(cacheFolder.getPath() + "/" + System.currentTimeMillis() + type);
            } else {
                sharePicFile = new File(cacheFolder.getPath() + "/" + System.currentTimeMillis() + "." + type);
            }
            // Only data:image URIs are decoded, using the text after "base64,". Any other string
            // writes nothing and returns "".
            if (base64String.toLowerCase().startsWith("data:image")) {
                byte[] byteArray = Base64.decode(base64String.split("base64,")[1], Base64.DEFAULT);
                // try-with-resources closes the stream even when the write throws.
                try (FileOutputStream fileOutputStream = new FileOutputStream(sharePicFile)) {
                    fileOutputStream.write(byteArray, 0, byteArray.length);
                    fileOutputStream.flush();
                }
                return sharePicFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
