/*
 * Shows a list of study materials for either a whole course or one lesson segment, loading it off
 * the main thread and opening each entry in a viewer chosen by its type. The companion factories
 * put a type, ids and a title into the arguments Bundle, and onCreate reads them back into fields.
 * onViewReady then attaches the adapter and calls loadMaterialList, whose background step picks
 * the course or lesson request from type. On the main thread, the first and last items are flagged
 * so that MaterialItemViewHolder.bind can round the card's top and bottom edges. A tap marks the
 * item read, opens it, reports the read through notifyMaterialStatus and logs a stats event.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.fragment.BaseTitleBarFragment
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.photo.PhotoViewerActivity
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.study.model.StudyCourseMaterialV2
import com.sybenor.sybenor.study.model.StudyCourseMaterialV2.StudyMaterial
import com.sybenor.sybenor.utils.AsyncRequests
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.LoadingView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudyMaterialListFragment : BaseTitleBarFragment() {
    private var adapter: StudyMaterialListFragment.StudyMaterialAdapter? = null
    private var loadingView: LoadingView? = null
    /**
     * These fields stay at 0 or an empty string when no arguments were set.
     */
    private var courseId: Long = 0
    /**
     * A type of 1 requests the course-wide list; any other value, including the 2 set by
     * createScheduleFragment, requests the lesson list.
     */
    private var type = 0
    private var lessonSegmentId: Long = 0
    private var scheduleId: String = ""
    private var title: String = ""

    override fun getTitle(): String {
        // An empty title argument falls back to the string resource; for example,
        // createCourseFragment(id, "") shows the default material heading.
        return if (TextUtils.isEmpty(title)) getString(R.string.study_course_detail_material) else title
    }

    override fun onReturnClicked() {
        getHostActivity()?.finish()
    }

    override fun onRightClicked() {}
    override fun getContentLayoutId(): Int
        = R.layout.study_material_list_fragment

    override fun isLineVisible(): Boolean
        = false

    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        loadingView = rootView.findViewById(R.id.loading_view)
        recyclerView.layoutManager = LinearLayoutManager(getHostActivity())
        adapter = StudyMaterialAdapter()
        recyclerView.adapter = adapter
        // Loading starts only after the adapter is attached, because onMainThread hands the result
        // to that adapter.
        loadMaterialList()
    }

    override fun getLayoutId(): Int
        = R.layout.base_trans_title_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Bundle.getInt and getLong return 0 for a missing key, so the elvis only covers null
        // arguments; getString returns null when the key is absent, so its elvis covers both
        // cases.
        type = args?.getInt("type") ?: 0
        courseId = args?.getLong("courseId") ?: 0
        scheduleId = args?.getString("scheduleId") ?: ""
        title = args?.getString("title") ?: ""
        lessonSegmentId = args?.getLong("lessonSegmentId") ?: 0
    }

    /**
     * 加载课程资料列表内容，后台获取数据后在主线程刷新列表
     */
    private fun loadMaterialList() {
        AsyncRequests.runOnWorkerThenMain(getHostActivity(),
            object : AsyncRequests.WorkerMainTask {
                // This field carries the result from runInBackground to onMainThread within the
                // same task object.
                var courseMaterial: StudyCourseMaterialV2? = null

                override fun runInBackground() {
                    var course: RespBody<XueError, StudyCourseMaterialV2>? = null
                    if (type == 1) {
                        course = ApiRequests.getInstance().getCourseMaterials(courseId)
                    } else {
                        course = ApiRequests.getInstance()
                            .getLessonMaterials(scheduleId, lessonSegmentId)
                    }
                    // A null response leaves courseMaterial null, so onMainThread only hides the
                    // loading view.
                    if (course != null) {
                        this.courseMaterial = course.result
                    }
                }

                override fun onMainThread() {
                    // The loading view is hidden before any checks, so a failed or empty load ends
                    // with a blank list rather than a spinner.
                    loadingView?.visibility = View.GONE
                    if (this.courseMaterial == null) {
                        return
                    }

                    if (courseMaterial!!.materialList == null) return

                    // For an empty list, both lookups return null and nothing is flagged. For a
                    // one-item list, that item gets both first and last set, which bind draws with
                    // the fully rounded background.
                    courseMaterial!!.materialList?.firstOrNull()?.first = true
                    courseMaterial!!.materialList?.lastOrNull()?.last = true
                    adapter?.updateItems(courseMaterial!!.materialList, true)
                }
            })
    }

    override fun onDestroy() {
        // Posts an EventCenterManager message with id 4011 asynchronously before the base teardown
        // runs.
        val msg = EventCenterManager.EventMessage(4011)
        EventCenterManager.asynSendEvent(msg)
        super.onDestroy()
    }

    private inner class StudyMaterialAdapter :
        BaseRecyclerViewAdapter<StudyMaterial, BaseRecyclerViewHolder<StudyMaterial?>>() {
        /**
         * Since no per-position factory is supplied, every row is a MaterialItemViewHolder created
         * directly in onCreateViewHolder.
         */
        override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
            return null
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder<StudyMaterial?>, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<StudyMaterial?> {
            return MaterialItemViewHolder(parent)
        }
    }

    /**
     * It is an inner class so that clicks can reach the fragment's notifyMaterialStatus through
     * reportMaterialRead.
     */
    inner class MaterialItemViewHolder(parent: ViewGroup) :
        BaseRecyclerViewHolder<StudyMaterial?>(
            parent, R.layout.study_material_item_layout
        ), View.OnClickListener {
        private val iconView: ImageView = itemView.findViewById(R.id.material_icon)
        private val nameView: TextView = itemView.findViewById(R.id.material_name)
        private val tipsView: TextView = itemView.findViewById(R.id.material_tips)
        private val rootView: LinearLayout = itemView.findViewById(R.id.material_root)

        init {
            // The click handler finds its item through itemView.tag, which bind sets.
            itemView.setOnClickListener(this)
        }

        private fun reportMaterialRead(relativeId: String) {
            notifyMaterialStatus(relativeId)
        }

        override fun onClick(v: View) {
            val tag = v.tag
            // The tag is set only when bind receives non-null data, so taps on rows without data
            // do nothing.
            if (tag is StudyMaterial) {
                val material = tag
                // Setting readStatus on the model keeps the unread tip hidden when the row is
                // rebound after scrolling; hiding tipsView updates the visible row at once.
                material.readStatus = true
                tipsView.visibility = View.GONE
                //打开资料
                if ("video".equals(material.xueMaterialType, ignoreCase = true)) {
                    // If context is null, no viewer opens, but the read report and stats logging
                    // below still run.
                    if (context != null) CommonPlayerActivity.startPlayer(
                        context,
                        material.materialUrl
                    )
                } else if ("picture".equals(material.xueMaterialType, ignoreCase = true)) {
                    if (context != null) PhotoViewerActivity.start(
                        context,
                        material.materialUrl,
                        material.materialName
                    )
                } else {
                    // Any other xueMaterialType, such as "voice" or a document, is routed by
                    // openMaterial using the URL's extension.
                    if (context != null) openMaterial(
                        context,
                        material.materialUrl,
                        material.materialName
                    )
                }

                val materialId = material.id
                // The read is reported whether or not a viewer was launched.
                reportMaterialRead(materialId)
                // Any exception from the registry lookups or stats logging is swallowed, so a
                // stats failure cannot interrupt the click.
                try {
                    val courseId = ObjectRegistry.get("courseId")
                    val subject = ObjectRegistry.get("subject")
                    StatsUtil.logRealTimeStats(
                        "StudyMaterial_List_Click",
                        courseId.toString(),
                        subject.toString(),
                        material.xueMaterialType
                    )
                } catch (e: Exception) {
                }
            }
        }

        public override fun bind(itemData: StudyMaterial?) {
            super.bind(itemData)
            if (itemData == null) return
            itemView.tag = itemData
            ViewUtils.setTextSafely(nameView, itemData.materialAliasName)
            val resourceId: Int
            // Types are compared without case, and a null or unknown type gets the text icon.
            if ("picture".equals(itemData.xueMaterialType, ignoreCase = true)) {
                resourceId = R.drawable.material_pic_icon
            } else if ("video".equals(itemData.xueMaterialType, ignoreCase = true)) {
                resourceId = R.drawable.material_video_icon
            } else if ("voice".equals(itemData.xueMaterialType, ignoreCase = true)) {
                resourceId = R.drawable.material_audio_icon
            } else {
                resourceId = R.drawable.material_txt_icon
            }
            iconView.setImageResource(resourceId)
            // The tip shows only while the item is unread.
            tipsView.visibility = if (itemData.readStatus) View.GONE else View.VISIBLE
            val layoutParams = rootView.layoutParams
            // There are four cases. A middle row has a plain white background with only side
            // padding. A first row that is not last gets 10dp of top padding and top corners. A
            // last row that is not first gets 10dp of bottom padding and bottom corners. A single
            // row is fully rounded. Padding is set in every branch, so a recycled holder never
            // keeps the previous row's padding.
            if (!itemData.first && !itemData.last) {
                rootView.setBackgroundResource(R.color.white)
                rootView.setPadding(DisplayUtils.dpToPxApp(20.0f), 0, DisplayUtils.dpToPxApp(20.0f), 0)
            } else if (!itemData.last) {
                rootView.setPadding(
                    DisplayUtils.dpToPxApp(20.0f),
                    DisplayUtils.dpToPxApp(10.0f),
                    DisplayUtils.dpToPxApp(20.0f),
                    0
                )
                rootView.setBackgroundResource(R.drawable.study_marerial_white_top_radius_bg)
            } else if (!itemData.first) {
                rootView.setPadding(
                    DisplayUtils.dpToPxApp(20.0f),
                    0,
                    DisplayUtils.dpToPxApp(20.0f),
                    DisplayUtils.dpToPxApp(10.0f)
                )
                rootView.setBackgroundResource(R.drawable.study_marerial_white_bottom_radius_bg)
            } else {
                rootView.setPadding(DisplayUtils.dpToPxApp(20.0f), 0, DisplayUtils.dpToPxApp(20.0f), 0)
                rootView.setBackgroundResource(R.drawable.study_marerial_white_radius_bg)
            }

            rootView.layoutParams = layoutParams
        }

        /**
         * 根据url地址打开资料
         */
        fun openMaterial(context: Context?, url: String?, title: String?) {
            // A null or empty URL shows a toast and opens nothing.
            if (url.isNullOrEmpty()) {
                ToastUtils.showToast("返回的链接为空!")
                return
            }

            // Lowercasing lets ".PDF" match, while the original URL is still passed on. Only the
            // mp4 and pdf checks trim whitespace: "Notes.PDF " opens the PDF viewer, but "a.docx "
            // falls through to the web view.
            val tempUrl = url.lowercase()
            if (tempUrl.trim { it <= ' ' }.endsWith(".mp4")) {
                CommonPlayerActivity.startPlayer(context, url)
            } else if (tempUrl.trim { it <= ' ' }.endsWith(".pdf")) {
                CommonPdfActivity.start(context, "", url, true)
            } else if (tempUrl.endsWith(".doc")
                || tempUrl.endsWith(".docx")
                || tempUrl.endsWith(".ppt")
                || tempUrl.endsWith(".pptx")
                || tempUrl.endsWith(".xls")
                || tempUrl.endsWith(".xlsx")
            ) {
                //其他文件打开方式
                SystemUtils.openUrl(context, url)
            } else if (tempUrl.endsWith(".jpg") || tempUrl.endsWith(".jpeg") || tempUrl.endsWith(".png")) {
                // Images are recognised here by extension alone, separately from the "picture"
                // type check in onClick.
                PhotoViewerActivity.start(context, url, title)
            } else {
                //打开资料类型为其他类型(打开web网页类型),使用webView打开
                CommonWebViewActivity.openPageWithCustomTitle(context, url, title, false)
            }
        }
    }

    /**
     * 上报资料已读
     */
    private fun notifyMaterialStatus(relativeId: String) {
        // The request runs on the IO dispatcher inside the fragment's lifecycleScope, and its
        // return value is not used.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                ApiRequests.getInstance().jxlCheckMaterialStatus(relativeId)
            }
        }
    }

    companion object Factory {
        /**
         * 创建课程资料列表
         */
        fun createCourseFragment(courseId: Long, title: String): StudyMaterialListFragment {
            val fragment = StudyMaterialListFragment()
            val args = Bundle()
            // A type of 1 makes onCreate and loadMaterialList use courseId; scheduleId and
            // lessonSegmentId keep their defaults.
            args.putInt("type", 1)
            args.putLong("courseId", courseId)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }

        /**
         * 创建课件资料列表
         */
        fun createScheduleFragment(
            scheduleId: String,
            title: String,
            lessonSegmentId: Long
        ): StudyMaterialListFragment {
            val fragment = StudyMaterialListFragment()
            val args = Bundle()
            // Any value other than 1 selects getLessonMaterials, which is called with scheduleId
            // and lessonSegmentId.
            args.putInt("type", 2)
            args.putString("scheduleId", scheduleId)
            args.putString("title", title)
            args.putLong("lessonSegmentId", lessonSegmentId)
            fragment.arguments = args
            return fragment
        }
    }
}
