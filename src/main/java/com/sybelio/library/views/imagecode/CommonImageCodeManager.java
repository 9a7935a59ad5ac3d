/*
 * Builds captcha image URLs and drives an AutoDownloadImgView to load them. It reports each
 * download result to a status listener. Every URL carries a freshly generated token, which is
 * stored so that callers can submit it with the typed code. setAutoDownloadImgView must be called
 * before refreshImageCode, because refreshing uses the stored view. After that, tapping the image
 * also triggers a refresh.
 */
package com.sybelio.library.views.imagecode;

import android.view.View;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.views.AutoDownloadImgView;
import com.sybelio.statuscode.StatusMessage;

import java.util.UUID;

/**
 * 图形验证码 封装管理类
 */

public class CommonImageCodeManager {
    /**
     * Sent as the module query value. setModule affects only URLs built after it is called.
     */
    private String module = "login";
    /**
     * Empty until the first createImageUrl, so getToken returns "" before any image has been
     * requested.
     */
    private String token = "";

    public AutoDownloadImgView autoDownloadImgView;

    public OnDownImageCodeStatusListener mCallBackListener;

    public static final String IMAGECODE_MODULE = "module";
    public static final String IMAGECODE_TOKEN = "token";
    public static final String IMAGECODE_T = "t";


    public interface OnDownImageCodeStatusListener {
        void onDownImageStatus(boolean success, String tips);
    }

    public interface OnClickImageCodeListener {
        void OnClickImageCodeListener(String filePrefixName);
    }

    public OnClickImageCodeListener mClickImageCodeListener;

    /**
     * Builds 32 hex characters from a UUID with its dashes removed, then appends the current time
     * in milliseconds. Thirteen digits for present-day times gives a 45-character token.
     */
    private String createToken() {
        String randomString = UUID.randomUUID().toString().replace("-", "");
        String timeStamp = System.currentTimeMillis() + "";
        return randomString + timeStamp;
    }

    public String getToken() {
        return token;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    /**
     * Replaces the stored token on each call, so getToken always matches the most recent URL. The
     * result has the form host + "captcha?module=login&token=<token>&t=<millis>". The changing t
     * value makes every URL distinct.
     */
    public String createImageUrl() {
        token = createToken();
        return BaseAppInfoConfig.getHost() + "captcha"
                + "?" + IMAGECODE_MODULE + "=" + module
                + "&" + IMAGECODE_TOKEN + "=" + token
                + "&" + IMAGECODE_T + "=" + System.currentTimeMillis();
    }


    public void setAutoDownloadImgView(AutoDownloadImgView autoDownloadImgView, OnDownImageCodeStatusListener callBackListener) {
        setAutoDownloadImgView(autoDownloadImgView, callBackListener, null);
    }

    /**
     * Tapping the image first tells the optional click listener, passing an empty string, and then
     * loads a new captcha.
     */
    public void setAutoDownloadImgView(AutoDownloadImgView autoDownloadImgView, OnDownImageCodeStatusListener callBackListener, OnClickImageCodeListener clickImageCodeListener) {
        this.autoDownloadImgView = autoDownloadImgView;
        mCallBackListener = callBackListener;
        mClickImageCodeListener = clickImageCodeListener;
        this.autoDownloadImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickImageCodeListener != null) {
                    mClickImageCodeListener.OnClickImageCodeListener("");
                }
                refreshImageCode();
            }
        });
    }

    /**
     * The status listener is attached before setUrl so that this download's result reaches it. A
     * null statusMessage is reported as "".
     */
    public void refreshImageCode() {
        String imageCodeUrl = createImageUrl();
        autoDownloadImgView.setOnDownStatusListener(new AutoDownloadImgView.OnDownStatusListener() {
            @Override
            public void OnDownStatusListener(boolean success, String statusUrl, StatusMessage statusMessage) {
                if (mCallBackListener != null) {
                    String statusMessageString = "";
                    if (statusMessage != null) {
                        statusMessageString = statusMessage.getStatusMessage();
                    }
                    mCallBackListener.onDownImageStatus(success, statusMessageString);
                }
            }
        });
        autoDownloadImgView.setUrl(imageCodeUrl);
    }
}
