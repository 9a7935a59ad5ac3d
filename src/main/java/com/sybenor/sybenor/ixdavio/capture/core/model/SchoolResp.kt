/*
 * Common base for the JSON response models, mapping success, code, message and result by their
 * serialized names.
 */
package com.sybenor.sybenor.ixdavio.capture.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class SchoolResp : Serializable {
    @SerializedName("success")
    var success: Boolean = false
        /**
         * Gson can still fill this by reflection; otherwise it stays false.
         */
        private set

    @SerializedName("code")
    var code: Int? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("result")
    var result: String? = null
}
