/*
 * Maps each log-upload stage to one of the onProgress types, so stages share values: the start and
 * zip stages all equal compress, and the pre-upload and upload stages equal upload.
 */
package com.sybelio.library.callbacklog

/**
 * Stages of collecting, zipping and uploading logs, as ILogCallBackUploacInfoInterface.onProgress
 * reports them (its type: compress, upload or error).
 */
object Constants {
    const val CALLBACK_START = ILogCallBackUploacInfoInterface.TYPE_COMPRESS
    const val CALLBACK_GENERATE_ZIP_START = ILogCallBackUploacInfoInterface.TYPE_COMPRESS
    const val CALLBACK_GENERATE_ZIP_SUCCESS = ILogCallBackUploacInfoInterface.TYPE_COMPRESS
    /**
     * Both failure stages equal the error type, so a listener cannot tell them apart by value.
     */
    const val CALLBACK_GENERATE_ZIP_FAILURE = ILogCallBackUploacInfoInterface.TYPE_ERROR
    const val CALLBACK_PRE_UPLOAD_START = ILogCallBackUploacInfoInterface.TYPE_UPLOAD
    const val CALLBACK_PRE_UPLOAD_SUCCESS = ILogCallBackUploacInfoInterface.TYPE_UPLOAD
    const val CALLBACK_PRE_UPLOAD_FAILURE = ILogCallBackUploacInfoInterface.TYPE_ERROR
    const val CALLBACK_UPLOAD_START = ILogCallBackUploacInfoInterface.TYPE_UPLOAD
    const val CALLBACK_UPLOAD_SUCCESS = ILogCallBackUploacInfoInterface.TYPE_UPLOAD
}
