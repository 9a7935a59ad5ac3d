/*
 * Shows an answer-result reward popup for several kinds of classroom activity: courseware
 * exercises, examinations, pen tasks, voice scoring and votes. Each show method fills in the
 * reward count text, picks the result icon and background, and either keeps the per-question
 * answer list or switches to a fixed-size layout without it. Most paths end in showView or repeat
 * its tail: they post event 70013, optionally start a pet animation, and schedule delayedClose.
 * The close button and the delayed close run the same steps: notify the listener, tear down the
 * animations and post event 70012. init must run before any show method, because every view field
 * is bound there.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.three.feature.courseware.AnswerQuestionBean;
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.PassCardNoticeView;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.CourseWareRewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.ExaminationRewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.PenRewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoiceScoreRewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoteRewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.three.feature.voicescore.callback.IVoiceScoreRewardPopFV;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the voice-score reward popup through IVoiceScoreRewardPopFV, giving getView() as itself
 * and getQuestionId() as the id stored by showVoiceScoreReward.
 */
public class OpenClassNewRewardView extends BaseObserverView implements View.OnClickListener, IVoiceScoreRewardPopFV {

    /**
     * Receives onCloseView with this view and mQuestionId from both close paths; a null listener
     * just skips the notification.
     */
    private BaseRewardPopView.OnRewardViewClose listener;
    private ImageView iv_btn_close;
    /**
     * petSmile and petCry are filled only by the asynchronous decode callbacks in
     * showPetSmileAnima and showPetCryAnima, and emptied by dismissSvgaView.
     */
    private SVGAImageView petSmile;
    private SVGAImageView petCry;

    private ImageView iv_reward_bg;//奖励图标的背景

    private ImageView iv_reward_wrong_bg;

    private ImageView iv_reward_answer;//奖励图标

    private TextView iv_star_reward;

    private TextView tv_abu_score;

    private View line;

    private TextView tv_title_number;//第几道题目

    private TextView tv_right_answer;//正确答案

    private TextView tv_my_answer;//我的答案

    private FrameLayout flSvga;

    private RelativeLayout root;

    private RelativeLayout rl_dlg;

    private LinearLayout ll_title;

    private NestedScrollView nestedscroll;

    private RelativeLayout llRecycleview;

    private MaxHeightRecyclerView mRecycleView;

    /**
     * Reused by every list-building show method: it is cleared and refilled each time, and the
     * same instance is handed to mAdapter.setList.
     */
    private ArrayList<RewardAnswerItem> mDataList = new ArrayList<>();

    private NewUserRewardViewAdapter mAdapter;
    /**
     * Scratch field that holds the row being built; it is replaced with a new RewardAnswerItem for
     * each row.
     */
    private RewardAnswerItem mdataItem;

    private List<AnswerQuestionBean> myAnswer;//我的答案
    private List<CoursewareQuestion> rightAnswer;//正确答案
    private CoursewareCompleteLevel level;//答案对错情况：全对，部分对，全错
    private PassCardNoticeView mPassCardNoticeView;

    /**
     * 语音评分题目id
     */
    private String mQuestionId = null;

    public OpenClassNewRewardView(Context context) {
        super(context);
    }

    /**
     * The pending close that delayedClose scheduled, or null; onDestroy cancels it.
     */
    private Runnable mDelayedClose;

