/*
 * An ImageView that shows a picture from a URL (an avatar, a decoration), with an optional
 * placeholder while it loads and when it fails.
 */
package com.sybelio.library.liveroom.support.widget.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sybelio.library.liveroom.support.image.ImageSupport;

public class LiveImageView extends AppCompatImageView {

    public LiveImageView(Context context) {
        super(context);
    }

    public LiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        setUrl(url, 0);
    }

    public void setUrl(String url, int placeholderResId) {
        ImageSupport.loadURL(this, url, placeholderResId, placeholderResId);
    }
}
