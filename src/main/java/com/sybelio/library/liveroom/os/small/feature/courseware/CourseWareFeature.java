/*
 * Runs one courseware exercise or voice game in a live classroom and turns the learner's answers
 * into a reward pop-up. showCourseWareView and showVoiceGameView reset the shared question and
 * answer lists through saveQuestionAndAnsweredData, show the matching view and start caching
 * recognition data for question 0. Answers then arrive from the web page JSON, from voice game
 * results or from answers the server saved earlier. Per-question rewards are merged through
 * showCourseWareReward, which calls showRewardView on the last question; that method sums the
 * totals and swaps the courseware view for the reward view. Voice recording reads per-question
 * graph and word strings cached by startLoadGraph.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.courseware.observer.CourseWareObserver;
import com.sybelio.library.liveroom.os.small.feature.courseware.timer.CourseLoadingCheckPlayerTimer;
import com.sybelio.library.liveroom.os.small.feature.courseware.voicegame.VoiceGameSmallClassView;
import com.sybelio.library.liveroom.os.small.feature.courseware.voicescore.ICourseVoice;
import com.sybelio.library.liveroom.os.small.feature.courseware.voicescore.VoiceCourseFactory;
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardDataBuilder;
import com.sybelio.library.liveroom.os.small.feature.newreward.data.CourseWareRewardData;
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoiceGameRewardData;
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassVoteErrorView;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassVoteSuccessView;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes;
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswer;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;
import com.sybelio.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import annotations.Nullable2;

/**
 * Feature object for the courseware exercise. It also receives background events and the close
 * callback of the reward pop-up it creates.
 */
public class CourseWareFeature extends AbstractOpenFeature implements CourseActivityEnterbackgroundObserver, BaseRewardPopView.OnRewardViewClose {

    public static final String TAG = "CourseWareFeature";

    private CourseWareView mCourseWareView;
    private ICourseVoice mCourseVoice;
    private BaseRewardPopView mRewardView;

    /**
     * Questions of the current exercise; a question's position in this list is the question_index
     * used by answers and by the graph caches. Its contents are replaced in
     * saveQuestionAndAnsweredData and in showRewardView.
     */
    List<CoursewareQuestion> mCourseQuestionList = Collections.synchronizedList(new ArrayList<>());
    /**
     * One entry per answered question, matched to questions by question_index.
     * produceUserAnswerData skips an index that is already present, but addVoiceGameAnswer and the
     * saved-answer loop add entries without checking.
     */
    List<AnswerQuestionBean> mUserAnswerList = Collections.synchronizedList(new ArrayList<>());
    private String mCourseWareExerciseId;
    /**
     * Read from the voice game view just before it is released, then divided by 1000 in
     * onCloseView (12500 becomes 12). Zero means there is nothing to report.
     */
    private Long mVoiceGameDuration = 0L;
    private boolean isRewardShow = false;
    /**
     * When true and the exercise has more than one question, showCourseWareReward opens the reward
     * view after any question's reward instead of waiting for the last one.
     */
    private boolean isStopCourseWare = false;
    private boolean mBelongContinueRight = false;

    /**
     * Totals and level filled by produceUserRewardData. They add up across calls and return to
     * zero only in resetRewardCount.
     */
    CoursewareCompleteLevel myLevel;
    int totalRewardCount = 0;
    int totalPetCount = 0;
    int totalEnergyCount = 0;
    int rightCount = 0;
    int errorCount = 0;
    int partialRightCount = 0;
    /**
     * Graph and word strings keyed by question index. They are filled asynchronously by the loader
     * callback, so a key stays absent until its load finishes.
     */
    private SparseArray<String> mGraphArray;
    private SparseArray<String> mWordsArray;

    private CourseVoiceGraphLoader mCourseVoiceGraphLoader;
    private OpenClassVoteErrorView voteErrorView;
    private OpenClassVoteSuccessView voteSuccessView;
    private CourseWareData mCourseWareData;
    /**
     * Each timer is replaced on every start, so at most one before-check timer and one after-check
     * timer exist at a time.
     */
    private CourseLoadingCheckPlayerTimer courseLoadingBeforeCheck;
    private CourseLoadingCheckPlayerTimer courseLoadingAfterCheck;
    private VoiceGameSmallClassView mVoiceGameView;
    /**
     * Set when showVoiceGameView leaves master full screen, so that showVoiceGameReward switches
     * it back exactly once.
     */
    private boolean mIsNeedReMaster = false;

