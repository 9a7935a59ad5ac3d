/*
 * Runs the in-class courseware feature: it shows the H5 courseware page or the voice game in the
 * feature's root view, keeps the question list and the user's answers for the current exercise,
 * and turns them into a reward summary. showCourseWareView and showVoiceGameView first reset and
 * refill the shared question and answer lists through saveQuestionAndAnsweredData.
 * showCourseWareReward then records each question's reward, and after the last question (or once
 * answering is stopped) showRewardView totals everything, closes the page and adds a RewardView.
 * Voice recording reads a preloaded voice graph and word text for each question index from two
 * sparse arrays that startLoadGraph fills. Player status timers run before the page opens and
 * after it closes. A consecutive-right counter is published whenever the courseware closes.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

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
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.green.feature.courseware.observer.CourseWareObserver;
import com.sybelio.library.liveroom.os.green.feature.courseware.timer.CourseLoadingCheckPlayerTimer;
import com.sybelio.library.liveroom.os.green.feature.courseware.voicegame.VoiceGameSmallClassView;
import com.sybelio.library.liveroom.os.green.feature.courseware.voicescore.ICourseVoice;
import com.sybelio.library.liveroom.os.green.feature.courseware.voicescore.VoiceCourseFactory;
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardView;
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.green.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassVoteErrorView;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassVoteSuccessView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes;
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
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
 * As an enter-background observer it closes the page and reward when the activity goes to the
 * background. As the reward close listener it reports the voice game duration once the reward view
 * is closed.
 */
public class CourseWareFeature extends AbstractOpenFeature implements CourseActivityEnterbackgroundObserver,BaseRewardPopView.OnRewardViewClose {
    public final static String TAG = "CourseWareFeature";

    /**
     * Replaced on every valid startVoiceRecord call by an object from VoiceCourseFactory;
     * stopVoiceRecord and releaseVoiceRecord act on whichever object was created last.
     */
    private ICourseVoice mCourseVoice;
    /**
     * Only one graph download is kept; stopGraph cancels it before a new one starts.
     */
    private CourseVoiceGraphLoader mCourseVoiceGraphLoader;
    /**
     * Exercise id handed to RewardView for the courseware reward; resetCourseWareData sets it back
     * to empty.
     */
    private String mCourseWareExerciseId;

    private CourseWareView            mCourseWareView;
    private VoiceGameSmallClassView   mVoiceGameView;
    private RewardView                mRewardView;
    private CourseLoadingCheckPlayerTimer courseLoadingBeforeCheck; // Checks the player status before the courseware page is shown.
    private CourseLoadingCheckPlayerTimer courseLoadingAfterCheck; // Checks the player status after the courseware page is closed.
    private CourseWareData               mCourseWareData;
    /**
     * A question's position in this list is the question_index that answers, graph slots and
     * reward updates use; saveQuestionAndAnsweredData replaces its contents, and so does
     * showRewardView when it recalculates.
     */
    List<CoursewareQuestion> mCourseQuestionList      = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds answers restored from the server plus answers added during the session;
     * produceUserAnswerData keeps one entry per question_index, and showCourseWareReward later
     * fills in rewardCount and petCount.
     */
    List<AnswerQuestionBean> mUserAnswerList          = Collections.synchronizedList(new ArrayList<>());

    /**
     * Keyed by question index; an empty or null entry counts as not loaded, so startLoadGraph will
     * request it again.
     */
    private SparseArray<String>       mGraphArray; // Loaded Voice Graph
    private SparseArray<String> mWordsArray;// Voice text

    /**
     * Taken from the voice game view; onCloseView divides it by 1000 before reporting, so 65000 is
     * sent as 65.
     */
    private Long        mVoiceGameDuration             = 0l; // The length of time the voice game was used.
    /**
     * Set by showRewardView or hasRewardShow, and cleared whenever a new courseware, voice game or
     * question set is loaded.
     */
    private boolean isRewardShow = false;
    /**
     * Set through setStopAnswerStatu; when true and there is more than one question,
     * showCourseWareReward shows the reward before the last question.
     */
    private boolean isStopCourseWare = false;
    /**
     * Passed to both kinds of RewardView; reset to false with the other courseware data.
     */
    private boolean mBelongContinueRight = false; // Whether the courseware belongs to the consecutive right count

