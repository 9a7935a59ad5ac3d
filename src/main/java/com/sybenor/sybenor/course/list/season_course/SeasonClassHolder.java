/*
 * Binds one season block: a title, a horizontal row of season tabs and a ViewPager2 holding one
 * SeasonItemFragment page per tab. bind keeps the response, tags the tab row with it for
 * onSeasonTabClicked to read back, and builds tabs and pages through SeasonPagerAdapter.bindTabs.
 * Swiping is off, so pages change only when a tab is tapped or the adapter's reset moves to page
 * 0. Each page change resizes the pager to that fragment's content height and rewires the view-all
 * button to the selected tab's moreUrl. The adapter's URL callback rewires the button again once a
 * page finishes loading.
 */
package com.sybenor.sybenor.course.list.season_course;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.TabTitleBody;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.utils.DealGradeUtil;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import com.sybenor.sybenor.widget.ViewPagerUtilsKt;

import java.util.List;

public class SeasonClassHolder extends BaseRecyclerViewHolder<SeasonClassResponse> {
    private TextView titleView;
    private RecyclerView seasonTabRecycler;
    private SeasonTabAdapter seasonTabAdapter;
    private ViewPager2 seasonPager;
    private SeasonPagerAdapter pagerAdapter;

    public FragmentManager fragmentManager;

    private TabTitleBody tabBody;

    private TextView viewAllButton;

    /**
     * Passed to bindTabs as each page's rcyMaxHeight.
     */
    private int headerHeight;

    private Context context;

    private SeasonClassResponse itemData;

    /**
     * The response this holder last built tabs and pages from, compared by identity in bind.
     */
    private SeasonClassResponse builtData;

