/*
 * Hosts a SimplePenNoteFragment in the red_view container, built with "page_data" and the private
 * info from JinshuPenInfoManager. It is added only on a fresh start, because after recreation the
 * fragment manager restores the existing fragment.
 */
package com.sybelio.yqpen.simple

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.sybelio.yqpen.R
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager

class SimpleFramentActivity :  FragmentActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_new)
        if (savedInstanceState == null) {
            val fragment = SimplePenNoteFragment.newInstance("page_data",JinshuPenInfoManager.getPrivateInfo())
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.red_view,fragment)
            transaction.commit()
        }

    }


}
