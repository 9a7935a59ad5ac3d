/*
 * Binds one new-user preferential section: a title, an optional view-all button and a vertical
 * nested list of courses. The constructor finds the views and attaches one
 * NewUserPreferentialAdapter, and bind then fills them from a NewUserPreferentialResponse. The
 * view-all button opens the response url in a web page with fixed A/B-test parameters and then
 * reports a stats event. The course list is pushed to the inner adapter only when the response is
 * new to this holder, which is tracked by the response's isOld flag together with boundData.
 */
package com.sybenor.sybenor.course.newuserpreferential

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppConfigStore
import app.urls.AppConfig
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import org.json.JSONObject

class NewUserPreferentialHolder(parent: View?) :
    BaseRecyclerViewHolder<NewUserPreferentialResponse>(parent!!) {
    private var recyclerView: RecyclerView? = null
    private var adapter: NewUserPreferentialAdapter? = null
    private var titleView: TextView? = null
    private var viewAllButton: TextView? = null
    /**
     * The last response whose courses were pushed to the inner adapter; bind compares it by
     * identity, not by equality.
     */
    private var boundData: NewUserPreferentialResponse? = null

    /**
     * Views are looked up once per holder; the inner adapter is created here and reused by every
     * later bind.
     */
    init {
        recyclerView = parent!!.findViewById(R.id.newUserPreferentialRcy)
        recyclerView?.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.VERTICAL,false)
        adapter = NewUserPreferentialAdapter()
        recyclerView?.adapter = adapter
        titleView = parent.findViewById(R.id.courseListTitle)
        viewAllButton = parent.findViewById(R.id.view_all_button)
    }

    override fun bind(itemData: NewUserPreferentialResponse) {
        super.bind(itemData)
        // Outside production the title also shows the locally stored random number and the
        // server's experimentProportion; in production only the title text appears.
        titleView?.text = "${itemData.title}${if (AppConfig.isNonProdEnvironment()) "自生随机${AppConfigStore.getUserPreferentialRandomInt()} 服务随机${itemData.info.experimentProportion}" else ""}"
        // Only an explicit true shows the button; false or null makes it INVISIBLE, so it still
        // takes up its space in the layout.
        viewAllButton?.visibility =
            if (itemData.info.hasMore == true) View.VISIBLE else View.INVISIBLE
        // The listener captures this bind's itemData, so a later bind replaces it with a listener
        // for the new response.
        viewAllButton?.setOnClickListener {
            try {
                val urlBuilder = StringBuilder(itemData.url)
                // The same two A/B fields are also passed as a JSON string alongside the url.
                val jsonObject = JSONObject()
                jsonObject.put("ab_name", "home_freshman")
                jsonObject.put("ab_group", "standard")
                // The separator depends on whether the url already has a query: a url without "?"
                // gets "?ab_name=home_freshman&ab_group=standard", while one that has a query gets
                // the same pair after "&".
                if (!itemData.url.contains("?")) {
                    urlBuilder.append("?")
                    urlBuilder.append("ab_name=")
                    urlBuilder.append("home_freshman")
                    urlBuilder.append("&")
                    urlBuilder.append("ab_group=")
                    urlBuilder.append("standard")
                } else {
                    urlBuilder.append("&")
                    urlBuilder.append("ab_name=")
                    urlBuilder.append("home_freshman")
                    urlBuilder.append("&")
                    urlBuilder.append("ab_group=")
                    urlBuilder.append("standard")
                }
                CommonWebViewActivity.openParamsPage(
                    getItemViewContext(),
                    urlBuilder.toString(),
                    jsonObject.toString()
                )
                // The stats event is sent only after openParamsPage returns without throwing.
                StatsHelper.reportKibanaEvent(
                    "m_y3KlIibran",
                    "o_mtnWn8Spu6",
                    true,
                    "",
                    "home_freshman",
                    "standard"
                )
            } catch (e: Throwable) {
                // Any failure while building the url, opening the page or reporting is printed and
                // swallowed, so the exception does not leave the click handler.
                e.printStackTrace()
            }
        }
        val list = itemData.info.courses
        // isOld marks a response already pushed to an inner adapter. Rebinding the same object
        // to this holder skips replacing and redrawing the list.
        if (!itemData.isOld || boundData !== itemData) {
            adapter?.replaceItems(itemData.info.courses,true)
            adapter?.notifyDataSetChanged()
            // Setting isOld and boundData together lets the next bind of this same object skip the
            // branch. A different holder bound to the same object still refreshes, because its own
            // boundData differs.
            itemData.isOld = true
            boundData = itemData
        }
    }
}
