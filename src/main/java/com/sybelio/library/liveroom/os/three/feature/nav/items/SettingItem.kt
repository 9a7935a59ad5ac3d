/*
 * Base class for one switch row in the settings panel. It holds the title, optional tips, checked
 * state and hidden flag, and builds its SettingItemView in init. Until init runs, checkItem,
 * showOn and addViewToParent act on a null view and do nothing. The item registers itself as the
 * switch's listener, so subclasses react to toggles by overriding onCheckedChanged.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

abstract class SettingItem(
    protected var title: String,
    var checked: Boolean
) : CompoundButton.OnCheckedChangeListener {

    constructor(
        title: String,
        tips: String,
        checked: Boolean
    ) : this(title, checked) {
        this.tips = tips
    }

    protected var tips: String? = null

    private var view: SettingItemView? = null

    /**
     * Subclasses may set this from their init blocks before any view exists; init then applies it
     * to the new view.
     */
    var hidden = false
        set(state) {
            field = state
            this@SettingItem.view?.visibility = if (state) View.GONE else View.VISIBLE
        }

    open fun init(context: Context) {
        view = SettingItemView(context).apply {
            setTitle(title, tips)
        }
        // The initial state is set before the listener is attached, so building the view does not
        // call onCheckedChanged.
        view?.checked(checked)
        view?.setOnCheckedChangeListener(this)
        view?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * The field is updated before the switch. Once the listener is attached, a switch state change
     * made here calls onCheckedChanged with the value already stored.
     */
    open fun checkItem(checked: Boolean) {
        this.checked = checked
        view?.checked(checked)
    }

    /**
     * Sets the view's visibility directly and ignores hidden, so passing VISIBLE also shows hidden
     * items.
     */
    open fun showOn(visibility: Int) {
        view?.visibility = visibility
    }

    open fun addViewToParent(parent: ViewGroup?) {
        parent?.addView(view)
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean){}

}
