/*
 * Hosts the address-management screens as a navigation graph, and launch passes the first screen's
 * id in the START_DESTINATION_ID extra.
 */
package com.sybenor.sybenor.address_manage.page

import android.content.Context
import android.content.Intent
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.BaseNavigationComponentActivity

class AddressManageActivity : BaseNavigationComponentActivity() {
    companion object {
        /**
         * The default start destination is 0, and an explicit null is also placed in the extra.
         */
        fun launch(context: Context, startDestinationId: Int? = 0) {
            try {
                val intent = Intent(context, AddressManageActivity::class.java).apply {
                    putExtra("START_DESTINATION_ID", startDestinationId)
                }
                context.startActivity(intent)
            }catch (e:Exception){

            }
        }
    }

    /**
     * Names the navigation graph that the base activity inflates.
     */
    override fun getNavGraphId(): Int = R.navigation.address_navigation

}
