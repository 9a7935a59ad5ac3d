package com.sybenor.sybenor.utils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.fragment.BaseFragment;
import com.sybenor.sybenor.main.MainTabPresenter;
import com.sybenor.sybenor.main.TabLottieLoader;

/**
 * MainActivity's tab bar: builds the tabs into the activity's tab container through
 * MainTabPresenter, whose fragments show in the tab host's #tab_content, and passes on the
 * activity's calls. Not in #content: that is the view every TabSpec names (setContent), which the
 * TabHost hides as each spec is added and shows only on a switch, so the first tab's page would
 * stay hidden until a tab is tapped.
 */
public class MainTabManager {
    private final FrameLayout tabsContainer;
    private MainTabPresenter presenter;

    public MainTabManager(FragmentActivity activity, FrameLayout tabsContainer) {
        this.tabsContainer = tabsContainer;
    }

    /**
     * Builds the tabs and selects the launch tab (saved index, else the intent's tab name), then
     * tells the callback that the tabs are ready.
     */
    public void initTabs(FragmentActivity activity, MainTabPresenter.MainTabCallback callback, Bundle savedInstanceState) {
        presenter = new MainTabPresenter(activity, callback);
        presenter.attachTabs(tabsContainer, savedInstanceState, R.id.tab_content);
        presenter.onCreate(savedInstanceState);
        callback.onTabsReady();
    }

    public int getCurrentTabIndex() {
        return presenter.getCurrentTabIndex();
    }

    public int getTabCount() {
        return presenter.getTabCount();
    }

    public void selectTab(int index) {
        presenter.selectTab(index);
    }

    public BaseFragment getCurrentFragment() {
        return presenter.getCurrentFragment();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the tab config from the server; when its version differs from the one the tabs were
     * built from, the presenter rebuilds them (event 5050).
     */
    public void refreshTabs() {
        TabLottieLoader.exec();
    }

    /**
     * The presenter has already switched the fragment, the icons and the statistics.
     */
    public void handleTabChanged(String tabKey) {
    }

    /**
     * The unread dot of the last tab (the mine tab), or null before the tabs are built.
     */
    public TextView getDotTextView() {
        if (presenter == null) {
            return null;
        }
        TabWidget tabs = presenter.getTabHost().getTabWidget();
        if (tabs.getTabCount() == 0) {
            return null;
        }
        return tabs.getChildTabViewAt(tabs.getTabCount() - 1).findViewById(R.id.dot);
    }

    public void release() {
        if (presenter != null) {
            presenter.release();
        }
    }
}
