/*
 * Lets a SettingItemProxy report a real checked change to the group it is attached to.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items.group

interface Callback {

    fun onCheckedChangedCall(item: SettingItemProxy?, isChecked: Boolean)

}
