/*
 * Hosts two swipeable pages, knowledge points first and marks second, with two title tabs that
 * mirror the current page. init inflates the layout, wires the tab clicks and builds the ViewPager
 * through initView. initView also picks the opening page from the playback data in
 * LiveCourseGlobalConfig. Tab taps and page swipes both go through refreshTitle, which highlights
 * one tab and moves the pager. refreshMarkList forwards a refresh to the mark page.
 */
package com.sybelio.library.liveroom.os.three.feature.control.marklist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;

public class MarkListView extends CourseRelativeLayout implements View.OnClickListener {

    private ArrayList<Fragment> list;
    private ViewPager myViewPager;
    private MyTabAdapter pageAdapter;
    private TextView mTvKnowledge;
    private TextView mTvMark;

    public MarkListView(Context context) {
        super(context);
        showMarkListView();
    }

    /**
     * True only when the playback knowledge info and its data list exist and hold at least one
     * entry.
     */
    private boolean hasKnowledgeInfo() {
        if (LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo != null && LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.data != null && LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.data.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasMarkInfo() {
        if (LiveCourseGlobalConfig.PAYBACK_INFO.palybackMarkInfoList != null && LiveCourseGlobalConfig.PAYBACK_INFO.palybackMarkInfoList.offsets != null && LiveCourseGlobalConfig.PAYBACK_INFO.palybackMarkInfoList.offsets.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        list = new ArrayList<Fragment>();
        // Swipes reach refreshTitle here, so the tab highlight follows the page.
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                refreshTitle(position);
            }
        });
        Fragment knowledgeFragment = new KnowledgePointFragment();
        Fragment markListFragment = new MarkListFragment();
        // Page order matters: index 0 is the knowledge page and index 1 the mark page, as
        // refreshTitle and onClick assume.
        list.add(knowledgeFragment);
        list.add(markListFragment);
        // The view's context must be a BaseLiveFragmentActivity, or this cast throws
        // ClassCastException.
        pageAdapter = new MyTabAdapter(((BaseLiveFragmentActivity) getContext()).getSupportFragmentManager(), list);
        myViewPager.setAdapter(pageAdapter);
        showListWhichHasContent();
    }

    private void refreshTitle(int index) {
        if (index == 0) {
            mTvMark.setBackgroundResource(0);
            mTvKnowledge.setBackgroundResource(R.drawable.live_os_three_mark_list_title_selected_bg);
            mTvMark.setTypeface(Typeface.defaultFromStyle(0));
            mTvKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // In ViewPager, moving to the page already shown does not fire onPageSelected again,
            // so calling this from the listener does not loop.
            myViewPager.setCurrentItem(0);
        } else {
            mTvKnowledge.setBackgroundResource(0);
            mTvMark.setBackgroundResource(R.drawable.live_os_three_mark_list_title_selected_bg);
            mTvKnowledge.setTypeface(Typeface.defaultFromStyle(0));
            mTvMark.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            myViewPager.setCurrentItem(1);
        }
    }

    private void showListWhichHasContent() {
        // The mark page opens first only when marks exist and knowledge points do not. With both
        // or neither, the knowledge page opens.
        if (hasMarkInfo() && !hasKnowledgeInfo()) {
            myViewPager.setCurrentItem(1);
            refreshTitle(1);
        } else {
            myViewPager.setCurrentItem(0);
            refreshTitle(0);
        }
    }

    @Override
    public void init(Context mContext) {
        View view = View.inflate(mContext, R.layout.live_os_three_mark_list, this);
        myViewPager = view.findViewById(R.id.myViewPager);
        mTvKnowledge = view.findViewById(R.id.tv_knowledge);
        mTvMark = view.findViewById(R.id.tv_mark);
        mTvKnowledge.setOnClickListener(this);
        mTvMark.setOnClickListener(this);
        // Runs last because initView uses myViewPager and both tab views found above.
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == mTvKnowledge) {
            refreshTitle(0);
        } else if (v == mTvMark) {
            refreshTitle(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showMarkListView() {

    }

    public void refreshMarkList() {
        // list is created in initView, so this may only be called after init has run.
        for (Fragment fragemnt : list) {
            if (fragemnt instanceof MarkListFragment) {
                ((MarkListFragment) fragemnt).refreshList();
            }
        }

    }
}
