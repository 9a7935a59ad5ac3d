/*
 * Loads a segment's download list on the IO dispatcher, then applies it on the main thread,
 * handing the response between the two steps through a shared reference holder.
 */
package com.sybenor.sybenor.playback.viewmodel

import com.sybenor.sybenor.playback.model.PlaybackDownloadData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun PlaybackDownloadFragmentViewModel.getList(segmentId: Long, productId: Long) {
        // Both steps get this same holder; applySegment runs only after the IO block returns, and
        // the two calls take the ids in opposite order.
        val tmpList = Ref.ObjectRef<RespBody<XueError, PlaybackDownloadData>>()

        withContext(Dispatchers.IO) {
            loadSegment(tmpList, segmentId, productId)
        }

        withContext(Dispatchers.Main) {
            applySegment(tmpList, productId, segmentId)
        }
    }
