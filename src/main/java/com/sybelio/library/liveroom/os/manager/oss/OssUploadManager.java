/*
 * Written for the build (no source survived): the live room's OSS uploader. The upload itself is
 * LiveCommonAliUploadNewManager's (same members, same AliCallbackListener); this one takes the
 * room's own credential bean, whose fields carry the same JSON names.
 */
package com.sybelio.library.liveroom.os.manager.oss;

import com.google.gson.Gson;
import com.sybelio.library.liveroom.log.callback.LiveCommonAliUploadNewManager;
import com.sybelio.library.liveroom.os.manager.oss.bean.CommonALiUploadInfo;

public class OssUploadManager extends LiveCommonAliUploadNewManager {

    public void setUploadData(CommonALiUploadInfo data) {
        Gson gson = new Gson();
        setUploadData(gson.fromJson(gson.toJson(data), com.sybelio.aliupload.bean.CommonALiUploadInfo.class));
    }
}
