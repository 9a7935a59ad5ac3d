/*
 * Renders a titled section whose horizontal list holds one card per video, and each card has its
 * own nested list of teacher avatars. bind stores the response in courseData, which the outer
 * adapter and every card holder read on demand, so counts and view types follow the most recently
 * bound response. Each card copies its Video into mData during bindVideo. The card's teacher
 * adapter reads that field lazily, so it must not be queried before the card is bound. Card widths
 * are set in a posted runnable, after layout, so the measured width of the outer list can be used.
 */
package com.sybenor.sybenor.course.freevideo

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.XueStuItemFreeVideoFooterItemLayoutBinding
import com.sybenor.sybenor.databinding.XueStuItemFreeVideoItemLayoutBinding
import com.sybenor.sybenor.databinding.XueStuItemFreeVideoItemTeacherItemLayoutBinding
import com.sybenor.sybenor.databinding.XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

/**
 * This holder shows a titled row of free-video cards, whose data comes from bind. When there
 * is more than one video, a footer item follows the cards.
 */
class FreeVideoHolder(v: View) : BaseRecyclerViewHolder<FreeVideoCourseResponse?>(v) {
    private val titleView: TextView = v.findViewById(R.id.freeVideoTitleView)
    private val recyclerView: RecyclerView = v.findViewById(R.id.freeVideoRecyclerView)
    /**
     * Created on first access, which happens in the init block, so each holder owns one outer
     * adapter that it reuses across binds.
     */
    private val adapterLazy: Lazy<RecyclerView.Adapter<RecyclerView.ViewHolder>> = lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                val count = courseData?.videos?.size ?: 0
                // with more than one video a footer item is appended
                return if (count > 1) count + 1 else count
            }

            /**
             * Returns a layout id as the view type. Positions below the video count map to the
             * card layout, and with two or more videos the extra last position maps to the footer;
             * a null video entry yields 0. Example: three videos give four items, with positions 0
             * to 2 as cards and 3 as the footer.
             */
            override fun getItemViewType(position: Int): Int {
                val count = courseData?.videos?.size ?: 0
                if (count > 1) {
                    return if (position < count) {
                        if (courseData?.videos?.get(position) != null) {
                            R.layout.xue_stu_item_free_video_item_layout
                        } else {
                            0
                        }
                    } else {
                        R.layout.xue_stu_item_free_video_footer_item_layout
                    }
                } else {
                    // With zero or one video this branch is reached only for position 0 of a
                    // single video, because getItemCount returns 0 for an empty list.
                    return if (courseData?.videos?.get(position) != null) {
                        R.layout.xue_stu_item_free_video_item_layout
                    } else {
                        0
                    }
                }
            }

            /**
             * Any view type other than the card layout, including the footer and 0, is inflated
             * with the footer binding.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                if (viewType == R.layout.xue_stu_item_free_video_item_layout) {
                    val binding: XueStuItemFreeVideoItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
                    return CourseFreeVideoItem(binding)
                }
                val binding: XueStuItemFreeVideoFooterItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
                return CourseFreeVideoFooterItem(binding)
            }

            /**
             * Footer holders get no data, and a card whose video entry is null is left unbound.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is CourseFreeVideoItem) {
                    val video = courseData?.videos?.get(position) ?: return
                    holder.bindVideo(video)
                    // data-binding variable id 3 receives the holder
                    holder.binding.setVariable(3, holder)
                    holder.binding.executePendingBindings()
                }
            }
        }
    }

    init {
        recyclerView.adapter = getVideoAdapter()
    }

    private var courseData: FreeVideoCourseResponse? = null

    /**
     * Bind calls this to refresh the list, so both use the same adapter instance.
     */
    fun getVideoAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return adapterLazy.value
    }

    override fun bind(itemData: FreeVideoCourseResponse?) {
        // A null response is ignored, so the previously bound data and title stay on screen.
        if (itemData == null) return
        // Identity, not equality, decides the change, so an equal but freshly built response still
        // triggers a refresh.
        val dataChanged = courseData !== itemData
        courseData = itemData
        titleView.text = itemData.title
        // The video list refreshes whenever this holder receives a different response object,
        // and the isOld flag marks a response whose list has been refreshed once. Binding the
        // same object again only updates the title.
        if (dataChanged || !itemData.isOld) {
            getVideoAdapter().notifyDataSetChanged()
            itemData.isOld = true
        }
    }

    /**
     * Card holder for one video; it writes display strings onto the Video object itself and sizes
     * its root after layout.
     */
    inner class CourseFreeVideoItem(val binding: XueStuItemFreeVideoItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var mData: FreeVideoCourseResponse.Video

        fun bindVideo(data: FreeVideoCourseResponse.Video) {
            // Margins depend on the total count. With several videos the first card gets a start
            // margin of 16 and later ones 8, each with an end margin of 8, while a lone card gets
            // 16 on both sides; for example, three videos give start margins 16, 8, 8.
            val videoCount = courseData?.videos?.size ?: 0
            if (videoCount > 1) {
                ViewBindingAdapters.setMarginStart2(binding.courseFreeVideoItemRoot, if (adapterPosition == 0) 16f else 8f)
                ViewBindingAdapters.setMarginEnd2(binding.courseFreeVideoItemRoot, 8f)
            } else {
                ViewBindingAdapters.setMarginStart2(binding.courseFreeVideoItemRoot, 16f)
                ViewBindingAdapters.setMarginEnd2(binding.courseFreeVideoItemRoot, 16f)
            }
            val recyclerView = recyclerView
            // Width is applied in a posted runnable so it runs after the outer list has had a
            // chance to measure; inside the lambda, this is the card holder.
            if (videoCount == 1) {
                recyclerView.post { updateSingleVideoWidth(this@FreeVideoHolder, this) }
            } else {
                recyclerView.post { updateMultiVideoWidth(this@FreeVideoHolder, this) }
            }
            // Holders are rebound as they scroll back into view, so the decoration is added only
            // while none is attached; adding it on every bind would stack the negative offsets.
            if (binding.freeVideoItemTeachersRecyclerView.itemDecorationCount == 0) {
                binding.freeVideoItemTeachersRecyclerView.addItemDecoration(decoration)
            }
            mData = data
            // The underscore fields are written onto the same Video object held by the response,
            // so they stay set on the response after this card is recycled.
            mData._videoCountStr = "共${mData.videoCount}讲"
            mData._watchCountStr = mData.watchCount ?: ""
            // Teacher text is empty for none, the single teacher's realName for one, empty for two
            // or three, and a count text for four or more; for example, five teachers produce a
            // string built from 5.
            val teacherCount = mData.teacherInfos?.size ?: 0
            if (teacherCount == 0) {
                mData._teacherCountStr = ""
            } else if (teacherCount == 1) {
                mData._teacherCountStr = mData.teacherInfos?.get(0)?.realName ?: ""
            } else if (teacherCount in 2..3) {
                // two or three teachers show no count text
                mData._teacherCountStr = ""
            } else {
                mData._teacherCountStr = "共${teacherCount}位老师"
            }
        }

        var decoration = CourseFreeVideoTeacherItemDecoration()

        private fun updateMultiVideoWidth(holder: FreeVideoHolder, item: CourseFreeVideoItem) {
            // Falls back to the screen's short side minus 30 when the list has not been measured
            // yet. Cards take 63.2% of that width on a pad and 78% on a phone, so with a width of
            // 1000 a phone card is 780 wide and a pad card 632.
            var width = recyclerView.measuredWidth
            if (width == 0) {
                width = DisplayUtils.getScreenShortSide(holder.itemView.context) - 30
            }
            if (DisplayUtils.isPad(holder.itemView.context)) {
                val layoutParams = item.binding.courseFreeVideoItemRoot.layoutParams
                layoutParams.width = (width * 0.632f).toInt()
                item.binding.courseFreeVideoItemRoot.layoutParams = layoutParams
            } else {
                val layoutParams = item.binding.courseFreeVideoItemRoot.layoutParams
                layoutParams.width = (width * 0.78f).toInt()
                item.binding.courseFreeVideoItemRoot.layoutParams = layoutParams
            }
        }

        private fun updateSingleVideoWidth(holder: FreeVideoHolder, item: CourseFreeVideoItem) {
            // Uses the same fallback width. A lone card is 47.2% of it on a pad (472 for a width
            // of 1000) and fills the parent on a phone.
            var width = recyclerView.measuredWidth
            if (width == 0) {
                width = DisplayUtils.getScreenShortSide(holder.itemView.context) - 30
            }
            if (DisplayUtils.isPad(holder.itemView.context)) {
                val layoutParams = item.binding.courseFreeVideoItemRoot.layoutParams
                layoutParams.width = (width * 0.472f).toInt()
                item.binding.courseFreeVideoItemRoot.layoutParams = layoutParams
            } else {
                val layoutParams = item.binding.courseFreeVideoItemRoot.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                item.binding.courseFreeVideoItemRoot.layoutParams = layoutParams
            }
        }

        fun getTeacherAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
            return teacherAdapterLazy.value
        }

        /**
         * Every method reads this card's lateinit mData, so the adapter must only be queried after
         * bindVideo has run.
         */
        private val teacherAdapterLazy: Lazy<RecyclerView.Adapter<RecyclerView.ViewHolder>> = lazy {
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    // at most three teachers plus a "more" item
                    return if ((mData.teacherInfos?.size ?: 0) > 3) 4 else mData.teacherInfos?.size ?: 0
                }

                /**
                 * With more than three teachers, positions 0 to 2 are avatars and position 3 is
                 * the more item; for example, five teachers give four items. With three or fewer,
                 * a null entry is shown as a more item instead of an avatar.
                 */
                override fun getItemViewType(position: Int): Int {
                    val teacherCount = mData.teacherInfos?.size ?: 0
                    return if (teacherCount > 3) {
                        if (position < 3) {
                            if (mData.teacherInfos?.get(position) != null) {
                                R.layout.xue_stu_item_free_video_item_teacher_item_layout
                            } else {
                                0
                            }
                        } else {
                            R.layout.xue_stu_item_free_video_item_teacher_more_item_layout
                        }
                    } else {
                        if (mData.teacherInfos?.get(position) != null) {
                            R.layout.xue_stu_item_free_video_item_teacher_item_layout
                        } else {
                            R.layout.xue_stu_item_free_video_item_teacher_more_item_layout
                        }
                    }
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    if (viewType == R.layout.xue_stu_item_free_video_item_teacher_item_layout) {
                        val binding: XueStuItemFreeVideoItemTeacherItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
                        return CourseFreeVideoItemTeacherItem(binding)
                    }
                    val binding: XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
                    return CourseFreeVideoItemTeacherMoreItem(binding)
                }

                /**
                 * More items receive no data, and a null teacher entry leaves its holder unbound.
                 */
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is CourseFreeVideoItemTeacherItem) {
                        val teacher = mData.teacherInfos?.get(position) ?: return
                        holder.bindTeacher(teacher)
                        // data-binding variable id 4 receives the holder
                        holder.binding.setVariable(4, holder)
                        holder.binding.executePendingBindings()
                    }
                }

            }
        }

        /**
         * Opens the card's details page in the web view screen with an empty title; it reads
         * mData, so it relies on the card having been bound.
         */
        fun onDetailsClick(v: View) {
            CommonWebViewActivity.openPageWithTitle(v.context, mData.videoTopicDetailsPageUrl, "")
        }
    }

    /**
     * Avatar holder that only keeps the TeacherInfo it was bound to; the binding receives the
     * holder itself rather than the data.
     */
    inner class CourseFreeVideoItemTeacherItem(val binding: XueStuItemFreeVideoItemTeacherItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var mData: FreeVideoCourseResponse.Video.TeacherInfo
        fun bindTeacher(data: FreeVideoCourseResponse.Video.TeacherInfo) {
            mData = data
        }

    }

    inner class CourseFreeVideoItemTeacherMoreItem(val binding: XueStuItemFreeVideoItemTeacherMoreItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    inner class CourseFreeVideoFooterItem(val binding: XueStuItemFreeVideoFooterItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    inner class CourseFreeVideoTeacherItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Offsets are based on layout position. The first avatar gets no left inset and each later
         * one gets a left offset of minus 8 dp, so with three avatars the second and third each
         * slide 8 dp over the one before.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // teacher avatars after the first one overlap their predecessor
            if (parent.getChildLayoutPosition(view) > 0) {
                outRect.left = DisplayUtils.dpToPx(view.context, -8f)
            } else {
                outRect.left = 0
            }
        }
    }
}
