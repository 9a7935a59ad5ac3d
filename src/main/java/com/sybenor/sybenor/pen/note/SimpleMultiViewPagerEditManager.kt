/*
 * Feeds a ViewPager2 from an ordered map of page configs: the map's key order becomes pageIds,
 * whose indices are the adapter positions. Each page's drawing view is built once and cached by
 * page id in pageViews, and bind moves the cached view into whichever holder shows that page, so
 * strokes already drawn survive recycling. Titles and tags are rebuilt from the tag data manager
 * on every bind, so refreshPages only has to rebind. updatePageConfigs swaps the map, drops cached
 * views of pages that left and keeps the current page selected by id.
 */
package com.sybenor.sybenor.pen.note

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageManager
import com.sybenor.sybenor.pen.note.edit.PenNotePageTagAdapter
import com.sybenor.sybenor.pen.note.edit.PenNotePageUiModel
import com.sybenor.sybenor.pen.note.edit.PenNoteTagDisplay

/**
 * The note pages of the pen note manager in a ViewPager2, one page per config (keyed by page id): the page's
 * title and tags above its JinshuMiddleView, which shows the page image and draws the pen's strokes. Taps on the
 * title or on "add tag" go to the page event listener; a tag's delete removes it through the tag data manager.
 */
class SimpleMultiViewPagerEditManager(
    private val context: Context,
    private val viewPager: ViewPager2,
    private val lifecycleOwner: LifecycleOwner,
    private var pageConfigs: LinkedHashMap<String, PageViewConfig>,
    private val penNoteTagDataManager: PenNoteEditPageManager,
    private val pageEventListener: PageEventListener,
) {

    /**
     * Each callback gets the page's positionId and the page info built at its last bind.
     */
    interface PageEventListener {
        fun onPageTitleClicked(positionId: String, pageInfo: PenNotePageUiModel)
        fun onPageTagClicked(positionId: String, pageInfo: PenNotePageUiModel)
        fun onPageTagRemoved(positionId: String, pageInfo: PenNotePageUiModel, tag: PenNoteTagDisplay)
    }

    /**
     * Reports the selected index together with the page id at that index.
     */
    interface OnPageChangeListener {
        fun onPageChanged(selectedIndex: Int, pageId: String)
    }

    /**
     * Adapter positions index this list; it is rebuilt only in updatePageConfigs, so it stays in
     * the same order as the keys of pageConfigs.
     */
    private var pageIds: List<String> = pageConfigs.keys.toList()
    /**
     * One drawing view per page id, kept apart from the holders; entries of pages that left are
     * dropped in updatePageConfigs.
     */
    private val pageViews = HashMap<String, JinshuMiddleView>()
    private var onPageChangeListener: OnPageChangeListener? = null

    private val adapter = object : RecyclerView.Adapter<PageHolder>() {
        override fun getItemCount(): Int = pageIds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pen_note_edit_page, parent, false))

        override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.bind(pageIds[position])
    }

    init {
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // getOrNull skips a position beyond the list, for example a callback that comes
                // after pageIds shrank.
                val pageId = pageIds.getOrNull(position) ?: return
                onPageChangeListener?.onPageChanged(position, pageId)
            }
        })
    }

    private inner class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tvPageTitle)
        private val content: FrameLayout = itemView.findViewById(R.id.flPageContent)
        private val tags: RecyclerView = itemView.findViewById(R.id.rvPageTags)

        fun bind(pageId: String) {
            val pageView = pageViewOf(pageId)
            // A view can have only one parent, and after recycling the cached view may still sit
            // in another holder's frame, so it is detached first; nothing happens when it already
            // is this frame's only child.
            if (content.childCount != 1 || content.getChildAt(0) != pageView) {
                (pageView.parent as? ViewGroup)?.removeView(pageView)
                content.removeAllViews()
                content.addView(pageView)
            }
            // info may be null: the title is then empty, taps do nothing and the tag list gets
            // null.
            val info = penNoteTagDataManager.buildPageInfo(pageId)
            title.text = info?.titleText.orEmpty()
            // The listeners capture info from this bind, so a tap reports the page as it was when
            // last bound.
            title.setOnClickListener { info?.let { pageEventListener.onPageTitleClicked(it.positionId, it) } }
            // A new layout manager and a new tag adapter are set on every bind.
            tags.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Both the add button and a tag tap report as a tag click; only delete takes its own
            // path.
            val tagAdapter = PenNotePageTagAdapter(
                onAddClick = { info?.let { pageEventListener.onPageTagClicked(it.positionId, it) } },
                onTagClick = { info?.let { pageEventListener.onPageTagClicked(it.positionId, it) } },
                onTagDelete = { tag -> info?.let { removeTag(it, tag) } },
            )
            tagAdapter.setTags(info?.tags)
            tags.adapter = tagAdapter
        }

        private fun removeTag(info: PenNotePageUiModel, tag: PenNoteTagDisplay) {
            // The tag leaves the row and the host hears of it only after the manager reports ok;
            // otherwise a non-empty message is toasted and the row stays as it was.
            penNoteTagDataManager.removeTag(lifecycleOwner, info.imgId, tag.folderId) { ok, message ->
                if (ok) {
                    (tags.adapter as? PenNotePageTagAdapter)?.removeTag(tag)
                    pageEventListener.onPageTagRemoved(info.positionId, info, tag)
                } else if (!message.isNullOrEmpty()) {
                    ToastUtils.showToast(message)
                }
            }
        }
    }

    /** The page's drawing view, made once per page id with its page image and paper size. */
    private fun pageViewOf(pageId: String): JinshuMiddleView = pageViews.getOrPut(pageId) {
        JinshuMiddleView(context).apply {
            setInitDrawMiddleViewListener()
            setImgPhoneSize(JinshuMiddleView.imgDefaultPxWidth.toFloat(), JinshuMiddleView.imgDefaultPxHeight.toFloat())
            drawView.setParentViewSize(0f, 0f)
            drawView.setPaperSize(PageInfoModel.default_paperWidth, PageInfoModel.default_paperHeight, pageId)
            // The background is set only when the view is created; a page id without a config
            // gives a null url.
            setBackgroundImage(pageConfigs[pageId]?.pageUrl)
        }
    }

    fun setCurrentIndex(index: Int) {
        // An index out of range is ignored; the jump is not animated.
        if (index in pageIds.indices) viewPager.setCurrentItem(index, false)
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        onPageChangeListener = listener
    }

    fun switchToPage(pageId: String) {
        val index = pageIds.indexOf(pageId)
        // Animated jump, skipped when the page id is unknown or its page is already shown.
        if (index >= 0 && index != viewPager.currentItem) viewPager.setCurrentItem(index, true)
    }

    /** Takes the new configs (pages loaded on either side); refreshAll rebinds every page. */
    fun updatePageConfigs(configs: LinkedHashMap<String, PageViewConfig>, refreshAll: Boolean) {
        // The shown page is remembered by id, so if pages are added before it and its index moves,
        // say from 0 to 1, the pager is set back onto it.
        val currentId = pageIds.getOrNull(viewPager.currentItem)
        val oldIds = pageIds
        pageConfigs = configs
        pageIds = configs.keys.toList()
        // retainAll on the keys view removes the cached views of dropped pages from the map
        // itself.
        pageViews.keys.retainAll(pageIds.toSet())
        // Without refreshAll, pages are rebound only when the ids or their order changed; new
        // configs under the same ids alone do not rebind.
        if (refreshAll || oldIds != pageIds) adapter.notifyDataSetChanged()
        // If the shown page has left the list, the pager is not moved.
        currentId?.let { id -> pageIds.indexOf(id).takeIf { it >= 0 }?.let { viewPager.setCurrentItem(it, false) } }
    }

    /**
     * Builds fresh info for the shown page; null when the pager's position has no page id or the
     * manager builds none.
     */
    fun getCurrentPageInfo(): PenNotePageUiModel? =
        pageIds.getOrNull(viewPager.currentItem)?.let { penNoteTagDataManager.buildPageInfo(it) }

    /** Shows the pages' titles and tags again (after a rename or a tag change). */
    fun refreshPages() {
        // Rebinding re-reads titles and tags; the cached drawing views are reused, not rebuilt.
        adapter.notifyDataSetChanged()
    }

    /** A stroke from the pen: its page comes forward and the stroke is drawn there. */
    fun handleMessage(msg: MsgPb.Msg) {
        val pageId = msg.data.page
        // The message's page field is taken as the page id; strokes for a page not in the configs
        // are dropped.
        if (pageId !in pageConfigs) return
        switchToPage(pageId)
        // pageViewOf makes the view if its page was never bound, so the stroke is kept even before
        // the page is shown.
        pageViewOf(pageId).drawView.addPenMessages(msg)
    }
}