    // Reward statistics.
    int                                     totalRewardCount               = 0; // Total Star Bonus
    /**
     * These counters are added up by produceUserRewardData and cleared by resetRewardCount, which
     * has to run before each new summary.
     */
    int                                     totalPetCount                  = 0; // Total pet reward
    int                                     rightCount                     = 0; // The number of questions that are all correct.
    int                                     errorCount                     = 0; // Number of questions all wrong
    int                                     partialRightCount              = 0; // Number of questions partially right
    /**
     * Final completion level picked by produceUserRewardData and passed to RewardView.
     */
    CoursewareCompleteLevel myLevel;

    /**
     * Set only when showVoiceGameView leaves the presenter's full screen, so showVoiceGameReward
     * restores full screen only in that case.
     */
    private boolean mIsNeedReMaster = false; // Whether the presenter's full screen has to be restored
    /**
     * Counts reports in which both is_right and belong_total_right are TRUE; accumulateTotalRight
     * publishes it and sets it back to zero.
     */
    private int totalRightCount=0;//Number of consecutive correct

    public CourseWareFeature(Context context, FeatureEnum fe) {
        super(context, fe);
    }

    public CourseWareFeature(Context context, FeatureEnum fe, int mInpuMode) {
        super(context, fe, mInpuMode);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.COURSE_WARE;
    }


    // Set up the default exclusive Feature here.
    @Override
    public void initialFeature(final ViewGroup root) {
        super.initialFeature(root);
        bingingObserverHandler(new CourseWareObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public void dismissFeatureView(boolean isAnimating) {
        if (mCourseWareView != null) {
            mCourseWareView.onReleaseAll();
        }
        if (mVoiceGameView != null) {
            mVoiceGameView.release();
        }

        // Besides clearing local state, this turns off the global courseware-show and
        // courseware-answer flags on LIVE_INFO.
        resetCourseWareData();
        releaseVoiceRecord();
        super.dismissFeatureView(isAnimating);
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
        if (this.courseLoadingBeforeCheck != null) {
            this.courseLoadingBeforeCheck.release();
            this.courseLoadingBeforeCheck = null;
        }
        if (this.courseLoadingAfterCheck != null) {
            this.courseLoadingAfterCheck.release();
            this.courseLoadingAfterCheck = null;
        }
    }

    private OpenClassVoteSuccessView voteSuccessView;
    private OpenClassVoteErrorView voteErrorView;

    /**
     * Shows a single error view for 3000 ms, then removes it and posts an asynchronous event on
     * the course message dispatcher.
     */
    public void showVoteErrorView(){
        // Dismissing first keeps only one error view; otherwise an earlier one would stay attached
        // with no field pointing to it.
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
        },3000);
    }

    /**
     * The null check and the reset to null mean a second call, such as the delayed one from
     * showVoteErrorView, does nothing.
     */
    public void dismissVoteErrorView(){
        if(voteErrorView!=null){
            voteErrorView.onDestroy();
            removeView(voteErrorView);
            voteErrorView = null;
        }
    }

