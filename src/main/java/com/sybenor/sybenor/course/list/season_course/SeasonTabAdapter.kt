/*
 * Shows season tabs as labels, marking the selected tab with its text colour and background, and
 * passes clicks on a label to a listener together with the holder's layout position.
 */
package com.sybenor.sybenor.course.list.season_course

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.ext.getDrawableById
import listener.OnItemClickListener

class SeasonTabAdapter : BasePageAdapter<Any>() {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * The listener is fixed when the holder is created, so a holder made before
     * setOnItemClickListener keeps the earlier listener.
     */
    class SeasonTabAdapterHolder(v: View, private val listener: OnItemClickListener?) : BaseRecyclerViewHolder<SeasonClassResponse.SeasonTab?>(v), View.OnClickListener {
        private val nameView: TextView = v.findViewById(R.id.season_tab_name)

        override fun onClick(v: View) {
            listener?.onItemClick(v, layoutPosition)
        }

        override fun bind(itemData: SeasonClassResponse.SeasonTab?) {
            // A null tab leaves the holder's previous text, colour and click handler in place.
            if (itemData == null) {
                return
            }
            nameView.text = itemData.desc
            nameView.setOnClickListener(this)
            // Selection is read from each tab's selected flag at bind time.
            if (itemData.selected) {
                nameView.setTextColor(Color.parseColor("#F95540"))
                nameView.background = getDrawableById(R.drawable.xue_stu_season_tab_selected_bg)
            } else {
                nameView.setTextColor(Color.parseColor("#666666"))
                nameView.background = getDrawableById(R.drawable.xue_stu_season_tab_unselected_bg)
            }
        }
    }

    private fun createHolder(adapter: SeasonTabAdapter, parent: ViewGroup): BaseRecyclerViewHolder<*> {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_item_season_tab_layout, parent, false)
        return SeasonTabAdapterHolder(item, adapter.listener)
    }

    /**
     * Only SeasonTab items get a factory; any other item type yields null.
     */
    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        val item = getItem(position)
        return when (item) {
            //这里是adapter 不是伴生类
            is SeasonClassResponse.SeasonTab -> {
                BaseRecyclerViewAdapter.ViewHolderFactory { parent ->
                    createHolder(this, parent)
                }
            }
            else -> null
        }
    }
}
