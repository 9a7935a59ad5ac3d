/*
 * Shows a vote panel for a live class: one selectable item per option, a submit button and a
 * button that collapses the option area. A caller runs init, then one of the build overloads with
 * a vote broadcast, which fills the option and right-answer lists and creates the item views. Item
 * clicks change each LiveVoteOption's selected flag, and updateSubmitView then restyles every item
 * from those flags and enables submit. Submit passes the options, right answers and vote ids to
 * the listener once. Layout refresh callbacks re-apply the panel position and the submit button
 * size.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.view;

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
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LiveVoteOption;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper;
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

/**
 * Registers as a CourseRefreshLayoutObserver so every layout refresh re-applies the panel
 * placement and the submit button size.
 */
public class OpenClassVoteView  extends OpenClassBaseVoteView implements CourseRefreshLayoutObserver {
    private LinearLayout voteContainer;
    /**
     * liveLlVoteLayout is the outer panel that gets sized and swallows clicks; livevote is the
     * inner area that the hide button shows and hides.
     */
    private RelativeLayout liveLlVoteLayout,livevote;

    /**
     * Chosen from the broadcast's VoteType by getLiveVoteType; it decides whether a click replaces
     * the current choice or toggles it.
     */
    public enum LiveVoteType {
        SINGLE, /* 单选 */
        MULTIPLE, /* 多选 */
    }

    ;

    private TextView submitVote;
    private OnVoteSubmitListener submitListener;

    /**
     * Every inflated item view, in option order; build only appends to it.
     */
    private List<View> voteView;
    /**
     * The option picked last in single mode, kept only so that picking another option can clear
     * this one's flag.
     */
    private LiveVoteOption singleSelected;
    private List<LiveVoteOption> optionList;
    /**
     * Names of options whose is_right flag is set, handed unchanged to the submit listener.
     */
    private List<String> rightOptions;
    private LiveVoteType liveVoteType;
    private VoteType voteType;
    private String voteQuestionId;
    private String voteTeacherId;
    private ImageView btnHide;
    /**
     * init overwrites this to false, so the first tap on the hide button shows the option area.
     */
    private boolean isShow = true;
    /**
     * Holds the small-class items; its child count also drives the submit button size in
     * setSmallClassVoteLayoutParmerts.
     */
    private ViewGroup vote_container11;

    /**
     * Receives the live optionList, so each option's selected flag tells which answers the user
     * picked.
     */
    public interface OnVoteSubmitListener {
        void onVoteSubmit(List<LiveVoteOption> optionList, VoteType voteType, List<String> rightOption,
                          String voteTeacherId, String voteQuestionId, VoteSceneType voteSceneType);
    }

    /**
     * 投票的场景，默认直播
     */
    private VoteSceneType voteSceneType = VoteSceneType.VOTE_SCENE_TEACH;
    /**
     * 投票的来源
     */
    private VoteSourceFrom voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH;

    public OpenClassVoteView(Context context) {
        super(context);
    }

    /**
     * Logs a show event, named for playback or live according to the course video type, then
     * inflates one item per option, wires its click handler, sets its initial style and text, and
     * adds it to the matching container.
     */
    private void buildView() {
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        }

