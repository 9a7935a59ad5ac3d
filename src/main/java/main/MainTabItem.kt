package main

/**
 * One tab of the main tab bar, as MainTabs builds it: its tag (home, study, mine, H5, ixdavio),
 * title, indicator layout, icon (a "tab_img" drawable, a bundled "tab_lottie" animation or a
 * Lottie URL), the fragment it shows, its position and, for an H5 tab, the page it opens.
 */
class MainTabItem {
    @JvmField var tag: String = ""
    @JvmField var title: String? = null
    @JvmField var layoutRes: Int = 0
    @JvmField var iconPath: String = ""
    @JvmField var iconRes: Int = 0
    @JvmField var fragmentClass: Class<*>? = null
    @JvmField var index: Int = 0
    @JvmField var path: String? = null
}