    /**
     * Same pattern as the error view: it replaces any current success view and removes itself
     * after 3000 ms, but posts no event.
     */
    public void showPlaybackAnswerSuccessView(){
        dismissVoteSuccessView();
        voteSuccessView = new OpenClassVoteSuccessView(parent.getContext());
        addView(voteSuccessView);
        voteSuccessView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissVoteSuccessView();
            }
        },3000);
    }

    public void dismissVoteSuccessView(){
        if(voteSuccessView!=null){
            voteSuccessView.onDestroy();
            removeView(voteSuccessView);
            voteSuccessView = null;
        }
    }

    // Dialog asking the user to grant the microphone permission.
    private LiveCommonDialog getMICPermssionDialog() {
        // The activity is dereferenced right away for its resources, so a non-null activity is
        // required; startVoiceRecord checks this before it calls here.
        final Activity activity = getActivity();
        LiveCommonDialog dialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_green_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (SystemUtil.isActivityInviladate(activity)) {
                    return;
                }
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);//Request the microphone permission again
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("\u597d\u7684");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(0, View.GONE);
        return dialog;
    }

    /**
     * Does nothing when the activity is invalid; otherwise shows the permission-denied icon toast
     * with the given text.
     */
    private void showToast(String text) {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, text, 1, true).show();
    }

    /**
     * Shows or hides the native keyboard
     */
    public void nativeKeyboardShow(boolean isShow){
        if(mCourseWareView!=null){
            mCourseWareView.nativeKeyboardShow(isShow);
        }
    }

    // When the class enters the background, the page needs to be closed.
    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData layout) {
        if(LiveCourseGlobalConfig.isOldPlayback()){
            return;
        }
        dismissRewardView();
        dismissCourseWareView();
        releaseVoiceRecord();
        stopGraph();
    }

    /**
     * Falls back to COURSEWARE_COMPLETE_OTHER when no page is showing.
     */
    public CoursewareCompleteLevel getCourseResult() {
        if (mCourseWareView != null) {
            return mCourseWareView.getCourseResult();
        }
        return CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
    }

    public CourseWareData getCourseWareData() {
        return mCourseWareData;
    }

    /**
     * Reports false when no page is showing.
     */
    public boolean getReportAnswerStatu(){
        if(mCourseWareView!=null){
            return mCourseWareView.getReportAnswerStatu();
        }
        return false;
    }

    // Clear some necessary data after exiting the courseware.
    public void resetCourseWareData() {
        mCourseQuestionList.clear();
        mUserAnswerList.clear();
        mCourseWareExerciseId = "";
        mBelongContinueRight = false;
        this.mCourseWareData = null;

        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        info.isCourseWareShow = false;
        info.setCourseWareAnswer(false);
    }

    /**
     * The page view is created lazily and reused. The question data is saved before
     * mCourseWareData is replaced, and saving also clears the voice address list of a page view
     * that already exists.
     */
    public void showCourseWareView(CourseWareData data, Boolean backPlayBack) {
        if (parent != null && mCourseWareView == null) {
            mCourseWareView = new CourseWareView(parent, parent.getContext());
        }

        saveQuestionAndAnsweredData(data.courseware_questions, data.answered_questions);
        this.mCourseWareData = data;
        // Removing before adding means the view is attached only once, even when it is already
        // showing.
        removeView(mCourseWareView);
        addView(mCourseWareView);
        mCourseWareView.showCourseWareView(data);

        // Restarts the before-page player check, releasing any timer that is still running.
        startLoadBeforeCheck(); // start timer
        isStopCourseWare = false;
        isRewardShow = false;
        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        info.isCourseWareShow = true;
        info.setCourseWareAnswer(true);

        mCourseWareExerciseId = data.courseware_exercise_id;

    }

    // Closes the courseware view and the voice game view.
    public void dismissCourseWareView() {
        if (mCourseWareView != null) {
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            mCourseWareView.dismissCourseWareView();
            removeView(mCourseWareView);
            mCourseWareView.onReleaseAll();
            mCourseWareView = null;

            startLoadAfterCheck(); // Start the check timer after closing the page
        }
        if (mVoiceGameView != null) {
            mVoiceGameView.release();
            removeView(mVoiceGameView);
            mVoiceGameView = null;
        }
        // Always runs, even when nothing was open; with a count of zero it only resets the
        // counter.
        accumulateTotalRight();
    }

    /**
     * Records the reward for one answered question and decides whether the final summary is due.
     * Example: with 3 questions, index 2 triggers the summary; index 0 triggers it only if
     * answering was stopped. A single question is always its own last one.
     */
    public void showCourseWareReward(int rewardCount, int petCount, int questionIndex) {
        if(LiveCourseGlobalConfig.isOldPlayback()){
            return;
        }

        // startLoadGraph ignores an index past the end, so after the last question nothing is
        // loaded.
        startLoadGraph(questionIndex + 1);// Preload the next question's graph.

        if (mUserAnswerList == null) {
            return;
        }

        // Only the first answer with this index is updated; if there is no answer for the index,
        // the reward values are not stored.
        for (int i = 0; i < mUserAnswerList.size(); i++) {
            if (mUserAnswerList.get(i).question_index == questionIndex) {

                mUserAnswerList.get(i).rewardCount = rewardCount;
                mUserAnswerList.get(i).petCount = petCount;
                break;
            }
        }

        // Copies are needed because showRewardView clears the fields before refilling them from
        // its arguments; passing the fields themselves would leave them empty.
        List<CoursewareQuestion> questionList = Collections.synchronizedList(new ArrayList<>());;
        questionList.addAll(0, mCourseQuestionList);

        List<AnswerQuestionBean> answerQuestionList = Collections.synchronizedList(new ArrayList<>());;
        answerQuestionList.addAll(0,mUserAnswerList);

        if(questionIndex==mCourseQuestionList.size()-1 || (mCourseQuestionList.size() > 1 && isStopCourseWare)){ // The question sequence starts with 0. This is the last question.
            showRewardView(true, questionList, answerQuestionList);
        }
    }

    /**
     * Computes the totals and level, closes the courseware and shows the summary. Without a page
     * it returns before setting isRewardShow. Without a parent the page is still closed, but no
     * reward view is added.
     */
    public void showRewardView(boolean isNeedCalculate, List<CoursewareQuestion> questionList, List<AnswerQuestionBean> answerQuestionList) {
        if(LiveCourseGlobalConfig.isOldPlayback()){
            return;
        }
        dismissRewardView();

        if (mCourseWareView == null) {
            return;
        }
        isRewardShow = true;

        // With isNeedCalculate false, the lists already held are used unchanged.
        if (isNeedCalculate) {
            mCourseQuestionList.clear();
            mCourseQuestionList.addAll(0,questionList);

            mUserAnswerList.clear();
            mUserAnswerList.addAll(0,answerQuestionList);
        }

        // Determine the final star level.
        produceUserRewardData();
        dismissCourseWareView();

        if (parent == null) {
            return;
        }

        mRewardView = new RewardView(parent.getContext());
        // This feature is passed as the close listener, so closing the reward view leads to
        // onCloseView.
        mRewardView.showCourseWareReward(mCourseWareExerciseId, totalRewardCount, totalPetCount, myLevel, mCourseQuestionList, mUserAnswerList, mBelongContinueRight,this);
        if(mRewardView.getView()!=null){
            addView(mRewardView.getView());
        }
    }

    /**
     * Event 103 is removed before it is sent, so only one is left pending. The game view is reused
     * across shows and reattached on top. Its state flags and global LIVE_INFO flags match those
     * set by showCourseWareView.
     */
    public void showVoiceGameView(CourseWareData data, Boolean backPlayBack) {
        if (parent == null) {
            return;
        }

        dismissRewardView();
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.ASK_IMMERSIVE);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_IMMERSIVE);

        // Leave the presenter's full screen while the voice game is shown; it is restored with the reward.
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            LiveCourseGlobalConfig.switchMasterFullScreen(false);
            mIsNeedReMaster = true;
        }

        saveQuestionAndAnsweredData(data.courseware_questions, data.answered_questions);
        this.mCourseWareData = data;
        if (mVoiceGameView == null) {
            mVoiceGameView = new VoiceGameSmallClassView(parent.getContext());
        }
        removeView(mVoiceGameView);
        addView(mVoiceGameView);

        mVoiceGameView.showVoiceGame(data);

        isStopCourseWare = false;
        isRewardShow = false;
        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        info.isCourseWareShow = true;
        info.setCourseWareAnswer(true);
    }

    /**
     * If getView returns null, mRewardView is kept. If removeView throws, the exception is printed
     * and the reference is not cleared.
     */
    public void dismissRewardView() {
        if (mRewardView != null && mRewardView.getView()!=null) {
            try{
                removeView(mRewardView.getView());
                mRewardView = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCloseView(BaseObserverView view, @Nullable2 String extra) {
        dismissRewardView();
        if (mVoiceGameDuration > 0L) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(mVoiceGameDuration.longValue() / 1000L));
            mVoiceGameDuration = 0l;
        }
    }


    /**
     * Start pull graph
     */
    private void startLoadGraph(int mQuestionIndex){
        if (mGraphArray == null) {
            mGraphArray = new SparseArray<>();
        }
        if (mWordsArray == null) {
            mWordsArray = new SparseArray<>();
        }

        final int index = mQuestionIndex;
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
        // Only speaking questions need a voice graph
        if (TextUtils.equals(question.question_type, "SPEAKING_TREE") || TextUtils.equals(question.question_type, "AUDIO_MULTIPLE")) {
            CoursewareQuestion.QuestionData data = question.question_data;
            if (data == null) {
                return;
            }
            if (TextUtils.isEmpty(data.read_words_compute_addr)) {
                return;
            }
            LiveLog.d(TAG, "startLoadGraph: " + data.read_words_compute_addr);

            // Cancelling the earlier loader means a quick move to the next question can leave the
            // previous index unloaded; that slot stays empty and can be requested again.
            stopGraph(); // Release the running download first.
            mCourseVoiceGraphLoader = new CourseVoiceGraphLoader(data.read_words_compute_addr, new CourseVoiceGraphLoader.Callback() {
                @Override
                public void finished(@Nullable2 String graph, String wordsText, boolean success, @Nullable2 String errorMsg) {
                    // Stored whether or not success is true; an empty or null graph leaves the
                    // slot open for another try.
                    mGraphArray.put(index, graph);
                    mWordsArray.put(index, wordsText);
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

    /**
     *  Counts consecutive right answers
     */
    public void saveTotalRightData(ResponseMessage.CoursewareQuestionReportRes mCoursewareQuestionRes){
        if(mCoursewareQuestionRes!=null && Boolean.TRUE.equals(mCoursewareQuestionRes.is_right)&&Boolean.TRUE.equals(mCoursewareQuestionRes.belong_total_right)){
            totalRightCount++;
        }
    }

    /**
     * Example: after three qualifying reports, a TotalRightNotify carrying 3 is sent and the
     * counter returns to 0. With zero, nothing is sent.
     */
    public void accumulateTotalRight(){
        if(totalRightCount>0){
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class,new TotalRightNotifyData(CourseWareFeature.class.getSimpleName(),totalRightCount));
        }
        totalRightCount=0;
    }

// PART 1: Reward.

    // Add user answers to the question data.
    public void addVoiceGameAnswer(AnswerQuestionBean answerQuestion) {
        mUserAnswerList.add(answerQuestion);
    }

    public boolean isShowRewardView() {
        return isRewardShow;
    }

    /**
     * Returns the live list, so changes made by callers change this feature's state.
     */
    public List<CoursewareQuestion> getCurrentQuestionList() {
        return mCourseQuestionList;
    }

    /**
     * Live list as well; showCourseWareReward and produceUserRewardData read whatever callers
     * leave in it.
     */
    public List<AnswerQuestionBean> getUserAnswerListList() {
        return mUserAnswerList;
    }

    // Resets the reward statistics.
    public void resetRewardCount() {
        totalRewardCount = 0;
        totalPetCount = 0;
        rightCount = 0;
        errorCount = 0;
        partialRightCount = 0;
        myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
    }

    // After the questions are answered, the total rewards and the completion level are calculated.
    private void produceUserRewardData() {
        for (int i = 0; i < mUserAnswerList.size(); i++) {
            totalRewardCount = totalRewardCount + mUserAnswerList.get(i).rewardCount;
            totalPetCount = totalPetCount + mUserAnswerList.get(i).petCount;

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
        } else if (partialRightCount > 0 || rightCount > 0) {
            myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT;
        } else {
            myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG;
        }
    }

    // Stores the answer reported by the H5 page, once per question.
    public void produceUserAnswerData() {
        if(LiveCourseGlobalConfig.isOldPlayback()){
            return;
        }
        if (mCourseWareView == null) {
            return;
        }
        String h5AnswerResultJson = mCourseWareView.getH5AnswerResultJson();
        if (!TextUtils.isEmpty(h5AnswerResultJson)) {
            LiveCourseWareInfo info = GsonUtils.getGsson().fromJson(h5AnswerResultJson, LiveCourseWareInfo.class);
            for (int i = 0; i < mUserAnswerList.size(); i++) {
                if (mUserAnswerList.get(i).question_index == info.getQuestion_index()) {
                    return;
                }
            }
            AnswerQuestionBean answerQuestion = new AnswerQuestionBean();
            answerQuestion.question_index = info.getQuestion_index();
            // The numeric level from the page is mapped to the enum through fromValue.
            answerQuestion.complete_level = CoursewareCompleteLevel.fromValue(info.getComplete_level());
            answerQuestion.user_answer = info.getUser_answer();
            answerQuestion.question_type = info.getQuestion_type();
            answerQuestion.submit_type = info.getSubmit_type();
            mUserAnswerList.add(answerQuestion);
        }
    }

    // Save the questions and the user's answers to them.
    private void saveQuestionAndAnsweredData(List<CoursewareQuestion> coursewareQuestions, List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> coursewareQuestionAnswers) {
        if(LiveCourseGlobalConfig.isOldPlayback()){
            return;
        }

        mCourseQuestionList.clear();
        mUserAnswerList.clear();
        if (mCourseWareView != null){
            mCourseWareView.clearVoiceAddrList();
        }

        isRewardShow = false;
        resetRewardCount();

        mCourseQuestionList.addAll(0,coursewareQuestions);

        if (mGraphArray != null) {
            mGraphArray.clear();
        }
        if (mWordsArray != null) {
            mWordsArray.clear();
        }
        stopGraph();
        // The graph caches are cleared first, so index 0 is requested again for the new question
        // set.
        startLoadGraph(0); // Loading the first question voice curve

        if (coursewareQuestionAnswers != null && coursewareQuestionAnswers.size() != 0) {
            for (int i = 0; i < coursewareQuestionAnswers.size(); i++) {
                // Save the answers given before.
                CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer response = coursewareQuestionAnswers.get(i);
                AnswerQuestionBean answerQuestion = new AnswerQuestionBean();
                answerQuestion.question_index = CourseToolSupport.changeIntegerToInt(response.question_index);
                answerQuestion.complete_level = response.complete_level;
                answerQuestion.user_answer = response.courseware_exercise_answers;
                answerQuestion.rewardCount = CourseToolSupport.changeIntegerToInt(response.reward_count);
                answerQuestion.petCount = CourseToolSupport.changeIntegerToInt(response.pet_reward_cout);

                mUserAnswerList.add(answerQuestion);
            }
        }
    }

// PART 2: Voice recording

    public void startVoiceRecord(int voiceType, String jsonString) {
        LiveLog.d(TAG, "startVoiceRecord: type: " +  voiceType + " data: " + jsonString);
        if (voiceType != 1 && voiceType != 2) {
            LiveLog.d(TAG, "undefined voice record type");
            return;
        }
        LiveCourseWareInfo data = GsonUtils.getGsson().fromJson(jsonString, LiveCourseWareInfo.class);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without the microphone permission, ask the user to grant it.
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(getActivity(), OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
            if (mCourseWareView != null) {
                mCourseWareView.reportResultToJs("recordButtonReset","");// Restore the record button state.
            }
            getMICPermssionDialog().show();
            return;
        }

        if (mCourseQuestionList == null || mCourseQuestionList.size() == 0) {
            return;
        }

        // Each accepted call replaces mCourseVoice with a new object from the factory for this
        // voice type.
        mCourseVoice = VoiceCourseFactory.createVoiceCourse(voiceType);
        String graph = "";
        if (mGraphArray != null) {
            graph = mGraphArray.get(data.getQuestion_index());
        }

        String words = "";
        if(mWordsArray!=null){
            words = mWordsArray.get(data.getQuestion_index());
        }

        if (mCourseVoice != null) {
            mCourseVoice.startVoice(data, mCourseQuestionList, graph, words, new ICourseVoice.OnVoiceCallBack() {
                @Override
                public void onHandleCourse(final CourseVoiceAnswer courseVoiceAnswer) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCourseWareView != null) {
                                    mCourseWareView.courseVoiceCallback(courseVoiceAnswer);
                                }
                            }
                        });
                    }
                }

                @Override
                public void showVoiceTip(final int expression_type) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCourseWareView != null) {
                                    mCourseWareView.showTip(expression_type);
                                }
                            }
                        });
                    }
                }

                @Override
                public void showVoiceToast(final String msg) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCourseWareView != null) {
                                    // Reset the toolbar button back to the recording icon.
                                    mCourseWareView.reportResultToJs("recordButtonReset", "");
                                }
                                showToast(msg);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Forwarded only to the voice game view; the courseware page is not told.
     */
    public void audioPermissionFail() {
        if (mVoiceGameView != null) {
            mVoiceGameView.audioPermissionFail();
        }
    }

    /**
     * Stops only the most recent voice object; nothing happens if no recording was started.
     */
    public void stopVoiceRecord() {
        if (mCourseVoice != null) {
            mCourseVoice.stopVoice();
        }
    }

    public void onJSPageLoadFinished() {
        if (mCourseWareView != null) {
            mCourseWareView.onLoadJSPageFinished();
        }
    }


