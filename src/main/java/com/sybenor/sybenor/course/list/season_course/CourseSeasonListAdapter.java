/*
 * Supplies row factories for a season course list: each CommonCourseBean item gets a factory that
 * inflates the classic season course row into a SeasonCourseHolder, and any other item gets null.
 */
package com.sybenor.sybenor.course.list.season_course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.TabTitleBody;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.course.list.body.CommonCourseBean;

public class CourseSeasonListAdapter extends BasePageAdapter {

    private TabTitleBody tabBody;

    private int moduleType;

    /**
     * moduleType takes a SeasonItemFragment module constant and decides the resource value stamped
     * on each bean below.
     */
    CourseSeasonListAdapter(TabTitleBody tabTitleBody, int findCourseModuleTypeSeason) {
        this.tabBody = tabTitleBody;
        moduleType = findCourseModuleTypeSeason;
    }

    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(int position) {
        Object obj = getItem(position);
        if (obj instanceof CommonCourseBean) {
            CommonCourseBean body = (CommonCourseBean) obj;
            // Stamps the bean each time its factory is asked for: 6 when the module is the city
            // type, 2 for any other type.
            body.resource = moduleType == SeasonItemFragment.MODULE_TYPE_CITY ? 6 : 2;
            return (BaseRecyclerViewAdapter.ViewHolderFactory) (ViewGroup parent) -> {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.xue_stu_season_course_classic_course_item, parent, false);
                return new SeasonCourseHolder(view);
            };
        }
        return null;
    }

}
