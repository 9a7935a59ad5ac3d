package com.sybenor.sybenor.ixdavio.capture.homework.vm

import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPollSnapshot

/**
 * Singleton no-op snapshot callback for recognition phase.
 */
internal object RecognitionSnapshotCallback : (AsyncTaskPollSnapshot) -> Unit {
    /**
     * Ignores every snapshot; as an object, all polls share one instance.
     */
    override fun invoke(snapshot: AsyncTaskPollSnapshot) {}
}
