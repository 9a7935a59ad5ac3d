package com.sybenor.sybenor.common.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable part of a text, drawn in the link colour without an underline. Subclasses give
 * the click (and may restyle).
 */
public abstract class ClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
