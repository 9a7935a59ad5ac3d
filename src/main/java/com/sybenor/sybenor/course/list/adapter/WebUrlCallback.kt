/*
 * Opens a MainEmpty item's webUrl in the in-app web view when the item is clicked.
 * TextUtils.isEmpty treats null and empty URLs alike, so such items do nothing.
 */
package com.sybenor.sybenor.course.list.adapter

import android.text.TextUtils
import android.view.ViewGroup

import com.sybenor.sybenor.base.mvvm.ItemClickListener
import com.sybenor.sybenor.model.MainEmpty
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

class WebUrlCallback(private val viewGroup: ViewGroup):ItemClickListener<MainEmpty> {
    override fun onItemClick(data: MainEmpty) {
        if(!TextUtils.isEmpty(data.webUrl)){
            CommonWebViewActivity.openUrl(viewGroup.context,data.webUrl)
        }
    }
}
