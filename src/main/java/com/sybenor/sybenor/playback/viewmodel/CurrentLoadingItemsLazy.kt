/*
 * Supplies a new, empty mutable list of download item data on each invocation, so no two callers
 * share one list.
 */
package com.sybenor.sybenor.playback.viewmodel

import com.sybenor.sybenor.playback.model.PlaybackDownloadData

internal object CurrentLoadingItemsLazy : Function0<ArrayList<PlaybackDownloadData.PlaybackDownloadItemData>> {
    override fun invoke(): ArrayList<PlaybackDownloadData.PlaybackDownloadItemData> = arrayListOf()
}
