package com.sybenor.sybenor.playback.model;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** Whether the student may download playbacks (/app/study/course/kingKongBit/contain-download.vpage). */
public class PlaybackDownloadAllow extends BaseResponseBody {
    private boolean allow;

    public boolean getAllow() {
        return allow;
    }
}