// PART 3: Voice game.

    // Shows the voice game reward and reports the statistics
    public void showVoiceGameReward(int currentReward, int todayTotalCount, boolean fullReward, int voiceGameScore) {
        if (parent == null || mCourseWareData == null) {
            return;
        }
        if (voiceGameScore > 0) {
            PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(mCourseWareData.courseware_exercise_id, "answer"), true);
        }
        if (mIsNeedReMaster) {
            LiveCourseGlobalConfig.switchMasterFullScreen(true); // Restore the presenter's full screen
            mIsNeedReMaster = false;
        }

        // The duration must be read before dismissCourseWareView releases the game view and sets
        // it to null.
        if (mVoiceGameView != null) {
            mVoiceGameDuration = mVoiceGameView.getVoiceGameDuration();
        }

        dismissRewardView();
        dismissCourseWareView();

        mRewardView = new RewardView(parent.getContext());
        mRewardView.showVoiceGameReward(mCourseWareData.courseware_exercise_id, currentReward, todayTotalCount, fullReward, mBelongContinueRight,this);
        if(mRewardView.getView()!=null){
            addView(mRewardView.getView());
        }

        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_ANSWER_PAGE_START", mCourseWareData.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, currentReward);
    }

    /**
     * mCourseWareData is stored even when parent is null. If no game view exists, a new one is
     * built just for this report and is never added to the layout.
     */
    public void reportCheckVoiceGame(CourseWareData data) {
        this.mCourseWareData = data;
        CheckVoiceGameRes response = data.checkVoiceGameRes;
        if (parent == null) {
            return;
        }
        VoiceGameSmallClassView voiceGameSmallClassView = mVoiceGameView != null ? mVoiceGameView : new VoiceGameSmallClassView(parent.getContext());

        voiceGameSmallClassView.resumeGame(response);
        voiceGameSmallClassView.setCourseData(data);
        voiceGameSmallClassView.reportGameResult("");
    }

    // Shows other students' readings.
    public void onReceiveVoiceGameRead(List<VoiceGameAnswer> bestAnswerList) {
        if (mVoiceGameView != null) {
            mVoiceGameView.onReceiveOthersRead(bestAnswerList);
        }
    }

    public void reportStopVoiceGame() {
        if (mVoiceGameView != null) {
            mVoiceGameView.gameEnd(false, true);
        }
    }

    /**
     * Read by showCourseWareReward to allow an early summary.
     */
    public void setStopAnswerStatu(boolean isStop){
        isStopCourseWare = isStop;
    }

    public void setBelongContinueRight(boolean continueRight) {
        this.mBelongContinueRight = continueRight;
    }

    /**
     * Marks the reward as shown without building a reward view.
     */
    public void hasRewardShow() {
        isRewardShow = true;
    }

    public void setFinishView(long mAnswerLostTime){
        if(mCourseWareView!=null){
            mCourseWareView.setFinishView(mAnswerLostTime);
        }
    }

    public void reportResultToJs(){
        if(mCourseWareView!=null){
            mCourseWareView.reportResultToJs();
        }
    }

    /**
     * Restarts the player status check timer used after the courseware page is closed.
     */
    public void startLoadAfterCheck() {
        if (this.courseLoadingAfterCheck != null) {
            this.courseLoadingAfterCheck.release();
            this.courseLoadingAfterCheck = null;
        }
        this.courseLoadingAfterCheck = new CourseLoadingCheckPlayerTimer("ksy_status_after_courseware");
        this.courseLoadingAfterCheck.start();
    }

    /**
     * Same replace-and-start pattern for the timer that runs while the page opens.
     */
    public void startLoadBeforeCheck(){
        if (this.courseLoadingBeforeCheck != null) {
            this.courseLoadingBeforeCheck.release();
            this.courseLoadingBeforeCheck = null;
        }
        this.courseLoadingBeforeCheck = new CourseLoadingCheckPlayerTimer("ksy_status_before_courseware");
        this.courseLoadingBeforeCheck.start();
    }


    // Release the voice record.
    public void releaseVoiceRecord() {
        if (mCourseVoice != null) {
            mCourseVoice.releaseVoice();
        }
    }
}