    public SeasonClassHolder(View v, Context context, FragmentManager fragmentManager, TabTitleBody tabTitleBody) {
        super(v);
        // itemContext is the item view's context and is used for resources. The context parameter
        // goes to the pager adapter, which casts it to FragmentActivity.
        Context itemContext = v.getContext();
        tabBody = tabTitleBody;
        seasonTabRecycler = v.findViewById(R.id.season_tab_recyclerview);
        seasonTabRecycler.setLayoutManager(new LinearLayoutManager(v.getContext(), RecyclerView.HORIZONTAL, false));
        seasonTabAdapter = new SeasonTabAdapter();
        seasonTabRecycler.setAdapter(seasonTabAdapter);
        viewAllButton = v.findViewById(R.id.view_all_button);


        seasonPager = v.findViewById(R.id.season_vp);

        titleView = v.findViewById(R.id.seasonTitle);

        this.fragmentManager = fragmentManager;

        pagerAdapter = new SeasonPagerAdapter(context, seasonPager);

        seasonPager.setAdapter(pagerAdapter);

        // With user input off, only setCurrentItem from a tab click or from reset changes the
        // page.
        seasonPager.setUserInputEnabled(false);

        DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int statusBarHeight = 0;
        try {
            // Looks up the platform status bar dimension by name; when it is missing or the lookup
            // throws, the height stays 0.
            int resourceId = itemContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = itemContext.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status bar height plus 54 dp rounded to the nearest pixel plus 20 dp: at density 3.0 the
        // middle term is (int) (162 + 0.5) = 162 px.
        headerHeight = statusBarHeight + (int)(54 * dm.density + 0.5f) + DisplayUtils.dpToPx(itemContext, 20.0F);

        seasonTabAdapter.setOnItemClickListener((view, position) -> {
            onSeasonTabClicked(view, position);
        });

        seasonPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // getFragment indexes the adapter's fragment list, whose size is also the pager's
                // item count.
                ViewPagerUtilsKt.setPagerHeight(seasonPager, pagerAdapter.getFragment(position).getContentHeight());
                bindMoreButton(seasonPager.getContext());
            }
        });

        pagerAdapter.setListener(new SeasonTabListener() {
            @Override
            public void onSeasonUrlChanged(String url) {
                bindMoreButton(seasonPager.getContext());
            }

            @Override
            public void reset() {
                // Called after bindTabs rebuilds the pages, so the pager returns to page 0,
                // matching the first tab that bind selects.
                if (seasonPager != null)
                    seasonPager.setCurrentItem(0);
            }
        });

    }

    /**
     * Uses the first tab flagged selected; with none, the button keeps its earlier listener. The
     * listener holds the tab object itself, so moreUrl is read at click time and picks up the
     * value a page writes after its request.
     */
    private void bindMoreButton(Context context) {
        if (itemData == null || itemData.seasons == null) {
            return;
        }
        for (SeasonClassResponse.SeasonTab tab : itemData.seasons) {
            if (tab.selected) {
                viewAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.openUrl(context, tab.moreUrl);
                        // A module type of 2, the value of MODULE_TYPE_CITY, logs the city event;
                        // other types report the other event.
                        if (itemData.nativeModuleType == 2) {
                            StatsUtil.logRealTimeStats("PARENT_XUE_SEASON_CITY_MORE_CLICK");
                        } else {
                            StatsHelper.INSTANCE.reportKibanaEvent("m_y3KlIibran", "o_61Y5rEXzWc", true, "", LoginUtils.INSTANCE.getStudentId() + "");
                        }

                    }
                });
                break;
            }
        }
    }

    /**
     * Works only after bind has stored a response in the tab row's tag; before that, a tap does
     * nothing.
     */
    private void onSeasonTabClicked(View view, int position) {
        if (seasonTabRecycler.getTag() == null || !(seasonTabRecycler.getTag() instanceof SeasonClassResponse)) {
            return;
        }
        SeasonClassResponse response = (SeasonClassResponse) seasonTabRecycler.getTag();

        response.seasons.get(position).selected = true;
        // Tabs whose season string equals the tapped one stay selected, since only tabs with a
        // differing season are cleared.
        for (SeasonClassResponse.SeasonTab tab : response.seasons) {

            if (!response.seasons.get(position).season.equals(tab.season)) {
                tab.selected = false;
            }
        }
        seasonTabAdapter.notifyDataSetChanged();
        if (seasonPager != null) {
            // A page change fires onPageSelected, which resizes the pager and rebinds the view-all
            // button to the tab just marked.
            seasonPager.setCurrentItem(position);
        }
        //统计
        StatsUtil.logRealTimeStats("SelectCourse_SeasonTab", response.seasons.get(position).season);
        StatsUtil.logRealTimeStats("PARENT_XUE_COURSE_SEASON_TAB_CLICK", response.seasons.get(position).season);
    }

    /**
     * Tabs and pages are built once per response object and holder; isOld marks it as done, so
     * rebinding the same object to the holder that built it only updates the title and tag. A
     * holder given a response another holder built rebuilds it. Null or empty seasons leave the earlier tabs and
     * pages in place.
     */
    @Override
    public void bind(final SeasonClassResponse itemData) {
        if (itemData == null) {
            return;
        }
        this.itemData = itemData;
        seasonTabRecycler.setTag(itemData);
        titleView.setText(itemData.title);
        // The build runs when seasons is non-empty and either the response has never been built or
        // this holder did not build it.
        if (itemData.seasons != null && itemData.seasons.size() > 0 && (!itemData.isOld || itemData != builtData)) {
            // The first tab starts selected; on a first build the other tabs keep the flag they
            // arrived with, on a rebuild they are cleared.
            if (itemData.isOld) {
                for (SeasonClassResponse.SeasonTab tab : itemData.seasons) {
                    tab.selected = false;
                }
            }
            // Selecting the first tab keeps the tab row in step with page 0, where the adapter's
            // reset puts the pager.
            itemData.seasons.get(0).selected = true;
            if (seasonTabAdapter != null) {
                seasonTabAdapter.replaceItems(itemData.seasons, true);
                seasonTabAdapter.notifyDataSetChanged();
            }

            if (pagerAdapter != null) {
                // bindTabs removes every fragment in fragmentManager, makes a new page per tab
                // with headerHeight as its max height, then resets to page 0.
                pagerAdapter.bindTabs(fragmentManager, itemData.seasons, itemData.subject, DealGradeUtil.getCourseGrade(), tabBody, headerHeight, itemData.nativeModuleType);
            }

            itemData.isOld = true;
            builtData = itemData;
        }
    }

    /**
     * Implemented in the constructor and called by SeasonPagerAdapter: onSeasonUrlChanged, with an
     * empty string, after a page finishes a request, and reset after bindTabs.
     */
    public interface SeasonTabListener {

        void onSeasonUrlChanged(String url);

        void reset();
    }


}
