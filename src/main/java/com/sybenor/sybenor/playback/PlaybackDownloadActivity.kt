/*
 * Opens a download screen for one playback segment. The companion start method puts a segment id
 * and a product id into intent extras and launches the activity. onCreate reads those extras into
 * the view model and then inflates the data-bound layout. Both launching and setup run inside
 * runCatching, so any exception is only printed and never reaches the caller or crashes the
 * screen.
 */
package com.sybenor.sybenor.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.PlaybackDownloadActivityBinding
import com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadActivityViewModel

class PlaybackDownloadActivity : XueBaseActivity() {

    private val viewModel: PlaybackDownloadActivityViewModel by viewModels()

    companion object {

        fun start(context: Context, segmentId: Long, productId: Long) {
            // If building the intent or startActivity throws, the caller gets no signal beyond a
            // printed stack trace, and no screen opens.
            runCatching {
                val bundleInfo = Bundle().apply {
                    putLong("segmentId", segmentId)
                    putLong("productId", productId)
                }
                val intent = Intent(context, PlaybackDownloadActivity::class.java)
                intent.putExtras(bundleInfo)
                context.startActivity(intent)
            }.onFailure { it.printStackTrace() }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runCatching {
            // Clearing the window background leaves only the inflated layout to draw the screen.
            window?.decorView?.background = null
            resetStatusBar()
            val bundle = intent?.extras
            // getLong already returns 0 for a missing key, so the elvis fallback only applies when
            // the intent has no extras bundle at all.
            viewModel.downloadedBytes = bundle?.getLong("segmentId") ?: 0L
            viewModel.fileSize = bundle?.getLong("productId") ?: 0L

            // This runs after the view model fields are set, so an exception while reading the
            // extras skips inflating the layout.
            DataBindingUtil.setContentView<PlaybackDownloadActivityBinding>(
                this,
                R.layout.playback_download_activity
            )
        }.onFailure { it.printStackTrace() }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
