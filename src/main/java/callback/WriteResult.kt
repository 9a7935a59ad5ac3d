package callback

/**
 * Work to run on the main thread once a result is written (TaskExecutor.ui).
 */
interface WriteResult {
    fun onWritten()
}
