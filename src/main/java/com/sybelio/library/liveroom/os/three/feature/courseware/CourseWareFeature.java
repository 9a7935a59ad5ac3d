/*
 * Runs one courseware exercise in a live room: it shows either an H5 question view or a voice game
 * view, keeps synchronized lists of the exercise's questions and the user's answers, and then
 * replaces the question view with a reward view. Each show method first calls
 * saveQuestionAndAnsweredData, which resets the lists, the totals and the graph caches. Answers
 * arrive from server history, from the H5 view's JSON (produceUserAnswerData) or from
 * addVoiceGameAnswer. showCourseWareReward attaches reward counts to an answer and opens
 * showRewardView after the last question. Voice recording reads a per-question graph and words
 * cache that startLoadGraph fills one question ahead. Dismissal releases the views and flushes the
 * count of answers that belong to the total-right tally.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware;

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
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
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
import com.sybelio.library.liveroom.os.three.feature.courseware.observer.CourseWareObserver;
import com.sybelio.library.liveroom.os.three.feature.courseware.timer.CourseLoadingCheckPlayerTimer;
import com.sybelio.library.liveroom.os.three.feature.courseware.voicegame.VoiceGameSmallClassView;
import com.sybelio.library.liveroom.os.three.feature.courseware.voicescore.ICourseVoice;
import com.sybelio.library.liveroom.os.three.feature.courseware.voicescore.VoiceCourseFactory;
import com.sybelio.library.liveroom.os.three.feature.newreward.LiveRoomQuestionResultView;
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder;
import com.sybelio.library.liveroom.os.three.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassVoteErrorView;
import com.sybelio.library.liveroom.os.three.feature.vote.view.OpenClassVoteSuccessView;
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;
import com.sybelio.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import annotations.Nullable;

/**
 * Observes the activity going to the background so that both the reward view and the question
 * views are torn down, and receives reward-view closes so the voice game duration can be posted.
 */
public class CourseWareFeature extends AbstractOpenFeature implements CourseActivityEnterbackgroundObserver, BaseRewardPopView.OnRewardViewClose {

	public static final String TAG = CourseWareFeature.class.getSimpleName();
	/**
	 * Created lazily by showCourseWareView and set to null by dismissCourseWareView, so every call
	 * through it is null-checked.
	 */
	private CourseWareView mCourseWareView;
	/**
	 * Created lazily by showVoiceGameView and set to null by dismissCourseWareView;
	 * reportCheckVoiceGame may use a separate instance instead of this one.
	 */
	private VoiceGameSmallClassView mVoiceGameView;
	/**
	 * The last data passed to a show or report method; resetCourseWareData sets it to null, and
	 * showVoiceGameReward does nothing while it is null.
	 */
	private CourseWareData mCourseWareData;
	/**
	 * Restarted on every showCourseWareView; a new timer replaces the old one instead of reusing
	 * it, and releaseFeature releases it.
	 */
	private CourseLoadingCheckPlayerTimer courseLoadingBeforeCheck;

	/**
	 * Restarted each time an existing courseware view is dismissed.
	 */
	private CourseLoadingCheckPlayerTimer courseLoadingAfterCheck;

	/**
	 * Questions of the current exercise, in question_index order; startLoadGraph and
	 * startVoiceRecord index straight into this list.
	 */
	List<CoursewareQuestion> mCourseQuestionList = Collections.synchronizedList(new ArrayList<CoursewareQuestion>());
	/**
	 * Holds at most one entry per question_index when the entry comes from produceUserAnswerData;
	 * server history and addVoiceGameAnswer append without checking for duplicates.
	 */
	List<AnswerQuestionBean> mUserAnswerList = Collections.synchronizedList(new ArrayList<AnswerQuestionBean>());

	/**
	 * Captured when the voice reward shows; onCloseView divides it by 1000, posts it and sets it
	 * back to 0.
	 */
	private Long mVoiceGameDuration = 0L;

	/**
	 * Overall result computed by produceUserRewardData; resetRewardCount sets it back to
	 * COURSEWARE_COMPLETE_OTHER.
	 */
	CoursewareCompleteLevel myLevel;

