/*
 * Runs the vote board of a live class: vote-start broadcasts become on-screen quiz or survey
 * views, a quiz answer is graded on the device and sent over LiveSocketManager, and each server
 * reply goes to VoteFeatureObserver on the UI thread. The methods share the current question id,
 * the correct options, the chosen options and the grading result. The start methods reset this
 * state, onVoteSubmit fills it, and showVoteScoreRewardView reads it. In playback nothing is sent;
 * a success or error view shows for three seconds instead. initialFeature must run before
 * submissions, because it creates the observer that receives replies.
 */
package com.sybelio.library.liveroom.os.green.feature.vote;

import android.app.Activity;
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
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardObserver;
import com.sybelio.library.liveroom.os.green.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.green.feature.vote.oberver.VoteFeatureObserver;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassBaseVoteView;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassStarOfAnswerView;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassVoteErrorView;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassVoteInvestigationView;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassVoteSuccessView;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassVoteView;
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

import java.util.ArrayList;
import java.util.List;

import annotations.NotNull;

public class VoteFeature extends AbstractOpenFeature implements OpenClassVoteView.OnVoteSubmitListener, OpenClassVoteInvestigationView.OnVoteInvestigationListener, OpenClassStarOfAnswerView.OpenClassStarOfAnswerViewListener, CourseLocalStatusChangeObserver {
    private OpenClassVoteSuccessView voteSuccessView;
    private OpenClassBaseVoteView voteView;
    private OpenClassVoteErrorView voteErrorView;
    private OpenClassStarOfAnswerView voteResultView;
    /**
     * Rank list held back while a PK is running; showStarOfAnswerView() with no arguments hands it
     * on once and then clears it.
     */
    private List<ResponseMessage.VoteUserRank> mTempForPK;
    /**
     * Correct option names of the current question. It is set from the start broadcast and
     * replaced by the view's right answers on submit; dismissFeatureView sets it to null, which is
     * why other methods check for null.
     */
    private List<String> rightOptions = new ArrayList<>();
    /**
     * Options the student picked in the last graded submit; nulled together with rightOptions by
     * dismissFeatureView.
     */
    private List<String> myOptions = new ArrayList<>();
    /**
     * Result of the local grading in onVoteSubmit, passed into the reward data.
     */
    private boolean voteIsRight;
    /**
     * Id of the current graded question. It is only overwritten when a broadcast carries a
     * non-empty id, so an empty id keeps the previous value.
     */
    private String questionId = "";
    /**
     * Source of the current vote, sent with every submission; when null, the statistics events
     * fall back to VOTE_FROM_TEACH.
     */
    private VoteSourceFrom mVoteSourceFrom;
    /**
     * Copied into the reward data and reset to false once a reward has been dispatched.
     */
    private boolean isBelongContinueRight = false;
    private boolean isPKStarted = false;
    /**
     * Created in initialFeature; while null, socket replies to submissions are dropped.
     */
    private VoteFeatureObserver voteFeatureObserver;

    /**
     * Ids of questions flagged belong_total_right. The add does not check for duplicates, and each
     * remove in showVoteScoreRewardView drops one occurrence.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    public VoteFeature(Context context, FeatureEnum layerEnum) {
        super(context, layerEnum);
    }

    /**
     * Closes any vote reward view still showing, so an old reward does not stay up over a new
     * question.
     */
    private void dismissVoteScoreRewardView() {
        CourseMessageDispatch.withNotify().sendEmptyMessage(RewardObserver.NotifyVoteRewardDismiss.class);
    }

