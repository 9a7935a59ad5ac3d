/*
 * Static helpers that forward request, camera and image-upload events to
 * StatsHelper.reportKibanaEvent under fixed event names. Null text arguments are replaced with
 * empty strings. @JvmStatic lets Java callers invoke them directly on the class.
 */
package com.sybenor.sybenor.request

import com.sybenor.sybenor.helper.StatsHelper

class RequestErrorReporter {


    companion object {

        @JvmStatic
        fun reportNativeError(errorMsg: String?, json: String?) {
            StatsHelper.reportKibanaEvent(
                    "native_request_error",
                    "native_request_error_info",
                    true,
                    "native_request_error",
                    errorMsg ?: "",
                    json ?: "");
        }


        @JvmStatic
        fun reportCameraError(errorMsg: String?, json: String?) {
            // Uses the camera_component category but the same native_request_error fourth argument
            // as reportNativeError.
            StatsHelper.reportKibanaEvent(
                    "camera_component",
                    "server_returns_exception",
                    true,
                    "native_request_error",
                    errorMsg ?: "",
                    json ?: "");
        }

        /**
         * 图片上传回流
         */
        @JvmStatic
        fun reportUploadImage(msg: String?) {
            // Passes five arguments, one fewer than the other helpers, with no second detail
            // string.
            StatsHelper.reportKibanaEvent(
                "camera_component",
                "uploadImageSuccess",
                true,
                "uploadImageSuccess",
                msg ?: ""
            );
        }

    }
}
