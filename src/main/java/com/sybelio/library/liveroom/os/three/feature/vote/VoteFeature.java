/*
 * Runs the classroom vote board, which shows a choice or survey question when a vote-start
 * broadcast arrives, grades the student's selection locally against the options flagged right, and
 * sends it over the socket. It then shows a reward panel and may post a total-right notification.
 * The question state (rightOptions, myOptions, questionId, voteIsRight, mVoteSourceFrom) is
 * written by showVoteView and onVoteSubmit and read later by showVoteScoreRewardView, so those
 * calls must come in that order for one question. mCacheTotalRight keeps question ids flagged for
 * total-right tracking until their reward is processed. dismissFeatureView sets both option lists
 * to null, which blocks the reward panel until a new start broadcast rebuilds them.
 */
package com.sybelio.library.liveroom.os.three.feature.vote;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.LiveVoteOption;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.IFVView;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom;
import com.sybelio.library.liveroom.os.socket.kodec.VoteType;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder;
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardObserver;
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.three.feature.vote.oberver.VoteFeatureObserver;
import com.sybelio.library.liveroom.os.three.feature.vote.view.LiveRoomVoteView3s;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassBaseVoteView;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassStarOfAnswerView;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassVoteErrorView;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassVoteInvestigationView;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassVoteSuccessView;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassVoteView;

import java.util.ArrayList;
import java.util.List;

import annotations.NotNull;

/**
 * Acts as the listener for the choice panel, the survey panel and the star-of-answer panel, and
 * also reacts to local course status changes.
 */