    /**
     * Legacy start broadcast. Views and answer lists are cleared first; for a NO_RIGHT_SURVEY
     * broadcast the method shows it through showSurvyView after caching the id, and
     * mVoteSourceFrom stays null.
     */
    public void showVoteView(ResponseMessage.VoteStartBroadcast voteStartBroadcast) {
        removeVoteView();
        dismissVoteScoreRewardView();
        if (rightOptions != null) {
            rightOptions.clear();
        }
        if (myOptions != null) {
            myOptions.clear();
        }
        mVoteSourceFrom = null;
        // This runs before the survey check, so survey ids flagged belong_total_right are cached
        // as well.
        if (CourseToolSupport.changeBooleanToBool(voteStartBroadcast.belong_total_right)) {
            mCacheTotalRight.add(voteStartBroadcast.question_id);
        }
        if (VoteType.NO_RIGHT_SURVEY.equals(VoteType.fromValue(voteStartBroadcast.type))) {
            showSurvyView(voteStartBroadcast);
            return;
        }
        mVoteSourceFrom = voteStartBroadcast.vote_source_from;
        OpenClassVoteView openClassVoteView = new OpenClassVoteView(parent.getContext());
        openClassVoteView.setSubmitListener(this);
        openClassVoteView.build(voteStartBroadcast);
        addView(openClassVoteView);
        openClassVoteView.updateViewLayout();
        voteView = openClassVoteView;
        // The correct answers come from the broadcast options whose is_right flag is set, for
        // later use by the reward view.
        rightOptions = getRightOptionsArray(voteStartBroadcast.options_array);
        // questionId and the continue-right flag change together, and only when the id is
        // non-empty.
        if (!TextUtils.isEmpty(voteStartBroadcast.question_id)) {
            questionId = voteStartBroadcast.question_id;
            isBelongContinueRight = CourseToolSupport.changeBooleanToBool(voteStartBroadcast.belong_continue_right);
        }
    }

    /**
     * While isPKStarted is true, showStarOfAnswerView(list) stores the list instead of showing
     * anything.
     */
    public void updateForPKStart(boolean isPKStart) {
        isPKStarted = isPKStart;
    }

    public void showStarOfAnswerView(List<ResponseMessage.VoteUserRank> voteUserRankList) {
        if (isPKStarted) {
            mTempForPK = voteUserRankList;
            return;
        }
        showStarOfAnswerViewLater(voteUserRankList);
    }

    /**
     * New-format start broadcast. Unlike the legacy version, it recreates the lists if
     * dismissFeatureView nulled them and shows surveys itself. For a survey, rightOptions stays
     * empty after the clear, so a later showVoteScoreRewardView does nothing.
     */
    public void showVoteView(ResponseMessage.VoteStartNewBroadcast voteStartNewBroadcast) {
        removeVoteView();
        dismissVoteScoreRewardView();
        if (rightOptions == null) {
            rightOptions = new ArrayList<>();
        }
        if (myOptions == null) {
            myOptions = new ArrayList<>();
        }
        if (CourseToolSupport.changeBooleanToBool(voteStartNewBroadcast.belong_total_right)) {
            mCacheTotalRight.add(voteStartNewBroadcast.question_id);
        }
        rightOptions.clear();
        myOptions.clear();
        mVoteSourceFrom = voteStartNewBroadcast.vote_source_from;
        if (VoteType.NO_RIGHT_SURVEY.equals(voteStartNewBroadcast.type)) {
            OpenClassVoteInvestigationView investigationView = new OpenClassVoteInvestigationView(parent.getContext());
            investigationView.setInvestigationListener(this);
            investigationView.build(
                    voteStartNewBroadcast.question_id,
                    voteStartNewBroadcast.teacher_id,
                    voteStartNewBroadcast.type,
                    voteStartNewBroadcast.vote_description,
                    voteStartNewBroadcast.options_array,
                    voteStartNewBroadcast.vote_source_from,
                    voteStartNewBroadcast.vote_scene_type);
            voteView = investigationView;
        } else {
            OpenClassVoteView openClassVoteView = new OpenClassVoteView(parent.getContext());
            openClassVoteView.setSubmitListener(this);
            openClassVoteView.build(voteStartNewBroadcast);
            voteView = openClassVoteView;
            rightOptions = getRightOptionsArray(voteStartNewBroadcast.options_array);
            if (!TextUtils.isEmpty(voteStartNewBroadcast.question_id)) {
                questionId = voteStartNewBroadcast.question_id;
                isBelongContinueRight = CourseToolSupport.changeBooleanToBool(voteStartNewBroadcast.belong_continue_right);
            }
        }
        if (voteView != null) {
            addView(voteView);
            voteView.updateViewLayout();
        }
    }

