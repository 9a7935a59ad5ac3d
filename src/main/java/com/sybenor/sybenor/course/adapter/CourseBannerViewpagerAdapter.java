/*
 * Feeds a ViewPager that loops: with two or more banners it reports Integer.MAX_VALUE pages and
 * maps each virtual position to a banner by position modulo list size. Each page loads its image
 * through ImageLoaderHelper and, when tapped, routes to the banner's jump URL and, for entrance
 * type 1, reports the click.
 */
package com.sybenor.sybenor.course.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sybelio.activity.ActivityManager;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.arouter.AppRouter;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.BuriedPointUtil;

import java.util.ArrayList;
import java.util.List;

import app.urls.AppConstants;

public class CourseBannerViewpagerAdapter extends PagerAdapter {
    /**
     * Only 1 enables click reporting.
     */
    private int entranceType = 1;
    private List<AdvertData.BeList.AdInfo> banners = new ArrayList<>();
    /**
     * Holds the last position passed to instantiateItem.
     */
    private int currentPosition = 1;

    public CourseBannerViewpagerAdapter(int entranceType) {
        this.entranceType = entranceType;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * Clearing and notifying first makes the pager drop pages of the old list before the new data
     * is added.
     */
    public void setBanners(List<AdvertData.BeList.AdInfo> data) {
        // 每次外部更新banner数据都清空本地的已有列表，重新传入新数据源
        if (banners.size() > 0) {
            banners.clear();
            this.notifyDataSetChanged();
        }
        banners.addAll(data);
        this.notifyDataSetChanged();
    }

    private void onBannerClick(int position, View v) {
        try {
            // The modulo turns the virtual position into a list index: with 3 banners, position 7
            // is index 1. Routing errors are swallowed so the click is still reported.
            AdvertData.BeList.AdInfo adInfo = banners.get(position % banners.size());
            if (adInfo != null && !Utils.isStringEmpty(adInfo.getJumpUrl())) {
                String jumpUrl = adInfo.getJumpUrl();
                String yqdna = adInfo.getBuriedPointData().getYqdna();
                AppRouter.getInstance().openUriStringWithParamsAndTitle(ActivityManager.getInstance().getTopActivity(), jumpUrl, BuriedPointUtil.buildYqdnaParams(yqdna), "");
            }
        } catch (Exception ignored) { }

        reportBannerClick(position);
    }

    /**
     * banner点击上报
     */
    private void reportBannerClick(int position) {
        if (entranceType == 1) {
            try {
                // The ad click report uses a 1-based slot, so index 1 is reported as slot 2.
                int adPosition = position % banners.size();
                AdvertData.BeList.AdInfo adInfo = banners.get(adPosition);
                if (adInfo != null && !Utils.isStringEmpty(adInfo.getJumpUrl())) {
                    adInfo.getBuriedPointData().getYqdna();
                    StatsUtil.logRealTimeStats("SelectCourse_Banner_Click", String.valueOf(AppConstants.MENU_ID_REFRESH), adInfo.getId());
                    // 上报广告点击数据
                    StatsUtil.logAdClick(adInfo.getBuriedPointData(), adPosition + 1);
                }
            } catch (Exception ignored) { }
        }
    }

    @Override
    public int getCount() {
        if (banners != null && banners.size() >= 1) {
            // One banner gives one page, so it does not loop; an empty list gives none.
            return banners.size() == 1 ? 1 : Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their root view, which instantiateItem returns.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View inflate = View.inflate(container.getContext(), R.layout.course_fragment_viewpager_item, null);
        ImageView padBanner = inflate.findViewById(R.id.pad_banner_iv);
        ImageLoaderHelper.INSTANCE.loadBlurred(padBanner,
                banners.get(position % banners.size()).getMaterialUrl(),R.drawable.ad_holder_icon);
        currentPosition = position;
        // The lambda keeps the virtual position; onBannerClick reduces it with the modulo when
        // tapped.
        padBanner.setOnClickListener(v -> onBannerClick(position, v));
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Also clears the image loader's memory cache for the removed page's image view.
        ImageLoaderHelper.INSTANCE.clearViewMemoryCache(((View) object).findViewById(R.id.pad_banner_iv));
    }
}
