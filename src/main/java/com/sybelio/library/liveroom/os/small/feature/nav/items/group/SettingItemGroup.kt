/*
 * Groups setting proxies under keys and keeps their checked states in step as one choice among
 * several. Adding a proxy attaches the group as its callback, so a proxy's toggle comes back
 * through onCheckedChangedCall, which flips every other proxy and passes the key to the
 * onCheckedChanged hook. View, init and visibility calls fan out to every proxy in insertion
 * order.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items.group

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.os.small.feature.nav.items.SettingItem

open class SettingItemGroup<T> : SettingItem("", false), Callback {

    /**
     * LinkedHashMap keeps insertion order, which fixes the view order and decides which item the
     * fallback in filterCheckItem returns.
     */
    val items: MutableMap<T, SettingItemProxy> = LinkedHashMap()

    fun add(key: T, item: SettingItemProxy) {
        items[key] = item
        item.attach(this)
    }

    override fun addViewToParent(parent: ViewGroup?) {
        for ((_, item) in items) {
            item.addViewToParent(parent)
        }
    }

    fun checkItem(item: SettingItemProxy?) {
        for ((_, proxy) in items) {
            proxy.checkItem(proxy == item)
        }
    }

    fun filterCheckItem(): SettingItemProxy? {
        var item: SettingItemProxy? = null
        for ((_, proxy) in items) {
            // With several checked, the last one in map order wins.
            if (proxy.checked) {
                item = proxy
            }
        }
        // nothing checked: fall back to the last item
        if (item == null) {
            for ((_, proxy) in items) {
                if (proxy != item) {
                    item = proxy
                }
            }
        }
        return item
    }

    fun filterItem(key: T): SettingItemProxy? {
        return items[key]
    }

    fun filterItemKey(item: SettingItemProxy?): T? {
        // Linear scan that returns the first key mapped to this proxy, or null when the proxy is
        // absent.
        return items.filter { it.value == item }.keys.firstOrNull()
    }

    override fun init(context: Context) {
        for ((_, proxy) in items) {
            proxy.init(context)
        }
    }


    override fun onCheckedChangedCall(item: SettingItemProxy?, isChecked: Boolean) {
        var t: T? = null
        for ((key, proxy) in items) {
            if (proxy != item) {
                // With two items, unchecking one passes true to the other and checking one passes
                // false to it.
                proxy.checkItem(!isChecked)
            } else {
                t = key
            }
        }
        onCheckedChanged(t, item, isChecked)
    }

    open fun onCheckedChanged(key: T?, item: SettingItemProxy?, isChecked: Boolean) {

    }

    override fun showOn(visibility: Int) {
        for ((_, proxy) in items) {
            proxy.showOn(visibility)
        }
    }

}