    /**
     * Shows a survey for a legacy broadcast, converting its raw type with VoteType.fromValue.
     * Unlike showVoteView, it leaves the answer lists, mVoteSourceFrom and any reward view
     * untouched.
     */
    public void showSurvyView(final ResponseMessage.VoteStartBroadcast voteStartBroadcast) {
        removeVoteView();
        OpenClassVoteInvestigationView investigationView = new OpenClassVoteInvestigationView(parent.getContext());
        investigationView.setInvestigationListener(this);
        investigationView.build(
                voteStartBroadcast.question_id,
                voteStartBroadcast.teacher_id,
                VoteType.fromValue(voteStartBroadcast.type),
                voteStartBroadcast.vote_description,
                voteStartBroadcast.options_array,
                voteStartBroadcast.vote_source_from,
                voteStartBroadcast.vote_scene_type);
        voteView = investigationView;
        addView(investigationView);
        voteView.updateViewLayout();
    }

    @Override
    public void onVoteClose() {
        removeVoteView();
    }

    /**
     * Graded submit from OpenClassVoteView. An answer is right only when the type has a right
     * answer, the number of picks equals the number of right answers, and every right answer was
     * picked. For example, with right answers [A, C], picks [C, A] are right, [A] fails on count,
     * and [A, B] fails on B; NO_RIGHT_CHOICE is always wrong.
     */
    @Override
    public void onVoteSubmit(List<LiveVoteOption> voteOptions, VoteType voteType, List<String> rightAnswers, String teacherId, String questionId, VoteSceneType voteSceneType) {
        removeVoteView();
        boolean isRightAnswer = true;
        // This local list shadows the field; it is copied into the field only in live mode,
        // further down.
        List<String> myOptions = new ArrayList<>();
        for (LiveVoteOption option : voteOptions) {
            if (option.isSelected()) {
                myOptions.add(option.getOption());
            }
        }

        if (voteType == VoteType.NO_RIGHT_CHOICE_MULTI || voteType == VoteType.NO_RIGHT_CHOICE || myOptions.size() != rightAnswers.size()) {
            isRightAnswer = false;
        } else {
            for (String rightOption : rightAnswers) {
                if (!myOptions.contains(rightOption)) {
                    isRightAnswer = false;
                    break;
                }
            }
        }

        // In playback only local feedback and a statistics event happen: nothing is submitted,
        // stored or kept in the fields.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (isRightAnswer) {
                showPlaybackVoteSuccessView();
            } else {
                showVoteErrorView();
            }

