/*
 * Receives a proxy's checked-state change, with the proxy and its new state.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items.group

interface Callback {

    fun onCheckedChangedCall(item: SettingItemProxy?, isChecked: Boolean)

}
