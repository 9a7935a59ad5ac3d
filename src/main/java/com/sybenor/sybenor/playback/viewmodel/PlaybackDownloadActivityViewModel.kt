/*
 * Holds two mutable Long counters, each starting at zero, for callers to update.
 */
package com.sybenor.sybenor.playback.viewmodel

import com.sybenor.sybenor.base.mvvm.BaseViewModel

class PlaybackDownloadActivityViewModel : BaseViewModel() {
    var downloadedBytes = 0L
    var fileSize = 0L
}
