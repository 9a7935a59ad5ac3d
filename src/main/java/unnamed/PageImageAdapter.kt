/*
 * Shows a strip of page thumbnails loaded from each PageViewConfig.pageUrl and keeps one of them
 * highlighted. A tap reports its position to onSelect, then moves the highlight with
 * setSelectedIndex, which rebinds the old and new rows; onBindViewHolder draws the red rounded
 * border only on the selected position.
 */
package unnamed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.yqpen.jinshu.data.PageViewConfig

internal class PageImageAdapter(private val items: List<PageViewConfig>, private var selectedIndex: Int = 0, private val onSelect: (Int) -> Unit) : RecyclerView.Adapter<PageImageAdapter.PageImageViewHolder>() {
    inner class PageImageViewHolder(val imageView: android.widget.ImageView) : androidx.recyclerview.widget.RecyclerView.ViewHolder(imageView) {
        init {
            imageView.setOnClickListener {
                // adapterPosition can be NO_POSITION when the holder is not bound to a current
                // item, so such taps are dropped.
                val pos = adapterPosition
                if (pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    onSelect(pos)
                    setSelectedIndex(pos)
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageImageViewHolder {
        val imageView = android.widget.ImageView(parent.context)
        // Width is a fixed 260 raw pixels, not dp, so the thumbnail's physical size varies with
        // screen density.
        imageView.layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(260, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
        return PageImageViewHolder(imageView)
    }

    fun setSelectedIndex(index: Int) {
        val old = selectedIndex
        selectedIndex = index
        // Both rows are refreshed so the previous border is cleared; when old equals index, the
        // same row is simply notified twice.
        notifyItemChanged(old)
        notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: PageImageViewHolder, position: Int) {
        val url = items[position].pageUrl
        // Converts 10 dp to pixels for both the Glide rounding and the border radius; on a density
        // 3.0 screen that is 30 px.
        val cornerPx = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 10f, holder.imageView.context.resources.displayMetrics).toInt()
        com.bumptech.glide.Glide.with(holder.imageView)
            .load(url)
            .transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerPx))
            .into(holder.imageView)
        if (position == selectedIndex) {
            val border = android.graphics.drawable.GradientDrawable().apply {
                setColor(android.graphics.Color.TRANSPARENT)
                cornerRadius = cornerPx.toFloat()
                setStroke(4, android.graphics.Color.RED)
            }
            holder.imageView.background = border
            // Insets the image by 2 px so it sits inside the 4 px stroke; the else branch resets
            // padding because holders are reused.
            holder.imageView.setPadding(2, 2, 2, 2)
        } else {
            val clearBorder = android.graphics.drawable.GradientDrawable().apply {
                setColor(android.graphics.Color.TRANSPARENT)
                cornerRadius = cornerPx.toFloat()
                setStroke(0, android.graphics.Color.TRANSPARENT)
            }
            holder.imageView.background = clearBorder
            holder.imageView.setPadding(0, 0, 0, 0)
        }
    }
}
