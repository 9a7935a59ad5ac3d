package capture

import android.content.Context
import android.content.Intent
import com.sybenor.sybenor.ixdavio.capture.entry.model.IxdavioCaptureEntryConfig
import com.sybenor.sybenor.ixdavio.capture.entry.ui.IxdavioCaptureCameraActivity

/**
 * Entry into the capture camera: the intent that opens IxdavioCaptureCameraActivity with its entry
 * config (the extra the camera reads in initData).
 */
object DialogUtils {
    fun createIntent(context: Context, config: IxdavioCaptureEntryConfig): Intent =
        Intent(context, IxdavioCaptureCameraActivity::class.java)
            .putExtra("kaola_capture_entry_config", config)
}
