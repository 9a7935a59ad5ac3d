/*
 * Builds WeChat OpenSDK requests for sharing text, links, images, files and mini programs, for
 * login and for opening a mini program, and hands each one to the IWXAPI created in the
 * constructor. Message shares go through send, which adds a transaction label and the scene from
 * getScene, so a subclass can redirect them. The mini program share builds its request itself,
 * with the chat scene fixed. These methods never get WeChat's answer: WeChat reports to
 * WXCallbackActivity, which tells YQShareManager's listeners.
 */
package com.sybelio.library.share.weixin;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sybelio.library.share.AbsShareObject;
import com.sybelio.library.share.YQAuthListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to a WeChat chat through the WeChat OpenSDK; WeChat's answer comes back to
 * WXCallbackActivity (the app's wxapi.WXEntryActivity), which reports it to YQShareManager.
 */
public class ShareWeiXinObject extends AbsShareObject {

    protected final Activity activity;
    protected final IWXAPI api;

    public ShareWeiXinObject(Activity activity, String appId, String appKey) {
        super(appId, appKey);
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        // Registers the app id with WeChat before any request is sent through this api.
        api.registerApp(appId);
    }

    /** Chat; the moments subclass answers the moments scene. */
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public boolean isInstallApp() throws Exception {
        // A missing WeChat is reported by throwing, not by returning false, so callers must catch
        // the exception to learn the answer.
        if (!api.isWXAppInstalled()) {
            throw new Exception("手机未安装微信");
        }
        return true;
    }

    @Override
    public void loginAuth(Activity activity, YQAuthListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user info scope; a granted login comes back to WXCallbackActivity as an
        // auth code, which it passes to YQShareManager's auth listener.
        req.scope = "snsapi_userinfo";
        req.state = buildTransaction("auth");
        api.sendReq(req);
    }

    private void send(String type, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = message;
        // Chat for this class; ShareWeiXinCircleObject answers moments, so every share that goes
        // through send ends up wherever the subclass points.
        req.scene = getScene();
        api.sendReq(req);
    }

    @Override
    public void shareByText(String title, String content) {
        WXTextObject text = new WXTextObject(content);
        WXMediaMessage message = new WXMediaMessage(text);
        message.title = title;
        message.description = content;
        send("text", message);
    }

    @Override
    public void shareByUrl(String title, String content, String url) {
        WXWebpageObject page = new WXWebpageObject(url);
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        message.thumbData = getThumbBitmap();
        send("webpage", message);
    }

    @Override
    public void shareByBitmap(String title, String content, Bitmap bitmap) {
        // The image is resized first, and the thumbnail is scaled from that resized copy to a
        // THUMB_SIZE by THUMB_SIZE square, so the thumbnail does not keep the image's aspect
        // ratio.
        Bitmap image = resizeBitmap(bitmap);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        message.thumbData = bmpToByteArray(thumb, true);
        send("img", message);
    }

    @Override
    public void shareByImageFile(String title, String content, String imagePath) {
        // This method and shareByImageBytes both decode to a bitmap and then go through
        // shareByBitmap, so they get its resizing and thumbnail.
        shareByBitmap(title, content, getBitmapFromPath(imagePath));
    }

    @Override
    public void shareByImageBytes(String title, String content, byte[] bytes) {
        shareByBitmap(title, content, getBitmapFromByte(bytes));
    }

    @Override
    public void shareByFile(String title, String content, String filePath) {
        WXFileObject file = new WXFileObject();
        // Only the path goes into the message; the file itself is not read here.
        file.filePath = filePath;
        WXMediaMessage message = new WXMediaMessage(file);
        message.title = title;
        message.description = content;
        send("file", message);
    }

    @Override
    public void shareByMini(String title, String content, String defaultUrl, String userName, String path,
                            int miniprogramType) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = defaultUrl;
        mini.userName = userName;
        mini.path = path;
        mini.miniprogramType = miniprogramType;
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = title;
        message.description = content;
        // Passes 128 * 1024 (131072) to getThumbBitmap for the cover image.
        message.thumbData = getThumbBitmap(128 * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request is built here instead of through send so the scene can be fixed to chat
        // below; a moments object therefore still shares mini programs to a chat.
        req.transaction = buildTransaction("miniProgram");
        req.message = message;
        // Mini programs can only be shared to a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void openMiniProgram(String userName, String path, int miniprogramType, String extraData) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        // extData goes to the mini program when WeChat opens it; the launch answer also reaches
        // WXCallbackActivity, which only acts on auth and share answers.
        req.extData = extraData;
        api.sendReq(req);
    }

}
