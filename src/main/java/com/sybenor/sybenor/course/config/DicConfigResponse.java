/*
 * Response body for the app's dictionary config: an md5 string plus one DicConfig of settings. The
 * DicConfig carries URLs, counters, switches and version numbers, and three nested settings
 * objects for user tags, ad frequency and room entrance. It also holds lists of name/description
 * pairs for subjects, seasons, public courses and labels. All fields are public and are read
 * directly.
 */
package com.sybenor.sybenor.course.config;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

public class DicConfigResponse extends BaseResponseBody {
    public String md5;

    public DicConfig config;

    public static class DicConfig extends BaseObject {
        public String taskUrl;
        public int launchPopupShowTimes;
        public boolean literacyClassOnOff;
        public long privacyPolicyVersion;
        public long userAgreementVersion;

        public TagIndex tagIndex;
        public AdFrequency adFrequency;
        public @Nullable
        RoomEntranceShunt roomEntranceShunt;

        public List<SubjectDic> subject;
        public List<CommonDic> season;
        public List<CommonDic> publicCourse;
        public List<CommonDic> label;
    }

    /**
     * Holds the same name/description pair as SubjectDic, but as a separate type used for the
     * season, publicCourse and label lists.
     */
    public static class CommonDic extends BaseObject {
        public String name;
        public String desc;
    }

    public static class SubjectDic extends BaseObject {
        public String name;
        public String desc;
    }

    public static class TagIndex extends BaseObject {
        public int NEW_USER;
        public int PAYING_USER;
        public int LOW_PRICE_USER;
    }

    /**
     * The enable flag sits beside the per-position values, showTime and timeInterval in one
     * object.
     */
    public static class AdFrequency extends BaseObject {
        public boolean enable;
        public int adPositionStartUpADView;
        public int adPositionAlertADView;
        public int adPositionStudyScheduleBanner;
        public int adPositionCourseSuspension;
        public int adPositionGoodCourseSuspension;
        public int adPositionCourseCenterBanner;
        public int showTime;
        public int timeInterval;
    }

    public static class RoomEntranceShunt extends BaseObject {
        public long continuedTime;
        public long drawingTime;
    }


}
