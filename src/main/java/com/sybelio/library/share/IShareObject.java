package com.sybelio.library.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One share target (WeChat, WeChat moments, QQ, QQ zone, DingTalk) as YQShareManager drives it.
 */
public interface IShareObject {

    String getAppId();

    String getAppKey();

    /** True when the target app is installed; otherwise throws with the reason. */
    boolean isInstallApp() throws Exception;

    void loginAuth(Activity activity, YQAuthListener listener);

    void shareByText(String title, String content);

    void shareByUrl(String title, String content, String url);

    void shareByBitmap(String title, String content, Bitmap bitmap);

    void shareByImageFile(String title, String content, String imagePath);

    /** The image bytes are decoded and shared as a bitmap. */
    default void shareByImageBytes(String title, String content, byte[] bytes) {
        shareByBitmap(title, content, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    void shareByFile(String title, String content, String filePath);

    void shareByMini(String title, String content, String defaultUrl, String userName, String path, int miniprogramType);

    void openMiniProgram(String userName, String path, int miniprogramType, String extraData);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
