/*
 * Adapter for a mixed master-lesson list whose items are typed only as Any, so
 * getFactoryForPosition picks a holder by item class and a numeric code. A CommonCourseBean with
 * tag 1 gets a lesson holder. A MainEmpty with flag 4 gets a blank holder, and with flag 6 a
 * data-bound title holder whose click handler opens the item's webUrl. Any other item or code gets
 * no factory.
 */
package com.sybenor.sybenor.course.masterlesson

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseCommonBindHolder
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.base.mvvm.ItemClickListener
import com.sybenor.sybenor.course.list.body.CommonCourseBean
import com.sybenor.sybenor.course.viewholder.BlankItemHolder
import com.sybenor.sybenor.model.MainEmpty
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

class MasterLessonListAdapter : BasePageAdapter<Any>() {

    /**
     * Click handler for the title holder; it keeps the parent ViewGroup only to get a Context for
     * opening the web page, and it ignores clicks whose webUrl is null or empty.
     */
    class ItemClickHandler(private val parent: ViewGroup) : ItemClickListener<MainEmpty>{
        override fun onItemClick(body: MainEmpty) {
            if (!TextUtils.isEmpty(body.webUrl)){
                CommonWebViewActivity.openUrl(parent.context, body.webUrl)
            }
        }
    }

    private fun createLessonsHolder(parent: ViewGroup) : BaseRecyclerViewHolder<*>{
        return MasterLessonsHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_item_course_master_lessons, parent, false), null)
    }

    private fun createBlankHolder(parent: ViewGroup) : BaseRecyclerViewHolder<*>{
        return BlankItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_course_item_holder_blank, parent, false))
    }

    private fun createCommonTitleHolder(parent: ViewGroup) : BaseRecyclerViewHolder<*>{
        // The binding is inflated with attachToParent false, since RecyclerView attaches item
        // views itself.
        return BaseCommonBindHolder(
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.xue_stu_course_common_title_layout,
                parent,
                false),
            ItemClickHandler(parent)
        )
    }

    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        val data = getItem(position)

        // For example, a MainEmpty with flag 6 gets the title factory, while a CommonCourseBean
        // with tag 2 falls to else and gets null.
        return when{
            data is CommonCourseBean -> {
                when (data.tag) {
                    // lesson list item
                    1 ->
                        BaseRecyclerViewAdapter.ViewHolderFactory { parent -> createLessonsHolder(parent) }
                    else -> null
                }
            }
            data is MainEmpty -> {
                when(data.flag){
                    // blank item
                    4 ->
                        BaseRecyclerViewAdapter.ViewHolderFactory { parent -> createBlankHolder(parent) }
                    // common title item
                    6 ->
                        BaseRecyclerViewAdapter.ViewHolderFactory { parent -> createCommonTitleHolder(parent) }
                    else -> null
                }
            }
            else -> null
        }
    }
}
