/*
 * Shows gift items in a list where only one can be selected at a time. Tapping a cell clears the
 * `selected` flag on every item and sets it on the tapped one. It then reports that item through
 * `callback` and redraws every row, so only that cell keeps the highlighted background. `setList`
 * stores the caller's list reference without notifying, so the caller must call
 * `notifyDataSetChanged` after it. Taps change the caller's `GiftData` objects in place.
 */
package com.sybelio.library.liveroom.os.feature.gift.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.feature.gift.data.GiftData
import com.sybelio.library.liveroom.support.image.ImageSupport

class GiftListAdapter(private var mContext: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While this is null, `getItemCount` returns 0, so `onBindViewHolder` and its `!!` unwraps are
     * only reached after a non-null list is set.
     */
    private var dataList: List<GiftData>? = null

    var callback: GiftListAdapterCallback? = null

    var lastSize = 0

    /**
     * Drops the context reference, which `onCreateViewHolder` passes to `LayoutInflater`, so call
     * this only once no more rows will be created.
     */
    fun onDestroy() {
        this.mContext = null
    }

    /**
     * The list is stored as given, with no refresh; redraw the rows separately afterwards.
     */
    fun setList(list: List<GiftData>?) {
        this.dataList = list
    }

    @SuppressLint("DefaultLocale", "SetTextI18n")
    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = mHolder as RecyclerViewHolder
        val data = dataList!![position]
        // Holders are recycled, so the background must be cleared in the else branch or a stale
        // highlight would show on an unselected item.
        if (data.selected) {
            holder.tvGiftItemLayout.setBackgroundResource(R.drawable.live_os_common_gift_bg_selected)
        } else {
            holder.tvGiftItemLayout.background = null
        }
        holder.tvGiftItemTitle.text = data.deatil.name
        // The price is formatted as a whole number with `%d`, followed by the fixed unit label,
        // for example 30 gives "30" plus the label.
        holder.tvGiftItemInfo.text = String.format("%d海星", data.deatil.gift_price)
        ImageSupport.loadURL(holder.tvGiftItemImg,
            data.deatil.gift_url,
            R.drawable.live_os_common_gift_item_img,
            R.drawable.live_os_common_gift_item_img)

        // The listener is replaced on every bind so it captures this row's `data` rather than a
        // recycled row's item.
        holder.tvGiftItemLayout.setOnClickListener {
            // Clearing every flag before setting the tapped one keeps at most one item selected
            // across the whole list.
            for (i in 0 until dataList!!.size) {
                dataList!![i].selected = false
            }
            data.selected = true
            callback?.onCheckGift(data)
            // A full refresh is needed because the previously highlighted row, wherever it is,
            // must be rebound without its background.
            this@GiftListAdapter.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.live_os_common_gift_item, parent, false))
    }

    /**
     * This is called on every tap, including a repeat tap on the item that is already selected;
     * the receiver decides whether that matters.
     */
    interface GiftListAdapterCallback {
        fun onCheckGift(giftData: GiftData?)
    }

    /**
     * Looks up the four item views once per holder, so binding does not repeat the `findViewById`
     * calls.
     */
    private inner class RecyclerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var tvGiftItemLayout: ConstraintLayout =
            itemView.findViewById<View>(R.id.tv_gift_item_layout) as ConstraintLayout

        var tvGiftItemInfo: TextView = itemView.findViewById<View>(R.id.tv_gift_item_info) as TextView

        var tvGiftItemTitle: TextView = itemView.findViewById<View>(R.id.tv_gift_item_title) as TextView

        var tvGiftItemImg: ImageView = itemView.findViewById<View>(R.id.tv_gift_item_img) as ImageView

    }

}
