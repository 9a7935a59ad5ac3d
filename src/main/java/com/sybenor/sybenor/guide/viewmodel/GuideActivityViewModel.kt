/*
 * Supplies the guide screen's pages, pager adapter and page transformer, each built lazily once
 * per view model. The adapter reads guideItems by position and uses the layout id itself as the
 * view type, so onCreateViewHolder can inflate it directly. Each GuideItem holder is bound into
 * its item layout. The enter button's handler saves the guide version through AppConfigStore and
 * hands off to SplashActivity.
 */
package com.sybenor.sybenor.guide.viewmodel

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import app.prefs.AppConfigStore

import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.ext.getDrawableById
import com.sybenor.sybenor.guide.model.data.GuideData
import com.sybenor.sybenor.guide.view.GuideTransformer
import com.sybenor.sybenor.splash.SplashActivity
import com.sybenor.sybenor.utils.ActivityUtils2

class GuideActivityViewModel : BaseViewModel() {

    /**
     * Holds four pages: three styled pages whose logo switches to the landscape drawable on pad
     * devices, then a default GuideData with color 0 and no images for the enter page. Drawables
     * load on first access.
     */
    private val mGuideDatas by lazy {
        arrayListOf(
            GuideData(
                backgroundColor = Color.parseColor("#FFF13549"),
                img1 = getDrawableById(R.drawable.guide1_slogon),
                img2 = if (DisplayUtils.isPadDevice()) getDrawableById(R.drawable.guide1_logo_land) else getDrawableById(R.drawable.guide1_logo),
                ball1Img = getDrawableById(R.drawable.guide1_ball1),
                ball2Img = getDrawableById(R.drawable.guide1_ball2)
            ),
            GuideData(
                backgroundColor = Color.parseColor("#FF2A7AFA"),
                img1 = getDrawableById(R.drawable.guide2_slogon),
                img2 = if (DisplayUtils.isPadDevice()) getDrawableById(R.drawable.guide2_logo_land) else getDrawableById(R.drawable.guide2_logo),
                ball1Img = getDrawableById(R.drawable.guide2_ball1),
                ball2Img = getDrawableById(R.drawable.guide2_ball2)
            ),
            GuideData(
                backgroundColor = Color.parseColor("#FFFFBF1F"),
                img1 = getDrawableById(R.drawable.guide3_slogon),
                img2 = if (DisplayUtils.isPadDevice()) getDrawableById(R.drawable.guide3_logo_land) else getDrawableById(R.drawable.guide3_logo),
                ball1Img = getDrawableById(R.drawable.guide3_ball1),
                ball2Img = getDrawableById(R.drawable.guide3_ball2)
            ),
            GuideData()
        )
    }

    val guideItems: ArrayList<GuideData>
        get() = mGuideDatas

    private val mGuideTransformer by lazy {
        GuideTransformer()
    }

    val guideTransformer: GuideTransformer
        get() = mGuideTransformer

    private val mGuideAdapter by lazy {
        object : RecyclerView.Adapter<GuideItem>() {
            override fun onBindViewHolder(holder: GuideItem, position: Int) {
                val model = guideItems[position]
                // guideData is assigned before the holder is handed to the binding, so it is
                // initialized when the binding reads the holder.
                holder.guideData = model
                // 7: 条目布局中 GuideItem 变量的 BR 编号
                holder.binding.setVariable(7, holder)
                // Applies the binding at once, so a recycled view shows the new page before the
                // next frame.
                holder.binding.executePendingBindings()
            }

            /**
             * viewType is a layout resource id from getItemViewType and is passed straight to
             * inflate.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideItem {
                val inflater: ViewDataBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
                return GuideItem(inflater)
            }

            override fun getItemCount() = guideItems.size

            override fun getItemViewType(position: Int): Int {
                return when (position) {
                    // Positions 0 to 2 use the start layout and every later position uses the
                    // enter layout, each in a land variant on pads. With four items, only position
                    // 3 gets the enter layout.
                    0, 1, 2 -> if (DisplayUtils.isPad(SybeNorApp.getInstance())) R.layout.item_guide_start_land
                    else R.layout.item_guide_start
                    else -> if (DisplayUtils.isPad(SybeNorApp.getInstance())) R.layout.item_guide_enter_land
                    else R.layout.item_guide_enter
                }
            }
        }
    }

    val guideAdapter
        get() = mGuideAdapter

    inner class GuideItem(mItemBinding: ViewDataBinding) :
        RecyclerView.ViewHolder(mItemBinding.root) {
        /**
         * lateinit, so reading it before onBindViewHolder sets it throws.
         */
        lateinit var guideData: GuideData
        var binding: ViewDataBinding = mItemBinding

        fun onEnterClick(view: View) {
            // The version is saved first and is kept even when no activity is found for the view.
            // Otherwise the app is entered and the activity owning the view is finished, so it
            // leaves the back stack.
            AppConfigStore.saveGuideVersion()
            ActivityUtils2.getActivity(view)?.let {
                SplashActivity.enterApp(it)
                it.finish()
            }
        }
    }
}
