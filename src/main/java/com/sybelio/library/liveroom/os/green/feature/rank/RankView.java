/*
 * Builds the ranking panel: a layout pinned to the top-right corner that hosts two
 * OpenClassRankFragment instances in one container and shows one at a time. The fragments live in
 * the activity's support FragmentManager under fixed tags. Every method looks them up again by tag
 * rather than relying on the fields, so a panel rebuilt while the fragments still exist reuses
 * them. The title switch sets type and swaps the shown fragment, onRefresh refreshes only the
 * fragment matching type, and onDestroy removes both fragments.
 */
package com.sybelio.library.liveroom.os.green.feature.rank;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class RankView extends CourseRelativeLayout implements View.OnClickListener, CourseSessionObserver {


    public static final String TAG_STAR_FRAGMENT = "star_fragment";
    public static final String TAG_ANSWER_FRAGMENT = "answer_fragment";

    /**
     * Values of type, set by the title switch, which decide which fragment is shown and refreshed.
     */
    public static final int TYPE_STAR = 101;
    public static final int TYPE_ANSWER = 102;
    public RelativeLayout tabLayout;
    private Switch btnSwitch;
    private Switch btnSwitchTitle;
    private RelativeLayout switchTabLayout;
    /**
     * Starts as TYPE_ANSWER because init shows the answer fragment and hides the star fragment.
     */
    private int type = TYPE_ANSWER;
    private OpenClassRankFragment starFragment;
    private OpenClassRankFragment answerFragment;
    private RelativeLayout fragmentContainer;

    public RankView(Context context) {
        super(context);
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        FragmentActivity activity = (FragmentActivity) getActivity();
        // Building is skipped when the activity is not usable, so in that case every view and
        // fragment field stays null.
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        View view = View.inflate(context, R.layout.live_os_green_info_view, null);
        view.setVisibility(View.VISIBLE);

        // WRAP_CONTENT with the right and top rules pins the inflated content to the top-right
        // corner of this view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(params);

        addView(view);
        tabLayout = (RelativeLayout) view.findViewById(R.id.tab_layout);
        switchTabLayout = (RelativeLayout) view.findViewById(R.id.swtich_class);

        btnSwitch = (Switch) view.findViewById(R.id.switch_btn);
        btnSwitchTitle = (Switch) view.findViewById(R.id.switch_btn_title);

        fragmentContainer = (RelativeLayout) view.findViewById(R.id.tab_fragment_container);
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        // Fragments found by tag from an earlier panel are reused. Only missing ones are created
        // and added to the container, so a repeated init adds no duplicates.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        if (starFragment == null) {
            starFragment = new OpenClassRankFragment();
            Bundle starArguments = new Bundle();
            starArguments.putInt("live_rank_type", 100);
            starFragment.setArguments(starArguments);
            transaction.add(fragmentContainer.getId(), starFragment, TAG_STAR_FRAGMENT);
        }
        if (answerFragment == null) {
            answerFragment = new OpenClassRankFragment();
            Bundle starArguments = new Bundle();
            starArguments.putInt("live_rank_type", 101);
            answerFragment.setArguments(starArguments);
            transaction.add(fragmentContainer.getId(), answerFragment, TAG_ANSWER_FRAGMENT);
        }
        // The answer fragment starts visible to match the initial type. commitAllowingStateLoss
        // lets the transaction run even after the activity state has been saved, at the cost of
        // the change not being restored with that state.
        transaction.show(answerFragment);
        transaction.hide(starFragment);
        transaction.commitAllowingStateLoss();
        // The title switch only swaps the visible fragment and does not call onRefresh on it.
        btnSwitchTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    type = TYPE_STAR;
                } else {
                    type = TYPE_ANSWER;
                }
                onTypeSelected(type,fragmentContainer.getId());
            }
        });
        // Every init resets rank_class_type to 1, so a value picked with btnSwitch in an earlier
        // panel does not carry over.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putInt("rank_class_type", 1);
        // switchTabLayout is hidden in both branches, and only btnSwitch depends on the class
        // type.
        if (!LiveCourseGlobalConfig.isSmallClass()) {
            switchTabLayout.setVisibility(GONE);
            btnSwitch.setVisibility(GONE);
        } else {
            switchTabLayout.setVisibility(GONE);
            btnSwitch.setVisibility(VISIBLE);
            // The switch is set to unchecked before its listener is attached, so init neither
            // writes rank_class_type nor triggers a refresh.
            btnSwitch.setChecked(false);
            btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The value is written before onRefresh, so the refresh runs with the new
                    // value already stored.
                    if (b) {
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
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityDestroyed(activity)) {
            return;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Fragments are looked up by tag again because the fields may be stale or null. After
        // removal both fields are cleared, so a later init creates new fragments.
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        if (starFragment != null) {
            transaction.remove(starFragment);
            starFragment = null;
        }
        if (answerFragment != null) {
            transaction.remove(answerFragment);
            answerFragment = null;
        }
        if (!SystemUtil.isActivityDestroyed(activity)) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Refreshes only the fragment that matches type and leaves the hidden one untouched. Nothing
     * happens when the activity is unusable or the fragment is not found by tag.
     */
    public void onRefresh() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        if (starFragment != null && type == TYPE_STAR) {
            starFragment.onRefresh();
        }
        if (answerFragment != null && type == TYPE_ANSWER) {
            answerFragment.onRefresh();
        }
    }

    /**
     * Hides the other fragment, shows the chosen one, commits, then reports a click log entry for
     * the chosen list. A type other than TYPE_STAR or TYPE_ANSWER changes nothing and reports
     * nothing, and a missing fragment is simply skipped.
     */
    public void onTypeSelected(int type,int fid) {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        starFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_STAR_FRAGMENT);
        answerFragment = (OpenClassRankFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_FRAGMENT);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (type == TYPE_STAR) {
            if (answerFragment != null) {
                transaction.hide(answerFragment);
            }
            if (starFragment != null) {
                transaction.show(starFragment);
            }
            transaction.commitAllowingStateLoss();
            LiveLogReportManager.reportReportLog(LiveLogReportType.STAR_RANK_CLICK);
        } else if (type == TYPE_ANSWER) {
            if (starFragment != null) {
                transaction.hide(starFragment);
            }
            if (answerFragment != null) {
                transaction.show(answerFragment);
            }
            transaction.commitAllowingStateLoss();
            LiveLogReportManager.reportReportLog(LiveLogReportType.QUES_RANK_CLICK);
        }
    }

}
