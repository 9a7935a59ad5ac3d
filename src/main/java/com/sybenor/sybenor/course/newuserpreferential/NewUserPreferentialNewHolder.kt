/*
 * Shows the new-user offer block as a title, a "view all" button and a vertical nested list of
 * courses. The nested RecyclerView and its adapter are created once in init and reused on every
 * bind. bind refreshes the title and the button each time, but pushes courses into the adapter
 * only when the response object differs from the one last bound. It uses the response's isOld flag
 * together with the boundData reference to decide. The button leads to onViewAllClick, which adds
 * the experiment values to the response URL, opens a titled web page and reports an event.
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

/**
 * 新用户新升版后的Holder
 */
class NewUserPreferentialNewHolder(parent: View) :
    BaseRecyclerViewHolder<NewUserPreferentialResponse>(parent!!) {
    private var recyclerView: RecyclerView? = null
    // 课程列表
    private var adapter: NewUserPreferentialNewAdapter? = null
    // 当前适配器中课程所属的数据对象
    private var boundData: NewUserPreferentialResponse? = null
    private var viewAllButton: TextView? = null
    private var courseListTitle: TextView? = null

    /**
     * One layout manager and one adapter per holder. Later binds only swap the adapter's items.
     */
    init {
        recyclerView = parent.findViewById(R.id.newUserPreferentialRcy)
        recyclerView?.layoutManager = LinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
        adapter = NewUserPreferentialNewAdapter()
        recyclerView?.adapter = adapter
        courseListTitle = parent.findViewById(R.id.courseListTitle)
        viewAllButton = parent.findViewById(R.id.view_all_button)
    }

    override fun bind(itemData: NewUserPreferentialResponse) {
        super.bind(itemData)

        // Outside production, the title is followed by the locally stored random number and the
        // server's experimentProportion, so the experiment split can be checked on screen.
        courseListTitle?.text = itemData.title + if (AppConfig.isNonProdEnvironment()) {
            "自生随机${AppConfigStore.getUserPreferentialRandomInt()} 服务随机${itemData.info.experimentProportion}"
        } else {
            ""
        }
        // A hasMore of false or null hides the button with INVISIBLE, so it keeps its layout
        // space.
        viewAllButton?.visibility = if (itemData.info.hasMore == true) View.VISIBLE else View.INVISIBLE
        // 查看更多点击事件
        viewAllButton?.setOnClickListener { view: View? ->
            onViewAllClick(
                itemData,
                this,
                view
            )
        }
        itemData.info.courses
        // Courses are pushed into the adapter on the first bind of this response object in this
        // holder. Later rebinds of the same object to the same holder skip the full
        // notifyDataSetChanged refresh.
        if (!itemData.isOld || boundData !== itemData) {
            adapter?.replaceItems(itemData.info.courses, true)
            adapter?.notifyDataSetChanged()
            // Both marks are needed. A response already marked old but bound to a different holder
            // still refreshes, because boundData does not match it by reference.
            itemData.isOld = true
            boundData = itemData
        }
    }

    companion object {
        /**
         * 查看全部
         */
        private fun onViewAllClick(
            itemData: NewUserPreferentialResponse,
            newUserPreferentialHolder: NewUserPreferentialNewHolder,
            view: View?
        ) {
            // Failures while building or opening the URL are printed and swallowed. This handler
            // has no fast-click guard like the course row's.
            try {
                val url = StringBuilder(
                    itemData.url
                )
                val json = JSONObject()
                json.put("ab_name", "home_freshman")
                json.put("ab_group", "experimentA")
                // Picks "?" or "&" in the same way as the course row, so both links carry the same
                // experiment query.
                if (!itemData.url
                        .contains("?")
                ) {
                    url.append("?")
                    url
                        .append("ab_name=")
                    url
                        .append("home_freshman")
                    url.append("&ab_group=")
                    url
                        .append("experimentA")
                } else {
                    url.append("&ab_name=")
                    url
                        .append("home_freshman")
                    url.append("&ab_group=")
                    url
                        .append("experimentA")
                }
                // Uses openPageWithTitle, whereas the course row uses openParamsPage. Both receive
                // the JSON string of the experiment values.
                CommonWebViewActivity.openPageWithTitle(
                    newUserPreferentialHolder.itemView.context,
                    url.toString(),
                    json.toString()
                )
                // Unlike the course events, this one carries no product id, only the experiment
                // values.
                StatsHelper.reportKibanaEvent(
                    "m_y3KlIibran",
                    "o_mtnWn8Spu6",
                    true, "",
                    "home_freshman",
                    "experimentA"
                )
            } catch (tr: Throwable) {
                tr.printStackTrace()
            }
        }
    }
}
