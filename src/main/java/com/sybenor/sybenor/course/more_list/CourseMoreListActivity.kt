/*
 * Hosts the home "more" course list: launch starts it with an int "type" extra, and onCreate
 * places a screen header fragment plus one list fragment chosen by that type. The chosen fragment
 * is kept in currentFragment. applyFilter and setDarkMode simply forward to it, and they return
 * null when no fragment was chosen. The title bar's left button closes the screen.
 */
package com.sybenor.sybenor.course.more_list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.titlebar.TitleBarHelper
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.ext.getStringById

/**
 * Description: 首页-更多界面
 */
class CourseMoreListActivity : XueBaseActivity() {

    /**
     * Stays null for any type other than TYPE_VALUE_BOX or TYPE_LOW_PRICE, which turns the
     * forwarding methods into no-ops.
     */
    var currentFragment: BaseScreenListFragment<*, *>? = null

    companion object {
        const val TYPE_VALUE_BOX = 1
        const val TYPE_LOW_PRICE = 2
        const val TYPE_OTHER = 3

        @JvmStatic
        fun launch(context: Context, type: Int) {
            try {
                val intent = Intent(context, CourseMoreListActivity::class.java)
                intent.putExtra("type", type)
                context.startActivity(intent)
            } catch (ex: Exception) {
                // launch failures are ignored
            }
        }
    }

    private fun addScreenHeader(): Int {
        return supportFragmentManager.beginTransaction()
                .replace(R.id.more_course_screen_layout, ScreenHeaderFragment.newInstance())
                .commit()
    }

    /**
     * Returns the transaction id from commit, or returns null without committing when no fragment
     * was chosen.
     */
    private fun showContentFragment(fragment: BaseScreenListFragment<*, *>?): Int? {
        return fragment?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment, it)
                    .commit()
        }
    }

    fun applyFilter(grade: GradeListResponse.GradeBody?, subject: String?, bookVersion: String?) =
        currentFragment?.applyFilter(grade, subject, bookVersion)

    fun setDarkMode(isDarkMode: Boolean) = currentFragment?.setOverlayDarkMode(isDarkMode)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corse_more)
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        titleBar.setTitleClickListener(object : CustomTitleBar.TitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {

            }

            override fun onRightImageClick() {
                // Inside this anonymous object, this is the TitleClickListener itself, not the
                // activity.
                TitleBarHelper.attachListener(this)
            }
        })
        titleBar.visibility = View.VISIBLE
        titleBar.setMiddleTextColor(Color.BLACK)


        intent?.also {
            // A missing extra reads as -1 and, like TYPE_OTHER (3), falls to the else branch,
            // which gives an empty title and no list fragment. For example, type 2 shows
            // LowPriceMoreFragment under the low-price title.
            val type = it.getIntExtra("type", -1)
            addScreenHeader()
            val title =  when(type) {
                TYPE_VALUE_BOX -> {
                    currentFragment = ValueBoxMoreFragment.newInstance()
                   getStringById(R.string.course_tab_value_box_title)
                }

                TYPE_LOW_PRICE -> {
                    currentFragment = LowPriceMoreFragment.newInstance()
                    getStringById(R.string.course_tab_lowprice_title)
                }
                else -> ""
            }
            titleBar.setMiddleTitle(title)
            showContentFragment(currentFragment)
        }

    }
}
