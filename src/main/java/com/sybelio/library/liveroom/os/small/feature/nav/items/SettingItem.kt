/*
 * Base class for a setting row. It owns one SettingItemView, built in init, and acts as that
 * view's checked-change listener. Subclasses override onCheckedChanged to react to toggles. init
 * must run first, or addViewToParent, showOn and checkItem have no view to act on.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

abstract class SettingItem(protected var title: String, protected var tips: String?, var checked: Boolean) : CompoundButton.OnCheckedChangeListener {

    constructor(title: String, checked: Boolean) : this(title, null, checked)

    var hidden: Boolean = false
        set(value) {
            field = value
            view?.visibility = if (value) View.GONE else View.VISIBLE
        }
    private var view: SettingItemView? = null

    open fun init(context: Context) {
        view = SettingItemView(context)
        view?.setTitle(title, tips)
        view?.checked(checked)
        view?.setOnCheckedChangeListener(this)
        view?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    open fun checkItem(checked: Boolean) {
        this.checked = checked
        view?.checked(checked)
    }

    open fun showOn(visibility: Int) {
        view?.visibility = visibility
    }

    open fun addViewToParent(parent: ViewGroup?) {
        parent?.addView(view)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }
}
