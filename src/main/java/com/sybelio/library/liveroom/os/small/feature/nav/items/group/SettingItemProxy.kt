/*
 * Base for a setting item that belongs to a group: it keeps its own checked state and reports only
 * real changes to the attached Callback.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items.group

import android.widget.CompoundButton

import com.sybelio.library.liveroom.os.small.feature.nav.items.SettingItem

abstract class SettingItemProxy : SettingItem {

    private var callback: Callback? = null

    constructor(title: String, checked: Boolean) : super(title, checked)

    constructor(title: String, tips: String, checked: Boolean) : super(title, tips, checked)

    fun attach(callback: Callback?) {
        this.callback = callback
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A change that matches the stored state stops here, so a repeated event reaches the
        // callback once.
        if (isChecked == checked) {
            return
        }
        // Stored before the callback so the group reads the new state.
        checked = isChecked
        callback?.onCheckedChangedCall(this, isChecked)
    }

}
