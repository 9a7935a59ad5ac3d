package com.sybenor.sybenor.common.titlebar

import android.content.res.Resources

/** [dpValue] dp in px (rounded) at the screen's density. */
fun dpToPxApp(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
