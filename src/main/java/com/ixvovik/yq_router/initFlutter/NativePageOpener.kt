/*
 * Opens a native page for a url with params and request code.
 */
package com.ixvovik.yq_router.initFlutter

import android.content.Context

interface NativePageOpener {
    fun openNativePage(context: Context, url: String, params: Map<String, Any?>, requestCode: Int = 0)
}
