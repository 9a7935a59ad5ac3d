// Stand-in for PhotoView's OnMatrixChangedListener, written for this app: told the image's new on-screen
// rectangle after each zoom or pan.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
