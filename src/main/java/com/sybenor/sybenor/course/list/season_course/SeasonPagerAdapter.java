/*
 * Feeds ViewPager2 a list of SeasonItemFragment pages made ahead of time, one per season tab.
 * bindTabs drops every fragment in the given manager and builds a fresh page per tab, wiring its
 * reload to the holder's listener. It then notifies the pager and asks the listener to reset to
 * page 0. Item ids are each fragment's hashCode, so after a rebuild the pager sees new ids and,
 * through containsItem, treats the old pages as gone.
 */
package com.sybenor.sybenor.course.list.season_course;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sybenor.sybenor.base.TabTitleBody;

import java.util.ArrayList;
import java.util.List;

public class SeasonPagerAdapter extends FragmentStateAdapter {

    private List<SeasonItemFragment> fragments = new ArrayList<>();

    private List<SeasonClassResponse.SeasonTab> tabs;

    SeasonClassHolder.SeasonTabListener listener;

    private ViewPager2 viewPager;

    private void notifyListener() {
        if (listener != null) {
            listener.onSeasonUrlChanged("");
        }
    }

    private void clearFragments(FragmentManager fragmentManager) {
        // Every fragment in the manager is removed, not only the pages this adapter made;
        // commitAllowingStateLoss lets this run even after state has been saved.
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        fragments.clear();
    }

    public void bindTabs(FragmentManager fragmentManager, List<SeasonClassResponse.SeasonTab> seasons, String subject, String grade, TabTitleBody tabTitleBody, int rcyMaxHeight, int moduleType) {

        if (tabs.size() > 0) {
            tabs.clear();
        }
        clearFragments(fragmentManager);

        // tabs holds the same SeasonTab objects as the response, so each fragment's writes to
        // moreUrl and hasMore show in the holder's list.
        tabs.addAll(seasons);
        fragments.clear();
        int index = 0;
        for (SeasonClassResponse.SeasonTab tab : tabs) {
            SeasonItemFragment itemFragment =
            SeasonItemFragment.newInstance(index, tab.season, subject, grade, tabTitleBody, rcyMaxHeight, moduleType);
            itemFragment.setReloadListener(() -> {
                // Each page's reload reaches the holder as onSeasonUrlChanged with an empty
                // string.
                notifyListener();
            });
            itemFragment.setSeasonTab(tab);
            itemFragment.setViewPager(viewPager);
            fragments.add(itemFragment);

            index ++;
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.reset();
        }
    }

    SeasonPagerAdapter(Context context, ViewPager2 viewPager) {
        // A context that is not a FragmentActivity throws ClassCastException here.
        super((FragmentActivity) context);
        this.viewPager = viewPager;
        tabs = new ArrayList<>();
    }

    public SeasonItemFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        boolean result = false;
        for (Fragment fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                result = true;
                break;
            }
        }
        return result;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the instance made in bindTabs instead of creating one.
        return fragments.get(position);
    }

    public void setListener(SeasonClassHolder.SeasonTabListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

}
