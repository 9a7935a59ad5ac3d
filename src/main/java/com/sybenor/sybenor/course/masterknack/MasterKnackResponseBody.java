package com.sybenor.sybenor.course.masterknack;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/** The teachers' short videos ("master knack") of the home tab (/app/index/masterKnack.vpage). */
public class MasterKnackResponseBody extends BaseResponseBody {
    public String title;
    public String url;
    public boolean hasMore;
    public boolean isOld;
    public List<MasterKnackItemBody> info;

    /** A video card; pos is its place in the list (even ones sit on the left). */
    public static class MasterKnackItemBody extends BaseObject {
        public long brandVideoId;
        public String videoTitle;
        public String videoCoverImagePath;
        public String viewCount;
        public String likeCount;
        public String url;
        public int pos;
    }
}
