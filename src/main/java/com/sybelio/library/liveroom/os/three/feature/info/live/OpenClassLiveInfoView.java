/*
 * Builds a panel of three rank lists and the tabs that pick which one is shown. Each list is an
 * OpenClassRankFragment held by the host activity's FragmentManager under a fixed tag. init
 * inflates the layout, creates any list not already present, shows the answer list and wires the
 * tabs; in live small classes it also wires a switch that stores rank_class_type and calls
 * onRefresh. The type field records the selected tab: onTypeSelected swaps visibility and logs the
 * click, and onRefresh reloads only the list for that type. Every method looks the fragments up
 * again by tag before using them, and onDestroy removes all three in one transaction.
 */
package com.sybelio.library.liveroom.os.three.feature.info.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class OpenClassLiveInfoView extends CourseRelativeLayout implements View.OnClickListener, CourseSessionObserver {

    /**
     * These tags are the keys by which the FragmentManager finds these fragments again after the
     * view or activity is rebuilt, so they must stay unique within the host activity.
     */
    public static final String TAG_STAR_FRAGMENT = "star_fragment";
    public static final String TAG_ANSWER_FRAGMENT = "answer_fragment";
    public static final String TAG_ENERGY_FRAGMENT = "energy_fragment";

    /**
     * Tab identifiers stored in type and compared in onTypeSelected and onRefresh; they are
     * separate from the values put under live_rank_type in each fragment's arguments.
     */
    public static final int TYPE_STAR = 101;
    public static final int TYPE_ANSWER = 102;
    public static final int TYPE_ENERGY = 103;

    /**
     * Starts as TYPE_ANSWER because init shows the answer list first, and onRefresh relies on type
     * matching the visible fragment.
     */
    private int type=TYPE_ANSWER;

    private OpenClassRankFragment starFragment;
    private OpenClassRankFragment answerFragment;
    private OpenClassRankFragment energyFragment;

    public RelativeLayout tabLayout;
    private RelativeLayout switchTabLayout;

    private Switch btnSwitch;
    private TextView starTab;
    private TextView answerTab;
    private TextView energyTab;
    private RelativeLayout fragmentContainer;

    public OpenClassLiveInfoView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The host must be a FragmentActivity or this cast throws; if the activity is invalid,
        // init returns before inflating, so no view fields are set and no tab listeners exist.
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        View view = View.inflate(context, R.layout.live_os_three_open_class_info_view, null);
        view.setVisibility(VISIBLE);
        // The inflated panel wraps its content and is pinned to the top right corner of this
        // layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(layoutParams);
        addView(view);
        // A click that reaches this container itself posts the async empty message 60800 through
        // CourseMessageDispatch.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE_ANMI);
            }
        });

        tabLayout = (RelativeLayout) view.findViewById(R.id.tab_layout);
        switchTabLayout = (RelativeLayout) view.findViewById(R.id.swtich_class);
        btnSwitch = view.findViewById(R.id.switch_btn);

        starTab = view.findViewById(R.id.starTab);
        answerTab = view.findViewById(R.id.answerTab);
        energyTab = view.findViewById(R.id.energyTab);

        fragmentContainer = view.findViewById(R.id.tab_fragment_container);

        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // One transaction collects every add plus the initial show and hide, so the panel appears
        // in a single commit; fragments that survived from an earlier instance are found by tag
        // and reused rather than added twice.
        final FragmentTransaction starFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);

        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);

        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);
        // The three fragments differ only by their tag and by the value stored under
        // live_rank_type in their arguments.
        if (starFragment == null) {
            starFragment = new OpenClassRankFragment();
            Bundle data = new Bundle();
            data.putInt("live_rank_type", 100);
            starFragment.setArguments(data);
            starFragmentTransaction.add(fragmentContainer.getId(), starFragment, TAG_STAR_FRAGMENT);

        }
        if (answerFragment == null) {
            answerFragment = new OpenClassRankFragment();
            Bundle data = new Bundle();
            data.putInt("live_rank_type", 101);
            answerFragment.setArguments(data);
            starFragmentTransaction.add(fragmentContainer.getId(), answerFragment, TAG_ANSWER_FRAGMENT);
        }

        // The energy tab is shown only in a live (not playback) session with isNewPk true, and its
        // list is created there unless one was found by tag; otherwise the tab is set GONE so it
        // cannot be selected.
        if (!LiveCourseGlobalConfig.isPlayback()
                && LiveCourseGlobalConfig.isNewPk()) {
            if (energyFragment == null) {
                energyFragment = new OpenClassRankFragment();
                Bundle data = new Bundle();
                data.putInt("live_rank_type", 102);
                energyFragment.setArguments(data);
                starFragmentTransaction.add(fragmentContainer.getId(), energyFragment, TAG_ENERGY_FRAGMENT);
            }
            energyTab.setVisibility(View.VISIBLE);
        } else {
            energyTab.setVisibility(View.GONE);
        }

        // The answer list is visible and the other two are hidden, matching the default type and
        // the activated tab below.
        if (answerFragment != null) {
            starFragmentTransaction.show(answerFragment);
        }
        if (starFragment != null) {
            starFragmentTransaction.hide(starFragment);
        }
        if (energyFragment != null) {
            starFragmentTransaction.hide(energyFragment);
        }

        answerTab.setActivated(true);
        starTab.setActivated(false);
        energyTab.setActivated(false);

        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost of the change being lost if that saved state is later restored.
        starFragmentTransaction.commitAllowingStateLoss();

        // Each tab handler records the type, marks only its own tab activated, then swaps
        // fragments; type is set before onTypeSelected so a later onRefresh targets the newly
        // visible list.
        answerTab.setOnClickListener(v -> {
            type = TYPE_ANSWER;

            answerTab.setActivated(true);
            starTab.setActivated(false);
            energyTab.setActivated(false);

            onTypeSelected(type, fragmentContainer.getId());
        });

        starTab.setOnClickListener(v -> {
            type = TYPE_STAR;

            answerTab.setActivated(false);
            starTab.setActivated(true);
            energyTab.setActivated(false);

            onTypeSelected(type, fragmentContainer.getId());
        });


        energyTab.setOnClickListener(v -> {
            type = TYPE_ENERGY;

            answerTab.setActivated(false);
            starTab.setActivated(false);
            energyTab.setActivated(true);

            onTypeSelected(type, fragmentContainer.getId());
        });
        // Resets the stored class scope to 1 on every init, which keeps it in line with the switch
        // below starting unchecked.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("rank_class_type",1);
        // Only a live small class shows the switch; the switchTabLayout row is hidden in every
        // branch.
        if (LiveCourseGlobalConfig.isPlayback()){
            switchTabLayout.setVisibility(View.GONE);
            btnSwitch.setVisibility(View.GONE);
        }else if (!LiveCourseGlobalConfig.isSmallClass()){
            switchTabLayout.setVisibility(View.GONE);
            btnSwitch.setVisibility(View.GONE);
        }else {
            switchTabLayout.setVisibility(View.GONE);
            btnSwitch.setVisibility(View.VISIBLE);
            // The unchecked state is set before the listener is attached, so this initial state
            // triggers no write and no refresh.
            btnSwitch.setChecked(false);
            btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked stores 2 and unchecked stores 1 under rank_class_type, then
                    // onRefresh reloads only the currently selected list.
                    if (isChecked){
                        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("rank_class_type",2);
                    }else {
                        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("rank_class_type",1);
                    }
                    onRefresh();
                }
            });
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Looks the fragments up by tag instead of trusting the fields, removes each one that
        // exists in a single transaction and nulls its field; nothing is done once the activity is
        // destroyed.
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityDestroyed(activity)) {
            return;
        }
        FragmentTransaction starFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);

        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);

        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);
        if (starFragment != null) {
            starFragmentTransaction.remove(starFragment);
            starFragment = null;
        }
        if (answerFragment != null) {
            starFragmentTransaction.remove(answerFragment);
            answerFragment = null;
        }
        if (energyFragment != null) {
            starFragmentTransaction.remove(energyFragment);
            energyFragment = null;
        }


        if (SystemUtil.isActivityDestroyed(activity)) {
            return;
        }
        starFragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Reloads just the fragment matching type; for example, with type TYPE_STAR only
     * starFragment.onRefresh runs. A tag lookup that returns null, because the list was never
     * added or was already removed, is skipped.
     */
    public void onRefresh() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);

        if (starFragment != null&&type==TYPE_STAR) {
            starFragment.onRefresh();
        }
        if (answerFragment != null&&type==TYPE_ANSWER) {
            answerFragment.onRefresh();
        }

        // The energy refresh is also gated on the same playback and isNewPk checks that were used
        // when creating it.
        if (energyFragment != null&&type==TYPE_ENERGY&&!LiveCourseGlobalConfig.isPlayback()&&LiveCourseGlobalConfig.isNewPk()) {
            energyFragment.onRefresh();
        }

    }

    /**
     * Shows the fragment for the given type and hides the other two in one transaction, then sends
     * a click report; a type outside the three constants changes nothing and reports nothing.
     */
    public void onTypeSelected(int type, int fragmentContainerView) {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }

        // Fresh lookups by tag keep the fields pointing at the fragments the FragmentManager
        // currently holds; a fragment that is absent is simply left out of the transaction.
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);

        FragmentTransaction powerTrandAction = activity.getSupportFragmentManager().beginTransaction();
        if (type == TYPE_STAR) {
            if (answerFragment != null) {
                powerTrandAction.hide(answerFragment);
            }
            if (starFragment != null) {
                powerTrandAction.show(starFragment);
            }
            if (energyFragment != null) {
                powerTrandAction.hide(energyFragment);
            }
            powerTrandAction.commitAllowingStateLoss();
            LiveLogReportManager.reportReportLog(LiveLogReportType.STAR_RANK_CLICK);
        } else if (type == TYPE_ANSWER) {
            if (starFragment != null) {
                powerTrandAction.hide(starFragment);
            }
            if (answerFragment != null) {
                powerTrandAction.show(answerFragment);
            }
            if (energyFragment != null) {
                powerTrandAction.hide(energyFragment);
            }
            powerTrandAction.commitAllowingStateLoss();
            LiveLogReportManager.reportReportLog(LiveLogReportType.QUES_RANK_CLICK);
        }else if (type == TYPE_ENERGY) {
            if (starFragment != null) {
                powerTrandAction.hide(starFragment);
            }
            if (answerFragment != null) {
                powerTrandAction.hide(answerFragment);
            }
            if (energyFragment != null) {
                powerTrandAction.show(energyFragment);
            }
            powerTrandAction.commitAllowingStateLoss();
            LiveLogReportManager.reportReportLog(LiveLogReportType.QUES_RANK_CLICK);
        }
    }

    /**
     * The remaining constructors only forward to CourseRelativeLayout; all layout and fragment
     * setup is in init rather than in any constructor.
     */
    public OpenClassLiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassLiveInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OpenClassLiveInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
