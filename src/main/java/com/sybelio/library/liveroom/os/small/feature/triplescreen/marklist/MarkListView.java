/*
 * Builds a two-tab panel whose pager shows a knowledge-point fragment at index 0 and a mark-list
 * fragment at index 1, with two title TextViews acting as tabs. init inflates the layout, wires
 * the tab clicks and calls initView, which fills the fragment list, attaches MyTabAdapter and
 * picks the starting page. Taps, swipes and the starting choice all go through refreshTitle, which
 * moves the highlight and the pager position. The starting page depends on playback data in
 * LiveCourseGlobalConfig.PAYBACK_INFO. refreshMarkList forwards a refresh to the mark-list
 * fragment.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.marklist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.feature.triplescreen.marklist.MyTabAdapter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity;
import com.sybelio.library.liveroom.support.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;

public class MarkListView extends CourseRelativeLayout implements View.OnClickListener {
    private TextView mTvKnowledge;
    private TextView mTvMark;

    private ViewPager myViewPager;
    private MyTabAdapter pageAdapter;
    /**
     * Fragments in page order; each index matches the positions refreshTitle uses.
     */
    private ArrayList<Fragment> list;


    public MarkListView(Context context) {
        super(context);
        showMarkListView();
    }

    /**
     * True only when the knowledge info and its data list exist and the list is non-empty.
     */
    private boolean hasKnowledgeInfo() {
        if (LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo != null && LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.data != null && LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.data.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * True only when the mark info and its offsets exist and the offsets are non-empty.
     */
    private boolean hasMarkInfo() {
        if (LiveCourseGlobalConfig.PAYBACK_INFO.palybackMarkInfoList != null && LiveCourseGlobalConfig.PAYBACK_INFO.palybackMarkInfoList.offsets != null && LiveCourseGlobalConfig.PAYBACK_INFO.palybackMarkInfoList.offsets.size() > 0) {
            return true;
        }
        return false;
    }

    private void initView() {
        list = new ArrayList<>();

        // Swipes also reach refreshTitle, so the tab highlight follows the pager whichever way the
        // page changes.
        myViewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Order matters: index 0 is the knowledge page and index 1 the mark page.
        list.add(new KnowledgePointFragment());
        list.add(new MarkListFragment());
        // Casts the context to BaseLiveFragmentActivity to get its fragment manager, so this view
        // has to be created with such an activity.
        pageAdapter = new MyTabAdapter(((BaseLiveFragmentActivity) getContext()).getSupportFragmentManager(), list);
        myViewPager.setAdapter(pageAdapter);

        showListWhichHasContent();
    }

    /**
     * Index 0 highlights the knowledge tab and any other value the mark tab; the other title loses
     * its background, its typeface goes back to normal, and the pager moves to match.
     */
    private void refreshTitle(int showIndex) {
        if (showIndex == 0) {
            mTvMark.setBackgroundResource(0);
            mTvKnowledge.setBackgroundResource(R.drawable.live_os_small_triple_screen_mark_list_title_selected_bg);
            mTvMark.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            myViewPager.setCurrentItem(0);
        } else {
            mTvKnowledge.setBackgroundResource(0);
            mTvMark.setBackgroundResource(R.drawable.live_os_small_triple_screen_mark_list_title_selected_bg);
            mTvKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMark.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            myViewPager.setCurrentItem(1);
        }

    }

    /**
     * Opens the mark page only when marks exist and knowledge does not; every other case,
     * including both empty, opens the knowledge page.
     */
    private void showListWhichHasContent() {
        if (hasMarkInfo() && !hasKnowledgeInfo()) {
            myViewPager.setCurrentItem(1);
            refreshTitle(1);
        } else {
            myViewPager.setCurrentItem(0);
            refreshTitle(0);
        }
    }

    @Override
    public void init(Context context) {
        View view = View.inflate(context, R.layout.live_os_small_triple_screen_mark_list, this);
        // Views must be found before initView, which uses the pager directly and both titles
        // through refreshTitle.
        myViewPager = view.findViewById(R.id.myViewPager);
        mTvKnowledge = view.findViewById(R.id.tv_knowledge);
        mTvMark = view.findViewById(R.id.tv_mark);
        mTvKnowledge.setOnClickListener(this);
        mTvMark.setOnClickListener(this);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, since only the two titles carry this listener.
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

    /**
     * Requires init to have run, since list is created in initView; the refresh goes to every
     * MarkListFragment in it.
     */
    public void refreshMarkList() {
        for (Fragment data : list) {
            if (data instanceof MarkListFragment) {
                ((MarkListFragment) data).refreshList();
            }
        }
    }

}
