/*
 * RelativeLayout subclass that only forwards the XML-inflation constructor, adding no layout or
 * drawing behaviour of its own.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {
    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
