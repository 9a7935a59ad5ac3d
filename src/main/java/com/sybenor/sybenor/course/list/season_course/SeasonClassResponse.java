package com.sybenor.sybenor.course.list.season_course;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/** The season classes section: its tabs, one per season (/app/index/seasons.vpage). */
public class SeasonClassResponse extends BaseResponseBody {
    public String title;
    public String subject;
    public int nativeModuleType;
    public boolean isOld;
    /** The kind of course list; "OMO" marks the same-city course tab (SplashViewModel). */
    public String type;
    public List<SeasonTab> seasons;

    /** A season tab; moreUrl and hasMore are filled by the first page of its courses. */
    public static class SeasonTab extends BaseObject {
        public String season;
        public String desc;
        public boolean selected;
        public boolean hasMore;
        public String moreUrl;
    }
}