        // With no options only the show event is logged and no item views are made.
        if (optionList.size() > 0) {
            // These sizes are used only outside small class: each item gets width optionSize +
            // optionMargin and height optionSize.
            final int optionSize = (int) getResources().getDimension(R.dimen.live_os_small_vote_item_landscape_width_height);
            final int optionMargin = (int) getResources().getDimension(R.dimen.live_os_small_vote_view_landscape_margin_small_padding);
            for (int i = 0; i < optionList.size(); i++) {
                final LiveVoteOption option = optionList.get(i);
                View voteItemView = null;
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    voteItemView = View.inflate(getContext(), R.layout.live_os_small_open_class_smallclass_vote_item, null);
                }
                final TextView sub_item = (TextView) voteItemView.findViewById(R.id.tv_option);
                final TextView tv_option = sub_item;
                sub_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSingleChoose()) { /* 单选题 */
                            // Picking an already selected option does nothing, so single mode
                            // can't be deselected. Example: A is selected and B is tapped; B's
                            // flag becomes true, A's becomes false, and singleSelected becomes B.
                            if (!option.isSelected()) { /* 未选中则选中 */
                                option.setSelected(true);
                                tv_option.setSelected(option.isSelected());
                                if (singleSelected != null) {
                                    singleSelected.setSelected(false);
                                }
                                singleSelected = option;
                            }
                        } else if (isMutipleChoose()) { /* 多选题 根据选中情况 做出相应判断 */
                            // Multiple mode toggles this option's flag alone and leaves the others
                            // untouched.
                            option.setSelected(!option.isSelected());
                            tv_option.setSelected(option.isSelected());
                        }
                        // Restyles every item from the flags, which is what clears the old item's
                        // look in single mode, since only A's flag was reset above.
                        updateSubmitView();
                    }
                });
                // Attaching the view is required: updateSubmitView finds each item's text view
                // through option.getView().
                option.setView(voteItemView);
                TextView name = (TextView) voteItemView.findViewById(R.id.tv_option);
                // Both build paths create options with the flag false, so on first build every
                // item starts unselected.
                if (option.isSelected()) {    //改变选中和未选中的样式
                    if (!LiveCourseGlobalConfig.isSmallClass()) {
                        name.setTextColor(Color.parseColor("#592D13"));
                        ImageSupport.setBackgroundBitmapResource(name,R.drawable.live_os_common_vote_btn_press);
                    } else {
                        name.setSelected(true);
                    }

                } else {
                    if (!LiveCourseGlobalConfig.isSmallClass()) {
                        name.setTextColor(Color.parseColor("#999999"));
                        ImageSupport.setBackgroundBitmapResource(name,R.drawable.live_os_common_vote_btn_unpress);
                    } else {
                        name.setSelected(false);
                    }
                }
                name.setText(option.getOption());
                // Small class puts items into vote_container11 with their own layout params;
                // otherwise they go into voteContainer with the fixed size above.
                if (!LiveCourseGlobalConfig.isSmallClass()) {
                    voteContainer.addView(voteItemView, new LinearLayout.LayoutParams(optionSize + optionMargin, optionSize));
                } else {
                    vote_container11.addView(voteItemView);
                }
                voteView.add(voteItemView);
            }
        }
    }

    /**
     * Uses the selected flags as the only source of truth: restyles every item, then enables and
     * marks the submit button when at least one option is selected. Depends on buildView having
     * attached a view to each option.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateSubmitView() {
        /* 遍历所有选项 改变所有选项的背景选中状态 */
        for (LiveVoteOption option : optionList) {
            TextView name = (TextView) option.getView().findViewById(R.id.tv_option);
            if (option.isSelected()) {    //改变选中和未选中的样式
                if (!LiveCourseGlobalConfig.isSmallClass()) {
                    name.setTextColor(Color.parseColor("#ff592d13"));
                    ImageSupport.setBackgroundBitmapResource(name,R.drawable.live_os_common_vote_btn_press);
                } else {
                    name.setSelected(true);
                }

            } else {
                if (!LiveCourseGlobalConfig.isSmallClass()) {
                    name.setTextColor(Color.parseColor("#ff999999"));
                    ImageSupport.setBackgroundBitmapResource(name,R.drawable.live_os_common_vote_btn_unpress);
                } else {
                    name.setSelected(false);
                }
            }

        }

        /* 遍历每个按键 是否有选中 */
        boolean hasSelected = false;
        // Stops at the first selected option; an empty list leaves hasSelected false and submit
        // disabled.
        for (LiveVoteOption option : optionList) {
            if (option.isSelected()) {
                hasSelected = true;
                break;
            }
        }

        // A disabled submit button gets no clicks, so the listener can't fire with nothing chosen.
        submitVote.setEnabled(hasSelected);
        if (!LiveCourseGlobalConfig.isSmallClass()) {
            ImageSupport.setBackgroundResource(submitVote,R.drawable.live_os_small_open_class_vote_submit_horizontal_selector);
        } else {
            if (hasSelected) {
                submitVote.setSelected(true);
            } else {
                submitVote.setSelected(false);
            }
            submitVote.setText("提交");
        }
        // Returning false lets each touch continue to the normal click handling.
        submitVote.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        submitVote.setPadding(0, 0, 0, 0);
    }

    protected boolean isSingleChoose() {
        return LiveVoteType.SINGLE.equals(liveVoteType);
    }

    protected boolean isMutipleChoose() {
        return LiveVoteType.MULTIPLE.equals(liveVoteType);
    }

    /**
     * Finds the child views, wires the hide, submit and panel click handlers, and creates the
     * empty lists that build fills, so init must run before build.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        if (LiveCourseGlobalConfig.isSmallClass()) {
            LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_smallclass_vote_view, this, true);
        }
        liveLlVoteLayout = (RelativeLayout) findViewById(R.id.live_ll_vote_layout);
        livevote = (RelativeLayout) findViewById(R.id.live_ll_vote);
        voteContainer = (LinearLayout) findViewById(R.id.vote_container);
        vote_container11 = (ViewGroup) findViewById(R.id.vote_container11);
        submitVote = (TextView) findViewById(R.id.live_tx_submit_vote);
        btnHide = (ImageView) findViewById(R.id.iv_btn_hide);
        isShow = false;
        // Each tap flips isShow: from true it hides livevote and shows the expand or up icon, from
        // false it shows livevote with the close or down icon.
        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    if (!LiveCourseGlobalConfig.isSmallClass()) {
                        ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_common_vote_btn_expand);
                    } else {
                        ImageSupport.setBackgroundBitmapResource(btnHide,R.drawable.live_os_small_open_vote_up_icon);
                    }
                    livevote.setVisibility(GONE);
                } else {
                    if (!LiveCourseGlobalConfig.isSmallClass()) {
                        ImageSupport.setBackgroundBitmapResource(btnHide,R.drawable.live_os_common_vote_btn_close);
                    } else {
                        ImageSupport.setBackgroundBitmapResource(btnHide,R.drawable.live_os_small_open_vote_down_icon);
                    }
                    livevote.setVisibility(VISIBLE);
                }
                isShow = !isShow;
            }
        });
        // The listener is cleared after one call, so further taps do nothing until
        // setSubmitListener is called again.
        submitVote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    submitListener.onVoteSubmit(optionList, voteType, rightOptions, voteTeacherId, voteQuestionId, voteSceneType);
                    submitListener = null;
                }
            }
        });
        // An empty handler still consumes taps on the panel so they don't reach views underneath.
        liveLlVoteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击
            }
        });
        // These lists are only appended to elsewhere, so a second build call adds its options
        // after those of the first.
        voteView = new ArrayList<>();
        optionList = new ArrayList<>();
        rightOptions = new ArrayList<>();
    }

    public void setSubmitListener(final OnVoteSubmitListener onVoteSubmitListener) {
        submitListener = onVoteSubmitListener;
    }

    /**
     * Copies ids and type from the broadcast, keeps the default scene and source when the message
     * leaves them null, builds one unselected LiveVoteOption per entry and records the right ones.
     */
    public void build(ResponseMessage.VoteStartNewBroadcast responseMsg) {
        if (responseMsg.vote_scene_type != null) {
            voteSceneType = responseMsg.vote_scene_type;
        }
        voteQuestionId = responseMsg.question_id;
        voteTeacherId = responseMsg.teacher_id;
        voteType = responseMsg.type;
        liveVoteType = getLiveVoteType(voteType);
        if (responseMsg.vote_source_from != null) {
            voteSourceFrom = responseMsg.vote_source_from;
        }
        List<VoteOption> options = responseMsg.options_array;
        // changeBooleanToBool turns the nullable is_right into a plain boolean before an option
        // name goes into rightOptions.
        for (VoteOption option : options) {
            if (CourseToolSupport.changeBooleanToBool(option.is_right)) { /* 记录正确答案 */
                rightOptions.add(option.option_name);
            }
            optionList.add(new LiveVoteOption(option.option_name, false));
        }

        // Here buildView runs first, so the later setSmallClassVoteLayoutParmerts sizes submit
        // from vote_container11 with the new items already counted.
        int optionCount = options.size();
        buildView();
        setSubmitVoteParmerts(optionCount);
        setSmallClassVoteLayoutParmerts();
    }


    /**
     * Same as the other build, except the type arrives as a nullable Integer and is mapped to
     * VoteType.
     */
    public void build(ResponseMessage.VoteStartBroadcast responseMsg) {
        if (responseMsg.vote_scene_type != null) {
            voteSceneType = responseMsg.vote_scene_type;
        }
        voteQuestionId = responseMsg.question_id;
        voteTeacherId = responseMsg.teacher_id;
        // changeIntegerToInt gives a plain int for VoteType.fromValue; the resulting type goes to
        // the listener and picks the click mode.
        voteType = VoteType.fromValue(CourseToolSupport.changeIntegerToInt(responseMsg.type));
        liveVoteType = getLiveVoteType(voteType);
        if (responseMsg.vote_source_from != null) {
            voteSourceFrom = responseMsg.vote_source_from;
        }
        List<VoteOption> options = responseMsg.options_array;
        for (VoteOption option : options) {
            if (CourseToolSupport.changeBooleanToBool(option.is_right)) { /* 记录正确答案 */
                rightOptions.add(option.option_name);
            }
            optionList.add(new LiveVoteOption(option.option_name, false));
        }
        // Sizing runs before buildView here, so the call inside setSmallClassVoteLayoutParmerts
        // counts only the children vote_container11 held before this build's items were added.
        setSubmitVoteParmerts(options.size());
        setSmallClassVoteLayoutParmerts();
        buildView();
    }

    /**
     * Maps a null type to SINGLE; MULTIPLE_CHOICE and NO_RIGHT_CHOICE_MULTI give MULTIPLE and
     * every other type gives SINGLE.
     */
    public LiveVoteType getLiveVoteType(VoteType type) {
        if (type == null) {
            return LiveVoteType.SINGLE;
        }
        switch (type) {
            case MULTIPLE_CHOICE:
            case NO_RIGHT_CHOICE_MULTI:
                return LiveVoteType.MULTIPLE;
            default:
                return LiveVoteType.SINGLE;
        }

    }

    /**
     * Resource id 0 removes the submit background after the base class has released its part.
     */
    @Override
    public void releaseView() {
        super.releaseView();
        if (submitVote != null) {
            submitVote.setBackgroundResource(0);
        }
    }

    /**
     * Both arguments are ignored; each refresh re-applies the placement and the submit size.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData mCourseActivityLayoutData, final boolean activityDataChange) {
        setSmallClassVoteLayoutParmerts();
    }

    /**
     * Reapplies item and submit styling from the current selection flags.
     */
    @Override
    public void updateViewLayout() {
        updateSubmitView();
    }

    /**
     * Does nothing in three-screen mode. Otherwise the button is 72x35 dp with the normal
     * selector, or 72x80 dp with the big selector only on a phone layout with 7 or more options
     * when not in master full screen. Example: phone, 8 options, not full screen gives the tall
     * button.
     */
    public void setSubmitVoteParmerts(int optionCount) {
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return;
        }
        int width;
        int height;
        // Simplifies to: pad layout, fewer than 7 options, or master full screen.
        if ((!LiveCourseGlobalConfig.isPadLayout() && (optionCount < 7 || LiveCourseGlobalConfig.isMasterFullScreen())) || LiveCourseGlobalConfig.isPadLayout()) {
            width = ScreenUtils.dp2px(getActivity(), 72);
            height = ScreenUtils.dp2px(getActivity(), 35);
            submitVote.setBackgroundResource(R.drawable.live_os_small_open_vote_submit_selector);
        } else {
            width = ScreenUtils.dp2px(getActivity(), 72);
            height = ScreenUtils.dp2px(getActivity(), 80);
            submitVote.setBackgroundResource(R.drawable.live_os_small_open_vote_submit_big_selector);
        }
        // Reuses the button's current layout params, so the view must already have params from its
        // layout.
        ViewGroup.LayoutParams params = submitVote.getLayoutParams();
        params.width = width;
        params.height = height;
        submitVote.setLayoutParams(params);
    }

    /**
     * Small class takes the first landscape width and the video's left margin, or margin 0 on pad.
     * Other classes take the full landscape screen width. Reads the shared COURSE_LAYOUT_DATA at
     * call time.
     */
    public void setSmallClassVoteLayoutParmertsNormal() {
        CourseActivityLayoutData activityData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveLlVoteLayout.getLayoutParams();
        if (LiveCourseGlobalConfig.isSmallClass()) {
            params.width = activityData.getLandscapeFirstWidth();
            if (LiveCourseGlobalConfig.isPadLayout()) {
                //pad 端样式是全屏显示
                params.leftMargin = 0;
            } else {
                params.leftMargin = activityData.getCourseVideoMarin().left;
            }
        } else {
            params.width = activityData.getLandscapeScreenWidth();
        }
        liveLlVoteLayout.setLayoutParams(params);
    }

    /**
     * Stretches the panel to its parent's width with no left offset.
     */
    public void setSmallClassVoteLayoutParmertsFullScreen() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveLlVoteLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.leftMargin = 0;
        liveLlVoteLayout.setLayoutParams(params);
    }

    /**
     * In small class the panel is fitted to the teacher area, then the submit button is resized
     * from vote_container11's current child count whenever that container exists.
     */
    public void setSmallClassVoteLayoutParmerts() {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            LiveRoomLayoutHelper.INSTANCE.layoutMatchTeacherArea(liveLlVoteLayout);
        }
        if (vote_container11 != null) {
            vote_container11.requestLayout();
            // Example: 8 items on a phone, not full screen, give the 80 dp tall button.
            setSubmitVoteParmerts(vote_container11.getChildCount());
        }
    }


}
