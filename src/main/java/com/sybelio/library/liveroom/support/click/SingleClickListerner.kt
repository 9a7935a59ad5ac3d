/*
 * Attaches a 500 ms click debounce to a view, and null views are skipped.
 */
package com.sybelio.library.liveroom.support.click

import android.view.View

fun View?.setOnSingleClickListener(onClickListener: View.OnClickListener?) {
    this?.setOnClickListener(OnSingleClickListerner(onClickListener))
}
