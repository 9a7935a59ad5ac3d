/*
 * Written for the build (no source survived): the live room's layouts name this class; it is the app's
 * FakeBoldTextView (a TextView drawn with a fake-bold paint).
 */
package com.sybelio.library.liveroom.os.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FakeBoldTextView extends com.sybenor.sybenor.widget.FakeBoldTextView {

    public FakeBoldTextView(Context context) {
        super(context);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
