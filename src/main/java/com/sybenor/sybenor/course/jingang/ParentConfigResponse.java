package com.sybenor.sybenor.course.jingang;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/** The parents' entry pictures of the home tab (/app/common/parent/config.vpage). */
public class ParentConfigResponse extends BaseResponseBody {
    public List<ParentConfigUrl> list;

    /** A picture and the page it opens. */
    public static class ParentConfigUrl extends BaseObject {
        public String pic;
        public String url;
    }
}
