package com.sybenor.sybenor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn with a fake-bold paint: looks medium/bold with the regular font.
 */
public class FakeBoldTextView extends AppCompatTextView {

    public FakeBoldTextView(Context context) {
        this(context, null);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FakeBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFakeBoldText(true);
    }

    /** Turns the fake-bold drawing on or off (the tvIsFakeBold binding attribute). */
    public void setTvIsFakeBold(boolean fakeBold) {
        getPaint().setFakeBoldText(fakeBold);
        invalidate();
    }
}
