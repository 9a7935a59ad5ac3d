/*
 * Builds and drives the main screen's tab bar. attachTabs creates a TabManager, writes a starting
 * index into the host by reflection, then loadTabConfig reads the cached icon config from
 * TabCachePrefs, and buildTabs inflates one indicator per MainTabItem and registers its fragment
 * class. onCreate then selects the initial tab from saved state or from the intent's tab name. The
 * tab list is a static field shared with the static name/index lookups, so it holds whatever list
 * was built last. Event 5050 from EventCenterManager can trigger refreshTabs, and release removes
 * that registration.
 */
package com.sybenor.sybenor.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.urls.AppConfig;
import main.MainTabItem;
import main.MainTabs;
import main.TabContainer;
import app.prefs.AppConfigStore;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.GsonUtils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.fragment.BaseFragment;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.main_marketing_tab.MainMarketingTabFragment;
import com.sybenor.sybenor.model.tab.TabIconResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainTabPresenter implements TabContainer, TabHost.OnTabChangeListener, com.sybenor.sybenor.widget.tab.TabHost.OnSameTabSelectedListener, EventCenterManager.OnHandleEventListener {
    /**
     * Static so getTabIndexByName and getTabNameByIndex work without an instance; the constructor
     * and each non-null MainTabs.buildTabs result replace it.
     */
    private static List<MainTabItem> tabItems = new ArrayList<>();
    protected final FragmentActivity activity;
    private final String TAB_NAME_KEY = "key_main_tab_name";
    protected MainTabCallback callback;
    private int selectedIndex;
    private int contentId;
    private TabManager tabController;
    /**
     * Tab version seen at construction or at the last rebuild; onHandleEvent compares the stored
     * version against it to decide whether to rebuild.
     */
    private String remoteCacheVersion = "";

    public MainTabPresenter(FragmentActivity activity, MainTabCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // Default tabs are set before attachTabs, so the name/index lookups have a list even if no
        // cached config is ever loaded.
        tabItems = MainTabs.defaultTabs(activity);
        remoteCacheVersion = TabCachePrefs.getTabVersion();
        // Paired with release(), which removes the same listener for event 5050.
        EventCenterManager.addEventListener(5050, this);
    }

    /**
     * Looks the field up on the direct superclass of obj's runtime class and bypasses access
     * checks; throws NoSuchFieldException if that class declares no such field.
     */
    private static void setSuperField(Object obj, String field, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = obj.getClass().getSuperclass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(obj, value);
    }

    /**
     * Linear scan by tag, so a null or empty name and an unknown name both give 0, the same as the
     * first tab; with tags home, study, mine, "mine" gives 2.
     */
    public static int getTabIndexByName(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return 0;
        }
        int index = 0;
        for (MainTabItem item : tabItems) {
            if (item.tag.equals(tabName)) {
                return index;
            }
            index ++;
        }
        return 0;
    }

    /**
     * Out of range falls back to "home", e.g. index 5 or -1 with three tabs, as does an empty
     * list.
     */
    public static String getTabNameByIndex(int index) {
        if (tabItems.size() == 0) {
            return "home";
        }
        if (index < 0 || index >= tabItems.size()) {
            return "home";
        }
        return tabItems.get(index).tag;
    }

    /**
     * Playing rewinds to frame 0 first so every selection animates from the start; stopping
     * cancels and then rewinds so unselected icons rest on their first frame. Any Lottie error is
     * printed and swallowed.
     */
    private void updateLottieIcon(LottieAnimationView lottieView, boolean play) {
        if(lottieView == null) return;
        try{
            if(play) {
                lottieView.setProgress(0);
                lottieView.playAnimation();
            } else {
                lottieView.cancelAnimation();
                lottieView.setProgress(0);
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * tabIconResponse may be null when no valid cache exists; MainTabs.buildTabs decides what that
     * yields, and a null list keeps the current one.
     */
    private void buildTabs(TabIconResponse tabIconResponse) {
        List<MainTabItem> tabItems = MainTabs.buildTabs(activity, tabIconResponse);
        if (tabItems != null) {
            this.tabItems = tabItems;
        }

        if (AppConfig.isTestEnv()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("新的tab个数:").append(this.tabItems.size());
        }
        // reset clears the old indicators and tab fragments, so the loop below adds every tab into
        // an empty host and map.
        tabController.reset(this);
        int tabCount = this.tabItems.size();
        for (int i = 0; i < tabCount; i++) {
            final MainTabItem item = this.tabItems.get(i);
            // The TabWidget is passed only for layout params; the view is attached later through
            // setIndicator.
            View view = LayoutInflater.from(activity).inflate(item.layoutRes, tabController.getTabHost().getTabWidget(), false);
            view.setTag(item.tag);
            final LottieAnimationView lottieAnimationView = view.findViewById(R.id.icon);
            TextView tv = view.findViewById(R.id.title);
            tv.setText(item.title);
            tv.setTextColor(SybeNorApp.getInstance().getResources().getColorStateList(R.color.main_tab_navi_text_color));
            // A "tab_lottie" source is set as an animation, and a "tab_img" source as an image
            // resource. Anything else is loaded with fromUrl, and both its callbacks end in
            // setAnimationFromUrl with the same source.
            if (item.iconPath.startsWith("tab_lottie")) {
                LottieAnimationView lavCartoon = view.findViewById(R.id.icon);
                lavCartoon.setAnimation(item.iconPath);
            } else if (item.iconPath.startsWith("tab_img")) {
                LottieAnimationView lavCartoon = view.findViewById(R.id.icon);
                lavCartoon.setImageResource(item.iconRes);
            } else {
                LottieCompositionFactory.fromUrl(lottieAnimationView.getContext(), item.iconPath).addFailureListener(throwable -> {
                    onLottieLoadFailed(lottieAnimationView, item, throwable);
                }).addListener(composition -> {
                    onLottieLoaded(lottieAnimationView, item, composition);
                });
            }
            Bundle bundle = new Bundle();
            // Only a tab tagged "H5" gets its page address, under "url", in its fragment
            // arguments; every other tab gets an empty bundle.
            if ("H5".equals(item.tag)) {
                bundle.putString("url", item.path);
            }
            // Every spec points at R.id.content; the visible page is the fragment that TabManager
            // adds into contentId.
            TabHost.TabSpec tabSpec = tabController.getTabHost().newTabSpec(item.tag).setIndicator(view).setContent(R.id.content);
            tabController.addTab(tabSpec, item.fragmentClass, bundle);
        }
    }

    /**
     * The cached JSON is read only when a version is stored; a parse failure is treated like no
     * cache.
     */
    private void loadTabConfig() {
        TabIconResponse tabIconResponse = null;
        if (!TextUtils.isEmpty(TabCachePrefs.getTabVersion())) {
            try {
                tabIconResponse = GsonUtils.getGsson().fromJson(TabCachePrefs.getTabIcons(), TabIconResponse.class);
            } catch (Throwable ignored) {
            }
        }
        // A missing or broken config wipes version, icons and the lottie cache together, then
        // buildTabs gets null.
        if (tabIconResponse == null) {
            TabCachePrefs.saveTabVersion("");
            TabCachePrefs.saveTabIcons("");
            TabCachePrefs.clearLottieCache();
        }
        buildTabs(tabIconResponse);
    }

    private static void onLottieLoadFailed(LottieAnimationView lavCartoon, MainTabItem item, Throwable throwable) {
        lavCartoon.setAnimationFromUrl(item.iconPath);
    }

    private static void onLottieLoaded(LottieAnimationView lavCartoon, MainTabItem item, LottieComposition composition) {
        lavCartoon.setAnimationFromUrl(item.iconPath);
    }

    /**
     * Gives the first index that differs from the initial tab: initial 0 gives 1, initial 2 gives
     * 0; with fewer than two tabs no index qualifies and 3 is returned.
     */
    private int findAlternateTabIndex(Bundle savedInstanceState) {
        int initialIndex = resolveInitialTab(savedInstanceState);
        for (int index = 0; index < tabItems.size(); index++) {
            if (index != initialIndex) {
                return index;
            }
        }
        return 3;
    }

    /**
     * Writes the field directly instead of calling setCurrentTab; a failure is only printed and
     * leaves the index as it was.
     */
    private void setTabIndexReflect(int index) {
        // 通过反射直接设置父类的 mCurrentTab
        try {
            setSuperField(getTabHost(), "mCurrentTab", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectTab(int tabIndex) {
        // Calls setCurrentTab only when the index differs from the current one.
        if (tabIndex != getTabHost().getCurrentTab())
            getTabHost().setCurrentTab(tabIndex);
    }

    @Override
    public BaseFragment getFragment(String tag) {
        // Null for an empty or unknown tag, or for a tab whose fragment has not been created yet.
        return (BaseFragment) tabController.getFragmentByTag(tag);
    }

    @Override
    public boolean handleBackPressed() {
        // True only when the current tab's fragment consumes the back key; before attachTabs it is
        // always false.
        boolean result = false;
        if (tabController != null) {
            BaseFragment fragment = tabController.getCurrentFragment();
            if (fragment != null && fragment.onKeyBack(KeyEvent.KEYCODE_BACK)) {
                result = true;
            }
        }

        return result;
    }

    private int resolveInitialTab(Bundle savedInstanceState) {
        // Saved state wins over the intent; a missing intent extra maps to 0 through
        // getTabIndexByName.
        int index = savedInstanceState != null ? savedInstanceState.getInt("main_activity_tab_index", 0) : getTabIndexByName(activity.getIntent().getStringExtra(TAB_NAME_KEY));
        // Clamps stale indices, e.g. a saved 4 after the list shrank to three tabs becomes 0.
        if (index >= tabItems.size() || index < 0) {
            index = 0;
        }
        return index;
    }

    @Override
    public void disposeTabs() {
        // Without a callback nothing happens; otherwise the marketing tab, if current, also has
        // its web view disposed and an event reported.
        if (callback != null) {
            callback.onTabsReset();
            if (getCurrentFragment() != null && getCurrentFragment() instanceof MainMarketingTabFragment) {
                MainMarketingTabFragment fragment = (MainMarketingTabFragment) getCurrentFragment();
                fragment.disposeWebView();
                StatsHelper.INSTANCE.reportKibanaEvent("m_Elheg702Lv", "o_f3jomsXhMe", false, "DisposeTAB_Click");
            }
        }
    }

    @Override
    public void attachTabs(FrameLayout tabsContainer, Bundle savedInstanceState, int contentId) {
        this.contentId = contentId;
        // Inflates the tab host into tabsContainer right away, so getTabHost works from here on.
        tabController = new TabManager(activity, tabsContainer, contentId);
        tabController.setExternalTabChangeListener(this);
        tabController.setOnSameTabListener(this);
        // Runs before loadTabConfig, so the index comes from the default list and the intent or
        // saved state.
        setTabIndexReflect(findAlternateTabIndex(savedInstanceState));
        loadTabConfig();
    }

    @Override
    public int getContentId() {
        return contentId;
    }

    @Override
    public int getTabCount() {
        return tabItems.size();
    }

    @Override
    public int getCurrentTabIndex() {
        return getTabHost().getCurrentTab();
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // Like getTabHost and getCurrentTabIndex, this throws NullPointerException if called
        // before attachTabs.
        return tabController.getCurrentFragment();
    }

    @Override
    public com.sybenor.sybenor.widget.tab.TabHost getTabHost() {
        return tabController.getTabHost();
    }

    @Override
    public void selectTabByName(String tabName) {
        int selectIndex = getTabIndexByName(tabName);
        // Clamps against the widget's actual tab count rather than the list size.
        if (selectIndex >= getTabHost().getTabWidget().getTabCount() || selectIndex < 0) {
            selectIndex = 0;
        }
        selectTab(selectIndex);
    }

    @Override
    public int getTabHeight() {
        return getTabHost().getHeight();
    }

    /**
     * 在宿主 Activity 中查找 View
     */
    public View findActivityView(int id) {
        return this.activity.findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tabController != null) {
            // Forwards results only to the fragment of the visible tab.
            Fragment currentFragment = tabController.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs attachTabs to have run first, since selectTab reads the tab host.
        selectedIndex = resolveInitialTab(savedInstanceState);
        selectTab(selectedIndex);
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage event) {
        if (5050 == event.mEvent) {
            AppConfig.isTestEnv();

            String version = TabCachePrefs.getTabVersion();
            // A null mObject counts as no forced reload; a non-Boolean object would throw
            // ClassCastException.
            Boolean reload = (Boolean) event.mObject;

            boolean shouldShowIxdavioTab = AppConfigStore.isIxdavioTabVisible();
            boolean contain = hasIxdavioTab();

            // Rebuild when the stored version differs from the snapshot, on a forced reload, or
            // when ixdavio tab presence disagrees with the preference. For example, stored "3"
            // against snapshot "2" rebuilds.
            boolean updateTab = !TextUtils.equals(version, remoteCacheVersion) || Boolean.TRUE.equals(reload) || (shouldShowIxdavioTab != contain);
            if (updateTab) {
                if (AppConfig.isTestEnv()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("有版本更新").append(" version:").append(version).append(" remoteCacheVersion:").append(remoteCacheVersion);
                }
                // Snapshot is updated before the rebuild, so a later event with the same version
                // and no forced reload or ixdavio change does not rebuild again.
                remoteCacheVersion = version;
                refreshTabs();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only an intent carrying the extra switches tabs; a null or unknown name then selects
        // index 0.
        if (intent.hasExtra(TAB_NAME_KEY)) {
            selectTabByName(intent.getStringExtra(TAB_NAME_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same key that resolveInitialTab reads back after recreation.
        outState.putInt("main_activity_tab_index", getTabHost().getCurrentTab());
    }

    @Override
    public void onTabChanged(String tabId) {
        // With no callback, indicator icons are not updated and no tap is tracked either.
        if (callback != null) {
            updateTabIcons(getTabHost());
            callback.onTabChanged(tabId);
            trackTabClick(tabId);
        }
    }

    /**
     * Icons holding a plain drawable only toggle selected state; Lottie icons are played for the
     * current tab and stopped for the rest.
     */
    private void updateTabIcons(com.sybenor.sybenor.widget.tab.TabHost tabHost) {
        int currentTab = tabHost.getCurrentTab();
        for (int index = 0; index < tabHost.getTabWidget().getTabCount(); index++) {
            View tabIndicator = tabHost.getTabWidget().getChildTabViewAt(index);
            View iconView = tabIndicator.findViewById(R.id.icon);
            if (iconView instanceof LottieAnimationView) {
                LottieAnimationView lavCartoon = (LottieAnimationView) iconView;
                Drawable drawable = lavCartoon.getDrawable();
                if (drawable != null) {
                    iconView.setSelected(currentTab == index);
                } else {
                    boolean select = getCurrentTabIndex() == index;
                    updateLottieIcon(lavCartoon, select);
                }
            }
        }
    }

    /**
     * Only these four tags are reported; any other tag, such as ixdavio, sends nothing.
     */
    private void trackTabClick(String tabName) {
        switch (tabName) {
            case "home":
                StatsHelper.INSTANCE.reportKibanaEvent("m_SJJVfGEOtN", "o_1gAykxjFOB", false, "SelectCourse_Click");
                break;
            case "study":
                StatsHelper.INSTANCE.reportKibanaEvent("m_Vty6MGebhi", "o_ASagOGCHjo", false, "Study_Click");
                break;
            case "mine":
                StatsHelper.INSTANCE.reportKibanaEvent("m_z2We9szA7B", "o_rgbHm0oODW", false, "Me_Click");
                break;
            case "H5":
                StatsHelper.INSTANCE.reportKibanaEvent("m_Elheg702Lv", "o_f3jomsXhMe", false, "DisposeTAB_Click");
                break;
        }
    }

    /**
     * Tapping the tab that is already selected changes nothing.
     */
    @Override
    public void onSameTabReselected() {
    }

    @Override
    public void release() {
        // After this, event 5050 no longer reaches this presenter.
        EventCenterManager.deleteEventListener(5050, this);
    }

    /**
     * Remembers the selection by name rather than index, since the rebuilt list may reorder or
     * drop tabs; a name that no longer exists falls back to index 0.
     */
    public void refreshTabs() {
        int selectTabIndex = getCurrentTabIndex();
        String tabName = getTabNameByIndex(selectTabIndex);
        if (AppConfig.isTestEnv()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("选中的tab:").append(tabName);
        }
 loadTabConfig();
        selectTabByName(tabName);
        if (AppConfig.isTestEnv()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("切换回去:").append(tabName);
        }
    }

    /**
     * Checks for a tab tagged "ixdavio" in the current list.
     */
    private boolean hasIxdavioTab() {
        if (tabItems == null) {
            return false;
        }
        for (int index = 0; index < tabItems.size(); index++) {
            if ("ixdavio".equals(tabItems.get(index).tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * disposeTabs calls onTabsReset before disposing the marketing web view; onTabChanged runs
     * after indicators are updated for the new tab.
     */
    public interface MainTabCallback {
        public void onTabsReset();

        public void onTabsReady();

        public void onTabChanged(String tabId);
    }
}
