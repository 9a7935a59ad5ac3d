/*
 * One season's course list page inside the season block's ViewPager2. newInstance packs its
 * settings into arguments that onAttach reads back. requestPage then fetches each page from the
 * season or the city endpoint according to moduleType, copies the link and more flag onto the
 * shared SeasonTab, and tells the reload listener on the UI thread. After each response, it posts
 * a resize of the pager to the height that getContentHeight measures.
 */
package com.sybenor.sybenor.course.list.season_course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.TabTitleBody;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.course.list.widget.CourseClassicalItemDecoration;
import com.sybenor.sybenor.course.utils.DealGradeUtil;
import com.sybenor.sybenor.ext.AppExtKtKt;
import com.sybenor.sybenor.request.body.ListRespBody;
import com.sybenor.sybenor.signin.utils.UserLocationUtils;
import com.sybenor.sybenor.widget.LoadingView;
import com.sybenor.sybenor.widget.ViewPagerUtilsKt;

import course.CourseApi;

import kotlin.coroutines.Continuation;

import annotations.Nullable2;

public class SeasonItemFragment extends BaseSeasonRequestListFragment {


    private TabTitleBody tabBody;

    /**
     * MODULE_TYPE_SEASON picks getSeasonCourseList in requestPage; any other value, such as
     * MODULE_TYPE_CITY, picks getSeasonCourses.
     */
    public static final int MODULE_TYPE_SEASON = 1;

    public static final int MODULE_TYPE_CITY = 2;

    /**
     * Read from the rcyMaxHeight argument and handed to InnerNestedRecyclerView.setMaxY.
     */
    private int maxHeight;

    private CourseSeasonListAdapter courseAdapter;


    /**
     * seasonTab, viewPager and reloadListener are not in the Bundle. They come from setters, so a
     * fragment recreated from saved state has them null until they are set again.
     */
    public static SeasonItemFragment newInstance(int position,
                                                 String seasonId,
                                                 String subject, String grade,
                                                 TabTitleBody tabTitleBody,
                                                 int rcyMaxHeight,
                                                 int moduleType) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("seasonId", seasonId);
        bundle.putString("subject", subject);
        bundle.putInt("moduleType", moduleType);
        bundle.putString("grade", grade);
        bundle.putInt("rcyMaxHeight", rcyMaxHeight);
        bundle.putSerializable("tabTitleBody", tabTitleBody);
        SeasonItemFragment fragment = new SeasonItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private int position;
    private String seasonId;

    private int moduleType;

    private String grade;
    @Override
    public void refreshFooterState() {
        super.refreshFooterState();
        this.courseAdapter.hideFooter();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // loading的高度请使用固定值
        LoadingView loadingView = view.findViewById(R.id.loading_view);
        // The 400 here is in pixels, the unit that LayoutParams sizes use.
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 400
        ));
    }

    /**
     * With no adapter or no items, it returns the status view's height when that view is visible,
     * else 400 dp in pixels. Otherwise it measures the list at its current width with an unbounded
     * height, so the result is the height of its content rather than of its current bounds. Before
     * the list is laid out, getWidth is 0.
     */
    public int getContentHeight() {
        if (courseAdapter == null || courseAdapter.isEmpty()) {
            if (getStatusView() != null && getStatusView().getVisibility() == View.VISIBLE) {
                return getStatusView().getHeight();
            }
            return Utils.dip2px(400);
        }
        int width = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        recyclerView.measure(width, height);
        return recyclerView.getMeasuredHeight();
    }

    @Override
    public void onResponse(@Nullable2 ListRespBody listRespBody) {
        super.onResponse(listRespBody);
        // post defers the resize to a later turn of the UI thread, after super.onResponse has
        // passed the items on.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ViewPagerUtilsKt.setPagerHeight(viewPager, getContentHeight());
            }
        });

    }

    @Override
    public SeasonListBody requestPage(String nextPageToken, Continuation $completion) {
        SeasonListBody clListBody;
        String commonGradeStr = DealGradeUtil.getCourseGrade();
        // A page made for another grade, or with no grade, returns an empty body without any
        // request.
        if (!commonGradeStr.equals(grade)) {
            return new SeasonListBody();
        }

        int pageToken;
        // A null token means the first page, 0; any other token must parse as an int, or
        // Integer.valueOf throws NumberFormatException.
        if (nextPageToken == null) {
            pageToken = 0;
        } else {
            pageToken = Integer.valueOf(nextPageToken);
        }

        if (moduleType == MODULE_TYPE_SEASON) {
            // The two endpoints take season id and grade in opposite orders, and only this one
            // also takes a province code and a last int argument.
            clListBody = CourseApi.getSeasonCourseList(seasonId, commonGradeStr, UserLocationUtils.INSTANCE.getProvinceCode(), UserLocationUtils.INSTANCE.getCityCode(), pageToken, 4);

        } else {
            clListBody = CourseApi.getSeasonCourses(commonGradeStr, seasonId, UserLocationUtils.INSTANCE.getCityCode(), pageToken);

        }

            // The SeasonTab object is shared with the holder's tab list, so the view-all button
            // reads this moreUrl when clicked.
            if (this.seasonTab != null) {
                this.seasonTab.moreUrl = clListBody.url;
                this.seasonTab.hasMore = clListBody.hasMore;
            }
            // A detached fragment skips the reload, since requireActivity would throw.
            if (!isAdded()) return clListBody;

            // runOnUiThread makes the listener run on the UI thread, whichever thread calls
            // requestPage.
            requireActivity().runOnUiThread(() -> {
                notifyReload();
            });
            return clListBody;

    }

    @Override
    protected BasePageAdapter newAdapter() {
        // Reads tabBody and moduleType, which onAttach fills from the arguments; before then, they
        // are null and 0.
        courseAdapter = new CourseSeasonListAdapter(tabBody, moduleType);
        return courseAdapter;
    }

    private void notifyReload() {
        if (this.reloadListener != null) {
            this.reloadListener.onReload();
        }
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    private SeasonClassResponse.SeasonTab seasonTab;

    public void setSeasonTab(SeasonClassResponse.SeasonTab seasonTab) {
        this.seasonTab = seasonTab;
    }

    ReloadListener reloadListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setBackground(null);
        getRecyclerView().setNestedScrollingEnabled(true);
        // maxHeight reaches the list only when the layout supplies an InnerNestedRecyclerView.
        if (getRecyclerView() instanceof InnerNestedRecyclerView) {
            ((InnerNestedRecyclerView) getRecyclerView()).setMaxY(maxHeight);
        }
        getRecyclerView().addItemDecoration(new CourseClassicalItemDecoration(8));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, every field keeps its default, and a null grade makes requestPage
        // return an empty body.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            tabBody = (TabTitleBody) getArguments().getSerializable("tabTitleBody");
            maxHeight = getArguments().getInt("rcyMaxHeight");
            seasonId = getArguments().getString("seasonId");
            grade = getArguments().getString("grade");
            moduleType = getArguments().getInt("moduleType");
        }
    }


    interface ReloadListener {
        void onReload();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyHint(AppExtKtKt.getStringById(R.string.list_empty_course_hint));
        setEmptyImage(R.drawable.empty_no_course);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private ViewPager2 viewPager;

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }
}
