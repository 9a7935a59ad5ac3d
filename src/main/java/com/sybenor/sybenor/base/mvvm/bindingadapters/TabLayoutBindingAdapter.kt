/*
 * Binds a material TabLayout to a list of titles, a current index, a selection callback, a
 * gradient indicator, per-tab backgrounds and optional bold text for the selected tab. setTabs
 * rebuilds all tabs on each call. Backgrounds, the indicator and bold state are applied in
 * runnables posted to the view, so they run after the current binding pass. The bold feature and
 * the selection callback each keep their listener in a view tag, so rebinding removes the old
 * listener before adding a new one. setTabs reads the bold tag to decide whether to refresh bold
 * text after it rebuilds the tabs.
 */
package com.sybenor.sybenor.base.mvvm.bindingadapters

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.databinding.BindingAdapter
import com.google.android.material.tabs.TabLayout
import com.sybenor.sybenor.R

/**
 * [TabLayout] 自定义绑定，Tab 标题由外部传入。
 *
 * 属性：
 * - `axTabTitles`：Tab 标题列表
 * - `axTabBackground` / `axTabBackgroundEnabled`：Tab 背景，见 [setTabs]
 * - `axTabGradientIndicator`：选中指示器 Drawable
 * - `axTabCurrentItem`：Int? 当前选中下标
 * - `axOnTabSelected`：[OnPositionSelectedListener]
 * - `axTabSelectedBold`：Boolean?，true 时选中加粗
 */
class TabLayoutBindingAdapter {
    /** Tab 选中位置回调 */
    interface OnPositionSelectedListener {
        fun onPositionSelected(position: Int)
    }

