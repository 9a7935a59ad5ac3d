/*
 * Each call makes a new one-thread executor, whose submitted tasks run one at a time in submission
 * order.
 */
package com.sybenor.sybenor.correct.viewmodel

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object CameraExecutorFactory : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()
}
