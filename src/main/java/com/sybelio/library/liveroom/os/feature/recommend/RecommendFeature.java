/*
 * Adds a recommendation advert view to the live room when the course has both a recommend image
 * and a recommend URL, and logs that it was shown. initialFeature builds the view once inside the
 * parent the base feature sets up. The view is then added through the inherited addView.
 * dismissFeatureView only closes that view. The course data is read from the global
 * LiveCourseGlobalConfig.COURSE_DATA, so it must be loaded before the feature is initialised.
 */
package com.sybelio.library.liveroom.os.feature.recommend;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.CommonExtendData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.recommend.newfree.FreeAdvertisingView;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class RecommendFeature extends AbstractOpenFeature {

    /**
     * Stays null when initialFeature returns early, which is why dismissFeatureView checks it
     * before closing.
     */
    private FreeAdvertisingView freeAdvertisingView;
    

    public RecommendFeature(Context mContext, FeatureEnum featureEnum) {
        super(mContext, featureEnum);
    }

    public RecommendFeature(Context mContext, FeatureEnum featureEnum, int gravity) {
        super(mContext, featureEnum, gravity);
    }

    /**
     * Hands the inherited exclusiveFeature the array of other feature types that this board is
     * grouped with as mutually exclusive, per the comment below.
     */
    private void exclusiveFeature() {
        //互斥模块
        exclusiveFeature(
                new FeatureEnum[]{
                        FeatureEnum.SPEECH_RECOGNIZER,
                        FeatureEnum.PRAISE_RANK,
                        FeatureEnum.POP_WINDOW,
                        FeatureEnum.VOTE_BOARD,
                        FeatureEnum.PUSH_ADVERT,
                        FeatureEnum.VOICE_SCORE_BOARD,
                        FeatureEnum.VOICE_READ_BOARD,
                        FeatureEnum.CONTINUE_RIGNT,
                        FeatureEnum.STUDY_PET,
                        FeatureEnum.STUDY_PET_GUIDE,
                        FeatureEnum.PRAISE_RANK,
                        FeatureEnum.SCORE_RANK_MVP,
                        FeatureEnum.SCORE_RANK_MVP_ANIM,
                        FeatureEnum.PUSH_ADVERT,
                        FeatureEnum.SPEECH_RECOGNIZER,
                        FeatureEnum.SMALL_CLASS_GROUP_PK,
                        FeatureEnum.POP_WINDOW,
                        FeatureEnum.PRAISE,
                        FeatureEnum.PHOTO_WALL,
                        FeatureEnum.VIDEO_PK,
                        FeatureEnum.VIDEO_PK_LEADER,
                        FeatureEnum.PRIVATE_MSG,
                        FeatureEnum.STAR_RED,
                        FeatureEnum.GESTURE_SPOT,
                        FeatureEnum.SMALLCLASS_MVP_SVGA,
                        FeatureEnum.HAIXING_AWARD_LIST_PANEL,
                        FeatureEnum.PK_3SCREEN,
                        FeatureEnum.REWARD_POP,
                        FeatureEnum.OPEN_CAMERA_TIPS,
                        FeatureEnum.PERMISSION_TIPS,
                        FeatureEnum.FOCUS_MODE,
                        FeatureEnum.RED_RAIN,
                        FeatureEnum.RED_RAIN,
                        FeatureEnum.ANSWER_PANEL,
                        FeatureEnum.LUCK,
                        FeatureEnum.SMOOTH_MODE,
                }
        );
    }

    @Override
    public FeatureEnum feature() {
        // Identifies this feature to the feature framework as the recommend board.
        return FeatureEnum.RECOMMEND_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        // The base setup runs first, even when parent is null, so the early return below only
        // skips the advert itself.
        super.initialFeature(parent);

        if (parent == null){
            return;
        }

        // The image and the URL must both be non-empty; if either is null or empty, no view is
        // added and no show event is logged.
        LoginCourseData<CommonExtendData> courseData = LiveCourseGlobalConfig.COURSE_DATA;
        if (!StringUtil.isNotEmpty(courseData.getRecommendImg()) || !StringUtil.isNotEmpty(courseData.getRecommendUrl())){
            return;
        }

        // Built from the parent's context rather than the feature's own context.
        freeAdvertisingView = new FreeAdvertisingView(parent.getContext());
        addView(freeAdvertisingView);
        // Logged only on the path where the view was actually created and added.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("advertisingentrance_show");
    }

    @Override
    public void dismissFeatureView(boolean isAnim) {
        // Unlike ToastFeature, this does not call super.dismissFeatureView; it only closes the
        // advert view, and does nothing if the view was never created.
        if (freeAdvertisingView != null){
            freeAdvertisingView.close();
        }
    }

}
