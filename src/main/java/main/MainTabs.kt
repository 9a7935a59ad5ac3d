/*
 * Builds the ordered list of MainTabItem entries for the main tab bar, either from a server
 * TabIconResponse or from a fixed fallback. buildTabs and defaultTabs both call one private
 * factory per tab kind. Each factory picks a landscape layout when DisplayUtils.isPad reports a
 * pad and the plain layout otherwise. buildTabs then overwrites title, icon path and path from
 * each config, while defaultTabs keeps the factory values. Both read
 * AppConfigStore.isIxdavioTabVisible() to decide on the ixdavio tab, and both return tabs whose
 * index equals their position in the list.
 */
package main

import androidx.fragment.app.FragmentActivity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.MainCourseTabFragment
import com.sybenor.sybenor.main_marketing_tab.MainMarketingTabFragment
import com.sybenor.sybenor.mine.view.MainMineTabFragment
import com.sybenor.sybenor.model.tab.TabIconResponse
import com.sybenor.sybenor.study.view.MainStudyTabFragment
import app.prefs.AppConfigStore

object MainTabs {
    /**
     * Tags identify each tab kind. buildTabs matches H5_TAG against a config's directType and the
     * home, study and mine tags against its path, and it finds the mine tab by tag when placing
     * ixdavio.
     */
    const val HOME_TAG = "home"
    const val STUDY_TAG = "study"
    const val H5_TAG = "H5"
    const val MINE_TAG = "mine"
    const val IXDAVIO_TAG = "ixdavio"
    const val URL_TAG = "url"

    /**
     * Builds the tab bar from server config. A null response or empty config list falls back to
     * defaultTabs. Tabs follow config order, and the ixdavio tab is added only when its flag is
     * exactly true.
     */
    @JvmStatic
    fun buildTabs(activity: FragmentActivity, tabIconResponse: TabIconResponse?): List<MainTabItem> {
        val configs = tabIconResponse?.configs
        if (configs.isNullOrEmpty()) {
            return defaultTabs(activity)
        }
        val tabs = mutableListOf<MainTabItem>()
        // Here index is the config's position, not the tab's, so it can have gaps until the
        // renumbering below.
        configs.forEachIndexed { index, config ->
            when (config.directType) {
                // An H5 directType wins over path, so such a config becomes an H5 tab whatever its
                // path says.
                H5_TAG -> {
                    tabs += createH5Tab(activity).apply {
                        this.index = index
                        // Config values replace the factory title and icon path, so the H5 factory
                        // title only holds until this line.
                        title = config.tabName
                        iconPath = config.lottiePath
                        path = config.path
                    }
                }
                else -> {
                    // A non-H5 config whose path is not home, study or mine adds no tab and is
                    // skipped, while repeated known paths each add their own tab.
                    when (config.path) {
                        HOME_TAG -> tabs += createHomeTab(activity).apply {
                            this.index = index
                            title = config.tabName
                            iconPath = config.lottiePath
                            path = config.path
                        }
                        STUDY_TAG -> tabs += createStudyTab(activity).apply {
                            this.index = index
                            title = config.tabName
                            iconPath = config.lottiePath
                            path = config.path
                        }
                        MINE_TAG -> tabs += createMineTab(activity).apply {
                            this.index = index
                            title = config.tabName
                            iconPath = config.lottiePath
                            path = config.path
                        }
                    }
                }
            }
        }
        if (AppConfigStore.isIxdavioTabVisible() != true) {
            // Renumber because skipped configs leave gaps: configs [home, unknown, mine] give
            // indices 0 and 2, which become 0 and 1.
            for (i in tabs.indices) {
                tabs[i].index = i
            }
            return tabs
        }
        // The ixdavio tab goes right before the mine tab, or last when there is none
        val mineIndex = tabs.indexOfFirst { MINE_TAG == it.tag }
        val insertIndex = if (mineIndex >= 0) mineIndex else tabs.size
        tabs.add(insertIndex, createIxdavioTab(activity).apply {
            // This value is overwritten by the renumbering loop that follows.
            index = insertIndex
        })
        // Insertion shifts later tabs. For example, [home, study, mine] gets ixdavio at 2 and mine
        // moves to 3.
        for (i in tabs.indices) {
            tabs[i].index = i
        }
        return tabs
    }

    /**
     * The H5 tab reuses the mine tab's layouts, sets an empty iconPath and leaves iconRes at
     * MainTabItem's default. It relies on buildTabs to fill in the config's title and icon path.
     */
    private fun createH5Tab(activity: FragmentActivity): MainTabItem {
        return if (DisplayUtils.isPad(activity)) {
            MainTabItem().apply {
                tag = H5_TAG
                title = activity.getString(R.string.main_tab_h5)
                layoutRes = R.layout.main_tab_nav_indicator_view_mine_land
                iconPath = ""
                fragmentClass = MainMarketingTabFragment::class.java
            }
        } else {
            MainTabItem().apply {
                tag = H5_TAG
                title = activity.getString(R.string.main_tab_h5)
                layoutRes = R.layout.main_tab_nav_indicator_view_mine
                iconPath = ""
                fragmentClass = MainMarketingTabFragment::class.java
            }
        }
    }

