/*
 * Treats several SettingItemProxy members, keyed by T, as one radio-style choice. The group builds
 * no view of its own and forwards init, showOn and addViewToParent to its members. add attaches
 * the group as each proxy's callback, so a user change on one member sets all the others to the
 * opposite state before onCheckedChanged receives the key.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items.group

import android.view.ViewGroup
import com.sybelio.library.liveroom.os.three.feature.nav.items.SettingItem
import android.content.Context

open class SettingItemGroup<T> : SettingItem(title = "", checked = false), Callback {

    /**
     * mutableMapOf keeps insertion order, so every loop here follows the order of add calls;
     * adding an existing key replaces its proxy.
     */
    val items = mutableMapOf<T, SettingItemProxy>()

    open fun onCheckedChanged(k: T?, proxy: SettingItemProxy?, isChecked: Boolean){}

    override fun onCheckedChangedCall(item: SettingItemProxy?, isChecked: Boolean) {
        // Example: members A and B, and the user checks B. A.checkItem(false) runs, oldk becomes
        // B's key, then onCheckedChanged(keyB, B, true) is called. For a non-member, oldk stays
        // null.
        var oldk: T? = null
        items.forEach {
            if (it.value != item) {
                it.value.checkItem(!isChecked)
            } else oldk = it.key

        }
        onCheckedChanged(oldk, item, isChecked)
    }

    override fun init(context: Context) {
        items.forEach { it.value.init(context) }
    }

    fun add(k: T, item: SettingItemProxy) {
        items[k] = item
        item.attach(this)
    }

    /**
     * Returns the last checked member in map order, or null when the group is empty.
     */
    fun filterCheckItem(): SettingItemProxy? {
        var t: SettingItemProxy? = null
        items.forEach { (k, v) ->
            if (v.checked) t = v
        }
        // No item checked: fall back to the last item
        if (null == t) {
            items.forEach { (k, v) ->
                if (v != t) t = v
            }
        }
        return t
    }

    fun filterItem(k: T): SettingItemProxy? = items[k]

    fun filterItemKey(item: SettingItemProxy?): T? {
        // Compares proxies with equals and returns the first matching key in insertion order, or
        // null.
        return items.filter { it.value == item }.keys.firstOrNull()
    }

    /**
     * Checks only the given proxy and unchecks the rest; null or a non-member unchecks all.
     * Because checked is stored before the switch moves, the proxies' listeners see no change and
     * the group callback does not fire.
     */
    fun checkItem(proxy: SettingItemProxy?) {
        items.forEach { (_, u) -> u.checkItem(u == proxy) }
    }

    override fun showOn(visibility: Int) {
        items.forEach { (_, u) ->
            u.showOn(visibility)
        }
    }

    override fun addViewToParent(parent: ViewGroup?) {
        items.forEach {
            it.value.addViewToParent(parent)
        }
    }

}
