package main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.sybenor.sybenor.widget.tab.TabHost;

/**
 * The main screen's tab bar as its host activity drives it: attaches the tabs into a container,
 * selects them by index or name, and passes on the activity's lifecycle calls.
 */
public interface TabContainer {
    void attachTabs(FrameLayout tabsContainer, Bundle savedInstanceState, int contentId);

    void onCreate(Bundle savedInstanceState);

    void selectTab(int tabIndex);

    void selectTabByName(String tabName);

    Fragment getFragment(String tag);

    Fragment getCurrentFragment();

    int getCurrentTabIndex();

    int getTabCount();

    int getTabHeight();

    int getContentId();

    TabHost getTabHost();

    boolean handleBackPressed();

    void disposeTabs();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void release();
}
