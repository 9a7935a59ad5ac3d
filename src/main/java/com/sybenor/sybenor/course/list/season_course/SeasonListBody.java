package com.sybenor.sybenor.course.list.season_course;

import com.sybenor.sybenor.request.body.ListRespBody;

/** A page of a season's courses, with the page "view all" opens and whether more follow. */
public class SeasonListBody extends ListRespBody<Object, Object> {
    public String url;
    public boolean hasMore;
}
