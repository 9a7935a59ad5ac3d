/*
 * Shows a top-right panel of rank tabs (star, answer and an optional energy tab), each backed by
 * an OpenClassRankFragment held in the host activity's fragment manager under a fixed tag. init
 * creates any fragments not already registered, shows the answer fragment by default, and wires
 * each tab to onTypeSelected. onTypeSelected shows the chosen fragment, hides the others and logs
 * the click. The type field remembers the selected tab, so onRefresh reloads only that fragment.
 * In small classes a switch writes rank_class_type as 1 or 2 to shared preferences and then
 * refreshes. onDestroy removes all three fragments in one transaction.
 */
package com.sybelio.library.liveroom.os.small.feature.info.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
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
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.small.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class OpenClassLiveInfoView extends CourseRelativeLayout implements View.OnClickListener, CourseSessionObserver {

    /**
     * These fields are re-read from the fragment manager by tag in every method, so the manager
     * and not the fields is the source of truth. That keeps them correct after the activity
     * recreates its fragments.
     */
    private OpenClassRankFragment starFragment;
    private OpenClassRankFragment answerFragment;
    private OpenClassRankFragment energyFragment;

    /**
     * These values only select the visible tab. The fragment arguments use a separate set (star
     * 100, answer 101, energy 102), so the two must not be swapped for each other.
     */
    public static final int TYPE_STAR = 101;

    public static final int TYPE_ANSWER = 102;

    public static final int TYPE_ENERGY = 103;

    /**
     * Starts as TYPE_ANSWER to match init, which shows the answer fragment and activates its tab.
     */
    private int type = TYPE_ANSWER;

    private RelativeLayout fragmentContainer;

    public RelativeLayout tabLayout;

    private RelativeLayout switchTabLayout;
    private Switch btnSwitch;

    public static final String TAG_STAR_FRAGMENT = "star_fragment";

    public static final String TAG_ANSWER_FRAGMENT = "answer_fragment";

    public static final String TAG_ENERGY_FRAGMENT = "energy_fragment";

    private TextView starTab;
    private TextView answerTab;
    private TextView energyTab;

    public OpenClassLiveInfoView(Context context) {
        super(context);
    }

    public OpenClassLiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassLiveInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenClassLiveInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getActivity();

        // Returning here leaves every view field null and no tab listeners set. The other methods
        // repeat the activity check for themselves before touching fragments.
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        View root = View.inflate(context, R.layout.live_os_small_open_class_info_view, null);
        root.setVisibility(View.VISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        root.setLayoutParams(params);
        addView(root);
        tabLayout = root.findViewById(R.id.tab_layout);
        switchTabLayout = root.findViewById(R.id.swtich_class);
        btnSwitch = root.findViewById(R.id.switch_btn);
        starTab = root.findViewById(R.id.starTab);
        answerTab = root.findViewById(R.id.answerTab);
        energyTab = root.findViewById(R.id.energyTab);
        fragmentContainer = root.findViewById(R.id.tab_fragment_container);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // A single transaction carries all adds and show/hide calls, so they are applied together
        // at the commit below.
        FragmentTransaction ts = activity.getSupportFragmentManager().beginTransaction();

        // Looking fragments up by tag first means fragments that already exist are reused and not
        // added a second time.
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);

        if (starFragment == null) {
            starFragment = new OpenClassRankFragment();
            Bundle argu = new Bundle();
            argu.putInt("live_rank_type", 100);
            starFragment.setArguments(argu);
            ts.add(fragmentContainer.getId(), starFragment, TAG_STAR_FRAGMENT);
        }
        if (answerFragment == null) {
            answerFragment = new OpenClassRankFragment();
            Bundle argu = new Bundle();
            argu.putInt("live_rank_type", 101);
            answerFragment.setArguments(argu);
            ts.add(fragmentContainer.getId(), answerFragment, TAG_ANSWER_FRAGMENT);
        }
        // The energy tab appears when the course is not playback and isNewPk holds, and its
        // fragment is created only if none is registered yet. In every other case the tab is hidden.
        if (!LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.isNewPk()) {
            energyTab.setVisibility(View.VISIBLE);
            if (energyFragment == null) {
                energyFragment = new OpenClassRankFragment();
                Bundle argu = new Bundle();
                argu.putInt("live_rank_type", 102);
                energyFragment.setArguments(argu);
                ts.add(fragmentContainer.getId(), energyFragment, TAG_ENERGY_FRAGMENT);
            }
        } else {
            energyTab.setVisibility(View.GONE);
        }
        // Shows the answer fragment and hides the rest, matching the default value of type.
        if (answerFragment != null) {
            ts.show(answerFragment);
        }
        if (starFragment != null) {
            ts.hide(starFragment);
        }
        if (energyFragment != null) {
            ts.hide(energyFragment);
        }

        answerTab.setActivated(true);
        starTab.setActivated(false);
        energyTab.setActivated(false);
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state. The change may then be missing after a restore.
        ts.commitAllowingStateLoss();

        // Each tab listener records its type, activates only its own tab, and then has
        // onTypeSelected swap the fragments.
        answerTab.setOnClickListener((v) -> {
            type = TYPE_ANSWER;
            answerTab.setActivated(true);
            starTab.setActivated(false);
            energyTab.setActivated(false);
            onTypeSelected(type, fragmentContainer.getId());
        });
        starTab.setOnClickListener((v) -> {
            type = TYPE_STAR;
            answerTab.setActivated(false);
            starTab.setActivated(true);
            energyTab.setActivated(false);
            onTypeSelected(type, fragmentContainer.getId());
        });
        energyTab.setOnClickListener((v) -> {
            type = TYPE_ENERGY;
            answerTab.setActivated(false);
            starTab.setActivated(false);
            energyTab.setActivated(true);
            onTypeSelected(type, fragmentContainer.getId());
        });
        // Resets the rank class to 1 on every init, which matches the switch starting unchecked.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("rank_class_type", 1);
        if (!LiveCourseGlobalConfig.isSmallClass()) {
            switchTabLayout.setVisibility(GONE);
            btnSwitch.setVisibility(GONE);
        } else {
            switchTabLayout.setVisibility(GONE);
            btnSwitch.setVisibility(VISIBLE);
            btnSwitch.setChecked(false);
            // Checked stores 2 and unchecked stores 1. Either change then refreshes the fragment
            // of the current tab.
            btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("rank_class_type", 2);
                    } else {
                        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("rank_class_type", 1);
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
        // This guard uses isActivityDestroyed, while the other methods use isActivityInviladate.
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityDestroyed(activity)) {
            return;
        }
        FragmentTransaction ts = activity.getSupportFragmentManager().beginTransaction();

        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);

        // Each fragment found is removed and its field cleared, so no reference to a removed
        // fragment is kept.
        if (starFragment != null) {
            ts.remove(starFragment);
            starFragment = null;
        }
        if (answerFragment != null) {
            ts.remove(answerFragment);
            answerFragment = null;
        }
        if (energyFragment != null) {
            ts.remove(energyFragment);
            energyFragment = null;
        }

        if (!SystemUtil.isActivityDestroyed(activity)) {
            ts.commitAllowingStateLoss();
        }
    }

    public void onRefresh() {
        FragmentActivity activity = (FragmentActivity) getActivity();

        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);
        // Only the fragment of the selected tab is refreshed. Energy also needs the same playback
        // and isNewPk conditions that govern its creation.
        if (starFragment != null && type == TYPE_STAR) {
            starFragment.onRefresh();
        }
        if (answerFragment != null && type == TYPE_ANSWER) {
            answerFragment.onRefresh();
        }
        if (energyFragment != null && type == TYPE_ENERGY && !LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.isNewPk()) {
            energyFragment.onRefresh();
        }
    }

    /**
     * Hides two fragments, shows the selected one, commits, and logs a click report. A
     * selectedType that matches no constant leaves the fragments unchanged and logs nothing.
     * Missing fragments are skipped one by one.
     */
    public void onTypeSelected(int selectedType, int id) {
        FragmentActivity activity = (FragmentActivity) getActivity();

        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }

        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        energyFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ENERGY_FRAGMENT);

        // A fresh transaction is needed for each call, because a committed transaction cannot be
        // reused.
        FragmentTransaction ts = activity.getSupportFragmentManager().beginTransaction();
        if (selectedType == TYPE_STAR) {
            if (answerFragment != null) {
                ts.hide(answerFragment);
            }
            if (starFragment != null) {
                ts.show(starFragment);
            }
            if (energyFragment != null) {
                ts.hide(energyFragment);
            }
            ts.commitAllowingStateLoss();
            // The click is logged after the commit, and only for a recognised tab type.
            LiveLogReportManager.reportReportLog(LiveLogReportType.STAR_RANK_CLICK);
        } else if (selectedType == TYPE_ANSWER) {
            if (starFragment != null) {
                ts.hide(starFragment);
            }
            if (answerFragment != null) {
                ts.show(answerFragment);
            }
            if (energyFragment != null) {
                ts.hide(energyFragment);
            }
            ts.commitAllowingStateLoss();
            LiveLogReportManager.reportReportLog(LiveLogReportType.QUES_RANK_CLICK);
        } else if (selectedType == TYPE_ENERGY) {
            if (starFragment != null) {
                ts.hide(starFragment);
            }
            if (answerFragment != null) {
                ts.hide(answerFragment);
            }
            if (energyFragment != null) {
                ts.show(energyFragment);
            }
            ts.commitAllowingStateLoss();
            LiveLogReportManager.reportReportLog(LiveLogReportType.QUES_RANK_CLICK);
        }

    }

}
