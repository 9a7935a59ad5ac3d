/*
 * Shows a list of tag entries in a RecyclerView, with an add entry at the front while fewer than
 * five tags are present. setTags rebuilds the whole list. removeTag drops one tag and puts the add
 * entry back at the front when the count falls below five. Taps go to the three constructor
 * callbacks.
 */
package com.sybenor.sybenor.pen.note.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R

/**
 * getItemViewType returns these ids, and onCreateViewHolder matches on them; any id other than
 * VIEW_TYPE_ADD inflates a tag holder.
 */
private const val VIEW_TYPE_ADD = 0
private const val VIEW_TYPE_TAG = 1

class PenNotePageTagAdapter(
    private val onAddClick: () -> Unit,
    private val onTagClick: (PenNoteTagDisplay) -> Unit,
    private val onTagDelete: (PenNoteTagDisplay) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private sealed class Item {
        object Add : Item()
        data class Tag(val display: PenNoteTagDisplay) : Item()
    }

    private val items = ArrayList<Item>()

    fun setTags(tags: List<PenNoteTagDisplay>?) {
        items.clear()
        val tagList = tags ?: emptyList()
        // The add entry is only offered while fewer than five tags are shown.
        if (tagList.size < 5) {
            items.add(Item.Add)
        }
        tagList.forEach { tag -> items.add(Item.Tag(tag)) }
        notifyDataSetChanged()
    }

    fun removeTag(tag: PenNoteTagDisplay) {
        // Matching uses data-class equality on folderId, name and removable, and only the first
        // equal tag is removed; if nothing matches, the list is left as it was.
        val index = items.indexOfFirst { item -> item is Item.Tag && item.display == tag }
        if (index == -1) return
        items.removeAt(index)
        val tagCount = items.count { it is Item.Tag }
        val hasAdd = items.any { it is Item.Add }
        // With five tags there is no add entry, so removing one leaves four and the add entry goes
        // back at position 0; every position then shifts, so a full refresh replaces
        // notifyItemRemoved.
        if (tagCount < 5 && !hasAdd) {
            items.add(0, Item.Add)
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Item.Add -> VIEW_TYPE_ADD
        is Item.Tag -> VIEW_TYPE_TAG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ADD -> AddViewHolder(
                inflater.inflate(R.layout.item_pen_note_page_tag_add, parent, false)
            )
            else -> TagViewHolder(
                inflater.inflate(R.layout.item_pen_note_page_tag, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddViewHolder -> holder.bind(onAddClick)
            is TagViewHolder -> {
                // The cast holds because a TagViewHolder is created only for VIEW_TYPE_TAG, which
                // is returned only for Item.Tag.
                val display = (items[position] as Item.Tag).display
                holder.bind(display, onTagClick, onTagDelete)
            }
        }
    }

    private class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val addTagText: TextView = itemView.findViewById(R.id.tvAddTag)

        fun bind(onAddClick: () -> Unit) {
            itemView.setOnClickListener { onAddClick() }
            addTagText.setOnClickListener { onAddClick() }
        }
    }

    private class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tagNameView: TextView = itemView.findViewById(R.id.tvTagName)
        private val deleteView: ImageView = itemView.findViewById(R.id.ivDelete)

        fun bind(
            display: PenNoteTagDisplay,
            onTagClick: (PenNoteTagDisplay) -> Unit,
            onTagDelete: (PenNoteTagDisplay) -> Unit,
        ) {
            tagNameView.text = display.name
            // A hidden delete icon cannot be tapped, so onTagDelete fires only for removable tags.
            deleteView.visibility = if (display.removable) View.VISIBLE else View.GONE
            itemView.setOnClickListener { onTagClick(display) }
            deleteView.setOnClickListener { onTagDelete(display) }
        }
    }
}
