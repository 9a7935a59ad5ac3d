/*
 * Shows a list of pre-study materials passed in through an ObjectRegistry key, and opens each one
 * in a viewer when its row is tapped. newInstance packs the key, two IDs and a flag into the
 * arguments. onCreate reads them back and looks up the item list, and onViewReady builds the
 * adapter with that list. A row tap picks a viewer by material type, then by URL extension, and
 * then calls finishPreStudy. That method reports completion in the background, gated by the
 * fragment-level requestFinish and finishRequested flags that all rows share.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.repository.StudyApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.fragment.BaseTitleBarFragment
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.photo.PhotoViewerActivity
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.study.model.StudyCoursePreStudyData
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudyPreStudyListFragment : BaseTitleBarFragment() {

    companion object Factory {
        /**
         * The bundle keys must match the ones onCreate reads; if they differ, the IDs fall back to
         * 0 and the flag to false, and finishPreStudy never sends anything.
         */
        fun newInstance(key: String, courseSegmentId: Long, segmentLessonId: Long, isRequestFinish: Boolean): StudyPreStudyListFragment {
            val fragment = StudyPreStudyListFragment()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putLong("courseSegmentId", courseSegmentId)
            bundle.putLong("segmentLessonId", segmentLessonId)
            bundle.putBoolean("isRequestFinish", isRequestFinish)
            fragment.arguments = bundle
            return fragment
        }
    }

    var courseSegmentId = 0L
    var segmentLessonId = 0L
    var requestFinish = false
    /**
     * Becomes true before the first completion request is launched, so later taps on any row skip
     * the request; nothing shown here resets it.
     */
    var finishRequested = false
    /**
     * Null when no key was given or the registry value is not a List; the cast checks only for a
     * List, because element types are erased at runtime.
     */
    private var preStudyItems: List<StudyCoursePreStudyData>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.study_prestudy_list_fragment
    }

    override fun getTitle(): String? {
        return getString(R.string.study_course_detail_lesson_pre_study_title)
    }

    override fun onReturnClicked() {
        getHostActivity()?.onBackPressed()
    }

    override fun onRightClicked() {
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(getHostActivity())
        // An adapter is created only when this RecyclerView has none yet, so an existing adapter
        // and its items are kept.
        if (recyclerView.adapter == null) {
            adapter = PreStudyListAdapter()
            recyclerView.adapter = adapter
            adapter?.updateItems(preStudyItems, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val key = it.getString("key")
            courseSegmentId = it.getLong("courseSegmentId", 0)
            segmentLessonId = it.getLong("segmentLessonId", 0)
            requestFinish = it.getBoolean("isRequestFinish", false)
            if (key != null) {
                val data = ObjectRegistry.get(key)
                preStudyItems = data as? List<StudyCoursePreStudyData>
            }
        }
    }

    /**
     * Stays null until onViewReady runs.
     */
    var adapter: PreStudyListAdapter? = null

    inner class PreStudyListAdapter : BaseRecyclerViewAdapter<StudyCoursePreStudyData, BaseRecyclerViewHolder<StudyCoursePreStudyData>>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<StudyCoursePreStudyData> {
            return PreStudyItemViewHolder(parent)
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder<StudyCoursePreStudyData>, position: Int) {
            holder.bind(getItem(position))
        }

        override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
            return null
        }

    }

    inner class PreStudyItemViewHolder(parent: ViewGroup) : BaseRecyclerViewHolder<StudyCoursePreStudyData>(parent, R.layout.study_prestudy_item_layout), View.OnClickListener {

        private val iconView = itemView.findViewById<ImageView>(R.id.icon)
        private val nameView = itemView.findViewById<TextView>(R.id.name)

        init {
            // The whole row is clickable; onClick gets its item back from the tag that bind
            // stores.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Ignores clicks on a row whose tag was never set or holds another type.
            val data = v.tag as? StudyCoursePreStudyData ?: return
            // The match ignores case, so "Video" or "VIDEO" opens the player; a null or unknown
            // type falls through to openMaterial.
            if ("video".equals(data.materialType, true)) {
                val context: Context? = v.context
                if (context != null) {
                    CommonPlayerActivity.startPlayer(context, data.materialUrl)
                    finishPreStudy(courseSegmentId, segmentLessonId)
                }
            } else if ("picture".equals(data.materialType, true)) {
                val context: Context? = v.context
                if (context != null) {
                    PhotoViewerActivity.start(context, data.materialUrl, data.materialName)
                    finishPreStudy(courseSegmentId, segmentLessonId)
                }
            } else {
                val context: Context? = v.context
                if (context != null) {
                    // openMaterial already calls finishPreStudy for most extensions, so the next
                    // line may be a second call; finishRequested makes it a no-op. For a URL
                    // ending in ".html", the next line is the only report.
                    openMaterial(context, data.materialUrl, data.materialName)
                    finishPreStudy(courseSegmentId, segmentLessonId)
                }
            }
            // Logged on every tap, even when no viewer was opened.
            StatsUtil.logRealTimeEvent("Preview_List_Click")
        }

        override fun bind(itemData: StudyCoursePreStudyData) {
            super.bind(itemData)
            // This tag is the only way onClick finds the bound item.
            itemView.tag = itemData
            ViewUtils.setTextSafely(nameView, itemData?.materialName)
        }

        // Reports the pre-study as finished once, only when the caller asked for it.
        private fun finishPreStudy(courseSegmentId: Long, segmentLessonId: Long) {
            // Both IDs must be non-zero; for example, courseSegmentId 12 with segmentLessonId 0
            // sends nothing, even when requestFinish is true.
            if (courseSegmentId != 0L && segmentLessonId != 0L && requestFinish && !finishRequested) {
                finishRequested = true
                // The try only surrounds starting the coroutine; an exception thrown by
                // StudyApi.finishPreStudy inside the coroutine is not caught by this block.
                try {
                    GlobalScope.launch {
                        // GlobalScope is not tied to the fragment, so the call keeps running on
                        // the IO dispatcher after the screen closes.
                        withContext(Dispatchers.IO) { StudyApi.finishPreStudy(courseSegmentId, segmentLessonId) }
                    }
                } catch (t: Throwable) {
                }

            }
        }

        // Opens the material with a viewer chosen by the URL's file extension.
        fun openMaterial(context: Context?, url: String?, title: String?) {
            // A null or empty URL shows a toast and opens nothing, so no completion is reported
            // from here.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show("返回的链接为空!")
            } else {
                url?.apply {
                    // Only the mp4 and pdf checks trim whitespace; "a.docx " with a trailing space
                    // misses the document check and ends up in the web view. Lowercasing lets
                    // "notes.PDF" match.
                    if (this.lowercase().trim().endsWith(".mp4")) {
                        CommonPlayerActivity.startPlayer(context, url)
                        finishPreStudy(courseSegmentId, segmentLessonId)
                    } else if (this.lowercase().trim().endsWith(".pdf")) {
                        CommonPdfActivity.start(context, "", url, true)
                        finishPreStudy(courseSegmentId, segmentLessonId)
                    } else if (this.lowercase().endsWith(".doc") || this.lowercase().endsWith(".docx")
                            || this.lowercase().endsWith(".ppt") || this.lowercase().endsWith(".pptx")
                            || this.lowercase().endsWith(".xls") || this.lowercase().endsWith(".xlsx")) {
                        // Office files are handed to SystemUtils.openUrl instead of being shown
                        // inside the app.
                        SystemUtils.openUrl(context, url)
                        finishPreStudy(courseSegmentId, segmentLessonId)
                    } else if (this.lowercase().endsWith(".jpg") || this.lowercase().endsWith(".jpeg")
                            || this.lowercase().endsWith(".png")) {
                        PhotoViewerActivity.start(context, url, title)
                        finishPreStudy(courseSegmentId, segmentLessonId)
                    } else {
                        // Any other extension opens as a web page with the given title, and this
                        // branch reports no completion itself.
                        CommonWebViewActivity.openPageWithCustomTitle(context, url, title, false)
                    }
                }
            }
        }
    }

}
