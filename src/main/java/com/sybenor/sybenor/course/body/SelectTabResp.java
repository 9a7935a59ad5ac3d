package com.sybenor.sybenor.course.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The tab the app opens on: "COURSE_LIST" or "STUDY_CENTER" (/app/index/selectTab.vpage). */
public class SelectTabResp extends BaseResponseBody {
    public String index;
}
