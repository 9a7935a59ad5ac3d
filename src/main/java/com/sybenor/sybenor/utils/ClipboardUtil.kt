/*
 * Copies plain text to the system clipboard under the label "copy", using the app instance's
 * service; a null context skips the copy.
 */
package com.sybenor.sybenor.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.sybenor.sybenor.SybeNorApp

object ClipboardUtil {
    fun copyText(context: Context?, text: String) {
        context ?: return
        (SybeNorApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
            val clip = ClipData.newPlainText("copy", text)
            setPrimaryClip(clip)
        }
    }
}