	/**
	 * Graph path for each question index, filled asynchronously by CourseVoiceGraphLoader; a
	 * non-empty entry makes startLoadGraph skip that index.
	 */
	private SparseArray<String> mGraphArray;
	/**
	 * Words data stored at the same index as the graph path, read by startVoiceRecord.
	 */
	private SparseArray<String> mWordsArray;

	private OpenClassVoteErrorView voteErrorView;
	private OpenClassVoteSuccessView voteSuccessView;

	private BaseObserverView mRewardView;

	/**
	 * True while a reward view belongs to the current exercise; loading new questions sets it back
	 * to false.
	 */
	private boolean isRewardShow = false;

	/**
	 * Set through setStopAnswerStatu; it lets showCourseWareReward open the reward view before the
	 * last question is answered.
	 */
	private boolean isStopCourseWare = false;

	/**
	 * Passed to both reward builders; resetCourseWareData sets it back to false.
	 */
	private boolean mBelongContinueRight = false;//普通题型默认未false

	/**
	 * 奖励数量
	 */
	int totalRewardCount = 0;
	/**
	 * produceUserRewardData adds to these totals and counters without zeroing them; only
	 * resetRewardCount zeroes them, and it runs whenever new questions are loaded.
	 */
	int totalPetCount = 0;
	int totalEnergyCount = 0;
	int rightCount = 0;
	int errorCount = 0;
	int partialRightCount = 0;

	/**
	 * Recorder made by VoiceCourseFactory; each startVoiceRecord replaces it, and stopVoiceRecord
	 * and releaseVoiceRecord act on the latest one.
	 */
	private ICourseVoice mCourseVoice;

	private CourseVoiceGraphLoader mCourseVoiceGraphLoader;
	/**
	 * Set only by showCourseWareView and cleared to "" by resetCourseWareData; it keys the reward
	 * view and the playback total-right store.
	 */
	private String mCourseWareExerciseId;

	/**
	 * Records that showVoiceGameView turned master full screen off, so that showVoiceGameReward
	 * turns it back on exactly once.
	 */
	private boolean mIsNeedReMaster = false;

	/**
	 * Incremented by saveTotalRightData; flushed and set to zero by accumulateTotalRight.
	 */
	private int totalRightCount = 0;

	public CourseWareFeature(Context context, FeatureEnum feature) {
		super(context, feature);
	}

	public CourseWareFeature(Context context, FeatureEnum feature, int mFeatureStatus) {
		super(context, feature, mFeatureStatus);
	}

