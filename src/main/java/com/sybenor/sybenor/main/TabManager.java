/*
 * Owns the tab host view and one fragment per tab, keyed by tab tag. addTab registers a tab
 * without creating its fragment; onTabChanged hides the previous fragment and shows or creates the
 * next one in contentId within one transaction, then passes the change to an external listener.
 * reset rebuilds the host view and removes every tab fragment so a new set of tabs can be added.
 */
package com.sybenor.sybenor.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerHelper;
import androidx.fragment.app.FragmentTransaction;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.fragment.BaseFragment;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class TabManager implements TabHost.OnTabChangeListener {

    /**
     * Keyed by spec tag; adding a second tab with the same tag replaces the earlier entry.
     */
    private Map<String, TabInfo> tabInfos = new HashMap<>();
    private FragmentManager fragmentManager;
    private FragmentActivity activity;
    private com.sybenor.sybenor.widget.tab.TabHost tabHost;
    private FrameLayout tabsParent;
    private int contentId;
    /**
     * Compared by identity in onTabChanged; null after reset so the next change always runs a
     * transaction.
     */
    private TabInfo currentTab;
    private TabHost.OnTabChangeListener externalTabListener;

    public TabManager(FragmentActivity activity, FragmentManager fragmentManager, FrameLayout parent, int content) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.tabsParent = parent;
        setupTabHost();
        tabHost.setOnTabChangedListener(this);
        this.contentId = content;
    }

    /**
     * Tablets get the land layout with a vertical widget, others a horizontal one; the host is
     * inflated without a parent and then added to tabsParent.
     */
    private void setupTabHost() {
        if (DisplayUtils.isPad(activity)) {
            tabHost = (com.sybenor.sybenor.widget.tab.TabHost) LayoutInflater.from(activity).inflate(R.layout.main_tabs_land, null, false);
            tabsParent.addView(tabHost);
        } else {
            tabHost = (com.sybenor.sybenor.widget.tab.TabHost) LayoutInflater.from(activity).inflate(R.layout.main_tabs, null, false);
            tabsParent.addView(tabHost);
        }
        tabHost.setup();
        if (DisplayUtils.isPad(activity)) {
            tabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
        } else {
            tabHost.getTabWidget().setOrientation(LinearLayout.HORIZONTAL);
        }
        tabHost.getTabWidget().setDividerDrawable(activity.getResources().getDrawable(R.drawable.main_tab_widget_divider));
    }

    public TabManager(FragmentActivity activity, FrameLayout parent, int content) {
        this(activity, activity.getSupportFragmentManager(), parent, content);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle bundle) {
        String tag = tabSpec.getTag();
        TabInfo tabInfo = new TabInfo(tag, clss, bundle);
        // A fragment the FragmentManager still holds under this tag is reused and hidden, so it
        // does not show on top of the tab that gets selected.
        tabInfo.fragment = fragmentManager.findFragmentByTag(tag);
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(tabInfo.fragment);
            transaction.commitAllowingStateLoss();
        }
        tabInfos.put(tag, tabInfo);
        // tabInfos is filled first, so any change callback fired while adding already finds this
        // tab's info.
        tabHost.addTab(tabSpec);
    }


    public BaseFragment getCurrentFragment() {
        // Null when no tab is current or the tag is unknown; a fragment that is not a BaseFragment
        // throws ClassCastException.
        String tag = tabHost.getCurrentTabTag();
        TabInfo tab = tabInfos.get(tag);
        if (tab != null)
            return (BaseFragment) tab.fragment;
        else
            return null;
    }

    public Fragment getFragmentByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        TabInfo tabInfo = tabInfos.get(tag);
        if (tabInfo != null) {
            return tabInfo.fragment;
        }
        return null;
    }

    public com.sybenor.sybenor.widget.tab.TabHost getTabHost() {
        return tabHost;
    }

    public void reset(com.sybenor.sybenor.widget.tab.TabHost.OnSameTabSelectedListener listener) {
        // The host is rebuilt only when one is attached; the intercept listener carries over to
        // the new host, and the same-tab listener becomes the argument.
        if (tabsParent.getChildCount() > 0) {
            com.sybenor.sybenor.widget.tab.TabHost.OnTabInterceptEventListener tempNewFeatureLister = tabHost.getOnTabInterceptEventListener();
            tabsParent.removeAllViews();
            tabHost.setOnTabChangedListener(null);
            tabHost.setOnSameTabSelectedListener(null);
            setupTabHost();
            tabHost.setOnTabChangedListener(this);
            tabHost.setOnSameTabSelectedListener(listener);
            tabHost.setOnTabInterceptEventListener(tempNewFeatureLister);
        }
        // Each fragment is detached and removed in one transaction that tolerates state loss.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (TabInfo tabInfo : tabInfos.values()) {
            if (tabInfo.fragment != null) {
                transaction.detach(tabInfo.fragment);
                transaction.remove(tabInfo.fragment);
            }
        }
        transaction.commitAllowingStateLoss();

        FragmentManagerHelper.clear(fragmentManager);
        tabInfos.clear();
        currentTab = null;
    }

    public void setOnSameTabListener(com.sybenor.sybenor.widget.tab.TabHost.OnSameTabSelectedListener listener) {
        tabHost.setOnSameTabSelectedListener(listener);
    }

    public void setExternalTabChangeListener(TabHost.OnTabChangeListener listener) {
        this.externalTabListener = listener;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Once the activity is invalid the event is dropped entirely, including the external
        // listener.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        TabInfo tabInfo = tabInfos.get(tabId);
        // Reselecting the same TabInfo skips the transaction but still notifies the external
        // listener.
        if (currentTab != tabInfo) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                transaction.hide(currentTab.fragment);
            }
            if (tabInfo != null) {
                if (tabInfo.fragment == null) {
                    // Created on first selection with the tab's bundle and tagged so addTab can
                    // find it after recreation.
                    tabInfo.fragment = Fragment.instantiate(activity, tabInfo.clazz.getName(), tabInfo.args);
                    transaction.add(contentId, tabInfo.fragment, tabInfo.tag);
                } else {
                    transaction.show(tabInfo.fragment);
                }
            }

            currentTab = tabInfo;
            transaction.commitAllowingStateLoss();
            // Runs the transaction immediately, so the new fragment is already added when the
            // external listener runs.
            fragmentManager.executePendingTransactions();
        }
        if (externalTabListener != null) {
            externalTabListener.onTabChanged(tabId);
        }
    }

    /**
     * fragment stays null until the tab is first selected or a matching fragment is found in
     * addTab.
     */
    static class TabInfo {
        final Class<?> clazz;
        final Bundle args;
        final String tag;
        Fragment fragment;

        TabInfo(String tag, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }
}
