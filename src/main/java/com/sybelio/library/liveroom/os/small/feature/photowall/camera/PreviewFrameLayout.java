/*
 * A RelativeLayout that only forwards the attribute constructor used by XML inflation and adds no
 * behaviour of its own.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {

    /**
     * Instantiates a new preview frame layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
