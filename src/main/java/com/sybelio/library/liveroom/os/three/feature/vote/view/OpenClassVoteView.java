/*
 * Shows an in-class vote panel: one tappable option cell per broadcast option and a submit button
 * that becomes enabled once at least one option is selected. init inflates the layout and creates
 * the option and answer lists, so it must run before either build overload, which copies the
 * broadcast into fields, fills the lists and calls buildView. Option taps flip LiveVoteOption
 * selection state and then repaint every cell through updateSubmitView, which also works out the
 * submit button's enabled state. Submitting passes the options, type, correct answers and ids to
 * the listener once, then drops it.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view;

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

public class OpenClassVoteView extends OpenClassBaseVoteView implements CourseRefreshLayoutObserver {

    /**
     * Selection mode of the panel: SINGLE keeps at most one option selected, MULTIPLE lets each
     * option toggle on its own.
     */
    public enum LiveVoteType {
        SINGLE, MULTIPLE
    }

    private VoteType voteType;

    /**
     * Derived from voteType by getLiveVoteType and read by isSingleChoose and isMutipleChoose
     * inside the option click handlers.
     */
    private LiveVoteType liveVoteType;
    private List<LiveVoteOption> optionList;
    private List<View> voteView;

    private LinearLayout voteContainer;
    private TextView submitVote;
    private OnVoteSubmitListener submitListener;
    private String voteQuestionId;
    private String voteTeacherId;
    /**
     * Names of the options whose is_right flag was true in the broadcast; passed unchanged to the
     * submit listener.
     */
    private List<String> rightOptions;

    /**
     * The option picked last in single-choice mode, kept so that it can be cleared when another
     * option is tapped.
     */
    private LiveVoteOption singleSelected;

    private RelativeLayout livevote;
    private ImageView btnHide;
    /**
     * Whether the vote body livevote is expanded; init sets it to false and each tap on btnHide
     * flips it.
     */
    private boolean isShow = true;

    private RelativeLayout liveLlVoteLayout;
    /**
     * These defaults remain whenever the broadcast leaves scene type or source unset.
     */
    private VoteSceneType voteSceneType = VoteSceneType.VOTE_SCENE_TEACH;
    private VoteSourceFrom voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH;

    public OpenClassVoteView(Context context) {
        super(context);
    }

    private void buildView() {
        // The display event name depends on the course type, so playback and live shows are
        // counted apart; both carry the question id, source and scene values.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        }
        if(optionList.size()>0){
            // Each option cell gets the item size plus the small margin as its width and the item
            // size as its height, which spaces the cells apart along the row.
            int voteOptionSize = (int) getResources().getDimension(R.dimen.live_os_three_open_class_vote_item_landscape_width_height);
            int marginVoteOption = (int) getResources().getDimension(R.dimen.live_os_three_open_class_vote_view_landscape_margin_small_padding);
            for (int i = 0; i < optionList.size(); i++) {
                final LiveVoteOption option = optionList.get(i);
                View optionView = View.inflate(getContext(), R.layout.live_os_three_open_class_vote_item, null);
                final TextView tx_option = optionView.findViewById(R.id.tv_option);
                tx_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In single mode a tap on an option that is already selected does nothing,
                        // so one option always stays chosen once picked. The previous option is
                        // only marked unselected here; its cell looks wrong until updateSubmitView
                        // below repaints every option.
                        if (isSingleChoose()) {
                            if (!option.isSelected()) {
                                option.setSelected(true);
                                tx_option.setSelected(option.isSelected());
                                //unpress last option if have one and it's not the current option.
                                if (singleSelected != null) {
                                    singleSelected.setSelected(false);
                                }
                                singleSelected = option;
                            }
                        } else if(isMutipleChoose()){
                            // In multiple mode each tap toggles only this option, so any subset,
                            // including none, can be chosen.
                            option.setSelected(!option.isSelected());
                            tx_option.setSelected(option.isSelected());
                        }
                        updateSubmitView();
                    }
                });
                // The inflated view is stored on the option so updateSubmitView can later find its
                // tv_option and repaint it.
                option.setView(optionView);
                TextView txtOption = optionView.findViewById(R.id.tv_option);
                // Options are created unselected by build, so on first display every cell gets the
                // unpressed colour and background.
                if (option.isSelected()) {
                    txtOption.setTextColor(Color.parseColor("#592D13"));
                    ImageSupport.setBackgroundBitmapResource(txtOption, R.drawable.live_os_common_vote_btn_press);
                } else {
                    txtOption.setTextColor(Color.parseColor("#999999"));
                    ImageSupport.setBackgroundBitmapResource(txtOption, R.drawable.live_os_common_vote_btn_unpress);
                }
                txtOption.setText(option.getOption());
                voteContainer.addView(optionView, new LinearLayout.LayoutParams(voteOptionSize + marginVoteOption, voteOptionSize));
                voteView.add(optionView);
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    private void updateSubmitView() {
        // Repaints every option from its selection state, which is what makes a deselected
        // previous choice in single mode look unpressed.
        for (LiveVoteOption option : optionList) {
            TextView optionView = option.getView().findViewById(R.id.tv_option);
            if (option.isSelected()) {
                optionView.setTextColor(Color.parseColor("#ff592d13"));
                ImageSupport.setBackgroundBitmapResource(optionView, R.drawable.live_os_common_vote_btn_press);
            } else {
                optionView.setTextColor(Color.parseColor("#ff999999"));
                ImageSupport.setBackgroundBitmapResource(optionView, R.drawable.live_os_common_vote_btn_unpress);
            }
        }

        // Submit is enabled as soon as any option is selected. For example, in multiple mode
        // tapping A then tapping A again leaves nothing selected and disables it again.
        boolean enabled = false;
        for (LiveVoteOption option : optionList) {
            if (option.isSelected()) {
                enabled = true;
                break;
            }
        }

        submitVote.setEnabled(enabled);
        ImageSupport.setBackgroundResource(submitVote, R.drawable.live_os_three_open_class_vote_submit_horizontal_selector);
        // Returning false consumes no touch, so press states and the click listener set in init
        // still run normally.
        submitVote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        submitVote.setPadding(0,0,0,0);
    }

    /**
     * Fills state from the newer broadcast, whose type arrives already as a VoteType. The lists
     * created in init are only appended to here, so calling build twice on one view would add the
     * options twice.
     */
    public void build(ResponseMessage.VoteStartNewBroadcast voteStartNewBroadcast){
        if (voteStartNewBroadcast.vote_scene_type != null) {
            voteSceneType = voteStartNewBroadcast.vote_scene_type;
        }
        voteQuestionId = voteStartNewBroadcast.question_id;
        voteTeacherId = voteStartNewBroadcast.teacher_id;
        voteType = voteStartNewBroadcast.type;
        liveVoteType = getLiveVoteType(voteType);

        if (voteStartNewBroadcast.vote_source_from != null) {
            voteSourceFrom = voteStartNewBroadcast.vote_source_from;
        }

        List<VoteOption> options = voteStartNewBroadcast.options_array;
        for (VoteOption option : options) {
            // A null is_right is passed through changeBooleanToBool before being checked; options
            // counted as right have their names recorded.
            if (CourseToolSupport.changeBooleanToBool(option.is_right)) {
                rightOptions.add(option.option_name);
            }
            optionList.add(new LiveVoteOption(option.option_name, false));
        }

        int optionCount = options.size();
        buildView();
        setSmallClassVoteLayoutParmerts();
    }

    /**
     * Maps the protocol vote type to the panel mode: null gives SINGLE, MULTIPLE_CHOICE and
     * NO_RIGHT_CHOICE_MULTI give MULTIPLE, and every other type falls through to SINGLE.
     */
    public LiveVoteType getLiveVoteType(VoteType type) {
        if (type == null) {
            return LiveVoteType.SINGLE;
        }
        switch (type) {
            case MULTIPLE_CHOICE:
        	case NO_RIGHT_CHOICE_MULTI:
                return LiveVoteType.MULTIPLE;
        }
        return LiveVoteType.SINGLE;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_vote_view, this, true);

        liveLlVoteLayout = (RelativeLayout) findViewById(R.id.live_ll_vote_layout);
        livevote = (RelativeLayout) findViewById(R.id.live_ll_vote);
        voteContainer = (LinearLayout) findViewById(R.id.vote_container);
        submitVote = (TextView) findViewById(R.id.live_tx_submit_vote);
        btnHide = (ImageView) findViewById(R.id.iv_btn_hide);
        // The panel starts with isShow false, so the first tap on btnHide takes the else branch,
        // shows the vote body and sets the close icon.
        isShow = false;
        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_common_vote_btn_expand);
                    livevote.setVisibility(View.GONE);
                } else {
                    ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_common_vote_btn_close);
                    livevote.setVisibility(View.VISIBLE);
                }
                isShow = !isShow;

            }
        });
        submitVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared after its first call, so later taps on submit do nothing
                // until setSubmitListener is called again.
                if (submitListener != null) {
                    submitListener.onVoteSubmit( optionList, voteType, rightOptions, voteTeacherId, voteQuestionId, voteSceneType);
                    submitListener = null;
                }
            }
        });
        // A clickable layout with an empty handler takes taps on the panel background, so they
        // reach no views underneath it.
        liveLlVoteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // These lists must exist before build runs, since build and buildView only add to them.
        voteView = new ArrayList<>();
        optionList = new ArrayList<>();
        rightOptions = new ArrayList<>();
    }

    protected boolean isMutipleChoose() {
        return LiveVoteType.MULTIPLE.equals(liveVoteType);
    }

    protected boolean isSingleChoose() {
        return LiveVoteType.SINGLE.equals(liveVoteType);
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean notifyDataChanged) {
        // Any course layout change triggers the same layout step that build calls.
        setSmallClassVoteLayoutParmerts();
    }

    @Override
    public void releaseView() {
        super.releaseView();
        if(submitVote!=null){
            // Clears the submit button background when the view is released.
            submitVote.setBackgroundResource(0);
        }
    }

    public void setSmallClassVoteLayoutParmerts() {
    }

    public void setSmallClassVoteLayoutParmertsFullScreen() {
        // Stretches the vote layout across its parent with no left margin; it assumes the layout
        // params are RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) liveLlVoteLayout.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.leftMargin = 0;
        liveLlVoteLayout.setLayoutParams(lp);
    }

    public void setSmallClassVoteLayoutParmertsNormal() {
        // Sets the vote layout width to the landscape screen width held in the session's course
        // layout data.
        CourseActivityLayoutData mLayerData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) liveLlVoteLayout.getLayoutParams();
        lp.width = mLayerData.getLandscapeScreenWidth();
        liveLlVoteLayout.setLayoutParams(lp);
    }

    public void setSubmitListener(OnVoteSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setSubmitVoteParmerts(final int optionCount) {
        // Three-screen layouts skip this method entirely, leaving the button size and background
        // unchanged.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return;
        }
        int width = 0;
        int height = 0;
        // Pads, or phones with fewer than seven options or a full-screen master view, get the
        // 72x35 dp button. For example, a phone with eight options outside full screen gets the
        // 72x80 dp button with the big background.
        if ((!LiveCourseGlobalConfig.isPadLayout() && (optionCount < 7 || LiveCourseGlobalConfig.isMasterFullScreen())) || LiveCourseGlobalConfig.isPadLayout()) {
            width = ScreenUtils.dp2px(getActivity(), 72);
            height = ScreenUtils.dp2px(getActivity(), 35);
            submitVote.setBackgroundResource(R.drawable.live_os_three_open_vote_submit_selector);
        } else {
            width = ScreenUtils.dp2px(getActivity(), 72);
            height = ScreenUtils.dp2px(getActivity(), 80);
            submitVote.setBackgroundResource(R.drawable.live_os_three_open_vote_submit_big_selector);
        }
        ViewGroup.LayoutParams lp = submitVote.getLayoutParams();
        lp.width = width;
        lp.height = height;
        submitVote.setLayoutParams(lp);
    }

    @Override
    public void updateViewLayout() {
        // A layout update only repaints the options and the submit state; it does not rebuild the
        // option cells.
        updateSubmitView();
    }

    public interface OnVoteSubmitListener {
        public void onVoteSubmit(List<LiveVoteOption> optionList, VoteType voteType, List<String> rightOptions, String voteTeacherId, String voteQuestionId, VoteSceneType voteSceneType);
    }

    /**
     * Older broadcast form: the type arrives as an Integer and is converted with
     * VoteType.fromValue, and here the layout step runs before the option cells are built rather
     * than after.
     */
    public void build(ResponseMessage.VoteStartBroadcast body) {
        if (body.vote_scene_type != null) {
            voteSceneType = body.vote_scene_type;
        }
        voteQuestionId = body.question_id;
        voteTeacherId = body.teacher_id;
        voteType = VoteType.fromValue(CourseToolSupport.changeIntegerToInt(body.type));
        liveVoteType = getLiveVoteType(voteType);
        if (body.vote_source_from != null) {
            voteSourceFrom = body.vote_source_from;
        }
        for (VoteOption opt : body.options_array) {
            if (CourseToolSupport.changeBooleanToBool(opt.is_right)) {
                rightOptions.add(opt.option_name);
            }
            optionList.add(new LiveVoteOption(opt.option_name, false));
        }
        setSmallClassVoteLayoutParmerts();
        buildView();
    }
}
