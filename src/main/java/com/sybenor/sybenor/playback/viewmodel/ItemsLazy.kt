/*
 * Supplies a fresh, empty list of download item data on every invocation.
 */
package com.sybenor.sybenor.playback.viewmodel

import com.sybenor.sybenor.playback.model.PlaybackDownloadData

internal object ItemsLazy : Function0<ArrayList<PlaybackDownloadData.PlaybackDownloadItemData>> {
    override fun invoke(): ArrayList<PlaybackDownloadData.PlaybackDownloadItemData> = arrayListOf()
}