            VoteSourceFrom voteSourceFrom = null != mVoteSourceFrom ? mVoteSourceFrom : VoteSourceFrom.VOTE_FROM_TEACH;
            VoteSceneType voteSceneTypeNew = null != voteSceneType ? voteSceneType : VoteSceneType.VOTE_SCENE_TEACH;
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_submit", voteSourceFrom.getValue(), voteSceneTypeNew.getValue());
            return;
        }

        // The old lists are emptied before the fields point at this submission's lists, so
        // showVoteScoreRewardView reads the current answer and the right answers reported by the
        // view.
        if (this.rightOptions != null) {
            this.rightOptions.clear();
        }
        if (this.myOptions != null) {
            this.myOptions.clear();
        }
        this.myOptions = myOptions;
        this.rightOptions = rightAnswers;
        voteIsRight = isRightAnswer;
        // The reply reaches the observer on the UI thread and is dropped when there is no activity
        // or no observer yet.
        LiveSocketManager.INSTANCE.submitVote(
                questionId, voteType, isRightAnswer, myOptions, teacherId, voteSceneType, mVoteSourceFrom,
                new LiveSocketManager.SocketCallback() {
                    @Override
                    public void onRequestReady(@Nullable RequestPackage requestPackage) {
                    }

                    @Override
                    public void onResponse(@Nullable MsgType msgType, @Nullable Message<?, ?> message, @Nullable MsgPackage msgPackage) {
                        Activity activity = getActivity();
                        if (null != activity && null != voteFeatureObserver) {
                            activity.runOnUiThread(() -> voteFeatureObserver.processSubmitResponse(message));
                        }
                    }
                });
        VoteSourceFrom voteSourceFrom = null != mVoteSourceFrom ? mVoteSourceFrom : VoteSourceFrom.VOTE_FROM_TEACH;
        VoteSceneType voteSceneTypeNew = null != voteSceneType ? voteSceneType : VoteSceneType.VOTE_SCENE_TEACH;
        LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_submit", questionId, voteSourceFrom.getValue(), voteSceneTypeNew.getValue());
        // Stores a flag under a key made from the field this.questionId (the start broadcast's id,
        // not the parameter) and "answer". The flag is true for no-right-answer types and the
        // grading result otherwise.
        if (getActivity() != null) {
            PraiseHistorySP praiseHistorySP = PraiseHistorySP.getInstance();
            if (VoteType.NO_RIGHT_CHOICE == voteType || VoteType.NO_RIGHT_CHOICE_MULTI == voteType) {
                praiseHistorySP.putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(this.questionId, "answer"), true);
            } else {
                praiseHistorySP.putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(this.questionId, "answer"), isRightAnswer);
            }
        }
    }

    /**
     * Survey submit from the investigation view. It is always sent with the right flag true, and
     * voteDescription takes the argument position that the graded submit fills with teacherId. The
     * scene type sent is the one defaulted to VOTE_SCENE_TEACH, and nothing is stored locally.
     */
    @Override
    public void onVoteSubmit(VoteType voteType, List<String> optionsArray, String voteDescription, String voteQuestionId, VoteSceneType voteSceneType) {
        VoteSourceFrom voteSourceFrom = null != mVoteSourceFrom ? mVoteSourceFrom : VoteSourceFrom.VOTE_FROM_TEACH;
        VoteSceneType voteSceneTypeNew = null != voteSceneType ? voteSceneType : VoteSceneType.VOTE_SCENE_TEACH;
        LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_submit", voteQuestionId, voteSourceFrom.getValue(), voteSceneTypeNew.getValue());
        LiveSocketManager.INSTANCE.submitVote(voteQuestionId, voteType, true, optionsArray, voteDescription, voteSceneTypeNew, mVoteSourceFrom,
                new LiveSocketManager.SocketCallback() {
                    @Override
                    public void onRequestReady(@Nullable RequestPackage requestPackage) {
                    }

                    @Override
                    public void onResponse(@Nullable MsgType msgType, @Nullable Message<?, ?> message, @Nullable MsgPackage msgPackage) {
                        Activity activity = getActivity();
                        if (null != activity && null != voteFeatureObserver) {
                            activity.runOnUiThread(() -> voteFeatureObserver.processSubmitResponse(message));
                        }
                    }
                });
    }


    /**
     * Collects option_name of each option whose is_right converts to true, in broadcast order; an
     * input with no such option gives an empty list.
     */
    public List<String> getRightOptionsArray(List<VoteOption> options) {
        List<String> rightAnswers = new ArrayList<>();
        List<String> onlySelectedOptions = new ArrayList<>();
        for (VoteOption option : options) {
            if (CourseToolSupport.changeBooleanToBool(option.is_right)) {
                rightAnswers.add(option.option_name);
            }
        }
        return rightAnswers;
    }

    /**
     * Hands on the rank list held back while a PK was running, so it is meant to be called once
     * the PK ends; it does nothing if no list was held.
     */
    public void showStarOfAnswerView() {
        if (mTempForPK != null) {
            showStarOfAnswerViewLater(mTempForPK);
            mTempForPK = null;
        }
    }

    /**
     * Removes any star-of-answer view already on screen.
     */
    private void showStarOfAnswerViewLater(List<ResponseMessage.VoteUserRank> result2List) {
        dismissStarOfAnswerView();
    }

    /**
     * Destroys the view, detaches it and clears the field, so repeated calls do nothing.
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
     * Replaces any error view already shown, then removes this error view after 3000 ms if it is
     * still the current one.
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
     * Playback counterpart of the error view: it replaces any previous success view and removes it
     * after 3000 ms, without calling updateViewLayout.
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

    public void dismissVoteSuccessView() {
        if (voteSuccessView != null) {
            voteSuccessView.onDestroy();
            removeView(voteSuccessView);
            voteSuccessView = null;
        }
    }

    public void setSmallClassVoteLayoutParmets() {
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOTE_BOARD;
    }

    /**
     * Asks the base class to make the recommend board exclusive with this feature.
     */
    public void exclus() {
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * The superclass setup runs first; then the vote observer (kept for submit replies) and the
     * session observer are bound, and the listed features are marked exclusive with the vote
     * board.
     */
    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);

        // 绑定观察者处理类
        bingingObserverHandler(voteFeatureObserver = new VoteFeatureObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        exclusiveFeature(FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.GREEN_SWITCH_SPEED, FeatureEnum.GREEN_SWITCH_LINE,
                FeatureEnum.GREEN_RANK, FeatureEnum.RECOMMEND_BOARD, FeatureEnum.CLICKER);
    }

    /**
     * Releases and removes every IFVView child, then the tracked voteView. Looping over a copy
     * keeps the loop unaffected if removeView changes currents.
     */
    public void removeVoteView() {
        ArrayList<ViewGroup> arrayList = new ArrayList<>(currents);
        for (ViewGroup viewGroup : arrayList) {
            if (viewGroup instanceof IFVView) {
                ((IFVView) viewGroup).release();
                removeView(viewGroup);
            }
        }
        arrayList.clear();

        if (voteView != null) {
            removeView(voteView);
            voteView.releaseView();
            voteView = null;
        }
    }

    /**
     * 移除特定的View
     *
     * @param viewGroup 移除的view
     */
    public void removeSpecificView(@NotNull ViewGroup viewGroup) {
        // Any view is removed, but release is called only on IFVView instances.
        if (viewGroup instanceof IFVView) {
            ((IFVView) viewGroup).release();
        }
        removeView(viewGroup);
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * Tears down every view this feature can show and closes the reward view before the base
     * dismissal. The answer lists are nulled afterwards; the start methods cope with that, one by
     * checking for null and the other by recreating the lists.
     */
    @Override
    public void dismissFeatureView(boolean removeView) {
        removeVoteView();
        dismissStarOfAnswerView();
        dismissVoteErrorView();
        dismissVoteSuccessView();
        dismissVoteScoreRewardView();
        super.dismissFeatureView(removeView);
        rightOptions = null;
        myOptions = null;
    }

    public void dismissVoteErrorView() {
        if (voteErrorView != null) {
            voteErrorView.onDestroy();
            removeView(voteErrorView);
            voteErrorView = null;
        }
    }

    /**
     * Does nothing in playback or when there are no correct options, for example after a survey or
     * a dismissal. Otherwise it builds reward data from the state left by onVoteSubmit, dispatches
     * it, records the question id in SHARED_REFERENCES and resets the continue-right flag.
     */
    public void showVoteScoreRewardView(ResponseMessage.VoteSubmitRes voteSubmitRes, int reward, int petCount) {
        if (LiveCourseGlobalConfig.isPlayback()) return;
        if (rightOptions != null && rightOptions.size() > 0 && parent != null && parent.getContext() != null) {
            VoteRewardData voteRewardData = new VoteRewardData();
            voteRewardData.setQuestionId(questionId);
            voteRewardData.setRewardCount(reward);
            voteRewardData.setPetCount(petCount);
            voteRewardData.setMyAnswer(myOptions);
            voteRewardData.setRight(voteIsRight);
            voteRewardData.setBelongContinueRight(isBelongContinueRight);
            voteRewardData.setRightAnswer(rightOptions);


            // 发送奖励相关的处理
            LiveLog.d("passcard","showVoteScoreRewardView");
            CourseMessageDispatch.withNotify().sendMessage(RewardObserver.NotifyVoteRewardShow.class, voteRewardData);

            if (voteSubmitRes != null) {
                // TotalRightNotify needs one of the three graded types, a cached question id and a
                // right answer. The remove runs before voteIsRight is checked, so a wrong answer
                // still uses up the cached id; for example, with ids [q1] cached and a wrong
                // answer to q1, the cache becomes empty and no notification is sent.
                if ((VoteType.SIGNLE_RIGHT_FOUR_CHOICE == voteSubmitRes.type || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == voteSubmitRes.type || VoteType.MULTIPLE_CHOICE == voteSubmitRes.type) &&
                        mCacheTotalRight.remove(questionId) && voteIsRight) {
                    CourseMessageDispatch.withNotify()
                            .sendMessage(TotalRightNotify.class,
                                    new TotalRightNotifyData(VoteFeature.class.getSimpleName()));
                }
            }
            // 记录该题奖励已处理
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(questionId, true);
            // 重置数据
            isBelongContinueRight = false;
        }
    }

    /**
     * Clears the vote view when the teacher goes offline or the live status becomes stopped; other
     * status changes leave it in place.
     */
    @Override
    public void onCourseLocalStatusChange() {
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)
                || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            removeVoteView();
        }
    }

}