    /**
     * Runs the same close sequence as the close button, 5000 ms after scheduling, through the
     * view's own message queue. A popup closed before then (by its button, or replaced by a newer
     * one) is destroyed, which cancels it, so the listener is not notified a second time.
     */
    private void delayedClose() {
        mDelayedClose = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCloseView(OpenClassNewRewardView.this, mQuestionId);
                }
                dismissSvgaView();
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
            }
        };
        postDelayed(mDelayedClose, 5000);
    }

    /**
     * Stops both animations, drops their drawables and hides the SVGA container and the score
     * text. The null checks cover only the two SVGA views; flSvga and tv_abu_score are
     * dereferenced directly, so this must not run before init.
     */
    public void dismissSvgaView() {
        if (petSmile != null) {
            petSmile.stopAnimation();
            petSmile.setImageDrawable(null);
            petSmile.setVisibility(View.GONE);
        }
        if (petCry != null) {
            petCry.stopAnimation();
            petCry.setImageDrawable(null);
            petCry.setVisibility(View.GONE);
        }
        flSvga.setVisibility(View.GONE);
        tv_abu_score.setVisibility(View.GONE);
    }

    @Override
    public String getQuestionId() {
        return mQuestionId;
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    /**
     * Inflates the layout with attachToRoot true, so the later findViewById calls search this
     * view's own new children. The root background is mutated before its alpha is set to 180 of
     * 255, so the change stays off other views that share the same drawable state.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_three_ll_new_seastar_reward_dlg, this, true);
        root = findViewById(R.id.root);
        iv_reward_bg = (ImageView) findViewById(R.id.iv_reward_bg);
        iv_reward_wrong_bg = findViewById(R.id.iv_reward_wrong_bg);
        iv_reward_answer = (ImageView) findViewById(R.id.iv_reward_answer);
        iv_star_reward = findViewById(R.id.iv_star_reward);
        tv_abu_score = findViewById(R.id.tv_abu_score);
        line = findViewById(R.id.line);
        ll_title = findViewById(R.id.ll_title);
        tv_title_number = findViewById(R.id.tv_title_number);
        tv_right_answer = findViewById(R.id.tv_right_answer);
        iv_btn_close = findViewById(R.id.iv_btn_close);
        tv_my_answer = findViewById(R.id.tv_my_answer);
        mRecycleView = findViewById(R.id.rv_view);
        nestedscroll = findViewById(R.id.nestedscroll);
        rl_dlg = findViewById(R.id.rl_dlg);
        llRecycleview = findViewById(R.id.ll_recycleview);
        flSvga = findViewById(R.id.fl_svga);
        petSmile = (SVGAImageView) findViewById(R.id.pet_smile);
        petCry = (SVGAImageView) findViewById(R.id.pet_cry);
        mAdapter = new NewUserRewardViewAdapter();
        iv_btn_close.setOnClickListener(this);
        root.getBackground().mutate().setAlpha(180);
        petSmile.setLoops(0);
        petCry.setLoops(0);
    }

    /**
     * Decides whether the per-question answer list is shown. Only the first question is examined:
     * it must have the show-right-answer flag set and the commit submit type. A null or empty list
     * returns false.
     */
    public boolean isNeedAnswerList(List<CoursewareQuestion> questionList) {
        if (questionList == null || questionList.size() <= 0) {
            return false;
        }

        if (CourseToolSupport.changeBooleanToBool(questionList.get(0).whether_show_right_answer_on_result)
                && questionList.get(0).submit_type == CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is wired to this listener in init, so no other view reaches this
        // branch.
        if (v == iv_btn_close) {
            if (listener != null) {
                listener.onCloseView(this, mQuestionId);
            }
            dismissSvgaView();
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
        }
    }

    @Override
    public void onDestroy() {
        removeCallbacks(mDelayedClose);
        super.onDestroy();
    }

    @Override
    public void releaseView() {

    }

    public void setListener(BaseRewardPopView.OnRewardViewClose listener) {
        this.listener = listener;
    }

    /**
     * Edits the existing RelativeLayout params of rl_dlg, keeping its other rules, to centre the
     * dialog horizontally at the fixed result width and height with the configured top margin.
     */
    public void setNoListLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_dlg.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.live_os_three_result_dlg_width);
        layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.live_os_three_result_dlg_height);
        layoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.live_os_three_result_dlg_margin_top), 0, 0);
        rl_dlg.setLayoutParams(layoutParams);
    }

    /**
     * Takes one of two routes. If isNeedAnswerList is false, it shows a compact result with no
     * list. Otherwise it builds one answer row per question and keeps the list visible.
     */
    public void showCourseWareReward(CourseWareRewardData data) {
        level = data.getCompleteLevel();

        myAnswer = data.getUserAnswerList();
        rightAnswer = data.getQuestionList();
        // Every compact branch first calls showUnAnsweredView for the text and layout, then
        // showView for the icon. Any level other than all-right or partial-right, including null,
        // is shown as all-wrong.
        if (!isNeedAnswerList(data.getQuestionList())) {
            if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                // 答案全对
                showUnAnsweredView(data.getRewardCount(), data.getPetCount());
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT, data.getRewardCount(), data.getPetCount());
            } else if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                // 答对部分
                showUnAnsweredView(data.getRewardCount(), data.getPetCount());
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT, data.getRewardCount(), data.getPetCount());
            } else {
                showUnAnsweredView(data.getRewardCount(), data.getPetCount());
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG, data.getRewardCount(), data.getPetCount());
            }
        } else {
            // If either answer list is missing, the method returns before showView, so no icon, no
            // event 70013 and no delayed close are produced.
            if (myAnswer == null || rightAnswer == null) {
                return;
            }
            iv_star_reward.setText(String.valueOf(data.getRewardCount()) + "+" + String.valueOf(data.getPetCount()));
            // A zero is shown when the level is all-wrong or both counts are 0. Otherwise, for
            // example, reward 3 with pet 0 gives "3" and reward 3 with pet 2 gives "3+2", in the
            // reward colour.
            if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG || (data.getRewardCount() == 0 && data.getPetCount() == 0)) {
                iv_star_reward.setText(" 0");
                iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_three_input_font_disabled));
            } else {
                if (data.getPetCount() == 0) {
                    iv_star_reward.setText("" + data.getRewardCount());
                } else {
                    iv_star_reward.setText(data.getRewardCount() + "+" + String.valueOf(data.getPetCount()));
                }
                iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_three_open_class_reward_scord));
            }

            // showView runs before the rows are built. It sets the layout manager and the adapter
            // and schedules the close; the list data reaches the adapter at the end of this
            // method.
            if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                // 答案全对
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT, data.getRewardCount(), data.getPetCount());
            } else if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                // 答对部分
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT, data.getRewardCount(), data.getPetCount());
            } else if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG) {
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG, data.getRewardCount(), data.getPetCount());
            } else {
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG, data.getRewardCount(), data.getPetCount());
            }
            mDataList.clear();
            // Builds one row for each right-answer question, numbered from 1. If the user list is
            // shorter, the extra rows get the placeholder "空" and no complete level. For example,
            // 3 questions with 2 answers give row "3" with "空" as its answer.
            for (int i = 0; i < rightAnswer.size(); i++) {
                mdataItem = new RewardAnswerItem();
                mdataItem.setNumber(String.valueOf(i + 1));
                if (i < myAnswer.size()) {
                    // A null or empty user answer is also shown as the single placeholder "空", so
                    // the adapter always receives a non-empty answer list.
                    if (myAnswer.get(i).user_answer == null || myAnswer.get(i).user_answer.size() == 0) {
                        List<String> mNullAnswer = new ArrayList<>();
                        mNullAnswer.add("空");
                        mdataItem.setMyAnswer(mNullAnswer);
                    } else {
                        mdataItem.setMyAnswer(myAnswer.get(i).user_answer);
                    }
                    mdataItem.setCompleteLevel(myAnswer.get(i).complete_level);
                    mdataItem.setRightAnswer(rightAnswer.get(i).right_answer);
                } else {
                    List<String> mNullAnswer = new ArrayList<>();
                    mNullAnswer.add("空");
                    mdataItem.setRightAnswer(rightAnswer.get(i).right_answer);
                    mdataItem.setMyAnswer(mNullAnswer);
                }
                mDataList.add(mdataItem);
            }
            mRecycleView.setAdapter(mAdapter);
            // With more than one row, the adapter uses line length 3 and the question-number title
            // is shown. With a single row it uses line length 2 and the title is hidden. Type 2 is
            // used in both cases.
            if (mDataList.size() > 1) {
                mAdapter.setLineLength(3);
                mAdapter.setType(2);
                tv_title_number.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setLineLength(2);
                mAdapter.setType(2);
                tv_title_number.setVisibility(View.GONE);
            }
            mAdapter.setList(mDataList);
        }

    }

    /**
     * Hides the list parts and shows a fixed-size dialog. The answer type chooses the icon and
     * which of the two background image views is visible. A type that matches none of WRONG,
     * PARTY_RIGHT or RIGHT leaves both images as they were.
     */
    public void showExaminationReward(ExaminationRewardData data) {
        line.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
        llRecycleview.setVisibility(View.GONE);
        if (data.getPetCount() == 0) {
            iv_star_reward.setText("" + data.getRewardCount());
        } else {
            iv_star_reward.setText(data.getRewardCount() + "+" + data.getPetCount());
        }

        if (AnswerType.WRONG.equals(data.getAnswerType())) {
            iv_reward_bg.setVisibility(View.VISIBLE);

            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_wrong);
        } else if (AnswerType.PARTY_RIGHT.equals(data.getAnswerType())) {
            iv_reward_bg.setVisibility(View.VISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_party_right);
        } else if (AnswerType.RIGHT.equals(data.getAnswerType())) {
            // For RIGHT the visibilities of iv_reward_bg and iv_reward_wrong_bg are the reverse of
            // the WRONG and PARTY_RIGHT cases.
            iv_reward_bg.setVisibility(View.INVISIBLE);
            iv_reward_wrong_bg.setVisibility(View.VISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_right);

        }
        setNoListLayout();
        // When pets are enabled, only WRONG plays the crying animation. Every other answer type,
        // including an unmatched one, plays the smiling one.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            if (AnswerType.WRONG.equals(data.getAnswerType())) {
                showPetCryAnima();
            } else {
                showPetSmileAnima();
            }
        }
        // This path does not go through showView, so it posts event 70013 and schedules the
        // delayed close itself.
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR);
        delayedClose();
    }

    /**
     * Always shown as all-right through showView. Unlike the courseware and vote paths there is no
     * zero case: reward 0 with pet 0 gives "0" in the reward colour.
     */
    public void showPenReward(PenRewardData data) {
        if (data.getPetCount() == 0) {
            iv_star_reward.setText("" + data.getRewardCount());
        } else {
            iv_star_reward.setText(data.getRewardCount() + "+" + String.valueOf(data.getPetCount()));
        }
        iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_three_open_class_reward_scord));
        // Hidden here, but the pen path never hides the list container itself; the layout showView
        // leaves is what appears.
        tv_title_number.setVisibility(View.GONE);
        showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT, data.getRewardCount(), data.getPetCount());
    }

    /**
     * Chooses the crying asset by pet type: "SN-SUIT" and "WS-SUIT" have their own files, and any
     * other value, including null, uses the default. Decoding is asynchronous, and the container
     * and view become visible only in onComplete, so a decode error leaves them hidden.
     */
    public void showPetCryAnima() {
        String anima = "abu_cry.svga";
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            anima = "abu_cry_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            anima = "abu_cry_lion.svga";
        }
        SVGAParserUtil.getDefault().decodeFromAssets(anima, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                flSvga.setVisibility(View.VISIBLE);
                petCry.setVisibility(View.VISIBLE);

                // Wraps the decoded entity in a drawable and starts it. setClearsAfterStop(false)
                // keeps the drawable in place after stopAnimation, which is why dismissSvgaView
                // also clears it by hand.
                SVGADrawable drawable = new SVGADrawable(videoItem);
                petCry.setImageDrawable(drawable);
                petCry.startAnimation();
                petCry.setClearsAfterStop(false);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Mirrors showPetCryAnima with the smiling assets and the same pet-type mapping and visibility
     * rules.
     */
    public void showPetSmileAnima() {
        String anima = "abu_smile.svga";
        if ("SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            anima = "abu_smile_mouse.svga";
        } else if ("WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)) {
            anima = "abu_smile_lion.svga";
        }

        SVGAParserUtil.getDefault().decodeFromAssets(anima, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                flSvga.setVisibility(View.VISIBLE);
                petSmile.setVisibility(View.VISIBLE);

                SVGADrawable drawable = new SVGADrawable(videoItem);
                petSmile.setImageDrawable(drawable);
                petSmile.startAnimation();
                petSmile.setClearsAfterStop(false);
            }

            @Override
            public void onError() {

            }
        });


    }

    /**
     * Sets the count text and switches to the no-list layout. It sets no result icon, and the
     * showCourseWareReward branches call showView right after it, which sets a different rl_dlg
     * background over the one set here.
     */
    public void showUnAnsweredView(int rewardCount, int petCount) {
        if (rewardCount == 0 && petCount == 0) {
            iv_star_reward.setText(" 0");
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_three_input_font_disabled));
        } else {
            if (petCount == 0) {
                iv_star_reward.setText("" + rewardCount);
            } else {
                iv_star_reward.setText(rewardCount + "+" + String.valueOf(petCount));
            }
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_three_open_class_reward_scord));
        }
        ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
        line.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
        llRecycleview.setVisibility(View.GONE);
        setNoListLayout();
    }

    /**
     * Maps a level to the icon, the dialog background, the background image visibility and the pet
     * animation. All-right and partial-right smile, and anything else cries. It then posts 70013,
     * attaches a vertical LinearLayoutManager and mAdapter, and schedules the 5000 ms close.
     */
    public void showView(CoursewareCompleteLevel level, int rewardCount, int petCount) {
        if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
            iv_reward_bg.setVisibility(View.VISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_bg);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_right);
            if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
                showPetSmileAnima();
            }
        } else if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
            // Partial-right is the only level that hides both background image views.
            iv_reward_bg.setVisibility(View.INVISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_bg);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_reward_dlg_partial_right);
            if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
                showPetSmileAnima();
            }
        } else {
            iv_reward_bg.setVisibility(View.INVISIBLE);
            iv_reward_wrong_bg.setVisibility(View.VISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_wrong_bg);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_wrong);
            if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
                showPetCryAnima();
            }
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR);
        // A new layout manager is created on every call, so calling showView again replaces the
        // previous one and does not reuse it.
        LinearLayoutManager mLinearLanner = new LinearLayoutManager(getActivity());
        mLinearLanner.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLinearLanner);
        mRecycleView.setAdapter(mAdapter);
        delayedClose();
    }


    /**
     * Stores the question id before anything else, so the later onCloseView calls report it. The
     * list parts are hidden and a fixed-size layout is used.
     */
    public void showVoiceScoreReward(VoiceScoreRewardData data) {
        mQuestionId = data.getQuestionId();
        line.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
        llRecycleview.setVisibility(View.GONE);
        if (data.getPetCount() == 0) {
            iv_star_reward.setText("" + data.getRewardCount());
        } else {
            iv_star_reward.setText(data.getRewardCount() + "+" + data.getPetCount());
        }

        //getForceGreat 为true时直接显示太棒了称号
        if (data.getForceGreat()) {
            iv_reward_bg.setVisibility(View.VISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_bg);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_great);
        } else {
            //否则要看有没有答题
            if (data.getIfAnswered()) {
                // Thresholds for an answered question: level 5 or more shows the perfect icon,
                // level 4 shows the great icon, and 3 or below shows the come-on icon. For
                // example, level 4 fails the first test and passes the second.
                if (data.getLevel() >= 5) {//答题了，且单段分数为5星或5星以上可获得满星称号。
                    iv_reward_bg.setVisibility(View.VISIBLE);
                    iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
                    ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
                    ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_perfect);
                } else if (data.getLevel() >= 4) {//答题了，且单段分数为4星可获得太棒了称号
                    iv_reward_bg.setVisibility(View.VISIBLE);
                    iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
                    ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_bg);
                    ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_great);
                } else {//答题了，单段分数为3星及以下获得加油称号
                    iv_reward_bg.setVisibility(View.INVISIBLE);
                    iv_reward_wrong_bg.setVisibility(View.VISIBLE);
                    ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
                    ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_comeon);
                }
            } else {//未答题获得加油称号
                iv_reward_bg.setVisibility(View.INVISIBLE);
                iv_reward_wrong_bg.setVisibility(View.VISIBLE);
                ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
                ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_comeon);
            }
        }
        setNoListLayout();
        // The pet reacts only to whether the question was answered, not to the level or
        // forceGreat. An answered level-1 result still smiles, and an unanswered forceGreat result
        // cries.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            if (!data.getIfAnswered()) {
                showPetCryAnima();
            } else {
                showPetSmileAnima();
            }
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR);
        delayedClose();
    }

    /**
     * Builds a single row numbered "1". A wrong vote shows a zero in the disabled colour whatever
     * the counts are. A right vote shows the counts, such as "2+1".
     */
    public void showVoteReward(VoteRewardData data) {
        if (!data.isRight()) {
            iv_star_reward.setText(" 0");
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_three_input_font_disabled));
        } else {
            if (data.getPetCount() == 0) {
                iv_star_reward.setText("" + data.getRewardCount());
            } else {
                iv_star_reward.setText(data.getRewardCount() + "+" + String.valueOf(data.getPetCount()));
            }
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_three_open_class_reward_scord));
        }
        tv_title_number.setVisibility(View.GONE);
        mDataList.clear();
        mdataItem = new RewardAnswerItem();
        mdataItem.setNumber("1");
        mdataItem.setRightAnswer(data.getRightAnswer());
        // A null or empty answer becomes the placeholder "空", as in the courseware list.
        if (data.getMyAnswer() != null && data.getMyAnswer().size() > 0) {
            mdataItem.setMyAnswer(data.getMyAnswer());
        } else {
            List<String> list = new ArrayList<>();
            list.add("空");
            mdataItem.setMyAnswer(list);
        }
        mDataList.add(mdataItem);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setList(mDataList);
        mAdapter.setLineLength(2);
        mAdapter.setType(0);
        // Compares only the sizes of the two answer lists, and a null answer list counts as not
        // all-right. For example, right answers [A, B] with my answer [A] give false, so even a
        // vote marked right shows the all-wrong icon and the crying pet.
        boolean isAllRight = data.getMyAnswer() != null ? data.getMyAnswer().size() == data.getRightAnswer().size() : false;
        if (data.isRight() && isAllRight) {
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT, data.getRewardCount(), data.getPetCount());
        } else {
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG, data.getRewardCount(), data.getPetCount());
        }
    }

    @Override
    public void updateViewLayout() {

    }
}
