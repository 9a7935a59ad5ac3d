/*
 * Package-private helper that sends real-time log events under the image-upload module name, with
 * an operation such as upload success or failure.
 */
package com.sybelio.aliupload;

import com.sybelio.logger.upload.LogHandlerManager;

import java.util.Map;

class CommonALiLog {

    public static final String module_uploadImageCloud = "uploadImageCloud";

    public static final String op_upload_success = "upload_success";
    public static final String op_upload_failed = "upload_failed";


    public static void dataLog(String op, Map<String, Object> param){
        LogHandlerManager.onEventRealTime(module_uploadImageCloud, op, param);
    }

}
