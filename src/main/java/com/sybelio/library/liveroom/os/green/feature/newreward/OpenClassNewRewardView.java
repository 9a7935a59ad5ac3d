/*
 * Shows the reward result popup for one in-class answer: the star score, a result badge and
 * backgrounds, an optional looping pet SVGA animation, and for courseware and vote results a list
 * of numbered answer rows. After init inflates the layout and binds every view field, a caller
 * picks one show method (courseware, examination, voice score or vote); each sets the score text
 * and visuals, ends in showView or its own pet choice, and posts message 70013. Courseware and
 * vote results build RewardAnswerItem rows into mDataList and hand them to the shared
 * NewUserRewardViewAdapter, while the other results hide the list and switch to the compact dialog
 * size. The close button or a finished countdown reports back through listener with mQuestionId,
 * and close also stops the animations and posts message 70012. View fields are assigned only in
 * init, so it must run before any show or dismiss call.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward;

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
import com.sybelio.library.liveroom.os.green.feature.courseware.AnswerQuestionBean;
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.green.feature.reward.seastar.RewardCountDownManager;
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreRewardPopFV;
import com.sybelio.library.liveroom.os.green.feature.vote.view.OpenClassBaseVoteView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the close button, as the countdown finish callback, and as
 * the voice score popup through IVoiceScoreRewardPopFV, with getView returning this instance.
 */