	/**
	 * Registers the observers that route session events to this feature, and marks four other
	 * features as exclusive with it.
	 */
	@Override
	public void initialFeature(ViewGroup parentView) {
		super.initialFeature(parentView);
		bingingObserverHandler(new CourseWareObserver(this));
		bingingObserverHandler(new CourseCommonSessionObserver(this));

		exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.RECOMMEND_BOARD, FeatureEnum.CARD);
	}

	/**
	 * Releases both loading-check timers in addition to the base release, so neither keeps running
	 * after the feature is gone.
	 */
	@Override
	public void releaseFeature() {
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
	public FeatureEnum feature() {
		return FeatureEnum.COURSE_WARE;
	}

	public List<CoursewareQuestion> getCurrentQuestionList() {
		return mCourseQuestionList;
	}

	public List<AnswerQuestionBean> getUserAnswerListList() {
		return mUserAnswerList;
	}

	/**
	 * Falls back to COURSEWARE_COMPLETE_OTHER when no courseware view is showing.
	 */
	public CoursewareCompleteLevel getCourseResult() {
		if (mCourseWareView != null) {
			return mCourseWareView.getCourseResult();
		}

		return CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
	}

	/**
	 * Returns false when no courseware view is showing.
	 */
	public boolean getReportAnswerStatu() {
		if (mCourseWareView != null) {
			return mCourseWareView.getReportAnswerStatu();
		}
		return false;
	}

	/**
	 * Shows nothing when the activity is no longer valid; the toast always uses the
	 * voice-permission-denied icon.
	 */
	private void showToast(String toast) {
		Activity activity = getActivity();
		if (SystemUtil.isActivityInviladate(activity)) {
			return;
		}
		LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, toast, 1, true).show();
	}

	public void audioPermissionFail() {
		if (mVoiceGameView != null) {
			mVoiceGameView.audioPermissionFail();
		}
	}
	
	/**
	 * 显示课件界面
	 */
	public void showCourseWareView(final CourseWareData courseWareData, Boolean needShowCourseWareView) {
		// An existing view is reused; a new one is created only while the feature is attached to a
		// parent.
		if (parent != null && mCourseWareView == null) {
			mCourseWareView = new CourseWareView(parent, parent.getContext());
		}

		// Clears the old questions, answers, totals and graph caches, and starts loading the graph
		// for question 0 before the view is shown.
		saveQuestionAndAnsweredData(courseWareData.courseware_questions, courseWareData.answered_questions);

		mCourseWareData = courseWareData;

		// Removing before adding lets a reused view be shown again without being added twice.
		removeView(mCourseWareView);

		addView(mCourseWareView);

		mCourseWareView.showCourseWareView(courseWareData);
		// The before-check timer starts after the view is asked to show, and a new timer replaces
		// any that is still running.
		startLoadBeforeCheck();
		// Clears the stop and reward flags for the new exercise, and marks courseware as shown and
		// being answered in the global live info.
		isStopCourseWare = false;
		isRewardShow = false;
		LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = true;
		LiveCourseGlobalConfig.LIVE_INFO.setCourseWareAnswer(true);
		mCourseWareExerciseId = courseWareData.courseware_exercise_id;
	}

	/**
	 * 展现语音测评界面
	 */
	public void showVoiceGameView(final CourseWareData courseWareData, Boolean needShowCourseWareView) {

		// Does nothing without a parent, so no exercise state is reset in that case.
		if (parent == null) {
			return;
		}

		// Removes any reward view left from an earlier question before the game view goes up.
		dismissRewardView();

		// Removes pending copies of message 103 before sending it, so only one copy stays queued.
		CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.ASK_IMMERSIVE);
		CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_IMMERSIVE);

		// The game is shown with master full screen off; the flag makes showVoiceGameReward
		// restore full screen later.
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

	public void setBelongContinueRight(boolean belongContinueRight) {
		mBelongContinueRight = belongContinueRight;
	}

	public boolean isShowRewardView() {
		return isRewardShow;
	}

	/**
	 * Marks the reward as shown without building a reward view.
	 */
	public void hasRewardShow() {
		isRewardShow = true;
	}

	/**
	 * 答题成功后需要展示的界面
	 *
	 * @param rewardCount
	 *            奖励目标
	 * @param petCount
	 *            宠物粮食
	 * @param questionIndex
	 *            当前题目的索引
	 */
	public void showCourseWareReward(int rewardCount, int petCount, int energyCount, int questionIndex) {
		// Does nothing in old playback, where saveQuestionAndAnsweredData never filled the lists.
		if (LiveCourseGlobalConfig.isOldPlayback()) {
			return;
		}

		// Preloads the graph for the next question; an index past the end is ignored by
		// startLoadGraph, so calling this on the last question is harmless.
		startLoadGraph(questionIndex + 1);

		if (mUserAnswerList == null) {
			return;
		}
		// Writes the counts into the first answer that has this index; if no answer was recorded
		// for the question, the counts are dropped.
		for (int i = 0; i < mUserAnswerList.size(); i++) {
			if (mUserAnswerList.get(i).question_index == questionIndex) {

				mUserAnswerList.get(i).rewardCount = rewardCount;
				mUserAnswerList.get(i).petCount = petCount;
				mUserAnswerList.get(i).energyCount = energyCount;

				break;
			}
		}

		// Copies are needed because showRewardView clears the live lists before refilling them
		// from its arguments; passing the live lists would leave them empty.
		List<CoursewareQuestion> questionListClone = Collections.synchronizedList(new ArrayList<CoursewareQuestion>());
		questionListClone.addAll(0, mCourseQuestionList);

		List<AnswerQuestionBean> answerListClone = Collections.synchronizedList(new ArrayList<AnswerQuestionBean>());
		answerListClone.addAll(0, mUserAnswerList);
		// 最后一题
		int questionSize = mCourseQuestionList.size();
		// Example with 5 questions: index 4 opens the reward view; index 2 opens it only after
		// answering was stopped. With a single question, index 0 always counts as the last one.
		if (questionIndex == questionSize - 1 || (questionSize > 1 && isStopCourseWare)) {
			showRewardView(true, questionListClone, answerListClone);
		}
	}

	/**
	 * Order matters here: the old reward view is removed; the method returns without a courseware
	 * view; the lists are optionally replaced; totals are computed; the courseware view is
	 * dismissed; and the reward view is built last.
	 */
	public void showRewardView(boolean needResetCourseware, List<CoursewareQuestion> questionList, List<AnswerQuestionBean> answerList) {

		if (LiveCourseGlobalConfig.isOldPlayback()) {
			return;
		}

		dismissRewardView();

		if (mCourseWareView == null) {
			return;
		}
		isRewardShow = true;

		if (needResetCourseware) {
			mCourseQuestionList.clear();
			mCourseQuestionList.addAll(0, questionList);

			mUserAnswerList.clear();
			mUserAnswerList.addAll(0, answerList);
		}

		// Totals and myLevel must be computed before the builder reads them below.
		produceUserRewardData();

		dismissCourseWareView();

		View v = parent;

		if (v == null) {
			return;
		}

		// The builder receives the live lists, not copies, so later clears of those lists affect
		// the same objects.
		mRewardView = RewardDataBuilder.courseWare(v.getContext())
				.questionId(mCourseWareExerciseId)
				.rewardCount(totalRewardCount)
				.petCount(totalPetCount)
				.energyCount(totalEnergyCount)
				.completeLevel(myLevel)
				.questionList(mCourseQuestionList)
				.userAnswerList(mUserAnswerList)
				.belongContinueRight(mBelongContinueRight)
				.rewardViewClose(this)
				.build();

		if (mRewardView != null) {
			addView(mRewardView);
		}
	}

	/**
	 * Records the praise flag for this exercise when praiseCount is positive, and restores master
	 * full screen if showVoiceGameView turned it off.
	 */
	public void showVoiceGameReward(int rewardCount, int petCount, int energyCount, boolean isRight, int praiseCount) {
		if (parent == null || mCourseWareData == null) {
			return;
		}
		if (praiseCount > 0) {
			PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(mCourseWareData.courseware_exercise_id, "answer"), true);
		}
		if (mIsNeedReMaster) {
			LiveCourseGlobalConfig.switchMasterFullScreen(true);
			mIsNeedReMaster = false;
		}
		if (mVoiceGameView != null) {
			// The duration must be read here, because dismissCourseWareView below releases the
			// game view and sets it to null.
			mVoiceGameDuration = mVoiceGameView.getVoiceGameDuration();
		}
		dismissRewardView();

		dismissCourseWareView();

		LiveRoomQuestionResultView voiceScoreView = RewardDataBuilder.voiceGame(parent.getContext())
				.questionId(mCourseWareData.courseware_exercise_id)
				.rewardCount(rewardCount)
				.petCount(petCount)
				.energyCount(energyCount)
				.isRight(isRight)
				.belongContinueRight(mBelongContinueRight)
				.rewardViewClose(this)
				.build();
		mRewardView = voiceScoreView;

		if (mRewardView != null) {
			addView(mRewardView);
		}

		// Logs the start of the voice answer page with the exercise id, the live id and the reward
		// count.
		LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_ANSWER_PAGE_START", mCourseWareData.courseware_exercise_id,
				LiveCourseGlobalConfig.COURSE_DATA.liveId, rewardCount);
	}

	/**
	 * Zeroes all totals and counters so that the next produceUserRewardData starts from nothing.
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
	 * 计算该道题目的结果
	 */
	private void produceUserRewardData() {
		// Sums the per-answer rewards and counts each level; answers with any other level add
		// rewards but count in no level.
		for (int i = 0; i < mUserAnswerList.size(); i++) {

			totalRewardCount += mUserAnswerList.get(i).rewardCount;
			totalPetCount += mUserAnswerList.get(i).petCount;
			totalEnergyCount += mUserAnswerList.get(i).energyCount;

			if (mUserAnswerList.get(i).complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
				rightCount++;
			} else if (mUserAnswerList.get(i).complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG) {
				errorCount++;
			} else if (mUserAnswerList.get(i).complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
				partialRightCount++;
			}
		}

		// Example with 3 questions: answers ALL_RIGHT and PARTIAL_RIGHT give rightCount 1 and
		// partialRightCount 1, so the level is PARTIAL_RIGHT. With no questions at all, rightCount
		// 0 equals size 0, so the level is ALL_RIGHT.
		if (rightCount == mCourseQuestionList.size()) {
			myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT;
		} else if (errorCount == mCourseQuestionList.size()) {
			myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG;
		} else if (partialRightCount > 0 || rightCount > 0) {
			myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT;
		} else {
			// Reached when there are no right or partial answers but fewer wrong answers than
			// questions, for example when some questions are unanswered.
			myLevel = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG;
		}
	}

	/**
	 * 加载进入之后session返回的数据
	 */
	private void saveQuestionAndAnsweredData(List<CoursewareQuestion> list, List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answeredlist) {
		// In old playback the lists keep their previous contents.
		if (LiveCourseGlobalConfig.isOldPlayback()) {
			return;
		}
		mCourseQuestionList.clear();
		mUserAnswerList.clear();

		if (mCourseWareView != null) {
			mCourseWareView.clearVoiceAddrList();
		}
		isRewardShow = false;
		resetRewardCount();
		mCourseQuestionList.addAll(0, list);

		// Any running graph load is stopped and the graph caches are cleared before question 0 is
		// loaded, so paths from the previous exercise are never used for the new one.
		stopGraph();
		if (mGraphArray != null) {
			mGraphArray.clear();
		}
		if (mWordsArray != null) {
			mWordsArray.clear();
		}
		startLoadGraph(0);

		if (answeredlist == null || answeredlist.size() == 0) {
			return;
		}
		// Turns server answer history into beans; energyCount, question_type and submit_type are
		// not set from history.
		for (int i = 0; i < answeredlist.size(); i++) {
			CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer answer = answeredlist.get(i);
			AnswerQuestionBean bean = new AnswerQuestionBean();
			bean.question_index = CourseToolSupport.changeIntegerToInt(answer.question_index);
			bean.complete_level = answer.complete_level;
			bean.user_answer = answer.courseware_exercise_answers;
			bean.rewardCount = CourseToolSupport.changeIntegerToInt(answer.reward_count);
			bean.petCount = CourseToolSupport.changeIntegerToInt(answer.pet_reward_cout);
			mUserAnswerList.add(bean);
		}
	}

	public void produceUserAnswerData() {
		if (LiveCourseGlobalConfig.isOldPlayback()) {
			return;
		}
		// Reads the H5 answer JSON; nothing is recorded when there is no view or the JSON is
		// empty.
		String getH5AnswerResultJson = mCourseWareView != null ? mCourseWareView.getH5AnswerResultJson() : null;

		if (mCourseWareView != null && !TextUtils.isEmpty(getH5AnswerResultJson)) {
			LiveCourseWareInfo getH5ANswerResult = GsonUtils.getGsson().fromJson(getH5AnswerResultJson, LiveCourseWareInfo.class);

			// 判断改用答案是否已经记录了 防止重复
			for (int i = 0; i < mUserAnswerList.size(); i++) {
				if (mUserAnswerList.get(i).question_index == getH5ANswerResult.getQuestion_index()) {
					return;
				}
			}

			AnswerQuestionBean mCourseWareBean = new AnswerQuestionBean();
			mCourseWareBean.question_index = getH5ANswerResult.getQuestion_index();
			mCourseWareBean.complete_level = CoursewareCompleteLevel.fromValue(getH5ANswerResult.getComplete_level());
			mCourseWareBean.user_answer = getH5ANswerResult.getUser_answer();
			mCourseWareBean.question_type = getH5ANswerResult.getQuestion_type();
			mCourseWareBean.submit_type = getH5ANswerResult.getSubmit_type();
			mUserAnswerList.add(mCourseWareBean);
		}
	}

	/**
	 * Appends without the duplicate check that produceUserAnswerData applies.
	 */
	public void addVoiceGameAnswer(AnswerQuestionBean mCourseWareBean) {
		mUserAnswerList.add(mCourseWareBean);
	}

	public void setStopAnswerStatu(boolean status) {
		isStopCourseWare = status;
	}

	//对方做完这道题目后的结果
	public void onReceiveVoiceGameRead(List<VoiceGameAnswer> data) {
		// Forwards other users' results only while a game view exists.
		if (mVoiceGameView != null) {
			mVoiceGameView.onReceiveOthersRead(data);
		}
	}

	public void reportCheckVoiceGame(CourseWareData courseWareData) {

		this.mCourseWareData = courseWareData;

		// Uses the stored game view when there is one; otherwise it uses a new instance that is
		// neither stored nor added to the layout. That instance is resumed with the check result
		// and then asked to report.
		CheckVoiceGameRes checkVoiceGameRes = courseWareData.checkVoiceGameRes;
		if (parent == null) {
			return;
		}
		VoiceGameSmallClassView mVoiceGameViewx = null;
		if (this.mVoiceGameView == null) {
			mVoiceGameViewx = new VoiceGameSmallClassView(parent.getContext());
		} else {
			mVoiceGameViewx = this.mVoiceGameView;
		}

		mVoiceGameViewx.resumeGame(checkVoiceGameRes);
		mVoiceGameViewx.setCourseData(courseWareData);
		mVoiceGameViewx.reportGameResult("");
	}

	public void reportStopVoiceGame() {
		if (mVoiceGameView != null) {
			// Ends the running game, if any, through gameEnd(false, true).
			mVoiceGameView.gameEnd(false, true);
		}
	}

	public void reportResultToJs() {
		if (mCourseWareView != null) {
			mCourseWareView.reportResultToJs();
		}
	}

	/**
	 * 课件消失
	 */
	public void dismissCourseWareView() {
		// 确保onrelase 中能获取到 課件的状态为未显示
		if (mCourseWareView != null) {
			// Message 2001 is sent before the view is dismissed. The view is then dismissed,
			// removed, released and set to null, and the after-check timer starts only when a
			// courseware view actually existed.
			CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
			mCourseWareView.dismissCourseWareView();
			removeView(mCourseWareView);
			mCourseWareView.onReleaseAll();
			mCourseWareView = null;
			startLoadAfterCheck();
		}

		if (mVoiceGameView != null) {
			// The game view is released before it is removed and set to null.
			mVoiceGameView.release();
			removeView(mVoiceGameView);
			mVoiceGameView = null;
		}
		// Runs on every dismissal, even when neither view existed, so the counted total-right
		// answers are always flushed here.
		accumulateTotalRight();
	}

	public void dismissRewardView() {
		if (mRewardView != null && mRewardView != null) {
			// Errors during removal are printed and swallowed; in that case mRewardView keeps its
			// old value.
			try {
				removeView(mRewardView);

				mRewardView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setFinishView(long sec) {
		if (mCourseWareView != null) {
			mCourseWareView.setFinishView(sec);
		}
	}

	public void nativeKeyboardShow(boolean show){
		if (mCourseWareView != null){
			mCourseWareView.nativeKeyboardShow(show);
		}
	}
	
	public CourseWareData getCourseWareData(){
		return mCourseWareData;
	}

	@Override
	public void dismissFeatureView(boolean fullDelete) {

		// Releases the views without removing them or setting them to null, then clears the
		// exercise data and stops any recording before the base dismissal.
		if (mCourseWareView != null) {
			mCourseWareView.onReleaseAll();
		}
		if (mVoiceGameView != null) {
			mVoiceGameView.release();
		}

		resetCourseWareData();
		releaseVoiceRecord();
		super.dismissFeatureView(fullDelete);
	}

	public void resetCourseWareData() {
		// Does not reset the reward totals or the graph caches; the next
		// saveQuestionAndAnsweredData resets those.
		mCourseQuestionList.clear();
		mUserAnswerList.clear();
		mCourseWareExerciseId = "";
		mBelongContinueRight = false;
		mCourseWareData = null;
		LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = false;
		LiveCourseGlobalConfig.LIVE_INFO.setCourseWareAnswer(false);
	}

	@Override
	public void onCloseView(BaseObserverView view, @Nullable String categories) {
		// Example: a duration of 45000 is sent as 45. It is then set to 0, so a later close does
		// not send it again.
		dismissRewardView();
		if (mVoiceGameDuration > 0) {
			CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(mVoiceGameDuration / 1000));
			mVoiceGameDuration = 0L;
		}
	}

	public void releaseVoiceRecord() {
		if (mCourseVoice != null) {
			mCourseVoice.releaseVoice();
		}
	}

	@Override
	public void onActivityEnterBackground(CourseActivityLayoutData layoutData) {
		// Outside old playback, going to the background removes the reward view and the question
		// views.
		if (LiveCourseGlobalConfig.isOldPlayback()) {
			return;
		}

		dismissRewardView();
		dismissCourseWareView();
		releaseVoiceRecord();
		stopGraph();
	}

	public void onJSPageLoadFinished() {
		if (mCourseWareView != null) {
			mCourseWareView.onLoadJSPageFinished();
		}
	}

	/**
	 * Loads the graph and words only for SPEAKING_TREE and AUDIO_MULTIPLE questions that have a
	 * read_words_compute_addr. Example: with 3 questions, index 3 returns early because 3 > 2.
	 */
	private void startLoadGraph(final int index) {
		if (mGraphArray == null) {
			mGraphArray = new SparseArray<>();
		}

		if (mWordsArray == null) {
			mWordsArray = new SparseArray<>();
		}

		// The cache is checked first, so an index already loaded is never fetched again.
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

		if (TextUtils.equals(question.question_type, "SPEAKING_TREE") || TextUtils.equals(question.question_type, "AUDIO_MULTIPLE")) {
			CoursewareQuestion.QuestionData questionData = question.question_data;
			if (questionData == null) {
				return;
			}
			if (TextUtils.isEmpty(questionData.read_words_compute_addr)) {
				return;
			}
			LiveLog.d(TAG, "startLoadGraph: " + questionData.read_words_compute_addr);
			// Only one loader runs at a time; starting another cancels one that has not finished,
			// and the cancelled index is left empty.
			stopGraph();
			mCourseVoiceGraphLoader = new CourseVoiceGraphLoader(questionData.read_words_compute_addr, new CourseVoiceGraphLoader.Callback() {
				@Override
				public void finished(@Nullable String path, String data, boolean isHit,@Nullable String from) {
					// The callback stores results under the index captured when loading started; a
					// null path counts as empty, so that index will be loaded again.
					mGraphArray.put(index, path);
					mWordsArray.put(index, data);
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
	 * Replaces any running before-check timer with a new one.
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

	/**
	 * Accepts only types 1 and 2. It parses the answer JSON, checks the activity and the
	 * microphone permission, then hands the cached graph and words for the question to a new
	 * recorder.
	 */
	public void startVoiceRecord(int type, String data) {
		LiveLog.d(TAG, "startVoiceRecord: type: " + type + " data: " + data);
		if (type != 1 && type != 2) {
			LiveLog.d(TAG, "undefined voice record type");
			return;
		}
		final LiveCourseWareInfo gameInfo = GsonUtils.getGsson().fromJson(data, LiveCourseWareInfo.class);

		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (!OpenClassPermissionsDispatcher.hasSelfPermissions(getActivity(), OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
			// Without the permission, the JS record button is reset and the permission dialog is
			// shown instead of recording.
			if (mCourseWareView != null) {
				mCourseWareView.reportResultToJs("recordButtonReset", "");
			}
			getMICPermssionDialog().show();
			return;
		}

		if (mCourseQuestionList == null || mCourseQuestionList.size() == 0) {
			return;
		}
		mCourseVoice = VoiceCourseFactory.createVoiceCourse(type);
		// SparseArray.get returns null for an index that has not been loaded, so path and words
		// may be null here.
		String path = mGraphArray != null ? mGraphArray.get(gameInfo.getQuestion_index()) : "";
		String words = mWordsArray != null ? mWordsArray.get(gameInfo.getQuestion_index()) : "";

		if (mCourseVoice != null) {
			mCourseVoice.startVoice(gameInfo, mCourseQuestionList, path, words, new ICourseVoice.OnVoiceCallBack() {
				@Override
				public void onHandleCourse(final CourseVoiceAnswer answer) {
					// The callbacks switch to the UI thread and check the courseware view again,
					// because it may have been dismissed while recording.
					if (CourseWareFeature.this.getActivity() != null) {
						CourseWareFeature.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mCourseWareView != null) {
									mCourseWareView.courseVoiceCallback(answer);
								}
							}
						});
					}
				}

				@Override
				public void showVoiceToast(final String toast) {
					if (CourseWareFeature.this.getActivity() != null) {
						CourseWareFeature.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mCourseWareView != null) {
									mCourseWareView.reportResultToJs("recordButtonReset", "");
								}
								showToast(toast);
							}
						});
					}
				}

				@Override
				public void showVoiceTip(final int voiceState) {
					if (CourseWareFeature.this.getActivity() != null) {
						CourseWareFeature.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mCourseWareView != null) {
									mCourseWareView.showTip(voiceState);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 结束录音
	 */
	public void stopVoiceRecord() {
		// Stops the latest recorder, if one was created.
		if (mCourseVoice != null) {
			mCourseVoice.stopVoice();
		}
	}

	/**
	 * Builds a single-button dialog whose click asks for the microphone permission again, unless
	 * the activity is no longer valid, and then closes the dialog.
	 */
	private LiveCommonDialog getMICPermssionDialog() {
		final Activity activity = getActivity();
		LiveCommonDialog dialog = new LiveCommonDialog(activity, R.style.dialog,
				activity.getResources().getString(R.string.live_os_three_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				if (SystemUtil.isActivityInviladate(activity)) {
					return;
				}
				OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("好的");
		dialog.setIsSingleBtn(true);
		dialog.setBtnVisiable(View.VISIBLE, View.GONE);
		return dialog;
	}

	public void dismissVoteErrorView() {
		if (voteErrorView != null) {
			voteErrorView.onDestroy();
			removeView(voteErrorView);
			voteErrorView = null;
		}
	}

	public void showVoteErrorView() {
		// Replaces any error view still showing; after 3000 ms it removes the view and then posts
		// async message 70012.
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
		}, 3000L);
	}

	public void dismissVoteSuccessView() {
		if (voteSuccessView != null) {
			voteSuccessView.onDestroy();
			removeView(voteSuccessView);
			voteSuccessView = null;
		}
	}

	public void showPlaybackAnswerSuccessView() {
		// Replaces any success view still showing and removes it after 3000 ms, without posting a
		// message.
		dismissVoteSuccessView();
		voteSuccessView = new OpenClassVoteSuccessView(parent.getContext());
		addView(voteSuccessView);
		voteSuccessView.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissVoteSuccessView();
			}
		}, 3000L);
	}

	public void saveTotalRightData(ResponseMessage.CoursewareQuestionReportRes msg) {
		// Boolean.TRUE.equals treats a null flag as false, so only answers marked both right and
		// belonging to the total-right tally are counted.
		if (msg != null && Boolean.TRUE.equals(msg.is_right) && Boolean.TRUE.equals(msg.belong_total_right)) {
			totalRightCount++;
		}
	}

	public void accumulateTotalRight() {
		// Example: with 2 counted answers, playback stores 2 under the exercise id, the notify
		// message carries 2, and the count goes back to 0 so a later dismissal does not send it
		// again.
		if (totalRightCount > 0) {
			if (LiveCourseGlobalConfig.isPlayback()) {
				//回放期间 保存总答对 上课期间 直接上传
				LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.store(mCourseWareExerciseId,totalRightCount);
			}
			CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(CourseWareFeature.class.getSimpleName(), totalRightCount));
			totalRightCount = 0;
		}
	}

}
