/*
 * Shows VideoPkScoreRulerBody strings as RecyclerView rows, each inflated from one layout with a
 * single TextView. setList replaces the data and records a type. onBindViewHolder reads that type
 * to shrink the text for type 2.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.scoreruler

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R

class VideoPkScoreRulerListAdapter :
    RecyclerView.Adapter<VideoPkScoreRulerListAdapter.RecyclerViewHolder>() {
    private val dataList: ArrayList<VideoPkScoreRulerBody> = ArrayList()
    /**
     * Set only by setList. Only the value 2 changes how rows are bound.
     */
    private var type: Int? = 0
    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * A null or empty list is ignored and keeps the old rows and old type. Otherwise the type is
     * stored, even if it is null, and all rows are replaced.
     */
    fun setList(list: List<VideoPkScoreRulerBody>?, type: Int?) {
        if (list == null || list.isEmpty()) {
            return
        }
        this.type = type
        if (dataList.isNotEmpty()) {
            dataList.clear()
            notifyDataSetChanged()
        }
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (dataList.isEmpty()) {
            return
        }
        val content = dataList[position].content
        holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.layoutTextSizePx)
        if (type != null) {
            // 课件答对题数
            if (type == 2) {
                // Only type 2 sets a text size. Type 1 and null keep the size from the item
                // layout.
                holder.content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
            }
        }

        holder.content.text = content
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.live_os_small_videopk_score_ruler_item,
                parent,
                false
            )
        )
    }


    class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The TextView is looked up once per holder, so binding never searches the view tree.
         */
        var content: TextView = itemView.findViewById(R.id.videoPkScoreRulerItemContentTv)

        /**
         * Text size from the item layout, in pixels, read once when the holder is created.
         */
        val layoutTextSizePx: Float = content.textSize
    }
}