    public CourseWareFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }


    public CourseWareFeature(Context context, FeatureEnum feature, int identification) {
        super(context, feature, identification);
    }

    /**
     * Always reports COURSE_WARE, whatever feature value was passed to the constructor.
     */
    @Override
    public FeatureEnum feature() {
        return FeatureEnum.COURSE_WARE;
    }

    @Override
    public void initialFeature(ViewGroup parentView) {
        super.initialFeature(parentView);
        // Both observers hold this feature, so incoming session messages call the public methods
        // below.
        bingingObserverHandler(new CourseWareObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.RECOMMEND_BOARD, FeatureEnum.CARD);
    }

    @Override
    public void releaseFeature() {
        // The timers are not owned by the base class, so they are stopped and dropped here after
        // the base release.
        super.releaseFeature();

        if (courseLoadingBeforeCheck != null) {
            courseLoadingBeforeCheck.release();
            courseLoadingBeforeCheck = null;
        }

        if (courseLoadingAfterCheck != null) {
            courseLoadingAfterCheck.release();
            courseLoadingAfterCheck = null;
        }
    }

    @Override
    public void onCloseView(BaseObserverView baseObserverView, @Nullable2 String data) {
        // Invoked as the reward view's close callback. The voice game duration is sent only once,
        // because it is zeroed right after sending, so a second close sends nothing.
        dismissRewardView();
        if (mVoiceGameDuration > 0) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(mVoiceGameDuration/1000));
            mVoiceGameDuration = 0L;
        }
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData data) {

        // In old playback mode nothing is hidden; the same check turns off reward and answer
        // bookkeeping elsewhere in this class.
        if(LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        dismissRewardView();
        dismissCourseWareView();
        releaseVoiceRecord();
        stopGraph();
    }

    @Override
    public void dismissFeatureView(boolean unLoadVideo) {

        // Views are released before the data and the voice recorder are cleared, and the base
        // dismissal runs last.
        if (mCourseWareView != null) {
            mCourseWareView.onReleaseAll();
        }
        if (mVoiceGameView != null) {
            mVoiceGameView.release();
        }
        resetCourseWareData();
        releaseVoiceRecord();
        super.dismissFeatureView(unLoadVideo);
    }

    public void showCourseWareView(CourseWareData courseWareData, Boolean isStopCourseware) {

        // The view is created only once and only when a parent exists; later calls reuse it.
        if(parent != null && mCourseWareView == null ) {
            mCourseWareView = new CourseWareView(parent,parent.getContext());
        }

        // Must run before the view loads the page: it clears the lists, counters and graph caches
        // and starts the graph load for question 0.
        saveQuestionAndAnsweredData(courseWareData.courseware_questions, courseWareData.answered_questions);
        mCourseWareData = courseWareData;
        // Removing before adding lets a reused view be added again without a duplicate entry.
        removeView(mCourseWareView);
        addView(mCourseWareView);
        mCourseWareView.showCourseWareView(courseWareData);
        startLoadBeforeCheck();
        // A stop or reward flag left over from the previous exercise would otherwise end this one
        // early.
        isStopCourseWare = false;
        isRewardShow = false;
        LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = true;
        LiveCourseGlobalConfig.LIVE_INFO.setCourseWareAnswer(true);
        mCourseWareExerciseId = courseWareData.courseware_exercise_id;
    }

    /**
     * Does nothing without a parent. Unlike the courseware path it first closes any open reward
     * pop-up.
     */
    public void showVoiceGameView(CourseWareData courseWareData, Boolean isStopVoice) {
        if (parent == null) {
            return;
        }
        dismissRewardView();
        // Removing pending copies before sending leaves a single queued 103 message.
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.ASK_IMMERSIVE);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_IMMERSIVE);
        // Full screen is left so the game view can be shown, and the flag remembers to restore it
        // in showVoiceGameReward.
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            LiveCourseGlobalConfig.switchMasterFullScreen(false);
            mIsNeedReMaster = true;
        }
        saveQuestionAndAnsweredData(courseWareData.courseware_questions, courseWareData.answered_questions);
        mCourseWareData = courseWareData;
        if (mVoiceGameView == null) {
            mVoiceGameView = new VoiceGameSmallClassView(parent.getContext());
        }
        removeView(mVoiceGameView);
        addView(mVoiceGameView);
        mVoiceGameView.showVoiceGame(courseWareData);
        isStopCourseWare = false;
        isRewardShow = false;
        LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = true;
        LiveCourseGlobalConfig.LIVE_INFO.setCourseWareAnswer(true);
    }

    public boolean isShowRewardView() {
        return isRewardShow;
    }

    public void hasRewardShow () {
        isRewardShow = true;
    }

    public void setStopAnswerStatu(boolean isStopCourseWare) {
        this.isStopCourseWare = isStopCourseWare;
    }

    /**
     * False when no courseware view is shown.
     */
    public boolean getReportAnswerStatu() {

        if(mCourseWareView != null) {
            return mCourseWareView.getReportAnswerStatu();
        }
        return false;
    }

    /**
     * Returns the live synchronized list, not a copy, so later clears are visible to callers.
     */
    public List<CoursewareQuestion> getCurrentQuestionList() {
        return mCourseQuestionList;
    }

    public List<AnswerQuestionBean> getUserAnswerListList() {
        return mUserAnswerList;
    }

    /**
     * updateAll replaces both lists with the given ones; on freshly cleared lists addAll(0, ...)
     * is the same as appending. Needs a courseware view, so a voice game uses showVoiceGameReward
     * instead.
     */
    public void showRewardView(boolean updateAll, List<CoursewareQuestion> mList, List<AnswerQuestionBean> mUserAnswerList) {
        if(LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        dismissRewardView();

        if (mCourseWareView == null) {
            return;
        }

        isRewardShow = true;
        if(updateAll) {
            mCourseQuestionList.clear();
            mCourseQuestionList.addAll(0, mList);
            this.mUserAnswerList.clear();
            this.mUserAnswerList.addAll(0, mUserAnswerList);
        }
        // Totals are computed before the courseware view is dismissed; dismissing also starts the
        // after-check timer.
        produceUserRewardData();
        dismissCourseWareView();
        if(parent == null) {
            return;
        }
        // The builder gets the field lists themselves, so later changes to them reach the reward
        // view.
        mRewardView = RewardDataBuilder.courseWare(parent.getContext())
                .questionId(mCourseWareExerciseId)
                .questionList(mCourseQuestionList)
                .completeLevel(myLevel)
                .rewardCount(totalRewardCount)
                .petCount(totalPetCount)
                .energyCount(totalEnergyCount)
                .userAnswerList(this.mUserAnswerList)
                .belongContinueRight(mBelongContinueRight)
                .rewardViewClose(this)
                .build();
        addView(mRewardView);
    }

    /**
     * Stores the reward for one question and decides whether the whole exercise is finished.
     */
    public void showCourseWareReward(int rewardCount, int petCount, int energyCount, int returnQuestionIndex) {

        if(LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        // Starts caching recognition data for the next question; startLoadGraph ignores an index
        // past the end.
        startLoadGraph(returnQuestionIndex + 1);
        if(mUserAnswerList == null) {return;}
        // Only the first answer whose question_index matches receives the counts.
        for (int i = 0; i < mUserAnswerList.size(); i++) {
            if (mUserAnswerList.get(i).question_index == returnQuestionIndex) {
                mUserAnswerList.get(i).rewardCount = rewardCount;
                mUserAnswerList.get(i).petCount = petCount;
                mUserAnswerList.get(i).energyCount = energyCount;
                break;
            }
        }
        // Copies are passed because showRewardView clears the field lists before refilling them;
        // passing the fields themselves would empty the source first.
        List<CoursewareQuestion> mList = Collections.synchronizedList(new ArrayList<>());
        mList.addAll(0, mCourseQuestionList);
        List<AnswerQuestionBean> mUserAnswerList = Collections.synchronizedList(new ArrayList<>());
        mUserAnswerList.addAll(0, this.mUserAnswerList);
        // With 3 questions, index 2 shows the reward (2 == 3 - 1); index 0 shows it only when the
        // stop flag is set. With one question the stop flag changes nothing, because index 0 is
        // already the last.
        if (returnQuestionIndex == mCourseQuestionList.size() - 1 || (mCourseQuestionList.size() > 1 && isStopCourseWare)) {
            showRewardView(true, mList, mUserAnswerList);
        }
    }

    /**
     * Needs both a parent and the current exercise data; otherwise nothing happens.
     */
    public void showVoiceGameReward(int rewardCount, int petCount, int energyCount, boolean isRight, int answerCount) {
        if (parent != null && mCourseWareData != null) {
            if(answerCount > 0) {
                // Any answer count above zero records a praise-history flag keyed by this exercise
                // id and "answer".
                PraiseHistorySP.getInstance().putBoolean(getActivity(),PraiseFeatureKt.generatePraiseSpKey(mCourseWareData.courseware_exercise_id, "answer"), true);
            }

            if (mIsNeedReMaster) {
                LiveCourseGlobalConfig.switchMasterFullScreen(true);
                mIsNeedReMaster = false;
            }
            if (mVoiceGameView != null) {
                // Must be read before dismissCourseWareView, which releases the game view and sets
                // the field to null.
                mVoiceGameDuration = mVoiceGameView.getVoiceGameDuration();
            }
            dismissRewardView();
            dismissCourseWareView();
            mRewardView = RewardDataBuilder.voiceGame(parent.getContext())
                    .questionId(mCourseWareData.courseware_exercise_id)
                    .rewardCount(rewardCount)
                    .petCount(petCount)
                    .energyCount(energyCount)
                    .isRight(isRight)
                    .belongContinueRight(mBelongContinueRight)
                    .rewardViewClose(this)
                    .build();
            addView(mRewardView);
            // Logs the reward page start with the exercise id, live id and reward count.
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_ANSWER_PAGE_START", mCourseWareData.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, rewardCount);
        }
    }

    /**
     * If removal throws, the exception is printed and the field keeps the old view, because it is
     * set to null only after a successful removal.
     */
    public void dismissRewardView() {
        if (mRewardView != null) {
            try {
                removeView(mRewardView);
                mRewardView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides both the courseware view and the voice game view. The after-check timer starts only
     * when a courseware view was present.
     */
    public void dismissCourseWareView() {

        if (mCourseWareView != null) {
            // Message 2001 is sent before the view is dismissed and released.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            mCourseWareView.dismissCourseWareView();
            removeView(mCourseWareView);
            mCourseWareView.onReleaseAll();
            mCourseWareView = null;
            startLoadAfterCheck();
        }
        if (mVoiceGameView != null) {
            mVoiceGameView.release();
            removeView(mVoiceGameView);
            mVoiceGameView = null;
        }
    }

    /**
     * Needs a non-null parent. Shows a success view that removes itself after 3000 ms.
     */
    public void showPlaybackAnswerSuccessView() {
        dismissVoteSuccessView();
        voteSuccessView = new OpenClassVoteSuccessView(parent.getContext());
        addView(voteSuccessView);
        // The delayed task clears whichever success view the field holds when it runs.
        voteSuccessView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissVoteSuccessView();
            }
        }, 3000);
    }
    public void dismissVoteSuccessView() {

        if (voteSuccessView != null) {
            voteSuccessView.onDestroy();
            removeView(voteSuccessView);
            voteSuccessView = null;
        }
    }

    /**
     * Same lifetime as the success view, but after the error view is removed an async 70012
     * message is also sent.
     */
    public void showVoteErrorView() {
        dismissVoteErrorView();
        voteErrorView = new OpenClassVoteErrorView(parent.getContext());
        addView(voteErrorView);
        voteErrorView.updateViewLayout();
        final OpenClassVoteErrorView errorView = voteErrorView;
        voteErrorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voteErrorView != errorView) {
                    return;
                }
                dismissVoteErrorView();
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
            }
        }, 3000);
    }

    public void dismissVoteErrorView() {

        if (voteErrorView != null) {
            voteErrorView.onDestroy();
            removeView(voteErrorView);
            voteErrorView = null;
        }
    }

    /**
     * The level stays OTHER until produceUserRewardData decides it.
     */
    public void resetRewardCount() {
        totalRewardCount = 0;
        totalPetCount = 0;
        totalEnergyCount = 0;
        rightCount = 0;
        errorCount = 0;
        partialRightCount = 0;
        myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
    }

    /**
     * Adds the rewards of every answer to the running totals and counts answers by level; answers
     * at any other level are counted in none of the three. Example: 3 questions with answers
     * ALL_RIGHT, ALL_WRONG and PARTIAL_RIGHT give counts 1, 1 and 1, so the level is
     * PARTIAL_RIGHT. With an empty question list, 0 right answers equal size 0 and the level
     * becomes ALL_RIGHT.
     */
    private void produceUserRewardData() {
        for (int i = 0; i < mUserAnswerList.size(); i++) {
            totalRewardCount += mUserAnswerList.get(i).rewardCount;
            totalEnergyCount += mUserAnswerList.get(i).energyCount;
            totalPetCount += mUserAnswerList.get(i).petCount;
            if (mUserAnswerList.get(i).complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                rightCount++;
            } else if (mUserAnswerList.get(i).complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG) {
                errorCount++;
            } else if (mUserAnswerList.get(i).complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                partialRightCount++;
            }
        }
        if (rightCount == mCourseQuestionList.size()) {
            myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT;
        } else if (errorCount == mCourseQuestionList.size()) {
            myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG;
        } else if (partialRightCount > 0||rightCount>0) {
            myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT;
        }else{
            myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG;
        }
    }

    /**
     * In old playback mode nothing is cleared or loaded.
     */
    private void saveQuestionAndAnsweredData(List<CoursewareQuestion> mList, List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> mCourseWareAnswer) {
        if(LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        mCourseQuestionList.clear();
        mUserAnswerList.clear();
        if(mCourseWareView != null) {
            mCourseWareView.clearVoiceAddrList();
        }
        isRewardShow = false;
        resetRewardCount();
        mCourseQuestionList.addAll(0, mList);
        // The graph caches are cleared before startLoadGraph(0); otherwise a cached entry for
        // index 0 from the previous exercise would make it skip loading.
        if (mGraphArray != null) {
            mGraphArray.clear();
        }
        if (mWordsArray != null) {
            mWordsArray.clear();
        }
        stopGraph();
        startLoadGraph(0);
        if (mCourseWareAnswer == null || mCourseWareAnswer.size() == 0) {
            return;
        }
        // Converts answers the server already holds into local beans; energyCount is not set here.
        for (int i = 0; i < mCourseWareAnswer.size(); i++) {
            CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer mSingleAnswer = mCourseWareAnswer.get(i);
            AnswerQuestionBean mUserAnswerBean = new AnswerQuestionBean();
            mUserAnswerBean.question_index = CourseToolSupport.changeIntegerToInt(mSingleAnswer.question_index);
            mUserAnswerBean.complete_level = mSingleAnswer.complete_level;
            mUserAnswerBean.user_answer = mSingleAnswer.courseware_exercise_answers;
            mUserAnswerBean.rewardCount = CourseToolSupport.changeIntegerToInt(mSingleAnswer.reward_count);
            mUserAnswerBean.petCount = CourseToolSupport.changeIntegerToInt(mSingleAnswer.pet_reward_cout);
            mUserAnswerList.add(mUserAnswerBean);
        }
    }

    /**
     * Parses the page's latest answer JSON and adds it once per question index, so a repeated
     * submission keeps the first answer. Rewards are left for showCourseWareReward to fill in.
     */
    public void produceUserAnswerData() {
        if(LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        if (mCourseWareView == null) {
            return;
        }
        String mJson = mCourseWareView.getH5AnswerResultJson();
        if (TextUtils.isEmpty(mJson)) {
            return;
        }
        LiveCourseWareInfo mCourseWareInfo = GsonUtils.getGsson().fromJson(mJson, LiveCourseWareInfo.class);
        for (int i = 0; i < mUserAnswerList.size(); i++) {
            if (mUserAnswerList.get(i).question_index == mCourseWareInfo.getQuestion_index()) {
                return;
            }
        }
        AnswerQuestionBean mBean = new AnswerQuestionBean();
        mBean.question_index = mCourseWareInfo.getQuestion_index();
        mBean.complete_level = CoursewareCompleteLevel.fromValue(mCourseWareInfo.getComplete_level());
        mBean.user_answer = mCourseWareInfo.getUser_answer();
        mBean.question_type = mCourseWareInfo.getQuestion_type();
        mBean.submit_type = mCourseWareInfo.getSubmit_type();
        mUserAnswerList.add(mBean);
    }

    /**
     * Appends without the duplicate check used in produceUserAnswerData.
     */
    public void addVoiceGameAnswer(AnswerQuestionBean answerQuestionBean) {
        mUserAnswerList.add(answerQuestionBean);
    }

    /**
     * Forwards other learners' voice game answers to the game view when it is showing.
     */
    public void onReceiveVoiceGameRead(List<VoiceGameAnswer> otherVoiceGame) {
        if (mVoiceGameView != null) {
            mVoiceGameView.onReceiveOthersRead(otherVoiceGame);
        }
    }

    /**
     * Builds a start broadcast with one voice game question and hands it to the socket session's
     * mockResponse with 3000 as its last argument.
     */
    public void test() {
        ResponseMessage.CoursewareExerciseStartBroadcast.Builder builder = new ResponseMessage.CoursewareExerciseStartBroadcast.Builder();
        builder.courseware_exercise_id = "a3763f332afba709";
        builder.courseware_id = "630f4244f9f1c80a4416185b";
        builder.courseware_url = "https://cdn-courseware-test.example/courseware/test/courseware/2022autumn/english/C1/630f063e6971ba2fa3aad7bd/03/index.html";
        builder.questions_count = 1;
        builder.page_num = 3;
        List<String> readWordList = new ArrayList<>();
        readWordList.add("fish");
        readWordList.add("clock");
        readWordList.add("ball");
        readWordList.add("ball");
        readWordList.add("apple");
        readWordList.add("apple");
        readWordList.add("ball");
        readWordList.add("apple");
        readWordList.add("fish");
        readWordList.add("frog");
        readWordList.add("frog");
        readWordList.add("frog");
        readWordList.add("frog");
        readWordList.add("frog");
        readWordList.add("fish");
        readWordList.add("fish");

        List<CoursewareQuestion> questions = new ArrayList<>();
        questions.add(new CoursewareQuestion.Builder()
                .question_type("SAYANDCLEAR")
                .submit_type(CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_GUIDE)
                .has_right_answer(false)
                .question_type_name("语音消消乐")
                .whether_show_right_answer_on_result(false)
                .real_submit_type(CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_VOICEGAME)
                .game_time(30)
                .threshold(3.0f)
                .per_startfish(2)
                .question_data(new CoursewareQuestion.QuestionData
                        .Builder()
                        .read_words_compute_addr("https://cdn-voice.example/8cd342/bj/min_decoder/pcm/0001661944412931173/8cd3420c37d24655ac630d55abd27c5f")
                        .read_words(readWordList)
                        .build())
                .build());
        builder.courseware_questions = questions;
        builder.countdown_seconds = 35;
        builder.courseware_exercise_start_time = 1661948392436l;
        builder.belong_continue_right = true;
        List<Integer> level = new ArrayList<>();
        level.add(90);
        level.add(80);
        level.add(70);
        level.add(60);
        builder.score_level_list = level;
        builder.max_voice_time = 15;
        builder.is_small_class_1v1 = false;
        builder.belong_total_right = false;
        SocketSessionSupport.getDefault().mockResponse(MsgType.COURSEWARE_EXERCISE_START_BROADCAST, builder.build(), 3000);
    }

    /**
     * Only types 1 and 2 are accepted. Checks run in order: activity alive, microphone permission,
     * non-empty question list.
     */
    public void startVoiceRecord(int voiceType, String mJson) {

        LiveLog.d(TAG, "startVoiceRecord: type: " + voiceType + " data: " + mJson);
        if (voiceType != 1 && voiceType != 2) {
            LiveLog.d(TAG, "undefined voice record type");
            return;
        }
        LiveCourseWareInfo mCourseWareInfo = GsonUtils.getGsson().fromJson(mJson, LiveCourseWareInfo.class);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without permission the page's record button is reset first, then the permission dialog
        // is shown.
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(getActivity(), OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
            if(mCourseWareView != null) {
                mCourseWareView.reportResultToJs("recordButtonReset", "");
            }
            getMICPermssionDialog().show();
            return;
        }
        if (mCourseQuestionList == null || mCourseQuestionList.size() == 0) {
            return;
        }
        // The recognizer class is chosen by voiceType and replaces the one stored before.
        mCourseVoice = VoiceCourseFactory.createVoiceCourse(voiceType);
        String graphStr = "";
        if(mGraphArray != null) {
            // SparseArray returns null for a missing key, so the strings are null while the graph
            // for this question is still loading.
            graphStr = mGraphArray.get(mCourseWareInfo.getQuestion_index());
        }
        String wordsStr = "";
        if(mWordsArray != null) {
            wordsStr = mWordsArray.get(mCourseWareInfo.getQuestion_index());
        }
        if (mCourseVoice != null) {
            // The callbacks may run off the main thread, so each one switches to the UI thread and
            // checks the view again, since it may have been dismissed in the meantime.
            mCourseVoice.startVoice(mCourseWareInfo, mCourseQuestionList, graphStr, wordsStr, new ICourseVoice.OnVoiceCallBack() {
                @Override
                public void onHandleCourse(CourseVoiceAnswer answer) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCourseWareView != null) {
                                mCourseWareView.courseVoiceCallback(answer);
                            }
                        }
                    });

                }

                @Override
                public void showVoiceTip(int position) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCourseWareView != null) {
                                mCourseWareView.showTip(position);
                            }
                        }
                    });
                }

                @Override
                public void showVoiceToast(String tip) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mCourseWareView != null) {
                                mCourseWareView.reportResultToJs("recordButtonReset", "");
                            }
                            showToast(tip);
                        }
                    });
                }
            });
        }
    }

    public void stopVoiceRecord() {
        if (mCourseVoice != null) {
            mCourseVoice.stopVoice();
        }
    }

    public void releaseVoiceRecord() {
        if (mCourseVoice != null) {
            mCourseVoice.releaseVoice();
        }

    }

    /**
     * Expects a non-null activity, because getResources is called on it directly; startVoiceRecord
     * has already checked that. The single button asks for the permission again unless the
     * activity is no longer valid.
     */
    private LiveCommonDialog getMICPermssionDialog() {

        final Activity activity = getActivity();
        LiveCommonDialog dialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_small_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean isPositive) {
                if (SystemUtil.isActivityInviladate(activity)) {
                    return;
                }
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE,View.GONE);

        return dialog;
    }

    /**
     * The data is stored even when there is no parent. A game view created here is neither added
     * to the layout nor kept in mVoiceGameView.
     */
    public void reportCheckVoiceGame(CourseWareData data) {

        mCourseWareData = data;
        CheckVoiceGameRes checkVoiceGameRes = data.checkVoiceGameRes;
        if (parent == null) {
            return;
        }
        VoiceGameSmallClassView gameView;
        if (mVoiceGameView != null) {
            gameView = mVoiceGameView;
        } else {
            gameView = new VoiceGameSmallClassView(parent.getContext());
        }
        // Game state is restored first, then the course data is set, and only then is the result
        // reported.
        gameView.resumeGame(checkVoiceGameRes);
        gameView.setCourseData(data);
        gameView.reportGameResult("");
    }

    public void reportStopVoiceGame() {
        if (mVoiceGameView != null) {
            // Ends the running game with the arguments false and true.
            mVoiceGameView.gameEnd(false, true);
        }
    }

    public void onJSPageLoadFinished() {
        if(mCourseWareView != null) {
            mCourseWareView.onLoadJSPageFinished();
        }
    }

    /**
     * Clears the exercise data and the global showing flags; reward counters and graph caches are
     * reset separately in saveQuestionAndAnsweredData.
     */
    public void resetCourseWareData() {
        mCourseQuestionList.clear();
        mUserAnswerList.clear();
        mCourseWareExerciseId = "";
        mBelongContinueRight = false;
        mCourseWareData = null;
        LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = false;
        LiveCourseGlobalConfig.LIVE_INFO.setCourseWareAnswer(false);
    }

    public void setBelongContinueRight(boolean isBelongContinueRight) {
        mBelongContinueRight = isBelongContinueRight;
    }

    public void nativeKeyboardShow(boolean show) {
        if (mCourseWareView != null) {
            mCourseWareView.nativeKeyboardShow(show);
        }
    }

    /**
     * The old timer is released before a new one is made, so only one of each kind runs; the tag
     * string tells the two kinds apart.
     */
    public void startLoadBeforeCheck() {
        if (courseLoadingBeforeCheck != null) {
            courseLoadingBeforeCheck.release();
            courseLoadingBeforeCheck = null;
        }
        courseLoadingBeforeCheck = new CourseLoadingCheckPlayerTimer("ksy_status_before_courseware");
        courseLoadingBeforeCheck.start();
    }

    public void startLoadAfterCheck() {
        if (courseLoadingAfterCheck != null) {
            courseLoadingAfterCheck.release();
            courseLoadingAfterCheck = null;
        }
        courseLoadingAfterCheck = new CourseLoadingCheckPlayerTimer("ksy_status_after_courseware");
        courseLoadingAfterCheck.start();
    }

    public void setFinishView(long fullCourseTime) {
        if (mCourseWareView != null) {
            mCourseWareView.setFinishView(fullCourseTime);
        }
    }

    /**
     * Skipped when the activity is no longer valid; otherwise shows a long toast with the
     * permission-denied icon.
     */
    private void showToast(String tips) {
        final Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, tips, Toast.LENGTH_LONG, true).show();
    }

    public void audioPermissionFail() {
        if (mVoiceGameView != null) {
            mVoiceGameView.audioPermissionFail();
        }
    }

    /**
     * Caches recognition data for one question. It returns early when data is already cached, when
     * the index is out of range, or when the question type is neither SPEAKING_TREE nor
     * AUDIO_MULTIPLE or has no compute address. Example: index 2 in a 2-question list returns
     * because 2 > 1.
     */
    private void startLoadGraph(final int index) {
        if (mGraphArray == null) {
            mGraphArray = new SparseArray<>();
        }

        if (mWordsArray == null) {
            mWordsArray = new SparseArray<>();
        }

        // Only a non-empty graph counts as cached, so a load that produced an empty or null graph
        // is tried again on the next call.
        if (!TextUtils.isEmpty(mGraphArray.get(index))) {
            return;
        }

        if (mCourseQuestionList == null || mCourseQuestionList.size() == 0) {
            return;
        }

        if (index > mCourseQuestionList.size() - 1) {
            return;
        }

        CoursewareQuestion question = mCourseQuestionList.get(index);
        if (question == null) {
            return;
        }

        LiveLog.d(TAG, "question_type: " + question.question_type);
        if (TextUtils.equals(question.question_type, "SPEAKING_TREE") ||
                TextUtils.equals(question.question_type, "AUDIO_MULTIPLE")) {
            CoursewareQuestion.QuestionData data = question.question_data;
            if (data == null) {
                return;
            }
            if (TextUtils.isEmpty(data.read_words_compute_addr)) {
                return;
            }
            LiveLog.d(TAG, "startLoadGraph: " + data.read_words_compute_addr);
            // Any earlier load is stopped, so only one loader runs and an older exercise's load
            // cannot keep going.
            stopGraph();
            mCourseVoiceGraphLoader = new CourseVoiceGraphLoader(data.read_words_compute_addr, new CourseVoiceGraphLoader.Callback() {
                @Override
                public void finished(@Nullable2 String graph, String words, boolean isSuccess, @Nullable2 String errorMessage) {
                    // Stores the result whatever isSuccess says, under the index captured when the
                    // load started.
                    mGraphArray.put(index, graph);
                    mWordsArray.put(index, words);
                }
            });
            mCourseVoiceGraphLoader.loadGraph();
        }
    }

    private void stopGraph() {
        if (mCourseVoiceGraphLoader != null) {
            mCourseVoiceGraphLoader.stopLoad();
            mCourseVoiceGraphLoader = null;
        }
    }

    public void reportResultToJs() {
        if(mCourseWareView != null) {
            mCourseWareView.reportResultToJs();
        }
    }

    /**
     * Returns OTHER when no courseware view exists.
     */
    public CoursewareCompleteLevel getCourseResult() {

        if(mCourseWareView != null) {
            return mCourseWareView.getCourseResult();
        }
        return CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
    }

    public CourseWareData getCourseWareData() {
        return mCourseWareData;
    }

    /**
     * Notifies only when both flags are explicitly TRUE; Boolean.TRUE.equals treats null as false.
     * The class's simple name is sent as the source of the notification.
     */
    public void accumulateTotalRight(ResponseMessage.CoursewareQuestionReportRes response) {
        if (response != null && Boolean.TRUE.equals(response.is_right) && Boolean.TRUE.equals(response.belong_total_right)) {
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(CourseWareFeature.class.getSimpleName()));
        }
    }
}
