/*
 * A blank spacer view whose height always equals the status bar height from ScreenUtils. Its width
 * follows the parent's spec: the spec size under EXACTLY or AT_MOST, and the suggested minimum
 * width when the spec is UNSPECIFIED.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sybenor.sybenor.utils.ScreenUtils

class CommonStatusbar : View {



    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

    }

    /**
     * Height is always ScreenUtils.getStatusBarHeight(), whatever heightMeasureSpec or the layout
     * height asks for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), ScreenUtils.getStatusBarHeight())
    }


}