    /**
     * Fallback order is home 0, study 1, an optional ixdavio 2, then mine at 2 or 3.
     */
    @JvmStatic
    fun defaultTabs(activity: FragmentActivity): List<MainTabItem> {
        // Fallback tabs keep factory titles and icons and leave path at MainTabItem's default.
        val tabs = mutableListOf<MainTabItem>()
        tabs += createHomeTab(activity).apply { index = 0 }
        tabs += createStudyTab(activity).apply { index = 1 }
        var nextIndex = 2
        // Only a true flag adds the tab. With null or false, mine takes index 2 instead of 3.
        if (AppConfigStore.isIxdavioTabVisible() == true) {
            tabs += createIxdavioTab(activity).apply { index = nextIndex }
            nextIndex++
        }
        tabs += createMineTab(activity).apply { index = nextIndex }
        return tabs
    }

    /**
     * Ixdavio shares MainCourseTabFragment with the home tab; only tag, title and icon set them
     * apart.
     */
    private fun createIxdavioTab(activity: FragmentActivity): MainTabItem {
        // This uses the same pad/phone layout split as the home tab, with its own selector
        // drawable.
        return if (DisplayUtils.isPad(activity)) {
            MainTabItem().apply {
                tag = IXDAVIO_TAG
                title = activity.getString(R.string.main_tab_ixdavio)
                layoutRes = R.layout.main_tab_nav_indicator_view_land
                iconPath = "tab_img"
                iconRes = R.drawable.ax_ixdavio_tab_selector
                fragmentClass = MainCourseTabFragment::class.java
            }
        } else {
            MainTabItem().apply {
                tag = IXDAVIO_TAG
                title = activity.getString(R.string.main_tab_ixdavio)
                layoutRes = R.layout.main_tab_nav_indicator_view
                iconPath = "tab_img"
                iconRes = R.drawable.ax_ixdavio_tab_selector
                fragmentClass = MainCourseTabFragment::class.java
            }
        }
    }

    private fun createHomeTab(activity: FragmentActivity): MainTabItem {
        // On a pad the _land layout is used. Unlike the H5 tab, iconPath "tab_img" and an iconRes
        // selector are both set here.
        return if (DisplayUtils.isPad(activity)) {
            MainTabItem().apply {
                tag = HOME_TAG
                title = activity.getString(R.string.main_tab_course)
                layoutRes = R.layout.main_tab_nav_indicator_view_land
                iconPath = "tab_img"
                iconRes = R.drawable.main_course_tab_selector
                fragmentClass = MainCourseTabFragment::class.java
            }
        } else {
            MainTabItem().apply {
                tag = HOME_TAG
                title = activity.getString(R.string.main_tab_course)
                layoutRes = R.layout.main_tab_nav_indicator_view
                iconPath = "tab_img"
                iconRes = R.drawable.main_course_tab_selector
                fragmentClass = MainCourseTabFragment::class.java
            }
        }
    }

    private fun createMineTab(activity: FragmentActivity): MainTabItem {
        // Mine uses its own _mine layouts, which createH5Tab shares.
        return if (DisplayUtils.isPad(activity)) {
            MainTabItem().apply {
                tag = MINE_TAG
                title = activity.getString(R.string.main_tab_mine)
                layoutRes = R.layout.main_tab_nav_indicator_view_mine_land
                iconPath = "tab_img"
                iconRes = R.drawable.main_mine_tab_selector
                fragmentClass = MainMineTabFragment::class.java
            }
        } else {
            MainTabItem().apply {
                tag = MINE_TAG
                title = activity.getString(R.string.main_tab_mine)
                layoutRes = R.layout.main_tab_nav_indicator_view_mine
                iconPath = "tab_img"
                iconRes = R.drawable.main_mine_tab_selector
                fragmentClass = MainMineTabFragment::class.java
            }
        }
    }

    private fun createStudyTab(activity: FragmentActivity): MainTabItem {
        // Study uses the same layouts as the home tab but opens MainStudyTabFragment.
        return if (DisplayUtils.isPad(activity)) {
            MainTabItem().apply {
                tag = STUDY_TAG
                title = activity.getString(R.string.main_tab_study)
                layoutRes = R.layout.main_tab_nav_indicator_view_land
                iconPath = "tab_img"
                iconRes = R.drawable.main_study_tab_selector
                fragmentClass = MainStudyTabFragment::class.java
            }
        } else {
            MainTabItem().apply {
                tag = STUDY_TAG
                title = activity.getString(R.string.main_tab_study)
                layoutRes = R.layout.main_tab_nav_indicator_view
                iconPath = "tab_img"
                iconRes = R.drawable.main_study_tab_selector
                fragmentClass = MainStudyTabFragment::class.java
            }
        }
    }
}