public class VoteFeature extends AbstractOpenFeature implements OpenClassVoteView.OnVoteSubmitListener
        , OpenClassVoteInvestigationView.OnVoteInvestigationListener
        , OpenClassStarOfAnswerView.OpenClassStarOfAnswerViewListener, CourseLocalStatusChangeObserver {
    /**
     * Only the survey panel is stored here; choice panels (LiveRoomVoteView3s) are added to the
     * container without being kept in a field.
     */
    private OpenClassBaseVoteView voteView;
    private OpenClassStarOfAnswerView voteResultView;
    private OpenClassVoteErrorView voteErrorView;
    private OpenClassVoteSuccessView voteSuccessView;
    /**
     * Names of the options flagged right for the current question. It is set when the question
     * starts, replaced by the submitter's list on a live submit, and is null after
     * dismissFeatureView.
     */
    private List<String> rightOptions = new ArrayList<String>();
    /**
     * The student's selected option names from the last live submit.
     */
    private List<String> myOptions = new ArrayList<String>();
    /**
     * Changes only when a start broadcast carries a non-empty id, so a broadcast with an empty id
     * keeps the previous question's id.
     */
    private String questionId = "";
    /**
     * Cleared to false every time the reward panel is shown.
     */
    private boolean isBelongContinueRight = false;
    private VoteFeatureObserver voteFeatureObserver;
    private boolean isPKStarted = false;
    /**
     * Result of the local grading in onVoteSubmit, read when the reward panel is built.
     */
    private boolean voteIsRight;
    /**
     * When null, statistics events fall back to VOTE_FROM_TEACH.
     */
    private VoteSourceFrom mVoteSourceFrom;
    /**
     * A list rather than a set, so an id added twice needs two successful removals in
     * showVoteScoreRewardView.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    public VoteFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public VoteFeature(Context context, FeatureEnum featureEnum, int code) {
        super(context, featureEnum, code);
    }

    @Override
    public void initialFeature(ViewGroup view) {
        super.initialFeature(view);
        // The observer is kept in a field; both observers are built around this feature before
        // being handed to bingingObserverHandler.
        voteFeatureObserver = new VoteFeatureObserver(this);
        bingingObserverHandler(voteFeatureObserver);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // exclus() later repeats this call with only RECOMMEND_BOARD.
        exclusiveFeature(FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.STAR_ANSWER_LINE_BOARD,
                FeatureEnum.RECOMMEND_BOARD, FeatureEnum.ANSWER_PANEL, FeatureEnum.CLICKER);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOTE_BOARD;
    }

    /**
     * Handles the older start broadcast. It tears down any previous panel and reward panel, resets
     * the answer state, and then shows a choice panel. Survey questions return early and are shown
     * through showSurvyView.
     */
    public void showVoteView(ResponseMessage.VoteStartBroadcast voteStartBroadcast) {
        removeVoteView();

        dismissVoteScoreRewardView();

        // The lists can be null after dismissFeatureView, and a null one is left null here.
        // rightOptions is reassigned further down anyway, but myOptions stays null until a live
        // submit replaces it.
        if (rightOptions != null) {
            rightOptions.clear();
        }
        if (myOptions != null) {
            myOptions.clear();
        }

        // Reset first so that a survey question, which returns before the assignment, leaves it
        // null and statistics use the default source.
        mVoteSourceFrom = null;

        // The total-right check runs before the survey return, so a flagged survey id is cached as
        // well.
        if (CourseToolSupport.changeBooleanToBool(voteStartBroadcast.belong_total_right)) {
            mCacheTotalRight.add(voteStartBroadcast.question_id);
        }

        // 调查类型不在此显示
        if (VoteType.NO_RIGHT_SURVEY.equals(VoteType.fromValue(voteStartBroadcast.type))) {
            showSurvyView(voteStartBroadcast);
            return;
        }
        mVoteSourceFrom = voteStartBroadcast.vote_source_from;

        if (parent != null) {
            LiveRoomVoteView3s view3s = new LiveRoomVoteView3s(parent.getContext(), this);
            view3s.buildItems(voteStartBroadcast);
            addView(view3s, 0);
            view3s.updateViewLayout();
        }

        // Example: options A (is_right true), B (false) and C (true) give [A, C];
        // showVoteScoreRewardView returns early if this list is empty.
        rightOptions = getRightOptionsArray(voteStartBroadcast.options_array);

        // questionId and isBelongContinueRight are updated together, so a broadcast with an empty
        // id keeps the previous question's flag too.
        if (!TextUtils.isEmpty(voteStartBroadcast.question_id)) {
            questionId = voteStartBroadcast.question_id;
            isBelongContinueRight = CourseToolSupport.changeBooleanToBool(voteStartBroadcast.belong_continue_right);
        }
    }

    /**
     * Handles the newer start broadcast, whose type is already a VoteType. Lists nulled by
     * dismissFeatureView are recreated here, and surveys are shown inline instead of in a separate
     * call.
     */
    public void showVoteView(ResponseMessage.VoteStartNewBroadcast voteStartBroadcast) {
        removeVoteView();

        dismissVoteScoreRewardView();

        if (rightOptions == null) {
            rightOptions = new ArrayList<String>();
        }
        if (myOptions == null) {
            myOptions = new ArrayList<String>();
        }

        if (CourseToolSupport.changeBooleanToBool(voteStartBroadcast.belong_total_right)) {
            mCacheTotalRight.add(voteStartBroadcast.question_id);
        }

        rightOptions.clear();
        myOptions.clear();
        // Set for both branches, so survey submits also report the broadcast's source.
        mVoteSourceFrom = voteStartBroadcast.vote_source_from;

        if (VoteType.NO_RIGHT_SURVEY.equals(voteStartBroadcast.type)) {
            OpenClassVoteInvestigationView view = new OpenClassVoteInvestigationView(parent.getContext());
            view.setInvestigationListener(this);
            view.build(voteStartBroadcast.question_id, voteStartBroadcast.teacher_id,
                    voteStartBroadcast.type, voteStartBroadcast.vote_description, voteStartBroadcast.options_array,
                    voteStartBroadcast.vote_source_from, voteStartBroadcast.vote_scene_type);
            voteView = view;
        } else {

            if (parent != null) {
                LiveRoomVoteView3s view3s = new LiveRoomVoteView3s(parent.getContext(), this);
                view3s.buildItems(voteStartBroadcast);
                addView(view3s, 0);
            }

            rightOptions = getRightOptionsArray(voteStartBroadcast.options_array);

            if (!TextUtils.isEmpty(voteStartBroadcast.question_id)) {
                questionId = voteStartBroadcast.question_id;
                isBelongContinueRight = CourseToolSupport.changeBooleanToBool(voteStartBroadcast.belong_continue_right);
            }
        }

        // removeVoteView has already nulled voteView, so only the survey branch reaches this
        // block.
        if (voteView != null) {
            addView(voteView);
            voteView.updateViewLayout();
        }
    }

    /**
     * Shows the survey panel for the older broadcast, converting its numeric type with
     * VoteType.fromValue. Answer lists, questionId and mVoteSourceFrom are left untouched.
     */
    public void showSurvyView(ResponseMessage.VoteStartBroadcast voteStartBroadcast) {
        removeVoteView();
        OpenClassVoteInvestigationView view = new OpenClassVoteInvestigationView(parent.getContext());
        view.setInvestigationListener(this);
        view.build(voteStartBroadcast.question_id, voteStartBroadcast.teacher_id,
                VoteType.fromValue(voteStartBroadcast.type), voteStartBroadcast.vote_description, voteStartBroadcast.options_array,
                voteStartBroadcast.vote_source_from, voteStartBroadcast.vote_scene_type);
        voteView = view;
        addView(voteView);
        voteView.updateViewLayout();
    }


    /**
     * Shows the reward panel using the state saved at start and submit. It returns early when
     * there are no right options (surveys, questions without a right answer, or after
     * dismissFeatureView) or when there is no parent context.
     */
    public void showVoteScoreRewardView(ResponseMessage.VoteSubmitRes result, int currentReward, int totalPetCount, int totalEnergyCount) {
        if (rightOptions == null || rightOptions.size() <= 0 || parent == null || parent.getContext() == null) {
            return;
        }
        LiveLog.d("passcard", "showVoteScoreRewardView");
        RewardDataBuilder.vote(parent.getContext())
                .questionId(questionId)
                .rewardCount(currentReward)
                .petCount(totalPetCount)
                .energyCount(totalEnergyCount)
                .myAnswer(myOptions)
                .belongContinueRight(isBelongContinueRight)
                .isRight(voteIsRight)
                .rightAnswer(rightOptions)
                .showInOnce();
        if (result != null) {
            // Only graded choice types take part in total-right tracking.
            if ((VoteType.SIGNLE_RIGHT_FOUR_CHOICE == result.type
                    || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == result.type
                    || VoteType.MULTIPLE_CHOICE == result.type)) {
                // remove succeeds only when the id was cached. Example: q1 was flagged at start
                // and the answer is right, so q1 is removed, stored as 1 during playback, and
                // TotalRightNotify is sent once. A wrong answer still removes q1, so it is never
                // counted later.
                if (mCacheTotalRight.remove(questionId)) {
                    if (voteIsRight) {
                        if(LiveCourseGlobalConfig.isPlayback()) {
                            LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.store(questionId, 1);
                        }
                        CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoteFeature.class.getSimpleName()));
                    }
                }
            }
        }
        // Marks the question id as handled in shared preferences whatever the type or result.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(questionId, true);
        isBelongContinueRight = false;
    }

    /**
     * 关闭奖励积分面板
     */
    private void dismissVoteScoreRewardView() {
        // Sends an empty message to the reward observer's dismiss channel rather than touching a
        // view directly.
        CourseMessageDispatch.withNotify().sendEmptyMessage(RewardObserver.NotifyRewardViewDismiss.class);
    }


    @Override
    public void dismissFeatureView(boolean closeViewImmediately) {
        // Closes every panel this feature owns before the base class dismisses, then nulls the
        // answer lists so a late reward call returns early.
        removeVoteView();
        dismissStarOfAnswerView();
        dismissVoteErrorView();
        dismissVoteSuccessView();
        dismissVoteScoreRewardView();
        super.dismissFeatureView(closeViewImmediately);
        rightOptions = null;
        myOptions = null;
    }

    /**
     * Removes every IFVView in the container, not only vote panels, and then releases the stored
     * survey panel.
     */
    public void removeVoteView() {
        // The loop runs over a copy so it is unaffected if removeView changes currents.
        ArrayList<ViewGroup> cloneCurrents = new ArrayList<>(currents);
        for (ViewGroup viewGroup : cloneCurrents) {
            if (viewGroup instanceof IFVView) {
                ((IFVView) viewGroup).release();
                removeView(viewGroup);
            }
        }
        cloneCurrents.clear();
        if (voteView != null) {
            removeView(voteView);
            // The stored panel is released with releaseView, whereas the container entries above
            // use IFVView.release.
            voteView.releaseView();
            voteView = null;
        }

    }

    /**
     * Releases the view first if it is an IFVView, then removes it from the container.
     */
    public void removeSpecificView(@NotNull ViewGroup view) {
        if (view instanceof IFVView) {
            ((IFVView) view).release();
        }
        removeView(view);
    }

    /**
     * Replaces any current error panel and closes it after 3000 ms through a callback posted on
     * the panel itself.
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
            }
        }, 3000);
    }

    /**
     * The same 3000 ms auto-close pattern as the error panel, used only for old-style playback
     * grading.
     */
    public void showPlaybackVoteSuccessView() {
        dismissVoteSuccessView();
        voteSuccessView = new OpenClassVoteSuccessView(parent.getContext());
        addView(voteSuccessView);

        voteSuccessView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissVoteSuccessView();
            }
        }, 3000);
    }

    /**
     * Safe to call repeatedly: the panel is destroyed, removed and then nulled, so a second call
     * does nothing.
     */
    public void dismissVoteSuccessView() {
        if (voteSuccessView != null) {
            voteSuccessView.onDestroy();
            removeView(voteSuccessView);
            voteSuccessView = null;
        }
    }

    /**
     * Same teardown order as dismissVoteSuccessView.
     */
    public void dismissVoteErrorView() {
        if (voteErrorView != null) {
            voteErrorView.onDestroy();
            removeView(voteErrorView);
            voteErrorView = null;
        }
    }

    /**
     * Same teardown order for the star-of-answer panel.
     */
    @Override
    public void dismissStarOfAnswerView() {
        if (voteResultView != null) {
            voteResultView.onDestroy();
            removeView(voteResultView);
            voteResultView = null;
        }
    }

    /**
     * Keeps the input order. The list must not be null, because the for-each loop would throw.
     */
    public List<String> getRightOptionsArray(List<VoteOption> list) {
        List<String> tempList = new ArrayList<String>();
        List<String> contentList = new ArrayList<String>();
        for (VoteOption option : list) {
            if (CourseToolSupport.changeBooleanToBool(option.is_right)) {
                tempList.add(option.option_name);
            }
        }
        return tempList;
    }

    /**
     * Grades and submits a choice answer. Grading needs equal sizes and every right option among
     * the selections. Example: right [A, C] with selected [C, A] is right; selected [A, B] has the
     * same size but lacks C, so it is wrong. NO_RIGHT types always grade false.
     */
    @Override
    public void onVoteSubmit(List<LiveVoteOption> options, VoteType type, List<String> rightOptions, String teacherId
            , String voteQuestionId, VoteSceneType voteSceneType) {
        removeVoteView();
        List<String> submitOptions = new ArrayList<String>();
        for (LiveVoteOption o : options) {
            if (o.isSelected()) {
                submitOptions.add(o.getOption());
            }
        }
        boolean isRight = false;
        if (type != VoteType.NO_RIGHT_CHOICE_MULTI && type != VoteType.NO_RIGHT_CHOICE && submitOptions.size() == rightOptions.size()) {
            isRight = true;
            for (String option : rightOptions) {
                if (!submitOptions.contains(option)) {
                    isRight = false;
                }
            }
        }

        // Old-API open-class playback only shows local feedback and logs a statistics event.
        // Nothing is sent over the socket, and the saved question state is not updated.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())
                && !LiveCourseGlobalConfig.isPlaybackNewApi()) {
            if (isRight) {
                showPlaybackVoteSuccessView();
            } else {
                showVoteErrorView();
            }

            VoteSourceFrom voteSourceFrom = mVoteSourceFrom == null ? VoteSourceFrom.VOTE_FROM_TEACH : mVoteSourceFrom;
            voteSceneType = voteSceneType == null ? VoteSceneType.VOTE_SCENE_TEACH : voteSceneType;

            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_submit", voteSourceFrom.getValue(), voteSceneType.getValue());
            return;
        } else {
            // The old lists are emptied before being replaced by the submitted selection and the
            // caller's right options.
            if (this.rightOptions != null) {
                this.rightOptions.clear();
            }
            if (myOptions != null) {
                myOptions.clear();
            }
            myOptions = submitOptions;
            this.rightOptions = rightOptions;
            this.voteIsRight = isRight;
            // The locally computed result is sent along with the selections. The response callback
            // does nothing beyond its activity check.
            LiveSocketManager.INSTANCE.submitVote(voteQuestionId, type, isRight, submitOptions, teacherId
                    , voteSceneType, mVoteSourceFrom, new LiveSocketManager.SocketCallback() {
                        @Override
                        public void onRequestReady(@Nullable RequestPackage requestPackage) {

                        }

                        @Override
                        public void onResponse(@Nullable MsgType msgType,
                                               @Nullable Message<?, ?> message,
                                               @Nullable MsgPackage msgPackage) {
                            if (getActivity() == null) {
                                return;
                            }
                        }
                    }
            );
            // 添加上报数据
            //*AnyInfo`编辑类型`问题Id`问题来源`出题场景
            VoteSourceFrom voteSourceFrom = mVoteSourceFrom == null ? VoteSourceFrom.VOTE_FROM_TEACH : mVoteSourceFrom;
            voteSceneType = voteSceneType == null ? VoteSceneType.VOTE_SCENE_TEACH : voteSceneType;

            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_submit", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());

            // Records the answer in praise history under questionId, the field, not
            // voteQuestionId. Ungraded types are stored as true and graded types store the result.
            if (getActivity() != null) {
                if (VoteType.NO_RIGHT_CHOICE == type || VoteType.NO_RIGHT_CHOICE_MULTI == type) {
                    PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(questionId, "answer"), true);
                } else {
                    PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(questionId, "answer"), isRight);
                }
            }
        }
    }

    /**
     * Submits a survey answer. It logs the statistics event first and then always sends isRight as
     * true; no local answer state is kept.
     */
    @Override
    public void onVoteSubmit(VoteType type, List<String> options, String teacherId, String voteQuestionId, VoteSceneType voteSceneType) {

        VoteSourceFrom voteSourceFrom = mVoteSourceFrom == null ? VoteSourceFrom.VOTE_FROM_TEACH : mVoteSourceFrom;
        voteSceneType = voteSceneType == null ? VoteSceneType.VOTE_SCENE_TEACH : voteSceneType;

        LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_submit", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        LiveSocketManager.INSTANCE.submitVote(voteQuestionId, type, true, options, teacherId
                , voteSceneType, mVoteSourceFrom, new LiveSocketManager.SocketCallback() {
                    @Override
                    public void onRequestReady(@Nullable RequestPackage requestPackage) {

                    }

                    @Override
                    public void onResponse(@Nullable MsgType msgType,
                                           @Nullable Message<?, ?> message,
                                           @Nullable MsgPackage msgPackage) {
                        if (getActivity() == null) {
                            return;
                        }
                    }
                }
        );
    }

    /**
     * Closing the panel only removes views; the saved question state stays for a later reward
     * call.
     */
    @Override
    public void onVoteClose() {
        removeVoteView();
    }

    /**
     * Only stores the flag.
     */
    public void updateForPKStart(boolean b) {
        isPKStarted = b;
    }

    public void setSmallClassVoteLayoutParmets() {

    }

    /**
     * Returns the last non-empty id taken from a start broadcast.
     */
    public String getQuestionId() {
        return questionId;
    }

    /**
     * Marks only RECOMMEND_BOARD as exclusive, compared with the five features set in
     * initialFeature.
     */
    public void exclus() {
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * Closes the question panel when the teacher goes offline or the live status becomes stop. The
     * error, success and star panels are left open.
     */
    @Override
    public void onCourseLocalStatusChange() {
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)
                || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            removeVoteView();
        }
    }
}
