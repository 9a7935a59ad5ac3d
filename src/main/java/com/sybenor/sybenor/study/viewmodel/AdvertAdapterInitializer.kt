package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuPlanAdvertItemImageItemBinding
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem.StudyPlanAdvertItemImageItem

/**
 * Builds the adapter only when invoked, and each call returns a new adapter over this item's data.
 */
internal class AdvertAdapterInitializer(private val item: StudyCoursePlanAdvertItem): Function0<RecyclerView.Adapter<StudyPlanAdvertItemImageItem>> {
    override fun invoke(): RecyclerView.Adapter<StudyPlanAdvertItemImageItem> {
        return object : RecyclerView.Adapter<StudyPlanAdvertItemImageItem>() {

            override fun getItemCount(): Int {
                // With entries present, the count is effectively endless so the list never reaches an
                // end, and positions wrap onto datas. An empty datas shows no items.
                return if (item.adInfos.size == 0) 0 else Integer.MAX_VALUE
            }

            override fun onBindViewHolder(holder: StudyPlanAdvertItemImageItem, position: Int) {
                // Wraps the position into datas: with 3 entries, position 7 shows entry 1.
                val info = item.adInfos[position % item.adInfos.size]
                holder.adInfo = info
                // 105 is the generated binding variable id for the holder
                holder.binding.setVariable(105, holder)
                holder.binding.executePendingBindings()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyPlanAdvertItemImageItem {
                val binding = DataBindingUtil.inflate<XueStuPlanAdvertItemImageItemBinding>(LayoutInflater.from(parent.context), R.layout.xue_stu_plan_advert_item_image_item, parent, false)
                return item.StudyPlanAdvertItemImageItem(binding)
            }
        }
    }
}
