/*
 * Runs the in-class vote board. A start broadcast resets the answer state and builds a vote or
 * survey view. A student's submission is graded on the device and sent over the socket, and the
 * server reply comes back through VoteFeatureObserver on the UI thread, where it can lead to
 * showVoteScoreRewardView. The fields rightOptions, myOptions, voteIsRight, questionId and
 * isBelongContinueRight are written when a question starts or is submitted, and read when the
 * reward is shown. initialFeature must run before any show method, because views are created from
 * parent's context and socket replies are dropped while voteFeatureObserver is null.
 */
package com.sybelio.library.liveroom.os.small.feature.vote;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardDataBuilder;
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardObserver;
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoteRewardData;
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.small.feature.vote.oberver.VoteFeatureObserver;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassBaseVoteView;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassStarOfAnswerView;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassVoteErrorView;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassVoteInvestigationView;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassVoteSuccessView;
import com.sybelio.library.liveroom.os.small.feature.vote.view.OpenClassVoteView;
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

/**
 * Listens to the vote view, the survey view and the star-of-answer view, and to local course
 * status changes, so that the vote board closes when the teacher goes offline or the live stops.
 */
public class VoteFeature extends AbstractOpenFeature implements
        OpenClassVoteView.OnVoteSubmitListener
        , OpenClassVoteInvestigationView.OnVoteInvestigationListener
        , OpenClassStarOfAnswerView.OpenClassStarOfAnswerViewListener
        , CourseLocalStatusChangeObserver {


    /**
     * Short-lived feedback views for old-API playback grading; each one closes itself after 3000
     * ms or when it is dismissed.
     */
    private OpenClassVoteErrorView voteErrorView;
    private OpenClassVoteSuccessView voteSuccessView;

    /**
     * Correct answers of the current question, filled from the options flagged is_right;
     * dismissFeatureView sets both lists to null, so every reader checks for null first.
     */
    private List<String> rightOptions = new ArrayList<>();
    private List<String> myOptions = new ArrayList<>();

    /**
     * Result of the device-side grading at the last live submit; showVoteScoreRewardView reads it.
     */
    private boolean voteIsRight;
    /**
     * Starts as "" and is only replaced by a non-empty question_id from a start broadcast, so a
     * broadcast without an id keeps the previous question's id.
     */
    private String questionId = "";
    private boolean isBelongContinueRight = false;

    /**
     * Comes from the start broadcast; when it is null, the submit statistics report
     * VOTE_FROM_TEACH instead.
     */
    private VoteSourceFrom mVoteSourceFrom;
    /**
     * Holds a ranking that arrived while a PK was running; showStarOfAnswerView() replays it once
     * and then clears it.
     */
    private List<ResponseMessage.VoteUserRank> mTempForPK;
    private VoteFeatureObserver voteFeatureObserver;

    private OpenClassBaseVoteView voteView;

    private OpenClassStarOfAnswerView voteResultView;

    private boolean isPKStarted = false;

    /**
     * Ids of questions flagged belong_total_right; each reward removes one occurrence, so every
     * add can raise TotalRightNotify at most once.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    public VoteFeature(Context context,FeatureEnum type) {
        super(context,type);
    }

    @Override
    public void dismissFeatureView(boolean removeView) {
        // Child views are torn down before the superclass dismiss runs; the answer lists are set
        // to null afterwards, so later code must handle null lists.
        this.removeVoteView();
        dismissStarOfAnswerView();
        dismissVoteErrorView();
        dismissVoteSuccessView();
        dismissVoteScoreRewardView();
        super.dismissFeatureView(removeView);
        this.rightOptions = null;
        this.myOptions = null;

    }

    @Override
    public void onVoteSubmit(List<LiveVoteOption> options, VoteType voteType, final List<String> rightOptions, String questionDescription, final String questionId, VoteSceneType voteSceneType) {
        removeVoteView();
        List<String> myOptions = new ArrayList<>();

        for (LiveVoteOption option : options) {
            if (option.isSelected()) {
                myOptions.add(option.getOption());
            }
        }

        boolean isRight = false;
        if (voteType != VoteType.NO_RIGHT_CHOICE_MULTI
                && voteType != VoteType.NO_RIGHT_CHOICE
                && myOptions.size() == rightOptions.size()) {
            isRight = true;
            for (String rightOption : rightOptions) {
                if (!myOptions.contains(rightOption)) {
                    isRight = false;
                }
            }
        }

        // Old-API playback grades only on the device: it shows a success or error view, logs a
        // statistic and returns, without submitting to the socket or updating the answer fields.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())
                && !LiveCourseGlobalConfig.isPlaybackNewApi()) {
            // 回放课要本地处理
            if (isRight) {
                showPlaybackVoteSuccessView();
            } else {
                showVoteErrorView();
            }
            // 回放课 统计
            VoteSourceFrom voteSourceFrom = mVoteSourceFrom;
            if (voteSourceFrom == null) {
                voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH;
            }
            VoteSceneType voteScene = voteSceneType;
            if (voteScene == null) {
                voteScene = VoteSceneType.VOTE_SCENE_TEACH;
            }
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_submit", voteSourceFrom.getValue(), voteScene.getValue());
            return;
        }

        // The previous lists are cleared before they are replaced by this submission's lists,
        // which showVoteScoreRewardView later reads.
        if (this.rightOptions != null) {
            this.rightOptions.clear();
        }
        if (this.myOptions != null) {
            this.myOptions.clear();
        }
        this.myOptions = myOptions;
        this.rightOptions = rightOptions;
        this.voteIsRight = isRight;

        // The reply may arrive off the main thread, so it is posted to the UI thread; it is
        // dropped if the activity is gone or the observer was never created.
        LiveSocketManager.INSTANCE.submitVote(questionId, voteType, isRight, myOptions, questionDescription
                , voteSceneType, mVoteSourceFrom, new LiveSocketManager.SocketCallback() {
                    @Override
                    public void onRequestReady(@Nullable RequestPackage requestPackage) {}

                    @Override
                    public void onResponse(@Nullable MsgType type, @Nullable Message<?, ?> message, @Nullable MsgPackage requestPackage) {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            if (voteFeatureObserver != null) {
                                activity.runOnUiThread(() -> {
                                    voteFeatureObserver.processSubmitResponse(message);
                                });
                            }
                        }
                    }
                });
        // 提交统计
        VoteSourceFrom voteSourceFrom = mVoteSourceFrom;
        if (voteSourceFrom == null) {
            voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH;
        }
        VoteSceneType voteScene = voteSceneType;
        if (voteScene == null) {
            voteScene = VoteSceneType.VOTE_SCENE_TEACH;
        }

        LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_submit", questionId, voteSourceFrom.getValue(), voteScene.getValue());

        // The praise key is built from the field questionId set by the start broadcast, not from
        // the questionId parameter. Ungraded types always store true.
        if (getActivity() != null) {
            PraiseHistorySP courseHistory = PraiseHistorySP.getInstance();
            if (VoteType.NO_RIGHT_CHOICE == voteType || VoteType.NO_RIGHT_CHOICE_MULTI == voteType) {
                // 非对错题，默认设置为true
                courseHistory.putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(this.questionId, "answer"), true);
            } else {
                // 对错题，根据答案决定点赞状态
                courseHistory.putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(this.questionId, "answer"), isRight);
            }
        }
    }

    public void setSmallClassVoteLayoutParmets() {
    }


    /**
     * Survey submission: there is no grading and isRight is always sent as true. The statistic is
     * logged before the request, and the scene passed to submitVote is the defaulted one.
     */
    @Override
    public void onVoteSubmit(VoteType voteType, List<String> options, String questionDescription, String questionId, VoteSceneType voteSceneType) {
        // 提交统计
        VoteSourceFrom voteSourceFrom = mVoteSourceFrom;
        if (voteSourceFrom == null) {
            voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH;
        }
        VoteSceneType voteScene = voteSceneType;
        if (voteScene == null) {
            voteScene = VoteSceneType.VOTE_SCENE_TEACH;
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_submit", questionId, voteSourceFrom.getValue(), voteScene.getValue());

        LiveSocketManager.INSTANCE.submitVote(questionId, voteType, true, options, questionDescription
                , voteScene, mVoteSourceFrom, new LiveSocketManager.SocketCallback() {
            @Override
            public void onRequestReady(@Nullable RequestPackage requestPackage) {

            }

            @Override
            public void onResponse(@Nullable MsgType type, @Nullable Message<?, ?> message, @Nullable MsgPackage requestPackage) {
                final Activity activity = getActivity();
                if (activity != null && voteFeatureObserver != null) {
                    activity.runOnUiThread(() -> {
                        voteFeatureObserver.processSubmitResponse(message);
                    });
                }
            }
        });
    }

    @Override
    public void onVoteClose() {
        removeVoteView();
    }

    /**
     * Does nothing unless the question has at least one right option and parent has a context, so
     * surveys and ungraded questions, whose rightOptions stays empty, never show a reward.
     */
    public void showVoteScoreRewardView(final ResponseMessage.VoteSubmitRes response, final int goldCount, final int xpCount, final int eleCount) {
        if (this.rightOptions != null && this.rightOptions.size() > 0 && this.parent != null && this.parent.getContext() != null) {
            final VoteRewardData data = RewardDataBuilder.vote(this.parent.getContext());
            data.setQuestionId(questionId);
            data.setRewardCount(goldCount);
            data.setPetCount(xpCount);
            data.setEnergyCount(eleCount);
            data.setMyAnswer(myOptions);
            data.setRight(voteIsRight);
            data.setBelongContinueRight(isBelongContinueRight);
            data.setRightAnswer(rightOptions);

            LiveLog.d("passcard", "showVoteScoreRewardView");

            CourseMessageDispatch.withNotify()
                    .sendMessage(RewardObserver.NotifyRewardViewShow.class, data);

            ResponseMessage.VoteSubmitRes submitRes = response;
            if (submitRes != null) {
                VoteType submitType = submitRes.type;
                // The TotalRightNotify check only runs for the three graded choice types. Because
                // remove comes before the voteIsRight test, a wrong answer still uses up the
                // cached id; for other types the id stays cached.
                if ((VoteType.SIGNLE_RIGHT_FOUR_CHOICE == submitType
                        || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == submitType
                        || VoteType.MULTIPLE_CHOICE == submitType) && mCacheTotalRight.remove(questionId) && voteIsRight) {
                    CourseMessageDispatch.withNotify()
                            .sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoteFeature.class.getSimpleName()));
                }
            }

            // Marks this question id as handled in shared preferences and clears the
            // continue-right flag, so the next reward does not inherit it.
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(questionId, true);
            this.isBelongContinueRight = false;
        }
    }


    /**
     * The reward view is closed through a notify message rather than by a direct reference, so it
     * works even when no reward view is showing.
     */
    private void dismissVoteScoreRewardView() {
        CourseMessageDispatch.withNotify()
                .sendEmptyMessage(RewardObserver.NotifyRewardViewDismiss.class);
    }


    @Override
    public void initialFeature(ViewGroup parent) {
        // The superclass must set up parent before the observers are bound. Starting a vote then
        // pushes out the listed features that cannot be on screen at the same time.
        super.initialFeature(parent);
        this.voteFeatureObserver = new VoteFeatureObserver(this);
        bingingObserverHandler(voteFeatureObserver);
        final CourseCommonSessionObserver observer = new CourseCommonSessionObserver(this);
        bingingObserverHandler(observer);

        this.exclusiveFeature(FeatureEnum.SPEECH_RECOGNIZER
                , FeatureEnum.STAR_ANSWER_LINE_BOARD
                , FeatureEnum.RECOMMEND_BOARD
                , FeatureEnum.ANSWER_PANEL
                , FeatureEnum.CLICKER);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOTE_BOARD;
    }


    /**
     * Handles the older start broadcast. It always resets the views and state, records the
     * total-right flag even for surveys, and then returns early for NO_RIGHT_SURVEY; showSurvyView
     * builds that kind of view instead.
     */
    public void showVoteView(ResponseMessage.VoteStartBroadcast broadcast) {
        removeVoteView();

        dismissVoteScoreRewardView();
        // After dismissFeatureView these lists are null, so the clear is skipped; rightOptions is
        // rebuilt further down, and myOptions stays null until the next submit.
        if (this.rightOptions != null) {
            this.rightOptions.clear();
        }

        if (this.myOptions != null) {
            this.myOptions.clear();
        }

        mVoteSourceFrom = null;

        // An id is added again on every flagged broadcast, including a repeat of the same
        // question, and one reward removes only one copy.
        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)) {
            mCacheTotalRight.add(broadcast.question_id);
        }

        // 问卷题不走答题逻辑
        if (VoteType.NO_RIGHT_SURVEY.equals(VoteType.fromValue(broadcast.type))) {
            showSurvyView(broadcast);
            return;
        }

        mVoteSourceFrom = broadcast.vote_source_from;
        OpenClassVoteView view = new OpenClassVoteView(parent.getContext());
        view.setSubmitListener(this);
        view.build(broadcast);
        this.addView(view);
        view.updateViewLayout();
        voteView = view;

        this.rightOptions = getRightOptionsArray(broadcast.options_array);
        if (!TextUtils.isEmpty(broadcast.question_id)) {
            this.questionId = broadcast.question_id;
            this.isBelongContinueRight = CourseToolSupport.changeBooleanToBool(broadcast.belong_continue_right);
        }
    }

    /**
     * Handles the newer start broadcast. It recreates the answer lists if dismissFeatureView set
     * them to null, and builds either a survey view or a vote view.
     */
    public void showVoteView(ResponseMessage.VoteStartNewBroadcast broadcast) {
        removeVoteView();
        dismissVoteScoreRewardView();
        if (this.rightOptions == null) {
            this.rightOptions = new ArrayList<>();
        }

        if (this.myOptions == null) {
            this.myOptions = new ArrayList<>();
        }

        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)) {
            mCacheTotalRight.add(broadcast.question_id);
        }

        this.rightOptions.clear();
        this.myOptions.clear();
        mVoteSourceFrom = broadcast.vote_source_from;
        // For surveys rightOptions stays empty, which later stops showVoteScoreRewardView from
        // showing anything.
        if (VoteType.NO_RIGHT_SURVEY.equals(broadcast.type)) {
            // 问卷视图
            OpenClassVoteInvestigationView view = new OpenClassVoteInvestigationView(parent.getContext());
            view.setInvestigationListener(this);
            view.build(broadcast.question_id, broadcast.teacher_id, broadcast.type, broadcast.vote_description, broadcast.options_array, broadcast.vote_source_from, broadcast.vote_scene_type);
            voteView = view;
        } else {
            // 非问卷视图
            if (!LiveCourseGlobalConfig.isThreeScreen() || !LiveCourseGlobalConfig.isLiving()) {
                OpenClassVoteView view = new OpenClassVoteView(this.parent.getContext());
                view.setSubmitListener(this);
                view.build(broadcast);
                voteView = view;
            }
            this.rightOptions = getRightOptionsArray(broadcast.options_array);
            if (!TextUtils.isEmpty(broadcast.question_id)) {
                this.questionId = broadcast.question_id;
                this.isBelongContinueRight = CourseToolSupport.changeBooleanToBool(broadcast.belong_continue_right);
            }
        }

        if (voteView != null) {
            this.addView(voteView);
            voteView.updateViewLayout();
        }
    }

    /**
     * Returns the names of options whose is_right is true, in broadcast order. For example,
     * A(false), B(true), C(true) gives [B, C]. An empty list gives an empty result, and a null
     * list throws.
     */
    public List<String> getRightOptionsArray(List<VoteOption> optionsLists) {
        List<String> options = new ArrayList<>();
        List<VoteOption> optionsList = new ArrayList<>();
        for (VoteOption option : optionsLists) {
            optionsList.add(option);
        }
        for (VoteOption option : optionsList) {
            boolean isRight = CourseToolSupport.changeBooleanToBool(option.is_right);
            if (isRight) {
                options.add(option.option_name);
            }
        }
        return options;
    }

    public void updateForPKStart(boolean pkStart) {
        isPKStarted = pkStart;
    }

    /**
     * While a PK runs, the ranking is only stored; only the latest list is kept until
     * showStarOfAnswerView() is called.
     */
    public void showStarOfAnswerView(List<ResponseMessage.VoteUserRank> users) {
        if (isPKStarted) {
            mTempForPK = users;
        } else {
            showStarOfAnswerViewLater(users);
        }
    }

    private void showStarOfAnswerViewLater(List<ResponseMessage.VoteUserRank> users) {
        dismissStarOfAnswerView();
    }

    /**
     * Releases IFVView resources before detaching, so nothing stays bound after removal.
     */
    public void removeSpecificView(@NonNull ViewGroup viewGroup) {
        if (viewGroup instanceof IFVView) {
            ((IFVView) viewGroup).release();
        }
        removeView(viewGroup);
    }

    /**
     * Iterates over a copy of currents so that removeView can change the live list during the
     * loop. Only IFVView children are removed here, and voteView is released separately
     * afterwards.
     */
    public void removeVoteView() {
        List<ViewGroup> cpViews = new ArrayList<>(currents);
        for (ViewGroup viewGroup : cpViews) {
            if (viewGroup instanceof IFVView) {
                ((IFVView) viewGroup).release();
                removeView(viewGroup);
            }
        }
        cpViews.clear();

        if (voteView != null) {
            this.removeView(voteView);
            voteView.releaseView();
            voteView = null;
        }
    }

    /**
     * Any earlier error view is closed first, so only one is ever attached. The delayed task
     * closes this error view after 3000 ms only if it is still the current one.
     */
    public void showVoteErrorView() {
        dismissVoteErrorView();

        voteErrorView = new OpenClassVoteErrorView(parent.getContext());
        this.addView(voteErrorView);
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
     * Unlike the error view, updateViewLayout is not called here; it also closes itself after 3000
     * ms through the same null-safe dismiss.
     */
    public void showPlaybackVoteSuccessView() {
        dismissVoteSuccessView();
        voteSuccessView = new OpenClassVoteSuccessView(parent.getContext());
        this.addView(voteSuccessView);

        voteSuccessView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissVoteSuccessView();
            }
        }, 3000);
    }

    public void showSurvyView(ResponseMessage.VoteStartBroadcast broadcast) {
        removeVoteView();
        // 问卷视图
        OpenClassVoteInvestigationView view = new OpenClassVoteInvestigationView(parent.getContext());
        view.setInvestigationListener(this);
        // The older broadcast carries a raw type value, so it is converted with VoteType.fromValue
        // before building the survey.
        view.build(broadcast.question_id, broadcast.teacher_id, VoteType.fromValue(broadcast.type), broadcast.vote_description, broadcast.options_array, broadcast.vote_source_from, broadcast.vote_scene_type);
        voteView = view;
        this.addView(voteView);
        voteView.updateViewLayout();
    }


    /**
     * onDestroy runs before detaching, and the field is set to null, so repeated calls and the
     * delayed task do nothing after the first.
     */
    public void dismissVoteErrorView() {
        if (voteErrorView != null) {
            voteErrorView.onDestroy();
            this.removeView(voteErrorView);
            voteErrorView = null;
        }
    }

    public void dismissVoteSuccessView() {
        if (voteSuccessView != null) {
            voteSuccessView.onDestroy();
            this.removeView(voteSuccessView);
            voteSuccessView = null;
        }
    }

    @Override
    public void dismissStarOfAnswerView() {
        if (voteResultView != null) {
            voteResultView.onDestroy();
            this.removeView(voteResultView);
            voteResultView = null;
        }
    }

    public void exclus() {
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * Called when the PK ends, to replay a ranking that was held back; the cache is cleared so it
     * is replayed only once.
     */
    public void showStarOfAnswerView() {
        if (this.mTempForPK != null) {
            showStarOfAnswerViewLater(mTempForPK);
            this.mTempForPK = null;
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public VoteFeature(Context context, FeatureEnum type, int tabType) {
        super(context, type, tabType);
    }

    /**
     * When the teacher goes offline or the live stops, any open vote or survey view is removed.
     */
    @Override
    public void onCourseLocalStatusChange() {
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) ||
                LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            removeVoteView();
        }
    }
}
