/*
 * Maps page fragment classes to numeric statistics page ids, built lazily into a static map on the
 * first lookup. Most classes map to one int. A class whose value is a nested map is resolved by a
 * secondary id instead.
 */
package com.sybenor.sybenor.utils.stats;

import com.sybenor.sybenor.address_manage.page.EditGoodsAddressFragment;
import com.sybenor.sybenor.address_manage.page.MyAddressListFragment;
import com.sybenor.sybenor.course.MainCourseTabFragment;
import com.sybenor.sybenor.course.more_list.LowPriceMoreFragment;
import com.sybenor.sybenor.course.more_list.ValueBoxMoreFragment;
import com.sybenor.sybenor.message.view.MessageListFragment;
import com.sybenor.sybenor.mine.about.AboutUsFragment;
import com.sybenor.sybenor.mine.personprofile.PersonalProfileFragment;
import com.sybenor.sybenor.mine.view.MainMineTabFragment;
import com.sybenor.sybenor.search.view.SearchHintFragment;
import com.sybenor.sybenor.search.view.SearchResultFragment;
import com.sybenor.sybenor.setting.SettingFragment;
import com.sybenor.sybenor.signin.ChangePwdFragment;
import com.sybenor.sybenor.study.view.MainStudyTabFragment;
import com.sybenor.sybenor.study.view.StudyCourseCalendarFragment;
import com.sybenor.sybenor.study.view.StudyCourseListFragment;

import java.util.HashMap;
import java.util.Map;

public class StatsPageIdManager {

    /**
     * Starts as an empty map, so the first getPageId call sees it empty and fills it through
     * buildPageIds.
     */
    private static Map<Class, Object> pageIds = new HashMap<>();

    private static Map buildPageIds() {
        // Replaces the field with a fresh map and also returns it; the caller assigns the same
        // object back to the field.
        pageIds = new HashMap<>();
        // 主 tab 页面
        pageIds.put(MainCourseTabFragment.class, 100001);
        pageIds.put(MainStudyTabFragment.class, 100002);
        pageIds.put(MainMineTabFragment.class, 100003);
        // 学习 tab 页面
        pageIds.put(StudyCourseCalendarFragment.class, 206000);
        pageIds.put(StudyCourseListFragment.class, 201000);
        // 课程 tab 页面
        pageIds.put(SearchResultFragment.class, 114100);
        pageIds.put(SearchHintFragment.class, 114000);
        pageIds.put(LowPriceMoreFragment.class, 117000);
        pageIds.put(ValueBoxMoreFragment.class, 116000);
        // 我的 tab 页面
        pageIds.put(PersonalProfileFragment.class, 301000);
        pageIds.put(MessageListFragment.class, 302000);
        pageIds.put(SettingFragment.class, 306000);
        pageIds.put(ChangePwdFragment.class, 306100);
        pageIds.put(AboutUsFragment.class, 306300);
        pageIds.put(MyAddressListFragment.class, 301100);
        // This is an anonymous HashMap subclass, so getPageId's instanceof HashMap check picks it
        // up and reads the entry for the secondary id.
        pageIds.put(EditGoodsAddressFragment.class, new HashMap<Integer, Object>() {{
            put(301, 301120);
            put(302, 301110);
        }});
        return pageIds;
    }


    /**
     * Returns 0 for a null class, an unmapped class, or an unmapped secondary id. Example:
     * EditGoodsAddressFragment with 302 gives 301110 and with 303 gives 0; SettingFragment gives
     * 306000 whatever the secondary id.
     */
    public static int getPageId(Class pageClass, int secondaryId) {
        if (pageClass == null) {
            return 0;
        }
        if (pageIds == null || pageIds.isEmpty()) {
            pageIds = buildPageIds();
        }
        if (pageIds.get(pageClass) == null) {
            return 0;
        }
        if (pageIds.get(pageClass) instanceof HashMap) {
            if (((HashMap) pageIds.get(pageClass)).get(secondaryId) == null) {
                return 0;
            } else {
                return (int) ((Map) pageIds.get(pageClass)).get(secondaryId);
            }
        } else {
            return (int) pageIds.get(pageClass);
        }
    }
}
