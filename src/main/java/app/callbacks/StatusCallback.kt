package app.callbacks

/**
 * Receives progress, text messages and status updates as three integer codes.
 */
interface StatusCallback {

    /**
     * 当前进度
     * @param progress
     */
    fun onProgress(progress: Int)

    /**
     * A New Message
     * @param msg
     */
    fun onMessage(msg: String)

    /**
     * A Status Update
     */
    fun onStatus(code: Int, optCode: Int, stateCode: Int)
}
