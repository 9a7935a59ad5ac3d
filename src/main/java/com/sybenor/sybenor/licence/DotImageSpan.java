package com.sybenor.sybenor.licence;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Draws a small dot drawable in place of the character it spans: the mark in front of each
 * permission name in the licence texts.
 */
public class DotImageSpan extends ImageSpan {
    public DotImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
}
