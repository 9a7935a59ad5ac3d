package com.sybelio.library.liveroom.utils

import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Keeps the live room full screen while its dialogs show: a dialog window takes focus and brings
 * the system bars back, so hookShow shows it unfocusable, hides the bars on its window, then
 * gives focus back; hookHideNavigation hides the bars on a window again.
 */
object DialogUtil {

    /** The dialog's own show, run by hookShow while its window is unfocusable. */
    interface Call {
        fun invoke()
    }

    fun hookShow(dialog: Dialog?, call: Call) {
        val window = dialog?.window
        if (window == null) {
            call.invoke()
            return
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        call.invoke()
        hookHideNavigation(window)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    @Suppress("DEPRECATION")
    fun hookHideNavigation(window: Window?) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
