/*
 * Keeps the class-wide starfish (海星) total and broadcasts every change as a HaixingNumChangeEvent
 * under message 10005. The total is built from several sources: a one-time initial value, later
 * increments or decrements, a separate join-class bonus held in mTempCome2Class, and a value from
 * a reward query that overwrites the total. isInitNum marks whether the initial total has been
 * applied, and updates before and after that point publish different sums. In playback the total
 * is also copied into LIVE_INFO.classmateStar. All updates, including the reward query, run under
 * the object's own lock.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.haixing.event.HaixingNumChangeEvent;

/**
 * Describe : Native 海星总个数管理类
 */
public class NativeHaixingNumFeature extends AbstractOpenFeature {

    /**
     * 全局海星个数
     */
    private int mGlobalHaixingNum = 0;

    /**
     * 全局海星个数是否初始化
     */
    private boolean isInitNum = false;

    /**
     * 學生進班,海星增加数据
     */
    private int mTempCome2Class = 0;

    public NativeHaixingNumFeature(Context context, FeatureEnum type) {
        super(context, type);
    }

    public NativeHaixingNumFeature(Context context, FeatureEnum type, int i) {
        super(context, type, i);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.NATIVE_HAIXING_NUM;
    }

    @Override
    public void initialFeature(ViewGroup root) {
        super.initialFeature(root);
        // The bound observer is what calls the update methods below.
        bingingObserverHandler(new NativeHaixingObserver(this));
    }

    @Override
    public void dismissFeatureView(boolean doTask) {
        super.dismissFeatureView(doTask);
    }

    private String debugLogContent(){
        return " | isInitNum:" + isInitNum + ", mGlobalHaixingNum:" + mGlobalHaixingNum + ", mTempCome2Class:" + mTempCome2Class;
    }

    /**
     * 初始化海星个数
     *
     **/
    public void initHaixingNum(Integer num) {
        new StringBuilder().append("initHaixingNum() ").append(num == null ? "null" : (Object) num).append(debugLogContent());
        // Locks on this, the same monitor as the update methods, so the initial value cannot
        // interleave with increments.
        synchronized (this) {
            int initNum = 0;
            if (num != null) {
                initNum = num;
            }
            // Only the first call has any effect. A null or zero value adds the join bonus
            // instead; for example, with mTempCome2Class 5 and a total of 0, the total becomes 5.
            // A value of 30 is added on top of any increments already collected.
            if (isInitNum == false) {
                isInitNum = true;
                mGlobalHaixingNum += initNum == 0 ? mTempCome2Class : initNum;
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE, new HaixingNumChangeEvent(this.mGlobalHaixingNum));
            }
        }
    }

    /**
     * 增减全局海星个数
     *
     **/
    public void updateHaixingNum(int num, boolean isAdd) {
        new StringBuilder().append("updateHaixingNum() ").append(num).append(debugLogContent());
        synchronized (this) {
            // The change is applied before the init check, so increments that arrive before
            // initialization build up in mGlobalHaixingNum.
            if (isAdd) {
                mGlobalHaixingNum += num;
            } else {
                mGlobalHaixingNum -= num;
            }
            // Once initialized, the stored total is published, and in playback it is copied to
            // classmateStar.
            if (isInitNum == true) {
                if (LiveCourseGlobalConfig.isPlayback()){
                    LiveCourseGlobalConfig.LIVE_INFO.classmateStar = mGlobalHaixingNum;
                }
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE, new HaixingNumChangeEvent(this.mGlobalHaixingNum));
            } else {
                // For an addition, this means the total was 0 before this call. For example,
                // adding 3 with classmateStar 20 and a bonus of 5 gives 20 + 3 + 5 = 28, which
                // becomes the total and marks it initialized.
                if ((mGlobalHaixingNum - num) == 0) {
                    int tempNum = LiveCourseGlobalConfig.LIVE_INFO.classmateStar + num + mTempCome2Class;
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE, new HaixingNumChangeEvent(tempNum));
                    isInitNum = true;
                    mGlobalHaixingNum = tempNum;
                    if (LiveCourseGlobalConfig.isPlayback()){
                        LiveCourseGlobalConfig.LIVE_INFO.classmateStar = tempNum;
                    }
                } else {
                    if (LiveCourseGlobalConfig.isPlayback()){
                        LiveCourseGlobalConfig.LIVE_INFO.classmateStar = mGlobalHaixingNum;
                    }
                    // Publishes the total plus the bonus without storing that sum, so the bonus is
                    // counted only in the event.
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE, new HaixingNumChangeEvent(mGlobalHaixingNum + mTempCome2Class));
                }
            }
        }

    }

    public void updateHaixingNumForCome2Class(int num) {
        new StringBuilder().append("updateHaixingNumForCome2Class() ").append(num).append(debugLogContent());
        synchronized (this) {
            this.mTempCome2Class = num;
            // The bonus replaces any earlier bonus instead of adding to it. It is added to the
            // total only if already initialized with a total of 0 or less. Otherwise the event
            // carries the bonus alone; for example, 5 before initialization is published as 5.
            if (isInitNum && mGlobalHaixingNum <= 0) {
                mGlobalHaixingNum += num;
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE, new HaixingNumChangeEvent(mGlobalHaixingNum));
            } else {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE, new HaixingNumChangeEvent(mTempCome2Class));
            }
        }
    }

    /**
     * 根据奖励查询结果更新海星个数
     */
    public void updateHaixingByRewardQuery(int energyNum){
        new StringBuilder().append("updateHaixingByRewardQuery() ").append(energyNum).append(debugLogContent());
        // In playback, a queried value below classmateStar is ignored (for example, 35 when it
        // holds 40), so the count never goes down. In a live class the query always overwrites the
        // total.
        synchronized (this) {
            if (LiveCourseGlobalConfig.isPlayback() && energyNum < LiveCourseGlobalConfig.LIVE_INFO.classmateStar) {
                return;
            }

            // This runs under the lock, replaces the total whatever isInitNum holds, and does not
            // set isInitNum.
            mGlobalHaixingNum = energyNum;
            LiveCourseGlobalConfig.LIVE_INFO.classmateStar = energyNum;
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE, new HaixingNumChangeEvent(this.mGlobalHaixingNum));
        }
    }
}
