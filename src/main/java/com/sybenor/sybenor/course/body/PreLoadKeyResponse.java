package com.sybenor.sybenor.course.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;

/** The reply of /app/index/highLightInfo.vpage; no caller reads a field of it. */
public class PreLoadKeyResponse extends BaseResponseBody {
}
