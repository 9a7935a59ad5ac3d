/*
 * Builds the visitor mine list: one info entry followed by two service entries, shown through a
 * RecyclerView adapter that picks a data-binding layout for each entry's class. The list is filled
 * once when the view model is created, and that first fill is also what creates the lazy adapter.
 * Each view holder is bound into its layout as a binding variable, so the layout's click handlers
 * call the holder's methods. Those methods find the FragmentActivity behind the clicked view and
 * hand off to the visitor, custom service or Flutter routing helpers.
 */
package com.sybenor.sybenor.visitor.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.custom_service.CustomServiceHelper
import com.sybenor.sybenor.databinding.VisitorMineFragmentInfoItemBinding
import com.sybenor.sybenor.databinding.VisitorMineFragmentServiceItemBinding
import com.sybenor.sybenor.flutter.boost.SchemeRouter
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.visitor.helper.VisitorHelper
import com.sybenor.sybenor.visitor.model.VisitorMineInfoData
import com.sybenor.sybenor.visitor.model.VisitorMineServiceData

class VisitorMineViewModel : BaseViewModel() {

    /**
     * Mixed-type backing list; getItemViewType tells entries apart by class, so only
     * VisitorMineInfoData and VisitorMineServiceData get a dedicated layout.
     */
    val items by lazy { ArrayList<Any>() }

    val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            /**
             * The layout resource id doubles as the view type, so onCreateViewHolder can pass
             * viewType straight to DataBindingUtil.inflate; any other class maps to 0.
             */
            override fun getItemViewType(position: Int): Int {
                val item = items[position]
                return when (item) {
                    is VisitorMineInfoData -> {
                        R.layout.visitor_mine_fragment_info_item
                    }
                    is VisitorMineServiceData -> {
                        R.layout.visitor_mine_fragment_service_item
                    }
                    else -> {
                        0
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The numbers are the data binding variable ids of the item layouts
                when (holder) {
                    is VisitorMineInfoItem -> {
                        val item = items[position]
                        val data = if (item is VisitorMineInfoData) item else null
                        if (null != data) {
                            // The info item binds the holder itself rather than the data object,
                            // so its layout reaches only the holder's click methods.
                            holder.binding.setVariable(124, holder)
                            holder.binding.executePendingBindings()
                        }
                    }
                    is VisitorMineServiceItem -> {
                        val item = items[position]
                        val data = if (item is VisitorMineServiceData) item else null
                        if (null != data) {
                            // bindData has to run before setVariable and executePendingBindings,
                            // so the lateinit data is already set when the layout reads it through
                            // the holder.
                            holder.bindData(data)
                            holder.binding.setVariable(125, holder)
                            holder.binding.executePendingBindings()
                        }
                    }
                }

            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return when (viewType) {
                    R.layout.visitor_mine_fragment_info_item -> {
                        VisitorMineInfoItem(
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        )
                    }
                    R.layout.visitor_mine_fragment_service_item -> {
                        VisitorMineServiceItem(
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        )
                    }
                    else -> {
                        VisitorMineInfoItem(
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs after the lazy delegates above are set up, so loadItems can use both items and adapter;
     * the adapter access inside loadItems is what creates it.
     */
    init {
        loadItems()
    }

    private fun loadItems() {
        items.clear()
        items.add(VisitorMineInfoData())
        // Service rows follow the info row in this fixed order, and each is built from two display
        // strings.
        items.add(VisitorMineServiceData("我的服务", "登录后才能使用教务工具"))
        items.add(VisitorMineServiceData("限时活动", "登录后才能参加限时活动"))
        // At construction no RecyclerView can be observing the adapter yet, because it was only
        // just created, so this notify matters only if loadItems runs again later.
        adapter.notifyDataSetChanged()
    }


    /**
     * Inner, so each holder keeps a reference to this view model.
     */
    inner class VisitorMineInfoItem(val binding: VisitorMineFragmentInfoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onLoginClick(v: View) {
            // Each of these clicks does nothing when no FragmentActivity can be found for the
            // view.
            val activity = ActivityUtils2.getFragmentActivity(v)
            if(null != activity){
                VisitorHelper.enterVisitorMode(activity)
            }
        }

        fun onSettingClick(v: View) {
            // Uses the view's own context and the route name visitorSetting, so no activity lookup
            // is needed here.
            SchemeRouter.openFlutterPage(v.context, "visitorSetting")
        }

        fun onCustomServiceClick(v: View) {
            val activity = ActivityUtils2.getFragmentActivity(v)
            if(null != activity){
                CustomServiceHelper.openServiceWebPage(activity)
            }
        }
    }

    inner class VisitorMineServiceItem(val binding: VisitorMineFragmentServiceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bindData in onBindViewHolder; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var data: VisitorMineServiceData

        fun bindData(data: VisitorMineServiceData) {
            this.data = data
        }

        fun onLoginClick(v: View) {
            val activity = ActivityUtils2.getFragmentActivity(v)
            if(null != activity){
                VisitorHelper.enterVisitorMode(activity)
            }
        }

    }
}
