/*
 * A concrete image-captcha view. It points getLayoutId at base_image_code_dialog and inherits
 * everything else from BaseImageCodeView.
 */
package com.sybelio.library.views.imagecode;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.R;

public class BaseImageCodeViewSimple extends BaseImageCodeView {

    private Context context;

    public BaseImageCodeViewSimple(Context context) {
        super(context);
    }

    public BaseImageCodeViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageCodeViewSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Returns a constant, which is safe to call during the superclass constructor.
     */
    @Override
    public int getLayoutId() {
        return R.layout.base_image_code_dialog;
    }
}