    companion object {

        /** 布局后为每个 Tab 设置背景（各自复制一份 Drawable） */
        private fun applyTabBackground(tabLayout: TabLayout, background: Drawable) {
            tabLayout.post { setChildBackgrounds(tabLayout, background) }
        }

        private fun setChildBackgrounds(tabLayout: TabLayout, background: Drawable) {
            // The TabLayout's first child is taken as the strip holding one view per tab; if it is
            // not a ViewGroup, nothing changes.
            val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
            for (i in 0 until strip.childCount) {
                // Each tab gets its own instance from the constant state, mutated so tint or state
                // changes on one tab do not spread to the others; a drawable without constant
                // state leaves the tabs with no background.
                strip.getChildAt(i).background =
                    background.constantState?.newDrawable()?.mutate()
            }
        }

        /** 布局后清除每个 Tab 的背景 */
        private fun clearTabBackgrounds(tabLayout: TabLayout) {
            tabLayout.post { clearChildBackgrounds(tabLayout) }
        }

        private fun clearChildBackgrounds(tabLayout: TabLayout) {
            val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
            for (i in 0 until strip.childCount) {
                strip.getChildAt(i).background = null
            }
        }

        /** 若已开启选中即加粗，布局后再根据当前 [TabLayout.getSelectedTabPosition] 刷一遍字重 */
        private fun scheduleBoldRefresh(tabLayout: TabLayout) {
            // The tag is non-null only while axTabSelectedBold is true, so rebuilding tabs
            // re-applies bold only when that feature is on.
            if (tabLayout.getTag(R.id.ax_tab_selected_bold_listener) != null) {
                tabLayout.post { runBoldRefresh(tabLayout) }
            }
        }

        private fun runBoldRefresh(tabLayout: TabLayout) {
            refreshAllTabBold(tabLayout)
        }

        private fun applyIndicator(drawable: Drawable, tabLayout: TabLayout) {
            val copy = drawable.mutate()
            // With tint mode DST, any tint applied to the indicator is discarded, and the
            // drawable's own colors, such as a gradient, are drawn.
            DrawableCompat.setTintMode(copy, PorterDuff.Mode.DST)
            tabLayout.setSelectedTabIndicator(copy)
        }

        private fun runBoldRefreshFromListener(tabLayout: TabLayout) {
            refreshAllTabBold(tabLayout)
        }

        /** 仅对 [position] 的文字设 [android.graphics.Paint.isFakeBoldText]，不代表系统字重 */
        private fun setTabBold(tabLayout: TabLayout, position: Int, bold: Boolean) {
            val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
            // Out-of-range positions return without change, for example position 4 when the strip
            // holds three tab views.
            if (position < 0 || position >= strip.childCount) return
            val tabView = strip.getChildAt(position) as? ViewGroup ?: return
            // Only the first direct TextView child of the tab view is changed; a tab view without
            // one is skipped.
            val textView =
                tabView.children.firstOrNull { it is TextView } as? TextView
                    ?: return
            textView.paint.isFakeBoldText = bold
        }

        /** 选中项加粗、其余取消 */
        private fun refreshAllTabBold(tabLayout: TabLayout) {
            val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
            // selectedTabPosition is -1 when no tab is selected, and then every tab is set to
            // non-bold.
            val selected = tabLayout.selectedTabPosition
            for (i in 0 until strip.childCount) {
                setTabBold(tabLayout, i, i == selected)
            }
        }

        /** 将选中 Tab 官方选中与 `isFakeBoldText` 成对切换 */
        private class TabSelectedBoldListener(private val tabLayout: TabLayout) : TabLayout.OnTabSelectedListener {
            /**
             * Keeps bold in step with selection step by step: unselecting clears the old tab and
             * selecting bolds the new one, so no full pass is needed per change.
             */
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabBold(tabLayout, tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabBold(tabLayout, tab.position, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        /** 把 [OnPositionSelectedListener] 转为 [TabLayout.OnTabSelectedListener] */
        private class TabSelectedPositionAdapter(private val listener: OnPositionSelectedListener) : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only new selections reach the callback; unselect and reselect events are
                // dropped.
                if (tab != null) {
                    listener.onPositionSelected(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }

        /**
         * 重建 Tab 标题（titles 为 null 时不添加 Tab）。
         *
         * backgroundEnabled 为 false 时清除 Tab 背景；否则若 tabBackground 非空则应用之。
         */
        @BindingAdapter(
            value = ["axTabTitles", "axTabBackgroundEnabled", "axTabBackground"],
            requireAll = false,
        )
        @JvmStatic
        fun setTabs(
            tabLayout: TabLayout,
            titles: List<String>?,
            backgroundEnabled: Boolean?,
            tabBackground: Drawable?,
        ) {
            // All tabs are rebuilt on every call, even when only a background attribute changed,
            // and null titles leave the layout empty; adding to an empty TabLayout selects that
            // first tab, which fires registered selection listeners.
            tabLayout.removeAllTabs()
            (titles ?: emptyList()).forEach { title -> tabLayout.addTab(tabLayout.newTab().setText(title)) }
            when {
                // An explicit false takes precedence over a given drawable; with a null flag the
                // drawable is applied, and with neither set the backgrounds are not touched.
                backgroundEnabled == false -> clearTabBackgrounds(tabLayout)
                tabBackground != null -> applyTabBackground(tabLayout, tabBackground)
                else -> Unit
            }

            // Re-syncs the rebuilt tabs with the current selection, because the bold listener only
            // reacts to later selection changes.
            scheduleBoldRefresh(tabLayout)
        }

        /**
         * 选中下标（为 null 或越界时忽略）。
         */
        @BindingAdapter("axTabCurrentItem")
        @JvmStatic
        fun setCurrentItem(tabLayout: TabLayout, position: Int?) {
            when (val p = position) {
                null -> return
                else -> if (p in 0 until tabLayout.tabCount) {
                    tabLayout.getTabAt(p)?.select()
                }
            }
        }

        /**
         * 布局后设置选中指示器（tint 模式为 DST，保留 Drawable 原色）。
         */
        @BindingAdapter("axTabGradientIndicator")
        @JvmStatic
        fun setGradientIndicator(tabLayout: TabLayout, drawable: Drawable?) {
            if (drawable == null) {
                return
            }
            // A null drawable keeps the current indicator; otherwise it is set after the current
            // binding pass.
            tabLayout.post { applyIndicator(drawable, tabLayout) }
        }

        /** 选中 Tab 文字加粗，使用 [android.graphics.Paint.isFakeBoldText] */
        @BindingAdapter("axTabSelectedBold")
        @JvmStatic
        fun setTabSelectedBold(tabLayout: TabLayout, enabled: Boolean?) {
            // 移除旧监听，避免重复绑定时叠加多个监听
            (tabLayout.getTag(R.id.ax_tab_selected_bold_listener) as? TabLayout.OnTabSelectedListener)
                ?.let { tabLayout.removeOnTabSelectedListener(it) }
            // Both null and false stop bold tracking but leave any fake bold already set on tabs
            // in place.
            when (enabled) {
                true -> {
                    val listener = TabSelectedBoldListener(tabLayout)
                    tabLayout.addOnTabSelectedListener(listener)
                    // Stored under its own id so setTabs can see that bold is on and the next call
                    // can remove this listener.
                    tabLayout.setTag(R.id.ax_tab_selected_bold_listener, listener)
                    // Bolds the currently selected tab once, since the listener only acts on later
                    // changes.
                    tabLayout.post { runBoldRefreshFromListener(tabLayout) }
                }
                else -> tabLayout.setTag(R.id.ax_tab_selected_bold_listener, null)
            }
        }

        /**
         * Tab 选中回调，可为 null。
         * 会替换旧的 listener（存于 tag），避免 rebind 时重复叠监听。
         */
        @BindingAdapter("axOnTabSelected")
        @JvmStatic
        fun setOnTabSelected(tabLayout: TabLayout, listener: OnPositionSelectedListener?) {
            (tabLayout.tag as? TabLayout.OnTabSelectedListener)?.let {
                tabLayout.removeOnTabSelectedListener(it)
            }
            listener?.let {
                val slot = TabSelectedPositionAdapter(it)
                tabLayout.addOnTabSelectedListener(slot)
                // Saved in the view's default tag so the next binding can find this adapter and
                // remove it before adding its replacement.
                tabLayout.tag = slot
            }
        }
    }
}
