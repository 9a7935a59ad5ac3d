/*
 * Data holder that pairs an image token with a captcha string and a Bitmap. Captcha and bitmap are
 * public fields that also have accessors, while imgToken is reached only through its getter and
 * setter.
 */
package com.sybenor.sybenor.signin.model;

import android.graphics.Bitmap;

import com.sybenor.sybenor.model.BaseObject;

public class ImageTokenInfo extends BaseObject {

    private String imgToken;

    public String captcha;

    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getImgToken() {
        return imgToken;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setImgToken(String imgToken) {
        this.imgToken = imgToken;
    }
}
