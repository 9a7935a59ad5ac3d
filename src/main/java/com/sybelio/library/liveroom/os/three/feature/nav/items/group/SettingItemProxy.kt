/*
 * SettingItem for use inside a SettingItemGroup. It stores switch changes in checked and forwards
 * them to the attached Callback.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items.group

import android.widget.CompoundButton
import com.sybelio.library.liveroom.os.three.feature.nav.items.SettingItem

abstract class SettingItemProxy(
    title: String,
    checked: Boolean
) : SettingItem(
    title = title,
    checked = checked
) {

    constructor(
        title: String,
        tips: String,
        checked: Boolean
    ) : this(title, checked) {
        this.tips = tips
    }

    private var callback: Callback? = null

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Only a real change is reported. checkItem has already stored the new value when its
        // switch update fires this listener, so programmatic changes stop here instead of looping
        // back into the group.
        if (isChecked != checked) {
            checked = isChecked
            callback?.onCheckedChangedCall(this, isChecked)
        }
    }

    /**
     * SettingItemGroup.add sets this. Before then, changes update checked without notifying
     * anyone.
     */
    fun attach(callback: Callback?) {
        this.callback = callback
    }

}
