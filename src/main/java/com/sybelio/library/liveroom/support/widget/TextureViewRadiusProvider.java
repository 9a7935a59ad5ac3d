/*
 * Written for the build (no source survived): clips a video or web view to a rounded rectangle of the
 * given size and corner radius (its callers set clipToOutline).
 */
package com.sybelio.library.liveroom.support.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class TextureViewRadiusProvider extends ViewOutlineProvider {

    private final float radius;
    private final int width;
    private final int height;

    public TextureViewRadiusProvider(float radius, int width, int height) {
        this.radius = radius;
        this.width = width;
        this.height = height;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, width, height, radius);
    }
}
