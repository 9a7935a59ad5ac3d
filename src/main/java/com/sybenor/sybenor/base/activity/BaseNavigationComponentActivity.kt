/*
 * Activity base class that inflates a layout and installs the navigation graph the subclass names.
 * It takes the start destination from the intent extra under START_DESTINATION_ID_KEY and forwards
 * all intent extras to the nav host.
 */
package com.sybenor.sybenor.base.activity

import android.os.Bundle
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ext.setNavGraph

abstract class BaseNavigationComponentActivity : XueBaseActivity() {

    abstract fun getNavGraphId(): Int

    open fun getLayoutId():Int = R.layout.activity_navigation_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val navGraphId = getNavGraphId()
        // Falls back to 0 when the intent is null or the extra is absent.
        val startDestinationId = intent?.getIntExtra(
            START_DESTINATION_ID_KEY,
            0
        ) ?: 0
        // 传递额外参数到navHost
        this.setNavGraph(navGraphId, startDestinationId, intent?.extras)
    }
}