public class OpenClassNewRewardView extends  OpenClassBaseVoteView
        implements View.OnClickListener,RewardCountDownManager.OnCountDownFinishLinstener,IVoiceScoreRewardPopFV
                            {

    /**
     * Container of the answer list; the examination, voice score and no-list courseware results
     * set it to GONE.
     */
    private RelativeLayout llRecycleview;

    /**
     * Its background alpha is set to 180 of 255 in init, so the dim backdrop shows through.
     */
    private RelativeLayout root;
    private RelativeLayout rl_dlg;
    /**
     * Toggled together with iv_reward_wrong_bg; each result branch decides which of the two, if
     * either, is visible.
     */
    private ImageView iv_reward_bg;
    private ImageView iv_reward_wrong_bg;
    private ImageView iv_reward_answer;
    /**
     * 星星数量
     */
    private TextView iv_star_reward;
    /**
     * Only dismissSvgaView touches this view here, always hiding it.
     */
    private TextView tv_abu_score;
    private ImageView iv_btn_close;
    private TextView tv_right_answer;
    private TextView tv_my_answer;
    private MaxHeightRecyclerView mRecycleView;
    private TextView tv_title_number;
    private NestedScrollView nestedscroll;
    private FrameLayout flSvga;
    private SVGAImageView petSmile;
    private SVGAImageView petCry;
    /**
     * May be null; close and countdown events are then dropped without notice.
     */
    private BaseRewardPopView.OnRewardViewClose listener;
    private View line;
    private LinearLayout ll_title;
    /**
     * One adapter instance is shared by the courseware and vote results and installed again on
     * every showView call.
     */
    private NewUserRewardViewAdapter mAdapter;
    /**
     * Reused between results: cleared before each fill, and the same list instance is passed to
     * the adapter.
     */
    private ArrayList<RewardAnswerItem> mDataList = new ArrayList<>();
    /**
     * Holds only the row most recently built by a fill loop; rows are read from mDataList.
     */
    private  RewardAnswerItem mdataItem;
    /**
     * 课件答案
     */
    private List<CoursewareQuestion> rightAnswer;
    /**
     * 我的答案
     */
    private List<AnswerQuestionBean> myAnswer;
    /**
     * 作答情况
     */
    private CoursewareCompleteLevel level;
    /**
     * Assigned only by showVoiceScoreReward, so for every other result kind getQuestionId and the
     * close callbacks see null.
     */
    private String mQuestionId = null;

    public OpenClassNewRewardView(Context context) {
        super(context);
    }

    /**
     * Stops both pet animations and drops their drawables so the decoded animation is not kept,
     * then hides the animation frame and the score view.
     */
    public void dismissSvgaView(){
        if(null != petSmile) {
            petSmile.stopAnimation();
            petSmile.setImageDrawable(null);
            petSmile.setVisibility(View.GONE);
        }
        if(null != petCry) {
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

    @Override
    public void releaseView() {

    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_green_ll_new_seastar_reward_dlg, this, true);

        root = (RelativeLayout) this.findViewById(R.id.root);
        iv_reward_bg = (ImageView) this.findViewById(R.id.iv_reward_bg);
        iv_reward_wrong_bg = (ImageView) this.findViewById(R.id.iv_reward_wrong_bg);
        iv_reward_answer = (ImageView) this.findViewById(R.id.iv_reward_answer);
        iv_star_reward = (TextView) this.findViewById(R.id.iv_star_reward);
        tv_abu_score = (TextView) this.findViewById(R.id.tv_abu_score);
        line = (View) this.findViewById(R.id.line);
        ll_title = (LinearLayout) this.findViewById(R.id.ll_title);
        tv_title_number = (TextView) this.findViewById(R.id.tv_title_number);
        tv_right_answer = (TextView) this.findViewById(R.id.tv_right_answer);
        iv_btn_close = (ImageView) this.findViewById(R.id.iv_btn_close);
        tv_my_answer = (TextView) this.findViewById(R.id.tv_my_answer);
        mRecycleView = (MaxHeightRecyclerView) this.findViewById(R.id.rv_view);
        nestedscroll = (NestedScrollView) this.findViewById(R.id.nestedscroll);
        rl_dlg = (RelativeLayout) this.findViewById(R.id.rl_dlg);
        llRecycleview = (RelativeLayout) this.findViewById(R.id.ll_recycleview);
        flSvga = (FrameLayout) this.findViewById(R.id.fl_svga);
        petSmile = (SVGAImageView) this.findViewById(R.id.pet_smile);
        petCry = (SVGAImageView) this.findViewById(R.id.pet_cry);
        mAdapter = new NewUserRewardViewAdapter();
        iv_btn_close.setOnClickListener(this);
        // mutate gives this view its own copy of the background drawable, so the alpha change does
        // not leak to other views sharing the same resource.
        root.getBackground().mutate().setAlpha(180);
        // A loop count of 0 makes the SVGA player repeat until stopAnimation, which
        // dismissSvgaView calls.
        petSmile.setLoops(0);
        petCry.setLoops(0);
    }

    /**
     * 是否展示答案列表
     */
    public boolean isNeedAnswerList(List<CoursewareQuestion> courseList) {
        return (courseList != null && courseList.size() > 0
                && CourseToolSupport.changeBooleanToBool(courseList.get(0).whether_show_right_answer_on_result)
                && (courseList.get(0).submit_type == CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT));
    }

    @Override
    public void onClick(View view) {
        if (view == iv_btn_close) {
            if (listener != null) {
                listener.onCloseView(this,mQuestionId);
            }
            dismissSvgaView();
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
        }
    }
    @Override
    public void onCountDownFinish() {
        if (listener != null) {
            listener.onCloseView(this,mQuestionId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateViewLayout() {

    }

    public void setListener(BaseRewardPopView.OnRewardViewClose listener) {
        this.listener = listener;
    }

    /**
     * 设置无答案列表样式
     */
    public void setNoListLayout() {
        RelativeLayout.LayoutParams rl_dlg_Params =
                (RelativeLayout.LayoutParams) rl_dlg.getLayoutParams();
        rl_dlg_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_dlg_Params.width =
                (int) getContext().getResources().getDimension(R.dimen.live_os_green_result_dlg_width);
        rl_dlg_Params.height =
                (int) getContext().getResources().getDimension(R.dimen.live_os_green_result_dlg_height);
        rl_dlg_Params.setMargins(0, (int) getContext().getResources()
                .getDimension(R.dimen.live_os_green_result_dlg_margin_top), 0, 0);
        rl_dlg.setLayoutParams(rl_dlg_Params);
    }

    /**
     * 展示课件答案
     */
    public void showCourseWareReward(int my_score, int bonus, CoursewareCompleteLevel level,
                                     List<CoursewareQuestion> rightAnswer, List<AnswerQuestionBean> myAnswer) {
        this.level = level;
        this.myAnswer = myAnswer;
        this.rightAnswer = rightAnswer;

        // All three branches call showUnAnsweredView first so the compact layout and score text
        // are set before showView draws the badge and starts the pet.
        if (!isNeedAnswerList(rightAnswer)) {
            //不需要显示答案列表
            if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                showUnAnsweredView(my_score, bonus);
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT,my_score, bonus);

            } else if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {

                showUnAnsweredView(my_score, bonus);
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT,my_score, bonus);
            } else {
                showUnAnsweredView(my_score, bonus);
                showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG,my_score, bonus);
            }
            // Returning here keeps the list section hidden and skips row building.
            return;
        }
        // isNeedAnswerList already proved rightAnswer non-empty, so in practice a null myAnswer is
        // what stops here, leaving even the score text untouched.
        if (myAnswer == null || rightAnswer == null) {
            return;
        }
        iv_star_reward.setText(String.valueOf(my_score) + "+" + String.valueOf(bonus));
        // ALL_WRONG or both values zero shows " 0" in the disabled color; otherwise my_score 3
        // with bonus 0 shows "3", and with bonus 2 shows "3+2" in the score color.
        if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG || (my_score == 0 && bonus == 0)) {
            iv_star_reward.setText(" " + 0);
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_green_input_font_disabled));
        } else {
            if(bonus == 0){
                iv_star_reward.setText("" + my_score);
            }else {
                iv_star_reward.setText(my_score + "+" + String.valueOf(bonus));
            }
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_green_reward_scord));
        }
        // showView runs before the rows are built, so the adapter is already set on the list when
        // setList is called below.
        if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT,my_score, bonus);
        } else if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT,my_score, bonus);
        } else if(level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG){
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG,my_score, bonus);
        }else {
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG,my_score, bonus);
        }
        // One row per right answer, numbered from 1. With 3 right answers and 2 entries in
        // myAnswer, rows 1 and 2 take the user answers and complete levels, and row 3 shows "空"
        // with no complete level. Extra myAnswer entries beyond rightAnswer are ignored, and a
        // null or empty user_answer also becomes "空".
        mDataList.clear();
        for (int i = 0; i < rightAnswer.size(); i++) {
            mdataItem = new RewardAnswerItem();
            mdataItem.setNumber(String.valueOf(i + 1));
            if (i < myAnswer.size()) {
                if (myAnswer.get(i).user_answer == null || myAnswer.get(i).user_answer.size() == 0) {
                    List<String> list = new ArrayList<>();
                    list.add("空");
                    mdataItem.setMyAnswer(list);
                } else {
                    mdataItem.setMyAnswer(myAnswer.get(i).user_answer);
                }
                mdataItem.setCompleteLevel(myAnswer.get(i).complete_level);
                mdataItem.setRightAnswer(rightAnswer.get(i).right_answer);
            } else {
                List<String> list = new ArrayList<>();
                list.add("空");
                mdataItem.setRightAnswer(rightAnswer.get(i).right_answer);
                mdataItem.setMyAnswer(list);
            }
            mDataList.add(mdataItem);
        }

        //一行需要展示的个数
        mRecycleView.setAdapter(mAdapter);
        // Several rows use line length 3 and show the question number title; a single row uses
        // line length 2 and hides it. Type 2 is used either way.
        if (mDataList.size() > 1) {
            mAdapter.setLineLength(3);
            mAdapter.setType(2);
            tv_title_number.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setLineLength(2);
            mAdapter.setType(2);
            tv_title_number.setVisibility(GONE);
        }

        mAdapter.setList(mDataList);
    }

    /**
     * 展示随堂测结果
     */
    public void showExaminationReward(int maxScore, int extraScore, AnswerType type) {
        line.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
        llRecycleview.setVisibility(View.GONE);
        if(extraScore == 0){
            iv_star_reward.setText("" + maxScore);
        }else {
            iv_star_reward.setText( maxScore+ "+" + extraScore);
        }
        if (AnswerType.WRONG.equals(type)) {
            iv_reward_bg.setVisibility(View.VISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_wrong);
        } else if(AnswerType.PARTY_RIGHT.equals(type)){
            iv_reward_bg.setVisibility(View.VISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_party_right);
        }else if(AnswerType.RIGHT.equals(type)){
            iv_reward_bg.setVisibility(View.INVISIBLE);
            iv_reward_wrong_bg.setVisibility(View.VISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_right);
        }
        setNoListLayout();
        /**
         * 错误显示摸摸头。正确显示大笑
         */
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            // Only WRONG plays the crying pet; every other type, null included, plays the smiling
            // one.
            if (AnswerType.WRONG.equals(type)) {
                showPetCryAnima();
            } else
                showPetSmileAnima();
        }
        // Sent directly because this path does not go through showView.
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR);
    }

    public void showPetCryAnima() {
        // petType "SN-SUIT" picks the mouse asset, "WS-SUIT" the lion asset, and anything else,
        // null included, the default one. The comparison is called on the literal so a null
        // petType does not throw.
        String petPath = "SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType) ? "abu_cry_mouse.svga" : "WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType) ? "abu_cry_lion.svga" : "abu_cry.svga";
        // Decoding is asynchronous: the frame and the pet become visible only in onComplete, and a
        // failed decode leaves them hidden with no other effect.
        SVGAParserUtil.getDefault().decodeFromAssets(petPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                flSvga.setVisibility(View.VISIBLE);
                petCry.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                petCry.setImageDrawable(drawable);
                petCry.startAnimation();
                // With clearsAfterStop false the last frame stays drawn after stopping;
                // dismissSvgaView clears the drawable itself.
                petCry.setClearsAfterStop(false);
            }

            @Override
            public void onError() {

            }
        });
    }

    public void showPetSmileAnima() {
        // Same asset choice and asynchronous decode as showPetCryAnima, using the smiling assets.
        String petPath="SN-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)?"abu_smile_mouse.svga":"WS-SUIT".equals(LiveCourseGlobalConfig.LIVE_INFO.petType)?"abu_smile_lion.svga":"abu_smile.svga";
        SVGAParserUtil.getDefault().decodeFromAssets(petPath, new SVGAParser.ParseCompletion() {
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
     * 展示未作答情况
     */
    public void showUnAnsweredView(int score, int bonus) {
        // Both zero shows " 0" in the disabled color; score 5 with bonus 0 shows "5", and with
        // bonus 1 shows "5+1".
        if((score == 0 && bonus == 0)) {
            iv_star_reward.setText(" " + 0);
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_green_input_font_disabled));
        }else {
            if(bonus == 0){
                iv_star_reward.setText("" + score);
            }else {
                iv_star_reward.setText(score + "+" + String.valueOf(bonus));
            }
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_green_reward_scord));
        }
        ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
        line.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
        llRecycleview.setVisibility(View.GONE);
        setNoListLayout();
    }

    /**
     * 显示语音评测
     */
    public void showVoiceScoreReward(String questionId, int bonus, int bonusExp, boolean isRight,
                                     boolean  isGreat,int aiScore,int starLevel) {
        this.mQuestionId = questionId;
        line.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
        llRecycleview.setVisibility(View.GONE);
        if(bonusExp == 0) {
            iv_star_reward.setText("" +  bonus);
        }else {
            iv_star_reward.setText( bonus+ "+" + bonusExp);
        }
        // isGreat is checked first and wins over isRight and starLevel. Otherwise a right answer
        // with starLevel 5 or more gets the perfect badge, 4 gets the great badge, and 3 or less
        // gets the come-on badge; a wrong answer also gets come-on.
        if (isGreat) {
            //太棒了
            iv_reward_bg.setVisibility(View.VISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_bg);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_great);
        } else if(isRight){
            //正确 但不是太棒了 分为大于等于4星的情况
            if (starLevel >= 5){
                //满星
                iv_reward_bg.setVisibility(View.VISIBLE);
                iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
                ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
                ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_perfect);

            }else if (starLevel >= 4){
                //大于等于4星
                iv_reward_bg.setVisibility(View.VISIBLE);
                iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
                ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_bg);
                ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_great);

            }else {
                //3星 2星 1星统一显示 加油
                iv_reward_bg.setVisibility(View.INVISIBLE);
                iv_reward_wrong_bg.setVisibility(View.VISIBLE);
                ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
                ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_comeon);

            }
        }else {
            iv_reward_bg.setVisibility(View.INVISIBLE);
            iv_reward_wrong_bg.setVisibility(View.VISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_bg_right_answer);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_comeon);
        }
        setNoListLayout();
        /**
         * 错误显示摸摸头。正确显示大笑
         */
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            // The pet follows isRight alone, so isGreat with isRight false still plays the crying
            // pet.
            if (!isRight) {
                showPetCryAnima();
            } else
                showPetSmileAnima();
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR);
    }

    /**
     * Chooses the background images and badge by level, plays the smiling pet for ALL_RIGHT and
     * PARTIAL_RIGHT and the crying pet otherwise, and any other level, null included, falls to the
     * wrong visuals. PARTIAL_RIGHT hides both background image views.
     */
    public void showView(CoursewareCompleteLevel level,int score, int bonus) {
        if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
            iv_reward_bg.setVisibility(View.VISIBLE);
            iv_reward_wrong_bg.setVisibility(View.INVISIBLE);
            ImageSupport.setBackgroundBitmapResource(rl_dlg, R.drawable.live_os_common_reward_dlg_bg);
            ImageSupport.setBackgroundBitmapResource(iv_reward_answer, R.drawable.live_os_common_iv_reward_answer_right);
            if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
                showPetSmileAnima();
            }
        } else if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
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

        // Every show method that reaches showView posts this message once from here.
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR);
        // A new vertical LinearLayoutManager is created on every call, replacing the one set
        // earlier, and the adapter is set again after it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * 展示投票结果
     */
    public void showVoteReward(int score,int bonus,List<String> myAnswer,List<String> rightAnswer,boolean isRight){
        if (!isRight) {
            iv_star_reward.setText(" "+0);
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_green_input_font_disabled));
        } else {
            if(bonus == 0){
                iv_star_reward.setText("" + score);
            }else {
                iv_star_reward.setText(score + "+" + String.valueOf(bonus));
            }
            iv_star_reward.setTextColor(getResources().getColor(R.color.live_os_green_reward_scord));
        }
        tv_title_number.setVisibility(View.GONE);
        mDataList.clear();
        // A vote has a single row numbered 1 holding the right answer list; a null or empty
        // myAnswer shows "空".
        mdataItem = new RewardAnswerItem();
        mdataItem.setNumber(String.valueOf(1));
        List<String> list = rightAnswer;
        mdataItem.setRightAnswer(list);
        if(myAnswer == null || myAnswer.size() <= 0){
            List<String> list2 = new ArrayList<>();
            list2.add("空");
            mdataItem.setMyAnswer(list2);
        }else {
            mdataItem.setMyAnswer(myAnswer);
        }
        mDataList.add(mdataItem);

        mRecycleView.setAdapter(mAdapter);
        mAdapter.setList(mDataList);

        // Line length and type 0 are set after setList, and showView below then installs a new
        // layout manager and sets the adapter again.
        mAdapter.setLineLength(2);
        mAdapter.setType(0);

        // Compares answer counts only. With isRight true, one chosen answer and two right answers,
        // allRight is false, so the wrong visuals appear next to the earned score.
        boolean allRight = myAnswer != null && myAnswer.size() == rightAnswer.size();
        if(isRight && allRight) {
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT,score, bonus);

        }else {
            showView(CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG,score, bonus);
        }
    }

}
