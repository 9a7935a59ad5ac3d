/*
 * Wraps the upload file path for the shared upload request, which calls buildParameter to get the
 * multipart fields.
 */
package com.sybelio.library.yqpensdk.request

import com.sybelio.download.UploadResourceParams
import com.sybelio.network.api.UploadApiParameter

class PDotUploadApiParameter(var sdkVersion: String?, paths: String) : UploadApiParameter {

    var paths: String? = paths

    override fun buildParameter(): UploadResourceParams {
        var uploadResourceParams = UploadResourceParams()
        // The file is sent under the form field "ums".
        uploadResourceParams.addFilePair("ums", paths)
        return uploadResourceParams
    }
}
