// Stand-in for the DingTalk share SDK's DDImageMessage, written for this app: an image to share.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public Bitmap mImage;

    public DDImageMessage(Bitmap bitmap) {
        mImage = bitmap;
    }
}
