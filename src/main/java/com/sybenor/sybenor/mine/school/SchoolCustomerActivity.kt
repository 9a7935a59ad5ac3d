/*
 * Activity that shows SchoolCustomerFragment below a custom title bar. onCreate sets the layout
 * and then initView sets up the title bar and adds the fragment into the fragment container. The
 * activity listens to its own title bar: a left click closes it and a right-image click passes it
 * to TitleBarHelper. Callers open it through the companion launcher.
 */
package com.sybenor.sybenor.mine.school

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.titlebar.TitleBarHelper

class SchoolCustomerActivity : XueBaseActivity(), CustomTitleBar.TitleClickListener {
    private fun initView() {
        (findViewById<View>(R.id.titleBar) as CustomTitleBar).apply {
            visibility = View.VISIBLE
            setMiddleTextColor(Color.BLACK)
            setMiddleTitle(getString(R.string.school_add_name_title))
            setTitleClickListener(this@SchoolCustomerActivity)
        }
        // commitAllowingStateLoss lets the add go through even after the state has been saved, but
        // that change can be lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.fragment, SchoolCustomerFragment.factory.newInstance()).commitAllowingStateLoss()
    }

    override fun onRightClick() {}
    override fun onLeftClick() {
        this.finish()
    }

    override fun onRightImageClick() {
        TitleBarHelper.attachListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initView, which looks up the title bar and fragment container in
        // this layout.
        setContentView(R.layout.zuozuoye_ll)
        initView()
    }

    companion object {
        val launcher = Launcher()
    }

    class Launcher {
        fun start(context: Context) {
            val intent = Intent(context, SchoolCustomerActivity::class.java)
            context.startActivity(intent)
        }
    }
}
