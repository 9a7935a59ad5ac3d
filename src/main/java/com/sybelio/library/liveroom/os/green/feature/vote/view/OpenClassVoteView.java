/*
 * Shows a vote panel for a live class and collects the student's choice. A build overload copies
 * one vote-start broadcast into fields, fills optionList and rightOptions, sizes the submit button
 * and calls buildView, which inflates one tappable item per option. Each tap updates the options'
 * selected flags and calls updateSubmitView, which repaints every item from those flags and
 * enables submit only while something is selected. init must run before build, because it creates
 * the child views and the lists that build fills. Submit hands the whole option list, each option
 * carrying its selected flag, to the listener once.
 */
package com.sybelio.library.liveroom.os.green.feature.vote.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.LiveVoteOption;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom;
import com.sybelio.library.liveroom.os.socket.kodec.VoteType;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class OpenClassVoteView extends OpenClassBaseVoteView {

    private ImageView                    btnHide;
    private LinearLayout                 voteContainer;
    private TextView                     submitVote;
    /**
     * Toggled by the hide button: when true, a click hides the vote body and shows the expand
     * icon, otherwise it shows the body and the close icon; init resets it to false.
     */
    private boolean                      isShow;

    private LiveVoteType                 liveVoteType;
    private List<View>                   voteView;
    private List<String>                 rightOptions;                               //正确选项列表
    private List<LiveVoteOption>         optionList;                                 //当前投票options实例list
    /**
     * Option currently chosen in single mode, kept so the next choice can clear its flag; null
     * until the first tap.
     */
    private LiveVoteOption               singleSelected;

    private RelativeLayout               liveLlVoteLayout;
    private RelativeLayout               livevote;

    private VoteType voteType;                                       //投票选择类型
    /**
     * The broadcast overrides this default and voteSourceFrom's only when it carries a non-null
     * value.
     */
    private VoteSceneType voteSceneType = VoteSceneType.VOTE_SCENE_TEACH;           //投票场景,默认为教学
    private VoteSourceFrom voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH; //投票来源,默认为老师端
    private String                       voteTeacherId;                              //老师端投票需要老师id
    private String                       voteQuestionId;                             //投票题目的id
    private OnVoteSubmitListener submitListener;

    public OpenClassVoteView(Context context) {
        super(context);
        isShow = true;
    }

    public interface OnVoteSubmitListener {
        /**
         *
         * @param selectedOptions 学生提交答案(内容，参数)
         * @param type 投票类型
         * @param rightOptions 正确答案内容
         * @param voteTeacherId 老师id
         * @param questionId 投票题目的id
         * @param voteSceneType 投票场景
         */
        void onVoteSubmit(List<LiveVoteOption> selectedOptions, VoteType type, List<String> rightOptions,
                          String voteTeacherId, String questionId, VoteSceneType voteSceneType);
    }

    public enum LiveVoteType {
        SINGLE, MULTIPLE
    }

    /**
     * Logs a show event, named for playback or live, then adds one item per option to
     * voteContainer; an empty option list adds nothing.
     */
    private void buildView() {
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        }
        if (optionList.size() > 0) {
            // Resource dimensions arrive as float pixels and are truncated; each item is imd +
            // imdMargin wide and imd high.
            int imd = (int) getResources().getDimension(R.dimen.live_os_green_vote_item_landscape_width_height);
            int imdMargin = (int) getResources().getDimension(R.dimen.live_os_green_vote_view_landscape_margin_small_padding);
            for (int i = 0; i < optionList.size(); i++) {
                final LiveVoteOption option = optionList.get(i);
                View frameLayout = View.inflate(getContext(), R.layout.live_os_green_vote_item, null);
                final TextView optionText = (TextView)frameLayout.findViewById(R.id.tv_option);
                // Single mode: tapping the chosen option again does nothing, so a choice can be
                // changed but not cleared; tapping B while A is chosen sets B true, A false and
                // singleSelected to B, and the redraw below repaints A as unpressed. Multiple mode
                // flips the tapped option.
                optionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSingleChoose()) {
                            if (!option.isSelected()) {
                                option.setSelected(true);
                                optionText.setSelected(option.isSelected());
                                if (singleSelected != null) {
                                    singleSelected.setSelected(false);
                                }
                                singleSelected = option;
                            }

                        } else if (isMutipleChoose()) {
                            option.setSelected(!option.isSelected());
                            optionText.setSelected(option.isSelected());
                        }
                        updateSubmitView();
                    }
                });
                // The view is stored on the option because updateSubmitView finds each item's text
                // through option.getView().
                option.setView(frameLayout);
                TextView text = (TextView)frameLayout.findViewById(R.id.tv_option);
                // Options created by build always start unselected, so a fresh panel takes the
                // unpressed branch.
                if (option.isSelected()) {
                    text.setTextColor(Color.parseColor("#592D13"));
                    ImageSupport.setBackgroundBitmapResource(text, R.drawable.live_os_common_vote_btn_press);
                } else {
                    text.setTextColor(Color.parseColor("#999999"));
                    ImageSupport.setBackgroundBitmapResource(text, R.drawable.live_os_common_vote_btn_unpress);
                }
                text.setText(option.getOption());
                voteContainer.addView(frameLayout, new LinearLayout.LayoutParams(imd + imdMargin, imd));
                voteView.add(frameLayout);
            }
        }
    }

    /**
     * 更新提交按钮的状态
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateSubmitView() {
        // Repaints every option from its flag: regular classes switch colour and background, small
        // classes only set the view's selected state and leave styling to it.
        boolean hasSelect = false;

        for (LiveVoteOption option : optionList) {
            TextView text = (TextView)option.getView().findViewById(R.id.tv_option);
            if (option.isSelected()) {
                if (!LiveCourseGlobalConfig.isSmallClass()) {
                    text.setTextColor(Color.parseColor("#ff592d13"));
                    ImageSupport.setBackgroundBitmapResource(text, R.drawable.live_os_common_vote_btn_press);
                } else {
                    text.setSelected(true);
                }
            } else {
                if (!LiveCourseGlobalConfig.isSmallClass()) {
                    text.setTextColor(Color.parseColor("#ff999999"));
                    ImageSupport.setBackgroundBitmapResource(text, R.drawable.live_os_common_vote_btn_unpress);
                } else {
                    text.setSelected(false);
                }
            }
        }

        // Stops at the first selected option; submit is enabled only when at least one is
        // selected.
        for (LiveVoteOption option : optionList) {
            if (option.isSelected()) {
                hasSelect = true;
                break;
            }
        }

        if (hasSelect) {
            submitVote.setEnabled(true);
        } else {
            submitVote.setEnabled(false);
        }
        // Runs on every redraw, so this background and the zero padding below are re-applied after
        // each tap and each updateViewLayout call.
        ImageSupport.setBackgroundResource(submitVote, R.drawable.live_os_green_vote_submit_horizontal_selector);

        submitVote.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the click listener set in init
                // still fires.
                return false;
            }
        });
        submitVote.setPadding(0, 0, 0, 0);

    }

    /**
     * liveVoteType is set by build; before that both checks are false and taps only trigger a
     * redraw.
     */
    protected boolean isSingleChoose() {
        return LiveVoteType.SINGLE.equals(liveVoteType);
    }

    protected boolean isMutipleChoose() {
        return LiveVoteType.MULTIPLE.equals(liveVoteType);
    }

    /**
     * 初始化view
     * @param context
     */
    @Override
    public void init(Context context) {
        super.init(context);
        // Attaching to this makes the findViewById lookups below resolve inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.live_os_green_vote_view, this, true);
        liveLlVoteLayout = (RelativeLayout) findViewById(R.id.live_ll_vote_layout);
        livevote = (RelativeLayout) findViewById(R.id.live_ll_vote);
        voteContainer = (LinearLayout)findViewById(R.id.vote_container);
        submitVote = (TextView)findViewById(R.id.live_tx_submit_vote);
        btnHide = (ImageView) findViewById(R.id.iv_btn_hide);
        isShow = false;
        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_common_vote_btn_expand);
                    livevote.setVisibility(GONE);
                }else {
                    ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_common_vote_btn_close);
                    livevote.setVisibility(VISIBLE);
                }
                isShow = !isShow;
            }
        });
        submitVote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is dropped after its first call so repeated taps submit once;
                // another submission needs setSubmitListener again.
                if(submitListener != null) {
                    submitListener.onVoteSubmit(optionList, voteType, rightOptions, voteTeacherId, voteQuestionId, voteSceneType);
                    submitListener = null;
                }
            }
        });
        // An empty listener makes the panel clickable, so taps on its background are consumed
        // rather than reaching views beneath it.
        liveLlVoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // build appends to these lists without clearing them, so building the same view twice
        // would duplicate options.
        voteView = new ArrayList<>();
        optionList = new ArrayList<>();
        rightOptions = new ArrayList<>();
    }

    public void build(ResponseMessage.VoteStartBroadcast vb) {
        if (vb.vote_scene_type != null) {
            voteSceneType = vb.vote_scene_type;
        }
        voteQuestionId = vb.question_id;
        voteTeacherId = vb.teacher_id;
        // This broadcast carries the type as a nullable Integer, so it is unboxed before lookup;
        // the newer broadcast already carries a VoteType.
        voteType = VoteType.fromValue(CourseToolSupport.changeIntegerToInt(vb.type));
        liveVoteType = getLiveVoteType(voteType);
        if (vb.vote_source_from != null) {
            voteSourceFrom = vb.vote_source_from;
        }
        List<VoteOption> options = vb.options_array;
        for (VoteOption option : options) {
            // is_right is a nullable Boolean; only names of options marked right are kept, and
            // every option starts unselected.
            if (CourseToolSupport.changeBooleanToBool(option.is_right)) {
                rightOptions.add(option.option_name);
            }
            optionList.add(new LiveVoteOption(option.option_name, false));
        }
        int count = options.size();
        // The button size depends only on the option count, not on anything buildView creates.
        setSubmitVoteParmerts(count);
        buildView();
    }

    public void build(ResponseMessage.VoteStartNewBroadcast vb) {
        if (vb.vote_scene_type != null) {
            voteSceneType = vb.vote_scene_type;
        }
        voteQuestionId = vb.question_id;
        voteTeacherId = vb.teacher_id;
        voteType = vb.type;
        liveVoteType = getLiveVoteType(voteType);
        if (vb.vote_source_from != null) {
            voteSourceFrom = vb.vote_source_from;
        }
        List<VoteOption> options = vb.options_array;
        for (VoteOption option : options) {
            if (CourseToolSupport.changeBooleanToBool(option.is_right)) {
                rightOptions.add(option.option_name);
            }
            optionList.add(new LiveVoteOption(option.option_name, false));
        }
        int count = options.size();
        buildView();
        setSubmitVoteParmerts(count);
    }

    /**
     * A null type falls back to SINGLE; only MULTIPLE_CHOICE and NO_RIGHT_CHOICE_MULTI allow
     * several choices, every other type is single.
     */
    public LiveVoteType getLiveVoteType(VoteType voteType) {
        if(voteType == null) {
            return LiveVoteType.SINGLE;
        }
        switch (voteType) {
            case MULTIPLE_CHOICE:
            case NO_RIGHT_CHOICE_MULTI:
                return LiveVoteType.MULTIPLE;
        }
        return LiveVoteType.SINGLE;
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseView() {
        super.releaseView();
        if (submitVote != null) {
            // Resource 0 removes the button's background drawable.
            submitVote.setBackgroundResource(0);
        }
    }

    @Override
    public void updateViewLayout() {
        // A layout change only repaints the options and re-applies the button state; the button
        // size set by setSubmitVoteParmerts is kept.
        updateSubmitView();
    }

    public void setSubmitListener(OnVoteSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * 设置提交按钮样式
     * @param optionCount
     */
    public void setSubmitVoteParmerts(int optionCount) {
        //三分屏不需要显示
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            // In three-screen mode the button keeps the size and background from the inflated
            // layout.
            return;
        }
        float width;
        float height;
        // Pad layouts always get the 72x35dp button; phones get it when there are fewer than 7
        // options or the master view is full screen, e.g. 8 options on a phone not in full screen
        // give the tall 72x80dp button.
        if (((!LiveCourseGlobalConfig.isPadLayout() && (optionCount < 7 || LiveCourseGlobalConfig.isMasterFullScreen()))
                || LiveCourseGlobalConfig.isPadLayout())) {
            width = ScreenUtils.dp2px(getActivity(),72);
            height = ScreenUtils.dp2px(getActivity(),35);
            submitVote.setBackgroundResource(R.drawable.live_os_green_vote_submit_selector);
        } else {
            width = ScreenUtils.dp2px(getActivity(),72);
            height = ScreenUtils.dp2px(getActivity(),80);
            submitVote.setBackgroundResource(R.drawable.live_os_green_vote_submit_big_selector);
        }

        // Layout params exist because init inflated the button inside its parent layout.
        ViewGroup.LayoutParams layoutParams = submitVote.getLayoutParams();
        layoutParams.width = (int)width;
        layoutParams.height = (int)height;
        submitVote.setLayoutParams(layoutParams);

    }
}
