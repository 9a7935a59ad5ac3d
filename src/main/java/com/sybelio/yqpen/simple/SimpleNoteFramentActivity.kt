/*
 * Shows SimplePenNoteFragment in red_view, created from "page_data" and JinshuPenInfoManager's
 * private info. The null savedInstanceState check stops a second copy from being added when the
 * system restores the activity with its fragment.
 */
package com.sybelio.yqpen.simple

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.sybelio.yqpen.R
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager

class SimpleNoteFramentActivity :  FragmentActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_new)
        if (savedInstanceState == null) {
            val fragment = SimplePenNoteFragment.newInstance("page_data",
                JinshuPenInfoManager.getPrivateInfo()
            )
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.red_view,fragment)
            transaction.commit()
        }


    }


}
