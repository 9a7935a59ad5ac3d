/*
 * Creates live data that already holds a new empty list of download items, so observers and
 * readers see an empty list from the start instead of null.
 */
package com.sybenor.sybenor.playback.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.playback.model.PlaybackDownloadData

internal object SelectCancelListLazy : Function0<MutableLiveData<ArrayList<PlaybackDownloadData.PlaybackDownloadItemData>>> {
    override fun invoke(): MutableLiveData<ArrayList<PlaybackDownloadData.PlaybackDownloadItemData>> = MutableLiveData<ArrayList<PlaybackDownloadData.PlaybackDownloadItemData>>(arrayListOf())
}
