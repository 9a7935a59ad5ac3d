package dialog

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper

/**
 * Loading-dialog helper of the capture screens, over the app's one shared loading dialog
 * (LoadingDialogHelper).
 */
object DialogUtils {
    /** Dismisses the shared loading dialog if one is showing; the screen is the one closing or erring. */
    @Suppress("UNUSED_PARAMETER")
    fun dismissDialog(context: Context) {
        LoadingDialogHelper.dismissLoading()
    }
}
