package com.sybenor.sybenor.study.model;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The reply of /app/study/lesson/start/msg.vpage; no caller reads a field of it. */
public class StudyLatestMsgInfoV2 extends BaseResponseBody {
}
